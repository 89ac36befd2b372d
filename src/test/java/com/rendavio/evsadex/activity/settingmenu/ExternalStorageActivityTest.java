/*
 * Tests the Dropbox row of the external-storage screen for a signed-in e-mail user in three
 * states. With no subscription and no Google Play billing, a Play error dialog appears and nothing
 * starts. With billing started, the subscription screen starts instead. With the subscription flag
 * stored, the row opens Dropbox's sign-in until an access token is stored, and then opens the file
 * list. The third test shows the screen reads the flag and the token again on resume, not only
 * when it is created.
 */
package com.rendavio.evsadex.activity.settingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.dropbox.DropboxFileListActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubScribeActivity;
import com.rendavio.evsadex.activity.storage.ExternalStorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PreferenceUtils;
import testing.TestHost;

/** External storage (Dropbox) for a signed-in e-mail user. */
@RunWith(RobolectricTestRunner.class)
public class ExternalStorageActivityTest {

    /**
     * Clicks the Dropbox row, drains the looper and returns the class name of the started
     * activity. If nothing was started this throws a NullPointerException, so it is only used
     * where a start is expected.
     */
    private static String tapDropbox(ExternalStorageActivity storage) {
        storage.findViewById(R.id.cons_drop_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(storage).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutSubscriptionDropboxAsksForIt() throws Exception {
        SignedIn.emailUser(RuntimeEnvironment.getApplication());
        ExternalStorageActivity storage = Robolectric.buildActivity(ExternalStorageActivity.class).setup().get();
        storage.findViewById(R.id.cons_drop_box).performClick();
        // The subscription offer needs Google Play, which is not here: its message is shown instead
        SignedIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(storage.getString(R.string.sub_playstore_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The error dialog comes alone: no activity was started along with it.
        assertNull(shadowOf(storage).getNextStartedActivity());
    }

    @Test
    public void withPlayDropboxOffersTheSubscription() throws Exception {
        // Billing is started before the user and the screen exist, so the screen finds it
        // available from the start.
        TestHost.startPlayBilling();
        SignedIn.emailUser(RuntimeEnvironment.getApplication());
        ExternalStorageActivity storage = Robolectric.buildActivity(ExternalStorageActivity.class).setup().get();
        storage.findViewById(R.id.cons_drop_box).performClick();
        // The condition peeks, which leaves the intent queued for the getNextStartedActivity
        // assert below.
        SignedIn.idleUntil(() -> shadowOf(storage).peekNextStartedActivity() != null);
        assertEquals(SubScribeActivity.class.getName(), shadowOf(storage).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storedSubscriptionOpensDropboxSignInThenTheFileList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SignedIn.emailUser(app);
        ActivityController<ExternalStorageActivity> screen = Robolectric.buildActivity(ExternalStorageActivity.class).setup();
        // Bought in the subscription screen meanwhile: read again when the user comes back
        PreferenceUtils.putBooleanPref(app, "SubscribePermission", true);
        // Pause then resume is enough for the existing screen to pick up the newly stored flag.
        screen.pause().resume();
        // With the flag but no token, the click goes to the Dropbox library's authentication
        // activity, named by string.
        assertEquals("com.dropbox.core.android.AuthActivity", tapDropbox(screen.get()));

        // commit writes synchronously, so the token is stored before the resume below reads it;
        // the file name and key must match what the screen reads.
        app.getSharedPreferences("DropBox", Context.MODE_PRIVATE).edit().putString("DropBoxAccessToken", "token").commit();
        screen.pause().resume();
        assertEquals(DropboxFileListActivity.class.getName(), tapDropbox(screen.get()));
    }
}
