/*
 * Checks the loading screen's route to the menu for an email user whose profile the server already
 * holds. The first pass must copy the server profile into one local Room row marked as sent. After
 * the server is stopped, a second pass must still reach the menu, so it can only rely on what is
 * stored on the phone.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.chord.InputMsg;
import server.EvsadexServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class LoginLoadingActivityTest {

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

    /**
     * Builds a loading intent with LoginType "1" and returns the class of whatever screen it
     * opens. If awaitNext returns null, this throws.
     */
    private static String nextScreen(String uid) throws InterruptedException {
        Intent loading = new Intent().putExtra("userUid", uid).putExtra("LoginType", "1");
        return LoginTests.awaitNext(LoginTests.start(LoginLoadingActivity.class, loading)).getComponent().getClassName();
    }

    @Test
    public void profileHeldByTheServerIsStoredAndOpensTheMenuThenTheLocalRowDoes() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mira@example.com", "secret77");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // holdProfile always records Piano, which is why the stored instrument below is Piano.
        LoginTests.holdProfile(uid, "mira@example.com", "Evsadex", "mira77");

        assertEquals(MenuFragmentActivity.class.getName(), nextScreen(uid));
        List<InputMsg> rows = LoginTests.storedRows(uid);
        assertEquals(1, rows.size());
        assertEquals("Piano", rows.get(0).getInstrument());
        assertEquals("mira77", rows.get(0).getEvsadexId());
        assertEquals("Y", rows.get(0).getServerSend());

        server.stop();
        assertEquals(MenuFragmentActivity.class.getName(), nextScreen(uid));
    }
}
