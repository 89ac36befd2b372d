/*
 * Drives the e-mail registration screen against a local server that is started before and stopped
 * after each test. An ID already held on the server is refused, and a free one is accepted. The
 * form is then filled and submitted, and the result is checked in three places: the next screen is
 * LoginActivity, the server profile for the new Firebase uid carries the chosen ID, and the first
 * stored local row for that uid does too.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.EvsadexServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private EvsadexServer server;

    @Before
    public void setUp() throws Exception {
        LoginTests.freshDevice();
        // Each test gets its own server, and tearDown stops it, so a profile held in one test is
        // never seen by another.
        server = LoginTests.startServer();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    @Test
    public void heldIdIsRefusedAndANewOneIsRegistered() throws Exception {
        // Holds the ID on the server under a different uid, so the duplicate check below has
        // something to hit.
        LoginTests.holdProfile("uid-ana", "ana@example.com", "Evsadex", "ana01");
        RegisterActivity register = LoginTests.start(RegisterActivity.class, null);
        EditText id = register.findViewById(R.id.edt_id);
        id.setText("ana01");
        register.findViewById(R.id.btn_id_check).performClick();
        // The answer is awaited through LoginTests.awaitMessage rather than read right after the
        // click.
        assertEquals(register.getString(R.string.id_exist), LoginTests.awaitMessage());

        id.setText("mira77");
        register.findViewById(R.id.btn_id_check).performClick();
        assertEquals(register.getString(R.string.id_not_exist), LoginTests.awaitMessage());
        ((EditText) register.findViewById(R.id.et_email)).setText("mira@example.com");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret77");
        // Level and instrument are chosen in dialogs opened by their buttons, and
        // LoginTests.choose ticks the given option in the open dialog.
        register.findViewById(R.id.btn_play_level).performClick();
        LoginTests.choose(R.id.ck_intermediate);
        register.findViewById(R.id.btn_instrument).performClick();
        LoginTests.choose(R.id.ck_piano);
        register.findViewById(R.id.btn_register).performClick();
        Intent next = LoginTests.awaitNext(register);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The uid only exists once registration has created the account, so it is read after the
        // next screen was started.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("mira77", LoginTests.serverProfile(uid).getId());
        assertEquals("mira77", LoginTests.storedRows(uid).get(0).getEvsadexId());
    }

}
