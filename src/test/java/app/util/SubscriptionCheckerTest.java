/*
 * Checks that SubscriptionChecker honours the stored subscription flags only when the signed-in
 * user's email matches the stored buyer email. Before each test, the buyer email and both flags
 * are written through PreferenceUtils. Each test reads the email back and passes it to the checker
 * together with a stub user.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored subscription flags count only for the account that bought the subscription. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stub user whose only supplied behaviour is its email address; it stands in for the signed-in
     * account the checker compares against.
     */
    private static FirebaseUser user(String email) {
        return new FirebaseUser() {
            @Override
            public String getEmail() {
                return email;
            }
        };
    }

    /**
     * Runs before every test, so each one starts with the buyer email stored and both
     * SubscribePermission and itemSubscribe set to true.
     */
    @Before
    public void storeSubscription() {
        PreferenceUtils.putStringPref(context, "SubscribeEmail", "buyer@example.com");
        PreferenceUtils.putBooleanPref(context, "SubscribePermission", true);
        PreferenceUtils.putBooleanPref(context, "itemSubscribe", true);
    }

    @Test
    public void flagsCountForTheBuyer() {
        String subscribeEmail = PreferenceUtils.getStringPref(context, "SubscribeEmail");
        assertTrue(SubscriptionChecker.hasSubscribePermission(context, subscribeEmail, user("buyer@example.com")));
        assertTrue(SubscriptionChecker.isItemSubscribed(context, subscribeEmail, user("buyer@example.com")));

        // Turning the permission flag off must flip the result even for the matching account, so
        // the email match alone never grants access.
        PreferenceUtils.putBooleanPref(context, "SubscribePermission", false);
        assertFalse(SubscriptionChecker.hasSubscribePermission(context, subscribeEmail, user("buyer@example.com")));
    }

    @Test
    public void flagsDoNotCountForAnotherOrNoAccount() {
        String subscribeEmail = PreferenceUtils.getStringPref(context, "SubscribeEmail");
        assertFalse(SubscriptionChecker.hasSubscribePermission(context, subscribeEmail, user("other@example.com")));
        assertFalse(SubscriptionChecker.isItemSubscribed(context, subscribeEmail, user("other@example.com")));
        // A null user, as when nobody is signed in, must give false from both checks rather than
        // throwing.
        assertFalse(SubscriptionChecker.hasSubscribePermission(context, subscribeEmail, null));
        assertFalse(SubscriptionChecker.isItemSubscribed(context, subscribeEmail, null));
    }
}
