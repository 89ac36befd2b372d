/*
 * Checks the password-reset screen against FirebaseAuth with one account created in the test.
 * Three addresses go through the same screen instance in order: an empty one, an unknown one, then
 * the account's own. Each send types the address, clicks OK and drains the main looper, so the
 * toast and the finishing state are settled before they are asserted.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginTests.freshDevice();
    }

    private static void send(PasswordChangeActivity screen, String address) {
        ((EditText) screen.findViewById(R.id.edt_emailID)).setText(address);
        screen.findViewById(R.id.btn_ok).performClick();
        // Idling runs the callbacks posted by the click; without it the toast and isFinishing
        // checks would read the state from before the reset answered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetIsSentForTheAccountsAddressOnly() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mira@example.com", "secret77");
        PasswordChangeActivity screen = LoginTests.start(PasswordChangeActivity.class, null);
        send(screen, "");
        // An empty address gets no toast at all and leaves the screen open, so nothing is reported
        // for it.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(screen.isFinishing());

        send(screen, "nobody@example.com");
        assertEquals(screen.getString(R.string.password_reset_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        send(screen, "mira@example.com");
        assertEquals(screen.getString(R.string.password_reset_success), ShadowToast.getTextOfLatestToast());
        // Only a successful reset finishes the screen; a failed one leaves it open for another
        // try.
        assertTrue(screen.isFinishing());
    }
}
