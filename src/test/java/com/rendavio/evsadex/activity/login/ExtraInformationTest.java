/*
 * Takes a signed-in email user, whom the server knows nothing about, from the loading screen to
 * the extra-information screen. There it picks a level and two instruments. It then checks that
 * the menu opens and that both the local Room row and the server's profile hold the choices.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelectResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.chord.InputMsg;
import server.EvsadexServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ExtraInformationTest {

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

    private static void tap(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null for rows not laid out. So the list is
        // scrolled to the row and the looper idled before the row's play-level view is clicked.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cons_play_level).performClick();
    }

    @Test
    public void userWithoutProfileChoosesLevelAndInstrumentsThenReachesMenu() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mira@example.com", "secret77");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("loginState", "1").commit();
        Intent loading = new Intent().putExtra("userUid", uid).putExtra("LoginType", "1");
        // The server started for this test holds no profile for the new uid, so loading sends the
        // user on to the extra-information screen.
        Intent next = LoginTests.awaitNext(LoginTests.start(LoginLoadingActivity.class, loading));
        assertEquals(AdditionalInformationActivity.class.getName(), next.getComponent().getClassName());

        AdditionalInformationActivity extra = LoginTests.start(AdditionalInformationActivity.class, next);
        tap(extra.findViewById(R.id.level_recycler), 1);
        RecyclerView instruments = extra.findViewById(R.id.instrument_recycler);
        tap(instruments, 0);
        // Instrument rows 0 and 2 are picked and row 1 is skipped. The stored value below shows
        // this as "Acoustic Guitar,Piano", joined by a comma with no space.
        tap(instruments, 2);
        extra.findViewById(R.id.next_button).performClick();
        next = LoginTests.awaitNext(extra);
        assertEquals(MenuFragmentActivity.class.getName(), next.getComponent().getClassName());

        List<InputMsg> rows = LoginTests.storedRows(uid);
        // Exactly one local row for the uid shows the profile was stored once.
        assertEquals(1, rows.size());
        assertEquals("Acoustic Guitar,Piano", rows.get(0).getInstrument());
        assertEquals("1", rows.get(0).getDeviceId());
        RegisterInfoSelectResponse held = LoginTests.serverProfile(uid);
        assertEquals("mira@example.com", held.getEmail());
        assertEquals("1", held.getPlayLevel());
        assertEquals("Acoustic Guitar,Piano", held.getInstrument());
        assertEquals("Evsadex", held.getProvider());
    }
}
