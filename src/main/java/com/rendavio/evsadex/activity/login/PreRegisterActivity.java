/*
 * Shows the agreement step before sign-up. onCreate finds the views and sets their texts from
 * resources. Each policy button opens its own document screen on top of this one. The agree button
 * moves to RegisterActivity and finishes this screen only when both checkboxes are checked; every
 * other combination shows the same toast.
 */
package com.rendavio.evsadex.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.PrivacyPolicyActivity;
import com.rendavio.evsadex.activity.settingmenu.TermsOfUseActivity;

public class PreRegisterActivity extends AppCompatActivity {

    /**
     * Both are set at the start of onCreate and are used later by the click listeners and by
     * setupAgreeButton.
     */
    Context context;
    Resources resources;

    TextView termOfUseText;
    Button termOfUseButton;
    CheckBox termsCheckBox;
    TextView privacyPolicyText;
    Button privacyPolicyButton;
    CheckBox privacyCheckBox;
    Button agreeButton;
    
    /**
     * Must run after onCreate has found both checkboxes, since the click handler reads their state
     * at each tap.
     */
    private void setupAgreeButton() {
        agreeButton = findViewById(R.id.btn_agree);
        agreeButton.setText(resources.getString(R.string.pre_register_btn_agree_next));

        // Read once here and captured by the listener, so every rejected tap shows the same text.
        final String toastMessage = resources.getString(R.string.pre_register_toast_chk);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three branches together cover each case with at least one box unchecked, and
                // all show one message; only both boxes checked reaches registration.
                if (!termsCheckBox.isChecked() && !privacyCheckBox.isChecked()) {
                    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                } else if (!termsCheckBox.isChecked() && privacyCheckBox.isChecked()) {
                    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                } else if (termsCheckBox.isChecked() && !privacyCheckBox.isChecked()) {
                    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    startActivity(intent);
                    // Finishing takes this screen off the back stack, so pressing back in
                    // registration does not return to it.
                    finish();
                }
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_register);

        resources = getResources();
        context = this;

        termOfUseText = findViewById(R.id.txt_term_of_use);
        termOfUseButton = findViewById(R.id.btn_term_of_use);
        termsCheckBox = findViewById(R.id.chk_term_of_use);

        privacyPolicyText = findViewById(R.id.txt_privacy_police);
        privacyPolicyButton = findViewById(R.id.btn_privacy_police);
        privacyCheckBox = findViewById(R.id.chk_privacy_police);

        termOfUseText.setText(resources.getString(R.string.pre_register_txt_term_of_use));
        termOfUseButton.setText(resources.getString(R.string.pre_register_btn_term_of_use));
        termsCheckBox.setText(resources.getString(R.string.pre_register_chk_agree));

        privacyPolicyText.setText(resources.getString(R.string.pre_register_txt_privacy_police));
        privacyPolicyButton.setText(resources.getString(R.string.pre_register_btn_privacy_police));
        privacyCheckBox.setText(resources.getString(R.string.pre_register_chk_agree));

        termOfUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without finishing this screen, so closing the document returns the user
                // here to tick the box.
                Intent intent = new Intent(context, TermsOfUseActivity.class);
                startActivity(intent);
            }
        });

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        // Called last, because it reads resources and the checkboxes assigned above.
        setupAgreeButton();

    }
}
