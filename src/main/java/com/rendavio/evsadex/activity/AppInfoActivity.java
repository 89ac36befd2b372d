/*
 * Shows the app info screen and writes a fixed version string into its version text view.
 */
package com.rendavio.evsadex.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavio.evsadex.R;

public class AppInfoActivity extends AppCompatActivity {                                 // 앱 정보 액티비티

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        TextView versionTV = findViewById(R.id.tv_version);
        // The version is a literal here, not read from the package, so it must be edited by hand.
        String version = "3.1.7";
        versionTV.setText(version);
    }
}
