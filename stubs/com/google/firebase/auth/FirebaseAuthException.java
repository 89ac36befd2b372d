/*
 * Stand-in for firebase-auth's FirebaseAuthException (not served by the registry): why a sign-up or
 * sign-in task of the FirebaseAuth stand-in failed, an error code such as ERROR_WRONG_PASSWORD.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
