/*
 * Screen that only inflates the terms of use layout.
 */
package com.rendavio.evsadex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavio.evsadex.R;

public class TermsOfUseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
    }

}
