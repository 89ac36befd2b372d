/*
 * Stand-in for firebase-auth's FirebaseUser (not served by the registry): an account of the
 * FirebaseAuth stand-in, which keeps it on the device. Only the members that the code calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String provider;

    protected FirebaseUser() {
        this(null, null, null, null);
    }

    FirebaseUser(FirebaseAuth auth, String uid, String email, String provider) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getEmail() {
        return email;
    }

    /** As in Firebase: first the Firebase entry, then the entry of the provider signed in with. */
    public List<? extends UserInfo> getProviderData() {
        return Arrays.asList(this, (UserInfo) () -> email);
    }

    /** Deletes the account from the device and signs it out. */
    public Task<Void> delete() {
        auth.deleteUser(this);
        // The task here is already complete and never fails; Firebase's delete() goes to the
        // server and can fail, for example when the last sign-in is not recent enough.
        return Tasks.forResult(null);
    }
}
