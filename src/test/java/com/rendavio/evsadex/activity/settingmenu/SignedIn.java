package com.rendavio.evsadex.activity.settingmenu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.util.PreferenceUtils;

/** The settings tests' shared steps: an e-mail account signed in as EmailLoginActivity does. */
final class SignedIn {
    private SignedIn() {
    }

    static FirebaseUser emailUser(android.content.Context context) {
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
        PreferenceUtils.putStringPref(context, "loginState", "1");
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** Idles the main looper until the condition holds (server answers come on other threads). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
