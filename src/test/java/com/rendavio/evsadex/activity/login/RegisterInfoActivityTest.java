/*
 * Covers the extra-information screen shown after a Google sign-in. A Google ID token is built by
 * hand and signed in, and the screen is opened with LoginType "2". A submit before the ID was
 * checked is refused with the id_must_check message; after a successful check, the same submit
 * opens MenuFragmentActivity. The stored row is then read straight from the Room database with
 * SQL, so the test also pins the table and column names and the stored text values.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.room.EvsadexDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.EvsadexServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class RegisterInfoActivityTest {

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
    public void choicesAndCheckedIdAreStoredThenTheMenuOpens() throws Exception {
        // The token has three dot-separated parts, and only the middle one carries data: base64url
        // JSON claims with a subject and an e-mail. That e-mail is what the stored row is expected
        // to hold.
        String claims = "{\"sub\":\"g-1001\",\"email\":\"mira@example.com\"}";
        String idToken = "h." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".s";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        // The current user is read straight after the sign-in call with no wait, so this test
        // relies on that call completing before it returns.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        RegisterInfoActivity info = LoginTests.start(RegisterInfoActivity.class, new Intent().putExtra("LoginType", "2"));
        info.findViewById(R.id.btn_instrument).performClick();
        LoginTests.choose(R.id.ck_piano);
        info.findViewById(R.id.btn_play_level).performClick();
        LoginTests.choose(R.id.ck_expert);
        info.findViewById(R.id.btn_submmit).performClick();
        // Instrument and level are already chosen at this point, so the refusal comes from the
        // unchecked ID alone.
        assertEquals(info.getString(R.string.id_must_check), LoginTests.awaitMessage());

        ((EditText) info.findViewById(R.id.edt_id)).setText("mira77");
        info.findViewById(R.id.btn_id_check).performClick();
        assertEquals(info.getString(R.string.id_not_exist), LoginTests.awaitMessage());
        info.findViewById(R.id.btn_submmit).performClick();
        Intent next = LoginTests.awaitNext(info);
        assertEquals(MenuFragmentActivity.class.getName(), next.getComponent().getClassName());

        try (Cursor row = EvsadexDB.getInstance(info).getOpenHelper().getReadableDatabase()
                .query("SELECT email, playLevel, instrument, loginType, userId FROM RegisterInfoUser WHERE uid = ?", new Object[]{uid})) {
            row.moveToFirst();
            // The joined row shows the choices stored as words (Expert, Piano) and the login type
            // as Google, although the intent carried "2".
            assertEquals("mira@example.com|Expert|Piano|Google|mira77",
                    row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4));
        }
    }
}
