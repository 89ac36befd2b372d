/*
 * Shows a dialog for choosing which symbol style to use in three chord-name groups, each a radio
 * group. The groups are M/Triangle/Maj, M7Flat5/Empty and Dim/Circle. Saved booleans are read from
 * three private preference files (rgM, rgM7b5, rgDim) to pre-check the buttons, and a default is
 * checked and stored for any group with nothing saved. After that, group listeners record the
 * user's picks in the flag and choice fields. Pressing OK writes those picks back, one boolean per
 * option key.
 */
package com.rendavio.evsadex.activity.settingmenu.setting.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.rendavio.evsadex.R;

public class ChordNameSetting extends AppCompatDialogFragment {

    private RadioGroup mGroup, m7b5Group, dimGroup;
    private RadioButton mRadio, triangleRadio, majRadio, m7flat5Radio, emptyRadio,
            dimRadio, circleRadio;
    private TextView mLabel, triangleLabel, majLabel, m7flat5Label, emptyLabel,
            dimLabel, circleLabel;
    /**
     * Each flag mirrors whether its option is the current pick in its group. They change only in
     * the group listeners, so they stay false until the user touches that group.
     */
    private boolean mChecked = false, triangleChecked = false, majChecked = false,
            m7flat5Checked = false, emptyChecked = false,
            dimChecked = false, circleChecked = false;
    /**
     * Each choice names the last option picked in a group, or stays "" if the user never changed
     * it. In that case saveChoices leaves the group's stored values alone.
     */
    private String mChoice = "", m7flat5Choice = "", dimChoice = "";

