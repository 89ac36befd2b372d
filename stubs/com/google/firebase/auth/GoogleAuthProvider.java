/*
 * Stand-in for firebase-auth's GoogleAuthProvider (not served by the registry): turns the ID token
 * of a Google Sign-In account into a credential of the FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /** The access token is not needed: the ID token names the account. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
