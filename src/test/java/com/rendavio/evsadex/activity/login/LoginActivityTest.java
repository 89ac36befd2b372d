package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(login).getString("loginState", null));
    }

    @Test
    public void aSavedSignInWithItsUserStillSignedInIsForwardedOnStart() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("loginState", "1").commit();
        LoginActivity login = LoginTests.start(LoginActivity.class, null);
        assertNull(shadowOf(login).getNextStartedActivity());

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mira@example.com", "secret77");
        login = LoginTests.start(LoginActivity.class, null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("LoginType"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), next.getStringExtra("userUid"));
    }
}
