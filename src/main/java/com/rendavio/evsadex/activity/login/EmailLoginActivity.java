/*
 * Signs a user in with email and password through Firebase Authentication. The login button checks
 * that both fields are non-empty, shows the loading dialog and starts the sign-in, and
 * onSignInComplete dismisses the dialog on either outcome. On success it stores loginState "1" and
 * passes the user's uid to LoginLoadingActivity with LoginType "1". It then closes both this
 * screen and the LoginActivity held in that class's static instance field.
 */
package com.rendavio.evsadex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.EmailLoginBinding;
import app.util.LoadingDialogs;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;

public class EmailLoginActivity extends AppCompatActivity {
    private FirebaseAuth auth;
    private EmailLoginBinding binding;

    private void saveEmailLoginState() {
        PreferenceUtils.putStringPref(this, "loginState", "1");
    }
    /**
     * Finishing LoginActivity too means back does not return to the login buttons. The cast relies
     * on LoginActivity.instance, which LoginActivity sets on creation before opening this screen.
     */
    private void navigateToLoading(FirebaseUser user) {
        Intent intent = new Intent(getApplicationContext(), LoginLoadingActivity.class);
        intent.putExtra("userUid", user.getUid());
        intent.putExtra("LoginType", "1");
        startActivity(intent);
        finish();
        ((LoginActivity) LoginActivity.instance).finish();
    }

    private void inflateLayout() {
        binding = EmailLoginBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    private void setLoginClickListener() {
        binding.loginButton.setOnClickListener(this::attemptLogin);
    }

    private void setCloseClickListener() {
        binding.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void initAuthAndWindow() {
        Window w = getWindow();
        SystemBarUtils.configureStatusBar(w, this);
        SystemBarUtils.hideNavigationBars(w, this);
        auth = FirebaseAuth.getInstance();
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * The user is read from auth only after a successful task. A failure shows a toast and leaves
     * the typed values in place for a retry.
     */
    private void onSignInComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseUser user = auth.getCurrentUser();
            saveEmailLoginState();
            LoadingDialogs.dismissLoading();
            navigateToLoading(user);
        } else {
            LoadingDialogs.dismissLoading();
            String errorMsg = getString(R.string.login_fail_msg);
            Toast.makeText(EmailLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void attemptLogin(View view) {
        String emailInput = binding.emailField.getText().toString();
        String passwordInput = binding.passwordField.getText().toString();

        // A length below 1 means empty; text made only of spaces passes and is sent to Firebase.
        if (emailInput.length() < 1) {
            Toast.makeText(this, R.string.login_error_msg_email, Toast.LENGTH_SHORT).show();
        } else if (passwordInput.length() < 1) {
            Toast.makeText(this, R.string.login_error_msg_password, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialogs.showLoading(EmailLoginActivity.this);
            // Passing this activity to addOnCompleteListener scopes the listener to the activity's
            // lifecycle.
            auth.signInWithEmailAndPassword(emailInput, passwordInput)
                    .addOnCompleteListener(this, this::onSignInComplete);
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        inflateLayout();
        initAuthAndWindow();
        setCloseClickListener();
        setLoginClickListener();
    }
}
