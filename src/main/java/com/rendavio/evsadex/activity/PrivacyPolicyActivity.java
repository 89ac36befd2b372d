/*
 * Screen that only inflates the privacy policy layout.
 */
package com.rendavio.evsadex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavio.evsadex.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

    }
}
