/*
 * Stand-in for firebase-auth's UserInfo (not served by the registry): one entry of
 * FirebaseUser.getProviderData(). Only the members that the code calls.
 */
package com.google.firebase.auth;

public interface UserInfo {
    String getEmail();
}
