/*
 * Stand-in for firebase-auth's FacebookAuthProvider (not served by the registry): turns a Facebook
 * Login access token into a credential of the FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
