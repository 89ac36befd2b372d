/*
 * Runs the email and password sign-up screen on top of Firebase Authentication. A register click
 * first compares the password with its confirmation, then asks Firebase to create the account, and
 * onSignUpResult turns the finished task into an outcome. On success it opens EmailLoginActivity
 * and closes itself; on failure it shows an alert chosen by the exception type and moves focus to
 * the field to correct. An IllegalArgumentException thrown synchronously by the create call is
 * handled separately with the same kinds of alerts. The screen also hides the navigation bars and
 * links to the privacy policy and terms screens.
 */
package com.rendavio.evsadex.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.PrivacyPolicyActivity;
import com.rendavio.evsadex.activity.settingmenu.TermsOfUseActivity;

import app.binding.SignUpBinding;

import app.util.AnalyticsLogger;
import app.util.SystemBarUtils;

public class SignUpActivity extends AppCompatActivity {
    private SignUpBinding binding;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBinding();
        // The window is configured here, after setContentView has run in initBinding.
        initAuthAndWindow();
        bindCloseButton();
        bindRegisterButton();
        bindPrivacyButton();
        bindTermsButton();
    }

    private void initBinding() {
        binding = SignUpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void initAuthAndWindow() {
        this.auth = FirebaseAuth.getInstance();
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        SystemBarUtils.configureStatusBar(getWindow(), this);
    }

    private void bindCloseButton() {
        this.binding.closeButton.setOnClickListener( (View v) -> {
            onCloseClick(v);
        });
    }

    private void bindRegisterButton() {
        this.binding.registerButton.setOnClickListener( (View v) -> {
            onRegisterClick(v);
        });
    }

    private void bindPrivacyButton() {
        this.binding.privacyButton.setOnClickListener( (View v) -> {
            onPrivacyClick(v);
        });
    }

    private void bindTermsButton() {
        this.binding.termsButton.setOnClickListener( (View v) -> {
            onTermsClick(v);
        });
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onRegisterClick(View v) {
        String strEmail = this.binding.emailEditText.getText().toString();
        String strPassword = this.binding.passwordEditText.getText().toString();

        SignUpActivity signUpActivity = this;
        // A mismatch is caught locally, before any Firebase call; the alert cannot be cancelled,
        // and OK moves focus to the confirmation field.
        if (!strPassword.equals(this.binding.passwordConfirmEditText.getText().toString()))
        {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.password_not_match)
                    .setPositiveButton("OK", (dialog, which) -> signUpActivity.focusConfirmField(dialog, which))
                    .setCancelable(false)
                    .show();
            return;
        }

        try {
            // Passing the activity to addOnCompleteListener ties the callback to this activity's
            // lifecycle.
            this.auth.createUserWithEmailAndPassword(strEmail, strPassword)
                    .addOnCompleteListener(this, task -> signUpActivity.onSignUpResult(task));
            // The result arrives later in onSignUpResult, so nothing more happens in this method.
            return;
        } catch (IllegalArgumentException error) {
            if (strPassword.length() < 6) {
                // Logs an analytics event whose name ends with the password length.
                AnalyticsLogger.logEvent("뭔데?" + strPassword.length());
                new AlertDialog.Builder(this)
                        .setMessage(R.string.password_length_under)
                        .setPositiveButton("OK", (dialog, which) -> signUpActivity.focusPasswordField(dialog, which))
                        .setCancelable(false)
                        .show();

                return;
            }
            new AlertDialog.Builder(this)
                    .setMessage(R.string.email_available)
                    .setPositiveButton("OK", (dialog, which) -> signUpActivity.focusEmailFieldAgain(dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Checks the failure cause in order: a weak password shows the length message and focuses the
     * password field; invalid credentials show email_available and focus the email field; any
     * other non-null cause except a user collision shows the exception's localized message with no
     * focus change.
     */
    private void onSignUpResult(Task task) {
        if (task.isSuccessful()) {
            // On success the user is sent to the email login screen, not signed straight in.
            startActivity(new Intent(this, EmailLoginActivity.class));
            finish();
            Toast.makeText(this, R.string.register_success, Toast.LENGTH_SHORT).show();
        } else {
            SignUpActivity signUpActivity = this;
            Exception error = task.getException();
            if (error instanceof FirebaseAuthWeakPasswordException) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.password_length_under)
                        .setPositiveButton("OK", (dialog, which) -> signUpActivity.focusPasswordField(dialog, which))
                        .setCancelable(false)
                        .show();
                return;
            }
            if (error instanceof FirebaseAuthInvalidCredentialsException) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.email_available)
                        .setPositiveButton("OK", (dialog, which) -> signUpActivity.focusEmailFieldAgain(dialog, which))
                        .setCancelable(false)
                        .show();
                return;
            }
            if (error != null && !(error instanceof FirebaseAuthUserCollisionException)) {
                new AlertDialog.Builder(this)
                        .setMessage(error.getLocalizedMessage())
                        .setPositiveButton("OK", null)
                        .setCancelable(false)
                        .show();
                return;
            }
            // A taken email, or a failure without a reported cause, shows the id_exist message.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.id_exist)
                    .setPositiveButton("OK", (dialog, which) -> signUpActivity.focusEmailField(dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    private void onPrivacyClick(View v) {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    private void onTermsClick(View v) {
        startActivity(new Intent(this, TermsOfUseActivity.class));
    }

    /**
     * Each of these dialog button callbacks ignores its arguments and only moves focus to the
     * field named in the alert it belongs to.
     */
    private void focusEmailField(DialogInterface dialog, int which) {
        this.binding.emailEditText.requestFocus();
    }

    private void focusPasswordField(DialogInterface dialog, int which) {
        this.binding.passwordEditText.requestFocus();
    }

    private void focusEmailFieldAgain(DialogInterface dialog, int which) {
        this.binding.emailEditText.requestFocus();
    }

    private void focusConfirmField(DialogInterface dialog, int which) {
        this.binding.passwordConfirmEditText.requestFocus();
    }
}
