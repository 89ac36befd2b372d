/*
 * Stand-in for firebase-auth's FirebaseAuth (not served by the registry). Sign-in is not rebuilt:
 * no user is signed in, and requests that would go to the sign-in service complete at once. Only
 * the members that the built code calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * No mail is sent; the returned task has already completed successfully. An empty address is
     * refused with IllegalArgumentException, as the callers expect.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || email.isEmpty()) {
            throw new IllegalArgumentException("email must not be empty");
        }
        return Tasks.forResult(null);
    }
}
