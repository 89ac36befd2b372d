/*
 * Stand-in for firebase-auth's AuthResult (not served by the registry): what a sign-in task of
 * the FirebaseAuth stand-in completes with.
 */
package com.google.firebase.auth;

/**
 * The real AuthResult also has getAdditionalUserInfo and getCredential; this stub has only
 * getUser.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
