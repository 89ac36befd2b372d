/*
 * Shared helpers for the billing screen tests. They find the newest visible snackbar by idling the
 * main looper and walking the window's view tree, and they wait on conditions that are met by
 * replies arriving on another thread. They also start the loopback server on an empty catalogue,
 * sign in a fresh account, build Play purchases and billing results, and drop the Room singletons.
 * The class holds no state of its own. closeDatabases is meant to run after every test, so that
 * the next test reopens its databases against its own application files.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.room.RoomDatabase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.AppDatabase;
import com.rendavio.evsadex.room.EvsadexDB;

import org.json.JSONException;
import org.json.JSONObject;

import server.EvsadexServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import testing.TestHost;

/** What the billing screens' tests share: the shown snackbar, a signed-in account, Play's answers. */
public final class BillingScreens {

    private BillingScreens() {
    }

    /** Text of the newest snackbar on the screen, or null when none shows. */
    public static String snackbar(Activity activity) {
        TextView view = snackbarView(activity);
        return view == null ? null : view.getText().toString();
    }

    /** The newest snackbar's text view: a new message is a new view even when its text is the same. */
    public static TextView snackbarView(Activity activity) {
        // Idling first runs any show or dismiss call the screen has posted, so the tree that is
        // searched already holds the latest message.
        shadowOf(Looper.getMainLooper()).idle();
        return newest(activity.getWindow().getDecorView(), null);
    }

    /**
     * Walks the tree depth-first in child order and overwrites found at each shown snackbar text.
     * The last one met therefore wins, so a snackbar added later as a sibling replaces an earlier
     * one. Views that are not shown are skipped, so a dismissed snackbar still attached to the
     * tree is not returned.
     */
    private static TextView newest(View view, TextView found) {
        if (view.getId() == R.id.snackbar_text && view.isShown()) {
            found = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = newest(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Idles the main looper until the condition holds (server replies come on OkHttp's thread). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 5000 ms and passes the helper's boolean back, so callers can assert on it
        // instead of hanging.
        return TestHost.idleUntil(condition, 5000);
    }

    /** The replacement server on loopback, with no videos, and the app pointed at it. */
    public static EvsadexServer startServer() throws IOException {
        Path catalogue = Files.createTempFile("catalogue", ".json");
        // The file holds an empty JSON array, which is why the server starts with no videos.
        Files.write(catalogue, "[]".getBytes(StandardCharsets.UTF_8));
        EvsadexServer server = TestHost.startServer(catalogue, "3.1.7");
        Files.delete(catalogue);
        return server;
    }

    /** Makes and signs in a new e-mail account, as the sign-in screen does. */
    public static String signIn() {
        // Eight characters of a random UUID make each address new, so account creation never meets
        // an address left from another test.
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        return email;
    }

    /** A purchase as Google Play reports it: state 0 bought, 4 pending. */
    public static Purchase purchase(String sku, String token, int state, boolean acknowledged) throws JSONException {
        // The order id is built from the token, so "tok1" gives "GPA.tok1" and different tokens
        // always give different order ids. The fixed package name and purchase time are the same
        // in every purchase.
        JSONObject json = new JSONObject().put("orderId", "GPA." + token).put("packageName", "com.rendavio.evsadex")
                .put("productId", sku).put("purchaseTime", 1700000000000L).put("purchaseState", state)
                .put("purchaseToken", token).put("acknowledged", acknowledged);
        return new Purchase(json.toString(), "signature");
    }

    public static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** The databases are kept in singletons, while each test has its own application files. */
    public static void closeDatabases() throws ReflectiveOperationException {
        // Each field name must match the one declared in its class, or getDeclaredField throws and
        // every test's teardown fails.
        close(EvsadexDB.class, "instance");
        close(AppDatabase.class, "ourInstance");
    }

    private static void close(Class<? extends RoomDatabase> type, String name) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(name);
        instance.setAccessible(true);
        // An instance is closed only if one was opened. The field is then nulled, so the next
        // getInstance builds a database on the new test's files.
        if (instance.get(null) != null) ((RoomDatabase) instance.get(null)).close();
        instance.set(null, null);
    }
}
