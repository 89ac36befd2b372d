/*
 * Stand-in for firebase-auth's FirebaseAuthUserCollisionException (not served by the registry): the
 * FirebaseAuth stand-in fails a sign-up with it when the address already has an account.
 */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
