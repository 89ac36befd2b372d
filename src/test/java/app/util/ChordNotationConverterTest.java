/*
 * Checks ChordNotationConverter both ways. Plain chord text goes to the internal form and back,
 * and the internal form goes to what the screen shows. The shown form depends on booleans stored
 * in the rgM, rgM7b5 and rgDim preference files. Robolectric supplies a working Context and
 * SharedPreferences and starts each test with an empty store, so a test that never calls choose
 * sees the internal symbols unchanged.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Internal notation: M is "maj", m7b5 is "\", dim is "o", b is "@". The symbols chosen in the
 * chord-name setting (preference files rgM, rgM7b5, rgDim) are drawn with the chord-symbol font.
 */
@RunWith(RobolectricTestRunner.class)
public class ChordNotationConverterTest {

    /**
     * The converter reads its preferences through this Context, so what choose writes here is what
     * the converter sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The converter is built with no arguments, so stored choices reach it only through the
     * Context passed on each preference call.
     */
    private final ChordNotationConverter converter = new ChordNotationConverter();

    /**
     * Marks one option of a setting as chosen by writing true under the option's key in that
     * setting's file. It uses commit, which writes before returning, so the value is there for the
     * very next assertion.
     */
    private void choose(String file, String option) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(option, true).commit();
    }

    @Test
    public void convertsBetweenDisplayAndInternalNotation() {
        // Trace: "EM" becomes "Emaj", with the M suffix spelled out. "Bbm7b5" becomes B, then @
        // for the flat, then a single backslash for m7b5, which is written "B@\\" in Java source.
        assertEquals("Emaj", converter.toInternalNotation("EM"));
        assertEquals("B@\\", converter.toInternalNotation("Bbm7b5"));
        assertEquals("Co", converter.toInternalNotation("Cdim"));
        assertEquals("E@m7", converter.toInternalNotation("Ebm7"));

        // toDisplayNotation must exactly undo toInternalNotation for each chord, including a slash
        // chord with a sharp root.
        for (String chord : new String[] {"EM7", "Bbm7b5", "Cdim", "Ebm7", "F#m/A"}) {
            assertEquals(chord, converter.toDisplayNotation(converter.toInternalNotation(chord)));
        }
    }

    @Test
    public void withoutChosenSymbolsTheInternalFormIsShown() {
        // With no option stored, applyPreferencesToDisplay passes the internal symbols through as
        // they are.
        assertEquals("Cmaj7", converter.applyPreferencesToDisplay("Cmaj7", context));
        assertEquals("B@\\", converter.applyPreferencesToDisplay("B@\\", context));
        assertEquals("Co", converter.applyPreferencesToDisplay("Co", context));
        // A lone "N" is shown as the empty string, unlike every other input here.
        assertEquals("", converter.applyPreferencesToDisplay("N", context));
    }

    @Test
    public void chosenSymbolsAreShownAndReadBack() {
        // The three options go to three separate files, so no write overwrites another.
        choose("rgM", "M");
        choose("rgM7b5", "M7Flat5");
        choose("rgDim", "Dim");

        // Trace with all three chosen: "maj" is shown as "J", the backslash as "m7&5" and "o" as
        // "dim". The rest of the chord, such as the root, the @ flat and the 7, is left as it was.
        assertEquals("CJ7", converter.applyPreferencesToDisplay("Cmaj7", context));
        assertEquals("B@m7&5", converter.applyPreferencesToDisplay("B@\\", context));
        assertEquals("Cdim", converter.applyPreferencesToDisplay("Co", context));

        // applyPreferencesToInternal must invert the display mapping for the same options, so a
        // chord typed in display form can be stored internally.
        assertEquals("Cmaj7", converter.applyPreferencesToInternal("CJ7", context));
        assertEquals("B@\\", converter.applyPreferencesToInternal("B@m7&5", context));
        assertEquals("Co", converter.applyPreferencesToInternal("Cdim", context));
    }

    @Test
    public void theMSymbolWinsOverTheTriangle() {
        // With Triangle chosen, "maj" is shown as "^" and read back as "maj".
        choose("rgM", "Triangle");
        assertEquals("C^7", converter.applyPreferencesToDisplay("Cmaj7", context));
        assertEquals("Cmaj7", converter.applyPreferencesToInternal("C^7", context));

        // rgM now holds true for both Triangle and M, because the earlier key is never cleared.
        // The M option's J must win.
        choose("rgM", "M");
        assertEquals("CJ7", converter.applyPreferencesToDisplay("Cmaj7", context));
    }
}
