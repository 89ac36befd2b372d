/*
 * Sends a Firebase password-reset email. onCreate inflates the layout, styles the two texts and
 * wires the buttons. The OK button passes the typed address to FirebaseAuth, and onResetResult
 * shows a toast, closing the screen only after a successful send. The back button closes the
 * screen without sending.
 */
package com.rendavio.evsadex.activity.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.R;

import app.binding.PasswordChangeBinding;

import com.google.android.gms.tasks.Task;

import app.util.TextStyleUtils;

public class PasswordChangeActivity extends AppCompatActivity {

    private PasswordChangeBinding binding;

    /**
     * The typed text is sent without any local check. A synchronous exception from
     * sendPasswordResetEmail is caught and only printed, so in that case no toast appears.
     */
    private void sendPasswordReset(View view) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String emailAddress = binding.edtEmailID.getText().toString();
        try {
            auth.sendPasswordResetEmail(emailAddress)
                            .addOnCompleteListener(this::onResetResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSendListener() {
        binding.btnOk.setOnClickListener(this::sendPasswordReset);
    }

    private void inflateLayout() {
        binding = PasswordChangeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void setupCancelListener() {
        binding.imgBtnBack.setOnClickListener(this::onCancelClicked);
    }

    /**
     * Each applyTextStyle call receives a Roboto face, a Noto Sans KR face and two sizes (24 and
     * 22 for the title, 14 and 12 for the message); TextStyleUtils picks which one applies.
     */
    private void applyFonts() {
        Typeface robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        Typeface sansMedium = Typeface.createFromAsset(getAssets(), "NotoSansKR-Medium.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface sansRegular = Typeface.createFromAsset(getAssets(), "NotoSansKR-Regular.ttf");

        TextStyleUtils.applyTextStyle(binding.tvPasswordReset, robotoMedium, sansMedium, 24, 22);
        TextStyleUtils.applyTextStyle(binding.tvPasswordResetMsg, robotoRegular, sansRegular, 14, 12);
    }

    private void initFonts() {
        applyFonts();
    }

    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * On failure the screen stays open so the address can be corrected and sent again.
     */
    private void onResetResult(Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(this, getResources().getText(R.string.password_reset_success), Toast.LENGTH_SHORT)
                            .show();
            finish();
        } else {
            Toast.makeText(this, getResources().getText(R.string.password_reset_fail), Toast.LENGTH_SHORT)
                            .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation must come first, because the font and listener steps all read binding.
        inflateLayout();
        initFonts();
        setupSendListener();
        setupCancelListener();
    }
}
