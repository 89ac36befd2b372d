/*
 * Shared steps for the settings tests. emailUser creates a fresh e-mail account, signs it in and
 * marks loginState "1". server starts the local server on a catalogue file holding an empty JSON
 * array. idleUntil waits for a condition with a fixed limit. Tests call emailUser before building
 * any screen, because the screens read the account and loginState when they start.
 */
package com.rendavio.evsadex.activity.settingmenu;



import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.util.PreferenceUtils;
import server.EvsadexServer;
import testing.TestHost;

/** The settings tests' shared steps: an e-mail account signed in as EmailLoginActivity does. */
final class SignedIn {
    private SignedIn() {
    }

    static FirebaseUser emailUser(android.content.Context context) throws ReflectiveOperationException {
        // The accounts stand-in keeps the first test's app: each test gets its own
        Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        // Nulling the static instance field makes the next getInstance build a new FirebaseAuth;
        // this relies on that private field keeping the name "instance".
        auth.set(null, null);
        // An 8-character random prefix makes each address new, so account creation never meets one
        // that already exists.
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
        // "1" is the signed-in state the screens read; the tests use "4" for logged out.
        PreferenceUtils.putStringPref(context, "loginState", "1");
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** The replacement server on loopback, with an empty video catalogue, as the app's server. */
    static EvsadexServer server(File folder) throws IOException {
        File catalogue = new File(folder, "catalogue.json");
        Files.write(catalogue.toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        return TestHost.startServer(catalogue.toPath(), "3.1.7");
    }

    /** Idles the main looper until the condition holds (server answers come on other threads). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 5000 ms; how a timeout is reported is up to TestHost.
        TestHost.idleUntil(condition, 5000);
    }
}
