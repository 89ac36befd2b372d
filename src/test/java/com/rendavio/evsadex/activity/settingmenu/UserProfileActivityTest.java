/*
 * Checks the profile screen of an e-mail user whose profile is stored both on the local server and
 * in the Room database. Before each test a server is started on a temporary folder, a new user is
 * signed in, the server profile is inserted with a blocking call and a local row is written. After
 * each test the database is closed, the evsadex.server property is cleared and the server is
 * stopped. One test logs out and the other deletes the account, and both must end at
 * LoginActivity.
 */
package com.rendavio.evsadex.activity.settingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.login.LoginActivity;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsert;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelect;
import com.rendavio.evsadex.activity.settingmenu.profile.UserProfileActivity;
import com.rendavio.evsadex.room.EvsadexDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import api.ApiManager;
import api.ApiService;
import app.chord.InputMsg;
import app.util.Base64Encoder;
import app.util.PreferenceUtils;
import io.reactivex.schedulers.Schedulers;
import server.EvsadexServer;
import testing.TestHost;

/** The profile of a signed-in e-mail user whose row is stored locally and on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private EvsadexServer server;
    private FirebaseUser user;
    private EvsadexDB db;
    /**
     * The key header sent with every API call in this class, filled in signIn before the first
     * call.
     */
    private final HashMap<String, String> key = new HashMap<>();

    @Before
    public void signIn() throws Exception {
        server = SignedIn.server(temp.getRoot());
        key.put("EvsaDexKey", Base64Encoder.encode("YOUR_API_KEY"));
        user = SignedIn.emailUser(RuntimeEnvironment.getApplication());
        // As AdditionalInformationActivity and LoginLoadingActivity store the profile
        ApiManager.getInstance().create(ApiService.class).insertRegisterInfo(key, new RegisterInfoInsert(user.getUid(), user.getEmail(),
                "2", "Guitar", "2026.12.14", "Email", "N", "chordfan")).execute();
        InputMsg row = new InputMsg();
        row.setUid(user.getUid());
        row.setEmail(user.getEmail());
        // The database singleton is destroyed first, so this test writes to a new instance rather
        // than one left by an earlier test.
        EvsadexDB.destroyInstance();
        db = EvsadexDB.getInstance(RuntimeEnvironment.getApplication());
        // Runs the insert on the io scheduler and blocks until the row is written.
        db.userDao().insert(row).subscribeOn(Schedulers.io()).blockingAwait();
    }

    @After
    public void stop() {
        EvsadexDB.destroyInstance();
        System.clearProperty("evsadex.server");
        TestHost.stopServer(server);
    }

    @Test
    public void logOutReturnsToSignIn() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertTrue(profile.findViewById(R.id.cons_logout).isShown());
        assertTrue(profile.findViewById(R.id.cons_account_delete).isShown());

        profile.findViewById(R.id.cons_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Log-out leaves loginState at "4", the value MainSettingActivityTest uses for logged out.
        assertEquals("4", PreferenceUtils.getNullableStringPref(profile, "loginState"));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountDeletionRemovesTheRowHereAndOnTheServer() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.cons_account_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion ends off the main thread, so the test waits for the started activity and peeks
        // to keep it for the assert below.
        SignedIn.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(db.userDao().selectByUid(user.getUid()).subscribeOn(Schedulers.io()).blockingGet().isEmpty());
        // After deletion the server still answers the select, but its body carries a null uid.
        assertNull(ApiManager.getInstance().create(ApiService.class).selectRegisterInfo(key, new RegisterInfoSelect(user.getUid())).execute().body().getUid());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
