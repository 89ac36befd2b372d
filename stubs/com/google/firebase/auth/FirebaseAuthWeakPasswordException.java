/*
 * Stand-in for firebase-auth's FirebaseAuthWeakPasswordException (not served by the registry): the
 * FirebaseAuth stand-in fails a sign-up with it when the password is under 6 characters.
 */
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    public FirebaseAuthWeakPasswordException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
