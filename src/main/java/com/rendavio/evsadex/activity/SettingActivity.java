/*
 * Settings screen backed by the "couFile" preferences. It shows two stored options in a spinner
 * and a switch and writes changes back through one shared editor. A spinner position from 0 to 4
 * chooses a tablature mode. Each choice stores that position, updates a preview text's font and
 * sample, and records a "tablature" analytics user property. The switch displays the inverse of
 * the stored "youtubePlayCheckbox" flag, and its listener stores the inverse of the new checked
 * state, so display and storage stay consistent.
 */
package com.rendavio.evsadex.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.util.Logger;

public class SettingActivity extends AppCompatActivity {

    /**
     * Used only to tag the user with the chosen tablature mode through setUserProperty.
     */
    private FirebaseAnalytics analytics;

    /**
     * Preview line: hidden for position 0, otherwise a sample string drawn in the instrument's
     * asset font.
     */
    TextView tablatureText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // ======================================
        // Firebase Analytics - START
        // ======================================
        analytics = FirebaseAnalytics.getInstance(this);
        // ======================================
        // couFile 생성, 또는 가저오기
        final SharedPreferences couFile = getSharedPreferences("couFile", MODE_PRIVATE);
        // One editor is shared by both listeners. Each change is committed with apply, which
        // writes in the background.
        final SharedPreferences.Editor editor = couFile.edit();

        // ======================================
        // 1. 타브 악보
        // ======================================
        tablatureText = findViewById(R.id.tv_guitar_tab);

        Spinner tab_spinner = findViewById(R.id.tab_spinner);
        // With nothing stored, position 1 is preselected. A spinner usually reports its selection
        // once laid out, so the listener below may also run for the restored value and save it
        // again.
        final int num = couFile.getInt("tablatureOption", 1);
        tab_spinner.setSelection(num);
        tab_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.log("=====================================");
                Logger.log("tab_spinner - position : " + position);
                Logger.log("tab_spinner - id : " + id);
                Logger.log("=====================================");

                // Every branch follows the same steps: show the preview, load a font from assets,
                // set sample text, store the position and set the user property. Positions 2 to 4
                // share the four-string font and differ only in the sample text and property
                // value.
                if (position == 1) {
                    tablatureText.setVisibility(View.VISIBLE);
                    // The typeface is loaded from assets again on every selection rather than
                    // cached.
                    tablatureText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "EvsaDex.ttf"));
                    tablatureText.setText("$x32010");

                    editor.putInt("tablatureOption", 1);
                    editor.apply();

                    // 어떤 사용자가 해당 기능을 얼마나 사용하는지 알고 싶다면!
                    // 파라미터는 ("네이밍", "실제 저장될 값")입니다
                    analytics.setUserProperty("tablature", "Guitar");

                } else if (position == 2) {
                    tablatureText.setVisibility(View.VISIBLE);
                    tablatureText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "EvsaDex_4str.ttf"));
                    tablatureText.setText("$0003");

                    editor.putInt("tablatureOption", 2);
                    editor.apply();

                    // 어떤 사용자가 해당 기능을 얼마나 사용하는지 알고 싶다면!
                    // 파라미터는 ("네이밍", "실제 저장될 값")입니다
                    analytics.setUserProperty("tablature", "Ukulele");

                } else if (position == 3) {
                    tablatureText.setVisibility(View.VISIBLE);
                    tablatureText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "EvsaDex_4str.ttf"));
                    tablatureText.setText("$2012");

                    editor.putInt("tablatureOption", 3);
                    editor.apply();

                    // 어떤 사용자가 해당 기능을 얼마나 사용하는지 알고 싶다면!
                    // 파라미터는 ("네이밍", "실제 저장될 값")입니다
                    analytics.setUserProperty("tablature", "Banjo (DGBD)");

                } else if (position == 4) {
                    tablatureText.setVisibility(View.VISIBLE);
                    tablatureText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "EvsaDex_4str.ttf"));
                    tablatureText.setText("$0230");

                    editor.putInt("tablatureOption", 4);
                    editor.apply();

                    // 어떤 사용자가 해당 기능을 얼마나 사용하는지 알고 싶다면!
                    // 파라미터는 ("네이밍", "실제 저장될 값")입니다
                    analytics.setUserProperty("tablature", "Mandolin (GDAE)");

                } else if (position == 0) {
                    // Only visibility changes here, so the previous font and text stay set.
                    // INVISIBLE keeps the view's space in the layout.
                    tablatureText.setVisibility(View.INVISIBLE);

                    editor.putInt("tablatureOption", 0);
                    editor.apply();

                    // 어떤 사용자가 해당 기능을 얼마나 사용하는지 알고 싶다면!
                    // 파라미터는 ("네이밍", "실제 저장될 값")입니다
                    analytics.setUserProperty("tablature", "OFF");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Nothing is stored when the selection is cleared; this only logs.
                Logger.log("tab_spinner - 아무것도 선택되지 않았다.");
            }
        });

        // ======================================
        // 2. 데이터 경고 체크박스
        // ======================================

        final Switch sw_data = (Switch) findViewById(R.id.sw_data);
        // Defaults to false, so on first run the switch starts checked.
        final boolean youtubePlayCheckbox = couFile.getBoolean("youtubePlayCheckbox", false);
        Logger.log("데이터 경고 상자 - b_sw_youtubePlayCheckbox : " + youtubePlayCheckbox);

        // Stored true shows an unchecked switch, and stored false shows a checked one.
        if (youtubePlayCheckbox) {
            sw_data.setChecked(false);
        } else {
            sw_data.setChecked(true);
        }

        sw_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Logger.log("데이터 경고 상자 - 스위치가 눌러졌다.");

                // Stores the negation: checking the switch saves false, unchecking saves true,
                // matching how the value is read above.
                editor.putBoolean("youtubePlayCheckbox", !b);
                editor.apply();
            }
        });

    }
}
