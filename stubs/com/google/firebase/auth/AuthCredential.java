/*
 * Stand-in for firebase-auth's AuthCredential (not served by the registry): the token that Google
 * Sign-In or Facebook Login handed back, for FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCredential {
    final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null: token");
        }
        this.provider = provider;
        this.token = token;
    }

    /** The account the token is for: a Google ID token's "sub" claim, otherwise the token itself. */
    String accountKey() {
        JSONObject claims = claims();
        return claims != null && claims.has("sub") ? claims.optString("sub") : token;
    }

    /** The e-mail address a Google ID token carries, or null. */
    String email() {
        JSONObject claims = claims();
        return claims == null ? null : claims.optString("email", null);
    }

    /** The payload of a JSON Web Token (a Google ID token), or null for any other token. */
    private JSONObject claims() {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
        } catch (IllegalArgumentException | JSONException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}
