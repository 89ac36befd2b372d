/*
 * Exercises the settings menu in three situations. The first is a signed-in e-mail user opening
 * each row. The second is the update check against values published through FirebaseRemoteConfig.
 * The third is a loginState of "4", which the assertions treat as logged out. Every click drains
 * the main looper, so started intents, toasts and dialogs are recorded before they are read.
 */
package com.rendavio.evsadex.activity.settingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.login.LoginActivity;
import com.rendavio.evsadex.activity.settingmenu.mainsetting.MainSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.util.PreferenceUtils;

/** The settings menu of a signed-in e-mail user. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {

    private MainSettingActivity open() {
        // setup runs create, start and resume, so the account is shown and the rows are wired
        // before the test touches them.
        return Robolectric.buildActivity(MainSettingActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuShowsTheAccountAndOpensEachScreen() throws Exception {
        FirebaseUser user = SignedIn.emailUser(RuntimeEnvironment.getApplication());
        MainSettingActivity menu = open();
        assertEquals(user.getEmail(), ((TextView) menu.findViewById(R.id.tv_user_email)).getText().toString());

        // Each of these rows must start an activity, and that activity must itself build without
        // throwing.
        int[] rows = {R.id.cons_layout_setting, R.id.cons_layout_term_of_use, R.id.cons_layout_privacy_policy, R.id.cons_profile_area};
        for (int row : rows) {
            click(menu, row);
            Intent started = shadowOf(menu).getNextStartedActivity();
            // The started class is loaded by name and built with the very intent it was started
            // with, so a row whose target cannot start from that intent fails here.
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            assertNotNull(Robolectric.buildActivity(screen, started).setup().get().getWindow().getDecorView());
        }
        click(menu, R.id.cons_layout_review);
        Intent store = shadowOf(menu).getNextStartedActivity();
        // The review row is expected to hand off to the Play Store app by package name.
        assertEquals("com.android.vending", store.getPackage());

        // No Play Store here: the premium row answers with the Play Store message, no subscription screen
        click(menu, R.id.cons_layout_premium);
        // This message is a DialogFragment tagged "Loading", not an AlertDialog, and it arrives
        // later, so the tag is polled.
        SignedIn.idleUntil(() -> menu.getSupportFragmentManager().findFragmentByTag("Loading") != null);
        assertNull(shadowOf(menu).getNextStartedActivity());
        DialogFragment message = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("Loading");
        // The dialog's title is carried in its arguments bundle under the key "title".
        assertEquals(menu.getString(R.string.sub_playstore_error_title), message.requireArguments().getString("title"));
    }

    @Test
    public void updatePromptShowsOnlyForANewerPublishedVersion() throws Exception {
        SignedIn.emailUser(RuntimeEnvironment.getApplication());
        MainSettingActivity menu = open();

        // Nothing published: the installed version is the default, so no update is asked for
        FirebaseRemoteConfig.publish(Collections.emptyMap());
        click(menu, R.id.tv_update);
        assertEquals("Your App already updated", ShadowToast.getTextOfLatestToast());
        // The reset stops the next toast assertion from passing on this old toast.
        ShadowToast.reset();

        FirebaseRemoteConfig.publish(Collections.singletonMap("latest_app_version", 317));
        click(menu, R.id.tv_update);
        // Publishing 317 still opens no dialog, and the same toast appears again.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Your App already updated", ShadowToast.getTextOfLatestToast());

        // Publishing 318 is what opens the prompt, so the check's boundary lies between 317 and
        // 318.
        FirebaseRemoteConfig.publish(Collections.singletonMap("latest_app_version", 318));
        click(menu, R.id.tv_update);
        // The prompt is an AppCompat dialog, so its title is found through the AppCompat
        // alertTitle view id.
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update your App", ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void loggedOutMenuSendsToSignIn() {
        // Writing "4" directly gives the logged-out state without any sign-in or sign-out;
        // UserProfileActivityTest shows log-out leaving the same value.
        PreferenceUtils.putStringPref(RuntimeEnvironment.getApplication(), "loginState", "4");
        MainSettingActivity menu = open();
        assertEquals("", ((TextView) menu.findViewById(R.id.tv_user_email)).getText().toString());

        click(menu, R.id.cons_layout_premium);
        // When logged out, the premium row asks the user to log in and never reaches the Google
        // Play check.
        assertEquals(menu.getString(R.string.need_login_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(menu, R.id.cons_profile_area);
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
