/*
 * Tests the subscription screen in four cases: no Play billing, Play prices with nothing sold, a
 * restore that finds nothing, and a subscription Play already owns. Without billing, every plan
 * and the restore button show a fresh disconnect snackbar. With billing and an owned purchase, the
 * monthly click grants the permission preference and stores the signed-in e-mail. It also stores
 * one subscription row that is marked "Y" after the server has taken it. The last test then calls
 * the subscribe API itself to confirm the server knows the user. Each test clears the server
 * property and closes both Room singletons at the end.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.subscribe;

import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.await;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.purchase;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.snackbar;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.snackbarView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;
import com.rendavio.evsadex.activity.settingmenu.mainsetting.MainSettingActivity;
import com.rendavio.evsadex.room.EvsadexDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import api.ApiManager;
import api.SubscribeApi;
import app.chord.SubscribePurchase;
import app.util.Base64Encoder;
import app.util.PreferenceUtils;
import io.reactivex.schedulers.Schedulers;
import server.EvsadexServer;
import testing.TestHost;

/** The subscription offer, with no Google Play to bill through. */
@RunWith(RobolectricTestRunner.class)
public class SubScribeActivityTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        System.clearProperty("evsadex.server");
        BillingScreens.closeDatabases();
    }

    private static SubScribeActivity open() {
        // Built without an intent, so the screen starts with no extras.
        return Robolectric.buildActivity(SubScribeActivity.class).setup().get();
    }

    @Test
    public void subscriptionAnswersUnpaid() {
        BillingScreens.signIn();
        SubScribeActivity screen = open();
        String unavailable = screen.getString(R.string.inapp_disconnect);
        assertEquals(unavailable, snackbar(screen));
        for (int plan : new int[]{R.id.cons_subscribe_month, R.id.cons_subscribe_year, R.id.cons_subscribe_ever, R.id.btn_restore}) {
            // The view is captured before the click. Because every message has the same text, only
            // a different view proves that a new snackbar was shown.
            TextView shown = snackbarView(screen);
            screen.findViewById(plan).performClick();
            assertNotSame(shown, snackbarView(screen));
            assertEquals(unavailable, snackbar(screen));
        }
        // None of the clicks granted the subscription permission.
        assertFalse(PreferenceUtils.getBooleanPref(screen, "SubscribePermission"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The snackbar's action button closes the screen.
        screen.findViewById(R.id.snackbar_action).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playShowsThePricesAndSellsNothing() throws Exception {
        TestHost.startPlayBilling();
        BillingScreens.signIn();
        // The login state is stored before the menu is built, so it is already set when the menu
        // starts.
        PreferenceUtils.putStringPref(RuntimeEnvironment.getApplication(), "loginState", "1");
        MainSettingActivity menu = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        menu.findViewById(R.id.cons_layout_premium).performClick();
        assertTrue(await(() -> shadowOf(menu).peekNextStartedActivity() != null));
        // Built from the intent the menu started, so the screen gets whatever extras the menu put
        // in it.
        SubScribeActivity screen = Robolectric.buildActivity(SubScribeActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView month = screen.findViewById(R.id.tv_month_price);
        TextView year = screen.findViewById(R.id.tv_year_price);
        TextView ever = screen.findViewById(R.id.tv_ever_price);
        // Only the lifetime price is waited for; the month and year texts are expected to be set
        // by then.
        assertTrue(await(() -> ever.getText().toString().equals("$49.99 / lifetime")));
        assertEquals("$2.99 / month", month.getText().toString());
        assertEquals("$24.99 / year", year.getText().toString());

        // Nothing is sold here: no purchase screen opens and the permission stays off
        screen.findViewById(R.id.cons_subscribe_month).performClick();
        // Here the one-second wait is expected to time out: false means no purchase screen was
        // started in that time.
        assertFalse(TestHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 1000));
        assertFalse(PreferenceUtils.getBooleanPref(screen, "SubscribePermission"));
    }

    @Test
    public void playReportingNothingRevokesAStoredPermission() {
        BillingScreens.signIn();
        SubScribeActivity screen = open();
        PreferenceUtils.putBooleanPref(screen, "SubscribePermission", true);
        // Restoring with no purchases on Play revokes the permission that was stored a line
        // earlier.
        screen.billing.restoreSubsPurchases();
        assertEquals(screen.getString(R.string.sub_restore_denied_message), snackbar(screen));
        assertFalse(PreferenceUtils.getBooleanPref(screen, "SubscribePermission"));
    }

    @Test
    public void purchaseOwnedOnPlayIsGrantedAndItsSubscriberSentToTheServer() throws Exception {
        EvsadexServer server = BillingScreens.startServer();
        try {
            TestHost.startPlayBilling();
            // The owned subscription is registered before the screen connects, so Play can report
            // it when asked.
            InAppBillingService.addPurchaseForTest("subs", purchase("month_subscribe", "sub1", 0, false).getOriginalJson(), "signature");
            String email = BillingScreens.signIn();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            SubScribeActivity screen = open();
            TextView month = screen.findViewById(R.id.tv_month_price);
            // A price in the month text shows that billing has connected, so the click below
            // reaches Play.
            assertTrue(await(() -> month.getText().length() > 0));

            // Monthly first asks Google Play what is owned: the subscription is granted, not bought again
            screen.findViewById(R.id.cons_subscribe_month).performClick();
            assertTrue(await(() -> PreferenceUtils.getBooleanPref(screen, "SubscribePermission")));
            assertEquals(email, PreferenceUtils.getStringPref(screen, "SubscribeEmail"));
            // The row is kept on the phone and marked sent once the server has stored the subscriber
            assertTrue(await(() -> {
                List<SubscribePurchase> rows = EvsadexDB.getInstance(screen).subscribeDao().getAll()
                        .subscribeOn(Schedulers.io()).blockingGet();
                // Exactly one row is expected, and "Y" marks it as sent to the server.
                return rows.size() == 1 && "Y".equals(rows.get(0).getServerSend());
            }));
            HashMap<String, String> key = new HashMap<>();
            // The key header value is Base64-encoded before it is sent.
            key.put("EvsaDexKey", Base64Encoder.encode("YOUR_API_KEY"));
            SubscribeServerResponse ended = ApiManager.getInstance().create(SubscribeApi.class)
                    .updateSubscribeUser(key, new SubscribeUserUpdate(user.getUid(), email)).execute().body();
            // Code 200 from the update call shows that the server holds a subscriber with this uid
            // and e-mail.
            assertEquals(200, ended.getCode());
        } finally {
            TestHost.stopServer(server);
        }
    }
}
