package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
