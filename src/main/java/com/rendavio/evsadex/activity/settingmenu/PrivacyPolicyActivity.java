/*
 * Shows the privacy policy screen: onCreate inflates its fixed layout, then applyStatusBar styling
 * and hides the navigation bars through SystemBarUtils, so the bar changes apply once the content
 * is set.
 */
package com.rendavio.evsadex.activity.settingmenu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavio.evsadex.R;

import app.util.SystemBarUtils;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private void applySystemBars() {
        SystemBarUtils.configureStatusBar(getWindow(), this);
        SystemBarUtils.hideNavigationBars(getWindow(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        applySystemBars();
    }
}
