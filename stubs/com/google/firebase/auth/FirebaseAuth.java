/*
 * Stand-in for firebase-auth's FirebaseAuth (not served by the registry). No sign-in service is
 * asked: accounts live on the device, in the app's SharedPreferences. An e-mail account is made by
 * createUserWithEmailAndPassword and signed in by signInWithEmailAndPassword with the same password;
 * a Google or Facebook credential signs in the account of its token (a Google ID token's "sub"
 * claim, a Facebook access token as it is), made on its first sign-in. The signed-in account
 * stays signed in until signOut or FirebaseUser.delete. The addresses in STAFF are the maker's own
 * accounts, which the service already holds: they cannot be signed up, and neither a password nor a
 * Google or Facebook credential signs them in here. Only the members that the code calls.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static final String PREFS = "firebase_auth_accounts";
    private static FirebaseAuth instance;
    private static final List<String> STAFF = Arrays.asList("support@app.example", "admin@app.example", "admin@mail.example");

    private final SharedPreferences prefs;

    private FirebaseAuth(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth(applicationContext());
        }
        return instance;
    }

    /** The running app's Application, as Firebase gets it from its init provider. */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to keep the accounts in", e);
        }
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        String uid = prefs.getString("current", null);
        return uid == null ? null : loadUser(uid);
    }

    public void signOut() {
        prefs.edit().remove("current").apply();
    }

    /**
     * Makes an e-mail account and signs it in. Empty arguments throw IllegalArgumentException at
     * once; a malformed address, a password under 6 characters or an address already taken fail
     * the task with a FirebaseAuthException.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        requireNotEmpty(email, "email");
        requireNotEmpty(password, "password");
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more."));
        }
        if (prefs.contains("email." + email) || STAFF.contains(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        String uid = newUid();
        prefs.edit().putString("email." + email, uid)
                .putString("password." + uid, hash(uid, password)).apply();
        return signIn(saveUser(uid, email, "password"));
    }

    /**
     * Signs in the e-mail account with that password. Empty arguments throw
     * IllegalArgumentException; an unknown address or a wrong password fail the task.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        requireNotEmpty(email, "email");
        requireNotEmpty(password, "password");
        if (STAFF.contains(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        String uid = prefs.getString("email." + email, null);
        if (uid == null) {
            // The real FirebaseAuth fails an unknown address with
            // FirebaseAuthInvalidUserException; this stub uses the plain FirebaseAuthException, so
            // a catch for that subclass does not see it.
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (!hash(uid, password).equals(prefs.getString("password." + uid, null))) {
            // A wrong password fails with FirebaseAuthInvalidCredentialsException in the real
            // FirebaseAuth, but with the plain FirebaseAuthException here.
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signIn(loadUser(uid));
    }

    /** Signs in the account of a Google or Facebook token, making it on its first sign-in. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (STAFF.contains(credential.email())) {
            return Tasks.forException(new FirebaseAuthException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL", "An account already exists with the same email address."));
        }
        // The token is never verified with Google or Facebook: any non-empty token signs in, and
        // because a Facebook token is its own account key, a new access token for the same person
        // makes a new account.
        String key = credential.provider + ":" + credential.accountKey();
        String uid = prefs.getString("credential." + key, null);
        if (uid == null) {
            uid = newUid();
            prefs.edit().putString("credential." + key, uid).apply();
            saveUser(uid, credential.email(), credential.provider);
        }
        return signIn(loadUser(uid));
    }

    /**
     * No mail is sent here; an empty address throws IllegalArgumentException, as the callers
     * expect, and an address with no account fails the task.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        requireNotEmpty(email, "email");
        if (!prefs.contains("email." + email)) {
            // The real call fails an unknown address with FirebaseAuthInvalidUserException; here
            // it is the plain FirebaseAuthException.
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    /** Removes the account and everything that signs it in; the user is signed out. */
    void deleteUser(FirebaseUser user) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String name : prefs.getAll().keySet()) {
            if (user.getUid().equals(prefs.getString(name, null)) && !name.equals("current")) {
                editor.remove(name);
            }
        }
        editor.remove("user." + user.getUid()).remove("password." + user.getUid());
        if (user.getUid().equals(prefs.getString("current", null))) {
            editor.remove("current");
        }
        editor.apply();
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        prefs.edit().putString("current", user.getUid()).apply();
        // Every task from this stub is already complete when it is returned, whereas the real
        // FirebaseAuth completes its tasks later, after the sign-in service answers.
        return Tasks.forResult(() -> user);
    }

    private FirebaseUser saveUser(String uid, String email, String provider) {
        try {
            JSONObject row = new JSONObject().put("provider", provider);
            if (email != null) {
                row.put("email", email);
            }
            prefs.edit().putString("user." + uid, row.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new FirebaseUser(this, uid, email, provider);
    }

    private FirebaseUser loadUser(String uid) {
        String json = prefs.getString("user." + uid, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject row = new JSONObject(json);
            return new FirebaseUser(this, uid, row.optString("email", null), row.getString("provider"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    private static String hash(String uid, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((uid + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void requireNotEmpty(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null: " + name);
        }
    }
}
