/*
 * Stand-in for firebase-auth's FirebaseAuthInvalidCredentialsException (not served by the
 * registry): the FirebaseAuth stand-in fails a sign-up with it when the address is malformed.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
