/*
 * Checks the chord-name dialog and the display options of the setting screen by their effect.
 * Chords are written through ChordNotationConverter, which applies the stored preferences, so each
 * choice is judged by the text a chord becomes. The dialog is found by its tag
 * "chordSettingDialogNew" and closed with OK or Cancel. The display test changes the tablature
 * choice and a switch, destroys the screen, then checks a new screen and the "couFile" preferences
 * the players read.
 */
package com.rendavio.evsadex.activity.settingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.ChordNotationConverter;

/** The setting screen of a signed-in e-mail user. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** As the player writes a chord: internal notation, then the chosen symbols. */
    private static String played(String chord) {
        // A new converter for every call, so each result reflects the preferences stored at that
        // moment.
        ChordNotationConverter converter = new ChordNotationConverter();
        // Example from the assertions: "CM7" becomes "Cmaj7" with the defaults, and "CJ7" once
        // cons_M was confirmed.
        return converter.applyPreferencesToDisplay(converter.toInternalNotation(chord), RuntimeEnvironment.getApplication());
    }

    /**
     * Options are clicked in the given order before the closing button, so Cancel can be shown to
     * discard clicks already made in the dialog.
     */
    private static void choose(SettingActivity setting, int close, int... options) {
        setting.findViewById(R.id.chord_setting_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the dialog has no view yet, which is why the looper is idled after
        // the opening click.
        View dialog = ((DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("chordSettingDialogNew")).requireView();
        for (int option : options) {
            dialog.findViewById(option).performClick();
        }
        dialog.findViewById(close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chordNameSettingChangesHowThePlayerWritesChords() throws Exception {
        SignedIn.emailUser(RuntimeEnvironment.getApplication());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        choose(setting, R.id.tv_ok);  // first opening: Maj, the plain m7b5 and the circle are the defaults
        assertEquals("Cmaj7", played("CM7"));
        assertEquals("B@\\", played("Bbm7b5"));
        assertEquals("Co", played("Cdim"));

        // These three choices switch each symbol: "J" for major, "m7&5" for half-diminished, and
        // "dim" spelled out.
        choose(setting, R.id.tv_ok, R.id.cons_M, R.id.cons_m7flat5, R.id.cons_dim);
        assertEquals("CJ7", played("CM7"));
        assertEquals("B@m7&5", played("Bbm7b5"));
        assertEquals("Cdim", played("Cdim"));

        // Triangle gives "^" for major, and empty and circle give back the same text as the
        // defaults.
        choose(setting, R.id.tv_ok, R.id.cons_triangle, R.id.cons_empty, R.id.cons_circle);
        assertEquals("C^7", played("CM7"));
        assertEquals("B@\\", played("Bbm7b5"));
        assertEquals("Co", played("Cdim"));
    }

    @Test
    public void cancelKeepsTheStoredChordNames() throws Exception {
        SignedIn.emailUser(RuntimeEnvironment.getApplication());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        choose(setting, R.id.tv_ok, R.id.cons_M);
        choose(setting, R.id.tv_cancel, R.id.cons_triangle, R.id.cons_m7flat5);
        assertEquals("CJ7", played("CM7"));
        // Cancel discarded both clicks: major keeps the confirmed "J", and half-diminished keeps
        // its default text.
        assertEquals("B@\\", played("Bbm7b5"));
    }

    @Test
    public void displayOptionsAreKeptAcrossARestart() throws Exception {
        SignedIn.emailUser(RuntimeEnvironment.getApplication());
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        ViewGroup options = first.get().findViewById(R.id.display_container);
        // Options are taken by child position in the container, so reordering that layout breaks
        // this test.
        Spinner tablature = (Spinner) options.getChildAt(1);
        assertEquals(1, tablature.getSelectedItemPosition());  // guitar when nothing is stored
        tablature.setSelection(3);
        ((Switch) options.getChildAt(2)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the first screen makes the second screen take its values from storage alone.
        first.pause().stop().destroy();

        options = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.display_container);
        assertEquals(3, ((Spinner) options.getChildAt(1)).getSelectedItemPosition());
        assertFalse(((Switch) options.getChildAt(2)).isChecked());
        // as the players read them
        SharedPreferences cou = RuntimeEnvironment.getApplication().getSharedPreferences("couFile", Context.MODE_PRIVATE);
        // The default of 1 passed here matches the guitar position asserted above for when nothing
        // is stored.
        assertEquals(3, cou.getInt("tablatureOption", 1));
        assertTrue(cou.getBoolean("youtubePlayCheckbox", false));
    }
}
