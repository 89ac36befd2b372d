/*
 * Drives the ad-removal flow through the purchase-choice screen and InAppBillingActivity. Without
 * Play billing started, the flow must show the billing error and disconnect messages and refuse to
 * restore. With TestHost.startPlayBilling, the flow opens the screen and shows the price.
 * Purchase-error codes are checked against their snackbar texts. Purchases reported through
 * billingManager are checked against the loopback server: the ad-removal preference turns on only
 * once the server holds a receipt for the token. Every test ends by clearing the server property
 * and closing the database singletons, so state does not leak into the next one.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp;

import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.await;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.purchase;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.result;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import app.util.PreferenceUtils;
import server.EvsadexServer;
import testing.TestHost;

/** Ad removal: the purchase choice and the ad-removal screen, with no Google Play to bill through. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingActivityTest {

    /**
     * The preference key under which ad removal is stored. The tests read and write it exactly as
     * it stands.
     */
    private static final String REMOVE_ADS = "aXNPd25lZFJlbW92ZUFkcw";

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Clears the server address property that a test may have set, so the next test starts
        // from the app's own address.
        System.clearProperty("evsadex.server");
        BillingScreens.closeDatabases();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog exists or the latest one has been dismissed, so a comparison
        // against an expected message fails instead of throwing.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void adRemovalAnswersUnpaid() {
        // Play billing is never started here, so every step below sees billing as unavailable.
        BillingScreens.signIn();
        PurchaseSelectActivity select = Robolectric.buildActivity(PurchaseSelectActivity.class).setup().get();
        select.findViewById(R.id.view_rm_admob).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(select.getString(R.string.sub_playstore_error_message), dialogMessage());
        // Only the error dialog appears; no activity is started.
        assertNull(shadowOf(select).getNextStartedActivity());

        InAppBillingActivity screen = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        // With no billing connection, the disconnect message appears as soon as the screen is set
        // up.
        assertEquals(screen.getString(R.string.inapp_disconnect), snackbar(screen));
        screen.findViewById(R.id.cons_remove_ads_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.remove_ads_sale_expired_msg), dialogMessage());

        // The flag is set to true so that the restore below can be seen to turn it off.
        PreferenceUtils.putBooleanPref(screen, REMOVE_ADS, true);
        // Advances the looper clock by two seconds, so work the screen queued with a delay has run
        // before the restore click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.btn_restore).performClick();
        assertEquals(screen.getString(R.string.no_purchase_history), snackbar(screen));
        // A restore that finds no history revokes a flag that was stored earlier.
        assertFalse(PreferenceUtils.getBooleanPref(screen, REMOVE_ADS));
    }

    @Test
    public void playOpensAdRemovalWithItsPrice() throws Exception {
        TestHost.startPlayBilling();
        BillingScreens.signIn();
        PurchaseSelectActivity select = Robolectric.buildActivity(PurchaseSelectActivity.class).setup().get();
        select.findViewById(R.id.view_rm_admob).performClick();
        // The choice screen waits on Play's answer from another thread, so the started activity is
        // polled for rather than read at once.
        assertTrue(await(() -> shadowOf(select).peekNextStartedActivity() != null));
        assertEquals(InAppBillingActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        InAppBillingActivity screen = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        TextView price = screen.findViewById(R.id.tv_ads_price);
        // The price text is written as the amount, a slash and "lifetime".
        assertTrue(await(() -> price.getText().toString().equals("$3.99 / lifetime")));
        // A null snackbar shows that no disconnect message appears when billing connects.
        assertNull(snackbar(screen));
    }

    @Test
    public void verificationCodesShowTheirMessages() {
        InAppBillingActivity screen = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        // Each verification code has its own message: 504, 502 and 510 each replace the snackbar
        // text.
        screen.onPurchaseError(504);
        assertEquals(screen.getString(R.string.inapp_message_504), snackbar(screen));
        screen.onPurchaseError(502);
        assertEquals(screen.getString(R.string.inapp_message_502), snackbar(screen));
        screen.onPurchaseError(510);
        assertEquals(screen.getString(R.string.inapp_message_510), snackbar(screen));
        screen.onPurchaseError(200);
        // Code 200 and a user cancel both leave the 510 text as the newest snackbar.
        assertEquals(screen.getString(R.string.inapp_message_510), snackbar(screen));
        screen.onPurchaseResult(result(BillingResponseCode.USER_CANCELED));
        assertEquals(screen.getString(R.string.inapp_message_510), snackbar(screen));
    }

    @Test
    public void reportedPurchaseIsGrantedOnlyWhenTheServerVouchesForIt() throws Exception {
        EvsadexServer server = BillingScreens.startServer();
        try {
            InAppBillingActivity screen = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();

            // Google Play reports nothing for this token to the server: not granted
            screen.billingManager.onPurchasesUpdated(result(BillingResponseCode.OK),
                    Collections.singletonList(purchase("remove_ads", "tok1", 0, false)));
            // With no receipt for "tok1" on the server, the 510 message appears and the flag stays
            // off.
            String unconfirmed = screen.getString(R.string.inapp_message_510);
            assertTrue(await(() -> unconfirmed.equals(snackbar(screen))));
            assertFalse(PreferenceUtils.getBooleanPref(screen, REMOVE_ADS));
            // The reported purchase is still saved on the phone, and only once, even though ad
            // removal was not granted.
            assertEquals(1, AppDatabase.getInstance(screen).getPurchaseDAO().loadOnePurchaseForPurchase_token("tok1").length);

            // The receipt for "tok2" is given to the server before the purchase is reported, so
            // the server's check can find it.
            server.playReceipt("tok2", 0, true, false);
            screen.billingManager.onPurchasesUpdated(result(BillingResponseCode.OK),
                    Collections.singletonList(purchase("remove_ads", "tok2", 0, true)));
            String removed = screen.getString(R.string.inapp_message_504);
            assertTrue(await(() -> removed.equals(snackbar(screen))));
            assertTrue(PreferenceUtils.getBooleanPref(screen, REMOVE_ADS));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it listening
            // for the next test.
            TestHost.stopServer(server);
        }
    }
}
