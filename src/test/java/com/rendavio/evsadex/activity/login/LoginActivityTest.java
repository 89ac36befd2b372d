/*
 * Exercises the login screen's four ways on: skipping as a guest, being forwarded on start when a
 * saved sign-in still has its user, the Facebook button, and Google sign-in with the account
 * result delivered back to the screen. Each test begins with a fresh auth instance and Room
 * instance. Started screens are read from Robolectric's record of started intents.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginTests.freshDevice();
    }

    @Test
    public void guestGoesToTheMainMenu() {
        LoginActivity login = LoginTests.start(LoginActivity.class, null);
        login.findViewById(R.id.tv_skip).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Skipping stores loginState "4".
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(login).getString("loginState", null));
    }

    @Test
    public void aSavedSignInWithItsUserStillSignedInIsForwardedOnStart() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("loginState", "1").commit();
        LoginActivity login = LoginTests.start(LoginActivity.class, null);
        // The saved state alone is not enough: with no signed-in user, nothing is started.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Creating the account also signs it in. So the second start finds a current user and
        // forwards it with LoginType "1".
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mira@example.com", "secret77");
        login = LoginTests.start(LoginActivity.class, null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("LoginType"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), next.getStringExtra("userUid"));
    }

    @Test
    public void facebookOpensFacebooksLoginScreen() throws Exception {
        TestHost.createDeclaredProviders();
        LoginActivity login = LoginTests.start(LoginActivity.class, null);
        login.findViewById(R.id.btn_facebook_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void googlesAccountIsSignedInAndLoadingFollows() throws Exception {
        LoginActivity login = LoginTests.start(LoginActivity.class, null);
        login.findViewById(R.id.btn_google_login).performClick();
        Intent hub = shadowOf(login).getNextStartedActivity();
        assertEquals(SignInHubActivity.class.getName(), hub.getComponent().getClassName());
        assertNotNull(login.getPackageManager().resolveActivity(hub, 0));   // declared, as on a phone

        String claims = "{\"sub\":\"g-1001\",\"email\":\"mira@example.com\"}";
        // The claims are Base64-encoded, URL-safe and without line breaks, and placed between two
        // dot-separated outer parts, the three-part shape of an ID token.
        String idToken = "h." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".s";
        // Long.MAX_VALUE / 1000 puts the expiry far in the future while still fitting in a long if
        // scaled by 1000.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1001", idToken, "mira@example.com", "Mira", null, null,
                null, Long.MAX_VALUE / 1000, "g-1001", Collections.emptySet());
        // Hands the account back as the hub's OK result under the "googleSignInAccount" extra, as
        // returning from the account chooser would.
        shadowOf(login).receiveResult(hub, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // The Firebase sign-in with the Google token completes off the main thread, so the next
        // screen is polled for rather than read at once.
        Intent next = LoginTests.awaitNext(login);
        assertEquals(LoginLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("LoginType"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), next.getStringExtra("userUid"));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(login).getString("loginState", null));
    }
}
