/*
 * Shared helpers for the sign-in tests. freshDevice runs before each test, so FirebaseAuth and the
 * Room database are rebuilt. startServer launches a local server with an empty catalogue, and
 * serverProfile and holdProfile read and write profiles on it directly. awaitNext and awaitMessage
 * poll the main looper because replies are posted from other threads. After about five seconds
 * they return null rather than failing.
 */
package com.rendavio.evsadex.activity.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.room.EvsadexDB;

import com.rendavio.evsadex.activity.login.model.RegisterInfoInsert;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelect;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelectResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import api.ApiManager;
import api.ApiService;
import app.chord.InputMsg;
import app.util.Base64Encoder;
import io.reactivex.schedulers.Schedulers;

import server.EvsadexServer;
import testing.TestHost;

/** Shared steps of the sign-in tests: a fresh server and device state, and waiting for replies. */
final class LoginTests {

    private LoginTests() {
    }

    /** Starts the replacement server (empty catalogue) and points the app at it. */
    static EvsadexServer startServer() throws Exception {
        // The catalogue file holds only an empty JSON array and is removed when the JVM exits.
        File catalogue = Files.createTempFile("catalogue", ".json").toFile();
        catalogue.deleteOnExit();
        Files.write(catalogue.toPath(), "[]".getBytes());
        return TestHost.startServer(catalogue.toPath(), "3.1.7");
    }

    /** The accounts stand-in and the database keep their first app; each test gets its own. */
    static void freshDevice() throws Exception {
        // Setting the private static instance field to null makes the next
        // FirebaseAuth.getInstance build a new object. That drops the signed-in user and the
        // accounts created by earlier tests.
        Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null);
        EvsadexDB.destroyInstance();
    }

    /** Idles the main looper until the activity has started another screen (server replies come on other threads). */
    static Intent awaitNext(Activity activity) throws InterruptedException {
        // Runs 200 rounds with 25 ms sleeps, about five seconds, idling the looper before each
        // check so posted callbacks run. getNextStartedActivity removes the intent it returns, so
        // a second call sees only later starts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** The local user rows of that uid (Room refuses the main thread). */
    static List<InputMsg> storedRows(String uid) {
        // subscribeOn moves the query to an IO thread, and blockingGet holds the test thread until
        // the list is there.
        return EvsadexDB.getInstance(RuntimeEnvironment.getApplication()).userDao().selectByUid(uid)
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The profile the server holds for that uid (uid null when none). */
    static RegisterInfoSelectResponse serverProfile(String uid) throws Exception {
        HashMap<String, String> key = new HashMap<>();
        key.put("EvsaDexKey", Base64Encoder.encode("YOUR_API_KEY"));
        // execute is synchronous, and body is null when the server's reply is not a success.
        return ApiManager.getInstance().create(ApiService.class)
                .selectRegisterInfo(key, new RegisterInfoSelect(uid)).execute().body();
    }

    /** The server is told of a profile, as another device's registration would. */
    static void holdProfile(String uid, String email, String provider, String id) throws Exception {
        HashMap<String, String> key = new HashMap<>();
        key.put("EvsaDexKey", Base64Encoder.encode("YOUR_API_KEY"));
        ApiManager.getInstance().create(ApiService.class).insertRegisterInfo(key,
                new RegisterInfoInsert(uid, email, "2", "Piano", "2024.03.07", provider, "N", id)).execute();
    }

    /** Waits for a dialog with a message to show, closes it as the user would, and gives the message. */
    static String awaitMessage() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            // A dismissed dialog stays the latest one but no longer shows. The isShowing check
            // keeps a closed dialog's message from being returned twice.
            if (message != null && dialog.isShowing() && message.length() > 0) {
                dialog.dismiss();
                return message.getText().toString();
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** Ticks that box in the chooser dialog just opened and presses OK. */
    static void choose(int box) {
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be an AlertDialog or the cast throws; box is a view id inside it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(box).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the screen through create, start and resume; tests pass null when the screen
     * needs no extras.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
