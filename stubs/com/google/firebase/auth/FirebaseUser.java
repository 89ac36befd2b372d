/*
 * Stand-in for firebase-auth's FirebaseUser (not served by the registry): the signed-in account.
 * Only the members that the built code calls.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getEmail();
}
