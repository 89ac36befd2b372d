/*
 * Shows the terms of use screen: onCreate sets its fixed layout first, then restyles the status
 * bar and hides the navigation bars through SystemBarUtils on this activity's window.
 */
package com.rendavio.evsadex.activity.settingmenu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavio.evsadex.R;

import app.util.SystemBarUtils;

public class TermsOfUseActivity extends AppCompatActivity {

    private void applySystemBars() {
        SystemBarUtils.configureStatusBar(getWindow(), this);
        SystemBarUtils.hideNavigationBars(getWindow(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        applySystemBars();
    }
}