    /**
     * Keeps the Dim and Circle flags mutually exclusive, matching the radio group. Ids from other
     * views are ignored.
     */
    private void onDimGroupChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_dim) {
            this.dimChecked = true;
            this.circleChecked = false;
            this.dimChoice = "Dim";
        } else if (checkedId == R.id.rb_circle) {
            this.dimChecked = false;
            this.circleChecked = true;
            this.dimChoice = "Circle";
        }
    }

    private void onM7b5GroupChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_m7flat5) {
            this.m7flat5Checked = true;
            this.emptyChecked = false;
            this.m7flat5Choice = "M7Flat5";
        } else if (checkedId == R.id.rb_empty) {
            this.m7flat5Checked = false;
            this.emptyChecked = true;
            this.m7flat5Choice = "Empty";
        }
    }

    /**
     * Exactly one of the three M-group flags is true after a recognised id. For example, tapping
     * rb_triangle gives M=false, Triangle=true, Maj=false, with mChoice set to "Triangle".
     */
    private void onMGroupChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_M) {
            this.mChecked = true;
            this.triangleChecked = false;
            this.majChecked = false;
            this.mChoice = "M";
        } else if (checkedId == R.id.rb_triangle) {
            this.mChecked = false;
            this.triangleChecked = true;
            this.majChecked = false;
            this.mChoice = "Triangle";

        } else if (checkedId == R.id.rb_maj) {
            this.mChecked = false;
            this.triangleChecked = false;
            this.majChecked = true;
            this.mChoice = "Maj";
        }
    }

    /**
     * In each group, every branch writes the same set of keys and differs only in order, so the
     * stored result is the full flag set for that group. For example, with mChoice "Maj", rgM
     * receives M=false, Triangle=false and Maj=true. A group whose choice is still "" matches no
     * branch and is not written.
     */
    private void saveChoices(){
        if(this.mChoice.equals("M")){
            this.saveMChoice(this.mChoice, this.mChecked);
            this.saveMChoice("Triangle", this.triangleChecked);
            this.saveMChoice("Maj", this.majChecked);
        }
        else if(this.mChoice.equals("Triangle")){
            this.saveMChoice("M", this.mChecked);
            this.saveMChoice(this.mChoice, this.triangleChecked);
            this.saveMChoice("Maj", this.majChecked);
        } else if(this.mChoice.equals("Maj")) {
            this.saveMChoice("M", this.mChecked);
            this.saveMChoice("Triangle", this.triangleChecked);
            this.saveMChoice(this.mChoice, this.majChecked);
        }

        if(this.m7flat5Choice.equals("M7Flat5")){
            this.saveM7b5Choice(this.m7flat5Choice, this.m7flat5Checked);
            this.saveM7b5Choice("Empty", this.emptyChecked);
        } else if(this.m7flat5Choice.equals("Empty")){
            this.saveM7b5Choice("M7Flat5", this.m7flat5Checked);
            this.saveM7b5Choice(this.m7flat5Choice, this.emptyChecked);
        }

        if(this.dimChoice.equals("Dim")){
            this.saveDimChoice(this.dimChoice, this.dimChecked);
            this.saveDimChoice("Circle", this.circleChecked);
        } else if(this.dimChoice.equals("Circle")){
            this.saveDimChoice("Dim", this.dimChecked);
            this.saveDimChoice(this.dimChoice, this.circleChecked);
        }

    }
    private void initDimGroup(View view){
        this.dimGroup = view.findViewById(R.id.rg_dim);
        this.dimRadio = view.findViewById(R.id.rb_dim);
        this.circleRadio = view.findViewById(R.id.rb_circle);

        // Registered only after the saved states and defaults are applied in onCreateDialog, so
        // those programmatic setChecked calls do not alter the choice fields.
        this.dimGroup.setOnCheckedChangeListener(((group, checkedId) -> this.onDimGroupChecked(group, checkedId)));
    }



    private void initM7b5Group(View view){
        this.m7b5Group = view.findViewById(R.id.rg_m7b5);
        this.m7flat5Radio = view.findViewById(R.id.rb_m7flat5);
        this.emptyRadio = view.findViewById(R.id.rb_empty);

        this.m7b5Group.setOnCheckedChangeListener((group, checkedId) ->this.onM7b5GroupChecked(group, checkedId));
    }

    private void initMGroup(View view){
        this.mGroup = view.findViewById(R.id.rg_M);
        this.triangleRadio = view.findViewById(R.id.rb_triangle);
        this.majRadio = view.findViewById(R.id.rb_maj);

        this.mGroup.setOnCheckedChangeListener((group, checkedId) ->this.onMGroupChecked(group, checkedId));
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. apply() commits to memory at once and writes to disk in the
     * background.
     */
    private void saveM7b5Choice(String key, boolean value) {
        SharedPreferences prefs = requireActivity().getSharedPreferences("rgM7b5", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void saveMChoice(String key, boolean value) {
        SharedPreferences prefs = requireActivity().getSharedPreferences("rgM", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void saveDimChoice(String key, boolean value) {
        SharedPreferences prefs = requireActivity().getSharedPreferences("rgDim", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Runs before initViews, so the saved states decide which buttons are checked before the
     * default logic looks at them.
     */
    private void loadCheckStates(View view){
        // RadioButton
        this.mRadio = view.findViewById(R.id.rb_M);
        this.triangleRadio = view.findViewById(R.id.rb_triangle);
        this.majRadio = view.findViewById(R.id.rb_maj);

        this.m7flat5Radio = view.findViewById(R.id.rb_m7flat5);
        this.emptyRadio = view.findViewById(R.id.rb_empty);

        this.dimRadio = view.findViewById(R.id.rb_dim);
        this.circleRadio = view.findViewById(R.id.rb_circle);

        this.mRadio.setChecked(this.loadMChoice("M"));
        this.triangleRadio.setChecked(this.loadMChoice("Triangle"));
        this.majRadio.setChecked(this.loadMChoice("Maj"));
        this.m7flat5Radio.setChecked(this.loadM7b5Choice("M7Flat5"));
        this.emptyRadio.setChecked(this.loadM7b5Choice("Empty"));
        this.dimRadio.setChecked(this.loadDimChoice("Dim"));
        this.circleRadio.setChecked(this.loadDimChoice("Circle"));

    }


    /**
     * Returns false for an absent key. On first use every option reads as unchecked, which
     * triggers the defaults in initViews.
     */
    private boolean loadDimChoice(String key) {
        SharedPreferences settings = requireActivity().getSharedPreferences("rgDim", 0);
        return settings.getBoolean(key, false);
    }

    private boolean loadM7b5Choice(String key) {
        SharedPreferences prefs = requireActivity().getSharedPreferences("rgM7b5", 0);
        return prefs.getBoolean(key, false);
    }

    private boolean loadMChoice(String key) {
        SharedPreferences prefs = requireActivity().getSharedPreferences("rgM", 0);
        return prefs.getBoolean(key, false);
    }

    private void initViews(View view) {
        // RadioButton
        this.mRadio = view.findViewById(R.id.rb_M);
        this.triangleRadio = view.findViewById(R.id.rb_triangle);
        this.majRadio = view.findViewById(R.id.rb_maj);

        this.m7flat5Radio = view.findViewById(R.id.rb_m7flat5);
        this.emptyRadio = view.findViewById(R.id.rb_empty);

        this.dimRadio = view.findViewById(R.id.rb_dim);
        this.circleRadio = view.findViewById(R.id.rb_circle);

        // Label
        this.mLabel = view.findViewById(R.id.txt_M);
        this.triangleLabel = view.findViewById(R.id.txt_triangle);
        this.majLabel = view.findViewById(R.id.txt_maj);
        this.m7flat5Label = view.findViewById(R.id.txt_m7flat5);
        this.emptyLabel = view.findViewById(R.id.txt_empty);
        this.dimLabel = view.findViewById(R.id.txt_dim);
        this.circleLabel = view.findViewById(R.id.txt_circle);

        // Label Typeface
        Typeface chordSymbolsTypeface = Typeface.createFromAsset(getContext().getAssets(), "Chord Symbols.ttf");
        this.mLabel.setTypeface(chordSymbolsTypeface);
        this.triangleLabel.setTypeface(chordSymbolsTypeface);
        this.majLabel.setTypeface(chordSymbolsTypeface);
        this.m7flat5Label.setTypeface(chordSymbolsTypeface);
        this.emptyLabel.setTypeface(chordSymbolsTypeface);
        this.dimLabel.setTypeface(chordSymbolsTypeface);
        this.circleLabel.setTypeface(chordSymbolsTypeface);

        // With nothing stored for this group, Maj becomes the default and is persisted right away.
        // triangleChecked is still false here because no listener has fired yet.
        if (!this.mRadio.isChecked() && !this.triangleRadio.isChecked() && !this.majRadio.isChecked()) {
            this.majRadio.setChecked(true);
            this.saveMChoice("Triangle", this.triangleChecked);
            this.saveMChoice("Maj", true);

        }

        // Same default rule as the M group: Empty is checked and saved as true, and the M7Flat5
        // key is saved as the still-false emptyChecked flag.
        if(!this.m7flat5Radio.isChecked() && !this.emptyRadio.isChecked()){
            this.emptyRadio.setChecked(true);
            this.saveM7b5Choice("M7Flat5", this.emptyChecked);
            this.saveM7b5Choice("Empty", true);
        }

        // Circle is the default for the Dim group, and Dim is stored as the still-false dimChecked
        // flag.
        if(!this.dimRadio.isChecked() && !this.circleRadio.isChecked()){
            this.circleRadio.setChecked(true);
            this.saveDimChoice("Dim", this.dimChecked);
            this.saveDimChoice("Circle", true);
        }

    }




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = requireActivity().getLayoutInflater().inflate(
                R.layout.custoum_dialog_chord_name_setting_asis, null);

        // The order is load, then defaults, then listeners, so a stored pick wins over a default
        // and neither counts as a user change.
        this.loadCheckStates(view);
        this.initViews(view);

        this.initMGroup(view);
        this.initM7b5Group(view);
        this.initDimGroup(view);

        // AlertDialog buttons dismiss the dialog after their handler runs. Cancel therefore closes
        // it without saving, while OK saves the picks first.
        builder.setView(view)
                .setTitle("Chord Names")
                .setNegativeButton("Cancel", (dialog, which) -> onCancelClicked(dialog, which))
                .setPositiveButton("OK", (dialog, which) -> onOkClicked(dialog, which));
        return builder.create();
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        // 다이얼로그를 닫습니다
    }

    private void onOkClicked(DialogInterface dialog, int which) {
        this.saveChoices();
    }


}
