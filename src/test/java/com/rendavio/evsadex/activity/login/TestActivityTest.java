/*
 * Checks that TestActivity, opened after a Google sign-in with LoginType "2", fetches the user's
 * profile from the local server and stores it as a local row. It then checks that the room-select
 * button reads the stored user back and writes it to the log. Both results arrive off the main
 * thread, so each is awaited by polling: sleep 25 ms, idle the main looper, look again, at most
 * 200 times.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.login.test.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.chord.InputMsg;
import server.EvsadexServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private EvsadexServer server;

    @Before
    public void setUp() throws Exception {
        LoginTests.freshDevice();
        server = LoginTests.startServer();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    @Test
    public void serverProfileIsStoredAndTheStoredUserShown() throws Exception {
        String claims = "{\"sub\":\"g-1001\",\"email\":\"mira@example.com\"}";
        String idToken = "h." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".s";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The profile is held under the uid Firebase produced, so the screen's lookup by the
        // signed-in uid finds it.
        LoginTests.holdProfile(uid, "mira@example.com", "Google", "mira77");

        TestActivity screen = LoginTests.start(TestActivity.class, new Intent().putExtra("LoginType", "2"));
        List<InputMsg> rows = LoginTests.storedRows(uid);
        // 200 rounds of 25 ms is about 5 seconds; if no row arrives by then, get(0) below fails
        // with an index error rather than a timeout message.
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            rows = LoginTests.storedRows(uid);
        }
        // The server's ID is expected in the row's appVersion field, and serverSend is "Y" once
        // stored from the server.
        assertEquals("mira77", rows.get(0).getAppVersion());
        assertEquals("Y", rows.get(0).getServerSend());

        screen.findViewById(R.id.btn_room_select).performClick();
        // The button's result can only be observed through the log, so the log tag is polled until
        // one entry exists.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("값이 있나...").isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String shown = ShadowLog.getLogsForTag("값이 있나...").get(0).msg;
        // The logged text is passed as the assertion message, so a failure shows what was actually
        // logged.
        assertTrue(shown, shown.contains("uid=" + uid) && shown.contains("instrument=Piano"));
    }
}
