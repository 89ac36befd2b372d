package com.rendavio.evsadex.activity.settingmenu.inapp.subscribe;

import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.await;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.purchase;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.result;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.snackbar;
import static com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens.snackbarView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.inapp.BillingScreens;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;
import com.rendavio.evsadex.room.EvsadexDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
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
        return Robolectric.buildActivity(SubScribeActivity.class).setup().get();
    }

    @Test
    public void subscriptionAnswersUnpaid() {
        BillingScreens.signIn();
        SubScribeActivity screen = open();
        String unavailable = screen.getString(R.string.inapp_disconnect);
        assertEquals(unavailable, snackbar(screen));
        for (int plan : new int[]{R.id.cons_subscribe_month, R.id.cons_subscribe_year, R.id.cons_subscribe_ever, R.id.btn_restore}) {
            TextView shown = snackbarView(screen);
            screen.findViewById(plan).performClick();
            assertNotSame(shown, snackbarView(screen));
            assertEquals(unavailable, snackbar(screen));
        }
        assertFalse(PreferenceUtils.getBooleanPref(screen, "SubscribePermission"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.snackbar_action).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playReportingNothingRevokesAStoredPermission() {
        BillingScreens.signIn();
        SubScribeActivity screen = open();
        PreferenceUtils.putBooleanPref(screen, "SubscribePermission", true);
        screen.billing.restoreSubsPurchases();
        assertEquals(screen.getString(R.string.sub_restore_denied_message), snackbar(screen));
        assertFalse(PreferenceUtils.getBooleanPref(screen, "SubscribePermission"));
    }

    @Test
    public void reportedPurchaseIsGrantedAndItsSubscriberSentToTheServer() throws Exception {
        EvsadexServer server = BillingScreens.startServer();
        try {
            String email = BillingScreens.signIn();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            SubScribeActivity screen = open();
            Field field = SubscribeBillingManager.class.getDeclaredField("purchaseListener");
            field.setAccessible(true);
            PurchasesUpdatedListener play = (PurchasesUpdatedListener) field.get(screen.billing);

            play.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            assertFalse(PreferenceUtils.getBooleanPref(screen, "SubscribePermission"));

            play.onPurchasesUpdated(result(BillingResponseCode.OK),
                    Collections.singletonList(purchase("month_subscribe", "sub1", 0, false)));
            assertTrue(PreferenceUtils.getBooleanPref(screen, "SubscribePermission"));
            assertEquals(email, PreferenceUtils.getStringPref(screen, "SubscribeEmail"));
            // The row is kept on the phone and marked sent once the server has stored the subscriber
            assertTrue(await(() -> {
                List<SubscribePurchase> rows = EvsadexDB.getInstance(screen).subscribeDao().getAll()
                        .subscribeOn(Schedulers.io()).blockingGet();
                return rows.size() == 1 && "Y".equals(rows.get(0).getServerSend());
            }));
            HashMap<String, String> key = new HashMap<>();
            key.put("EvsaDexKey", Base64Encoder.encode("YOUR_API_KEY"));
            SubscribeServerResponse ended = ApiManager.getInstance().create(SubscribeApi.class)
                    .updateSubscribeUser(key, new SubscribeUserUpdate(user.getUid(), email)).execute().body();
            assertEquals(200, ended.getCode());
        } finally {
            TestHost.stopServer(server);
        }
    }
}
