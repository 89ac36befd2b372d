/*
 * Builds the display options in code and ties each one to preferences: a spinner for the tablature
 * choice and a switch for the data warning. Each change is written at once with apply(), and the
 * tablature choice is also sent to Firebase Analytics as a user property.
 */
package display;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendavio.evsadex.R;

/**
 * Puts the display options into the setting screen's container and keeps each choice in the
 * "couFile" preferences that the players read: "tablatureOption" (0 off, 1 guitar, 2 ukulele,
 * 3 banjo, 4 mandolin; 1 when nothing is stored) and "youtubePlayCheckbox" (the data warning,
 * stored as the inverse of its switch).
 */
public class DisplaySetter {

    /**
     * Appends a label, the spinner and the switch to container in that order. Views already in
     * container stay, so a second call adds a second set.
     */
    public void apply(ViewGroup container, SharedPreferences prefs) {
        Context context = container.getContext();
        String[] tablatureNames = context.getResources().getStringArray(R.array.display_tablature_options);

        TextView tablatureLabel = new TextView(context);
        tablatureLabel.setText(R.string.display_tablature);
        container.addView(tablatureLabel);

        Spinner tablatureSpinner = new Spinner(context);
        tablatureSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tablatureNames));
        // The selection is set before the listener, so the first report only writes the same value.
        tablatureSpinner.setSelection(prefs.getInt("tablatureOption", 1));
        tablatureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs.edit().putInt("tablatureOption", position).apply();
                // tablatureNames is the spinner's own array, so position is always in range.
                // Position 0 is sent as "OFF" rather than its text from the array.
                FirebaseAnalytics.getInstance(context).setUserProperty("tablature", position == 0 ? "OFF" : tablatureNames[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        container.addView(tablatureSpinner);

        Switch dataWarningSwitch = new Switch(context);
        dataWarningSwitch.setText(R.string.display_data_warning);
        // With nothing stored, the default false shows the switch on; a stored true shows it off.
        dataWarningSwitch.setChecked(!prefs.getBoolean("youtubePlayCheckbox", false));
        // Turning the switch off stores true and turning it on stores false, which keeps the
        // stored value the inverse of the switch.
        dataWarningSwitch.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean("youtubePlayCheckbox", !checked).apply());
        container.addView(dataWarningSwitch);
    }
}
