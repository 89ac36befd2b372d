/*
 * Tests the restore screen for a new e-mail user, with and without Google Play billing. Without
 * billing, the setting screen's restore row shows the Play error dialog and starts nothing, so
 * RestoreActivity is built directly. With billing, RestoreActivity is built from the intent the
 * setting screen started. In both cases a restore row answers with the no-purchase-history message
 * in a "Loading" dialog fragment, whose arguments are read back.
 */
package com.rendavio.evsadex.activity.settingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.setting.SettingActivity;
import com.rendavio.evsadex.activity.settingmenu.setting.restore.RestoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.LoadingDialogs;
import testing.TestHost;

/**
 * Restore for a new e-mail user. Google Play, missing or the stand-in, lists no purchase, so there is
 * no purchase token to ask the server about and both restores answer that there is nothing to restore.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreActivityTest {

    /**
     * Clicks a restore row, waits up to 5 seconds for the "Loading" fragment and returns its
     * arguments, with the keys "title" and "msg".
     */
    private static Bundle shown(RestoreActivity restore, int row) throws InterruptedException {
        restore.findViewById(row).performClick();
        SignedIn.idleUntil(() -> restore.getSupportFragmentManager().findFragmentByTag("Loading") != null);
        Fragment message = restore.getSupportFragmentManager().findFragmentByTag("Loading");
        // Exactly one fragment must be attached, which catches a second dialog stacked over the
        // message.
        assertEquals(1, restore.getSupportFragmentManager().getFragments().size());
        return message.requireArguments();
    }

    @Test
    public void newUserHasNothingToRestore() throws Exception {
        SignedIn.emailUser(RuntimeEnvironment.getApplication());
        // The setting screen's restore row opens this screen once Google Play answers; here it says Play is missing
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.billing_button).performClick();
        SignedIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(setting.getString(R.string.sub_playstore_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(setting).getNextStartedActivity());

        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class).setup().get();
        // Lets the start-up work the screen posts to the main looper run before any row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        Bundle subscription = shown(restore, R.id.cons_restore_subscribe);
        assertEquals(restore.getString(R.string.no_purchase_history_title), subscription.getString("title"));
        assertEquals(restore.getString(R.string.no_purchase_history), subscription.getString("msg"));

        // The first message is dismissed and the looper drained so its fragment is gone. If it
        // stayed, the wait in shown would pass at once on the old fragment and the single-fragment
        // check would count two.
        LoadingDialogs.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle removeAds = shown(restore, R.id.cons_restore_remove_ads);
        assertEquals(restore.getString(R.string.no_purchase_history_title), removeAds.getString("title"));
    }

    @Test
    public void withPlayTheRestoreRowFindsNothingToRestore() throws Exception {
        TestHost.startPlayBilling();
        SignedIn.emailUser(RuntimeEnvironment.getApplication());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.billing_button).performClick();
        // Peeking keeps the intent queued, so the next line can take it and build the restore
        // screen from it.
        SignedIn.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        // Building from the setting screen's own intent gives the restore screen whatever extras
        // that screen sent.
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle subscription = shown(restore, R.id.cons_restore_subscribe);
        assertEquals(restore.getString(R.string.no_purchase_history), subscription.getString("msg"));
    }
}
