/*
 * Checks which screen LoginLoadingActivity leads to for a signed-in Firebase user, against a local
 * EvsadexServer that is started before each test and stopped after it. Each test creates a user
 * and may seed a profile on the server or a row in the local Room database. It then starts the
 * activity with userUid and LoginType "1" extras and reads either the class of the next started
 * activity or the message shown. A held profile or a sent local row leads to MenuFragmentActivity.
 * A failed lookup or an error status shows network_error_msg, and retrying with an answer that
 * holds no profile leads to AdditionalInformationActivity.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.room.EvsadexDB;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.chord.InputMsg;
import io.reactivex.schedulers.Schedulers;
import server.EvsadexServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class LoginLoadingActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown. Tests may stop it earlier so that the app's
     * calls fail.
     */
    private EvsadexServer server;

    @Before
    public void setUp() throws Exception {
        // Device state is reset first, and only then is the server started that each test talks
        // to.
        LoginTests.freshDevice();
        server = LoginTests.startServer();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    private static String nextScreen(String uid) throws InterruptedException {
        // Builds the intent every start uses. awaitNext waits for the activity to start its next
        // screen, and that intent's component class name is what the tests compare.
        Intent loading = new Intent().putExtra("userUid", uid).putExtra("LoginType", "1");
        return LoginTests.awaitNext(LoginTests.start(LoginLoadingActivity.class, loading)).getComponent().getClassName();
    }

    @Test
    public void profileHeldByTheServerIsStoredAndOpensTheMenuThenTheLocalRowDoes() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mira@example.com", "secret77");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The profile exists only on the server at this point, so reaching the menu requires
        // fetching it.
        LoginTests.holdProfile(uid, "mira@example.com", "Evsadex", "mira77");

        assertEquals(MenuFragmentActivity.class.getName(), nextScreen(uid));
        // After the fetch, exactly one row is stored for the uid, holding the server's id, the
        // Piano instrument and serverSend "Y".
        List<InputMsg> rows = LoginTests.storedRows(uid);
        assertEquals(1, rows.size());
        assertEquals("Piano", rows.get(0).getInstrument());
        assertEquals("mira77", rows.get(0).getEvsadexId());
        assertEquals("Y", rows.get(0).getServerSend());

        // With the server stopped, the second start must still reach the menu, which shows that
        // the stored, sent row is enough.
        server.stop();
        assertEquals(MenuFragmentActivity.class.getName(), nextScreen(uid));
    }

    @Test
    public void aLocalRowStillUnsentAsksTheServer() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("noor@example.com", "secret77");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        InputMsg unsent = new InputMsg();
        unsent.setUid(uid);
        // The row is marked "N", so the activity still has to ask the server; afterwards the test
        // expects it to read "Y".
        unsent.setServerSend("N");
        // Inserted on an io thread and awaited by blocking, so the row exists before the activity
        // starts.
        EvsadexDB.getInstance(RuntimeEnvironment.getApplication()).userDao().insert(unsent)
                .subscribeOn(Schedulers.io()).blockingAwait();
        LoginTests.holdProfile(uid, "noor@example.com", "Evsadex", "noor77");

        assertEquals(MenuFragmentActivity.class.getName(), nextScreen(uid));
        assertEquals("Y", LoginTests.storedRows(uid).get(0).getServerSend());
    }

    @Test
    public void aFailedLookupOrAnErrorAnswerShowsTheNetworkMessageAndRetryAsksAgain() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("lee@example.com", "secret77");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String message = RuntimeEnvironment.getApplication().getString(R.string.network_error_msg);
        // Stopping the server first makes the lookup fail, and the screen must show
        // network_error_msg.
        server.stop();
        Intent loading = new Intent().putExtra("userUid", uid).putExtra("LoginType", "1");
        LoginTests.start(LoginLoadingActivity.class, loading);
        assertEquals(message, LoginTests.awaitMessage());

        // an error status first, then an answer without a profile
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system choose a free loopback port, and a backlog of 0 uses the system
        // default.
        HttpServer answers = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answers.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            if (asked.getAndIncrement() == 0) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        answers.start();
        // Pointing evsadex.server at this server's address is how the test sends the following
        // requests to it.
        System.setProperty("evsadex.server", "http://" + answers.getAddress().getHostString() + ":" + answers.getAddress().getPort());
        try {
            LoginLoadingActivity screen = LoginTests.start(LoginLoadingActivity.class, loading);
            // The result of idleUntil is not checked; if no AlertDialog appeared, the cast on the
            // next line fails instead.
            TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(message, ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The positive button retries. The second request gets "{}", so the next screen is
            // AdditionalInformationActivity.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AdditionalInformationActivity.class.getName(), LoginTests.awaitNext(screen).getComponent().getClassName());
        } finally {
            // Stopped with no delay inside finally, so the port is released even when an assertion
            // fails.
            answers.stop(0);
        }
    }
}
