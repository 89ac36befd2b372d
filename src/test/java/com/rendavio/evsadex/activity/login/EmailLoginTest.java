/*
 * Walks the email sign-up and sign-in screens against Firebase Auth on a fresh device per test.
 * Screens are built from the intents the previous screen started and buttons are clicked.
 * LoginTests then waits for the next started screen, a toast or a message dialog. The tests cover
 * sign-up followed by sign-in, a wrong password, empty fields, unequal passwords, a taken address,
 * a five-character password and one refused address.
 */
package com.rendavio.evsadex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    @Before
    public void setUp() throws Exception {
        // Drops the auth instance and the Room instance, so accounts and rows from other tests are
        // gone.
        LoginTests.freshDevice();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signUpThenSignInWithThatPassword() throws Exception {
        LoginActivity login = LoginTests.start(LoginActivity.class, null);
        login.findViewById(R.id.btn_sign_up).performClick();
        // The sign-up screen is built from the intent the login screen started, so it receives
        // whatever extras that screen put in.
        SignUpActivity signUp = LoginTests.start(SignUpActivity.class, shadowOf(login).getNextStartedActivity());
        type(signUp, R.id.email_edit_text, "mira@example.com");
        type(signUp, R.id.password_edit_text, "secret77");
        type(signUp, R.id.password_confirm_edit_text, "secret77");
        signUp.findViewById(R.id.register_button).performClick();
        Intent next = LoginTests.awaitNext(signUp);
        assertEquals(EmailLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(signUp.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // Signing out makes the later sign-in depend on the password, not on the session that
        // sign-up left behind.
        FirebaseAuth.getInstance().signOut();

        EmailLoginActivity email = LoginTests.start(EmailLoginActivity.class, next);
        type(email, R.id.email_field, "mira@example.com");
        type(email, R.id.password_field, "secret77");
        email.findViewById(R.id.login_button).performClick();
        Intent loading = LoginTests.awaitNext(email);
        assertEquals(LoginLoadingActivity.class.getName(), loading.getComponent().getClassName());
        // A sign-in by email is passed on with LoginType "1" and the signed-in user's uid.
        assertEquals("1", loading.getStringExtra("LoginType"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), loading.getStringExtra("userUid"));
        // Both the sign-in screen and the login screen beneath it are finishing, so neither stays
        // behind the loading screen.
        assertTrue(email.isFinishing() && login.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefusedWithTheScreensMessage() throws Exception {
        // Creating the account signs it in, so it is signed out at once. That leaves a registered
        // but signed-out address.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mira@example.com", "secret77");
        FirebaseAuth.getInstance().signOut();
        LoginTests.start(LoginActivity.class, null);
        EmailLoginActivity email = LoginTests.start(EmailLoginActivity.class, null);
        type(email, R.id.email_field, "mira@example.com");
        type(email, R.id.password_field, "secret78");
        email.findViewById(R.id.login_button).performClick();
        // Null means nothing opened within awaitNext's polling of about five seconds.
        assertNull(LoginTests.awaitNext(email));
        assertEquals(email.getString(R.string.login_fail_msg), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // With the address still filled, an empty password gives the password message. Clearing
        // the address too then gives the address message, so the address is checked before the
        // password.
        type(email, R.id.password_field, "");
        email.findViewById(R.id.login_button).performClick();
        assertEquals(email.getString(R.string.login_error_msg_password), ShadowToast.getTextOfLatestToast());
        type(email, R.id.email_field, "");
        email.findViewById(R.id.login_button).performClick();
        assertEquals(email.getString(R.string.login_error_msg_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpIsRefusedForUnequalPasswordsAndATakenAddress() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mira@example.com", "secret77");
        SignUpActivity signUp = LoginTests.start(SignUpActivity.class, null);
        type(signUp, R.id.email_edit_text, "mira@example.com");
        type(signUp, R.id.password_edit_text, "secret77");
        type(signUp, R.id.password_confirm_edit_text, "secret78");
        signUp.findViewById(R.id.register_button).performClick();
        // awaitMessage dismisses the dialog, so the next call waits for a new one instead of
        // returning this message again.
        assertEquals(signUp.getString(R.string.password_not_match), LoginTests.awaitMessage());

        type(signUp, R.id.password_confirm_edit_text, "secret77");
        signUp.findViewById(R.id.register_button).performClick();
        assertNull(LoginTests.awaitNext(signUp));
        assertEquals(signUp.getString(R.string.id_exist), LoginTests.awaitMessage());
    }

    @Test
    public void aShortPasswordIsRefusedWithTheLengthMessage() throws Exception {
        SignUpActivity signUp = LoginTests.start(SignUpActivity.class, null);
        type(signUp, R.id.email_edit_text, "mira@example.com");
        // Five characters are refused here, while the eight characters of secret77 pass in the
        // other tests.
        type(signUp, R.id.password_edit_text, "abc12");
        type(signUp, R.id.password_confirm_edit_text, "abc12");
        signUp.findViewById(R.id.register_button).performClick();
        assertNull(LoginTests.awaitNext(signUp));
        assertEquals(signUp.getString(R.string.password_length_under), LoginTests.awaitMessage());
    }

    @Test
    public void theMakersStaffAddressCannotBeSignedUp() throws Exception {
        SignUpActivity signUp = LoginTests.start(SignUpActivity.class, null);
        type(signUp, R.id.email_edit_text, "support@app.example");
        type(signUp, R.id.password_edit_text, "secret77");
        type(signUp, R.id.password_confirm_edit_text, "secret77");
        signUp.findViewById(R.id.register_button).performClick();
        assertNull(LoginTests.awaitNext(signUp));
        assertEquals(signUp.getString(R.string.id_exist), LoginTests.awaitMessage());
        // No account was created for the refused address.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
