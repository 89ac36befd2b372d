/*
 * Converts chord names between a display spelling and a compact internal spelling, and applies the
 * user's symbol preferences, which are read from three SharedPreferences files. toInternalNotation
 * and toDisplayNotation apply the same four replacement pairs in opposite directions.
 * applyPreferencesToDisplay swaps internal tokens for the preferred symbols, and
 * applyPreferencesToInternal swaps them back. The four boolean fields are overwritten from
 * preferences during the apply calls, so they hold whatever the last call read.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ChordNotationConverter {
    boolean useMajorSymbol = false;
    boolean useTriangleSymbol = false;
    boolean useM7Flat5Symbol = false;
    boolean useDimSymbol = false;

    /**
     * Each row pairs a spelling written as m7b5 over a bass note with a second, shorter spelling.
     */
    public String[][] chordEquivalents = {
        {"Cm7b5/D", "C/D"},
        {"C#m7b5/Eb", "Db/Eb"},
        {"Dm7b5/E", "D/E"},
        {"Ebm7b5/F", "Eb/F"},
        {"Fm7b5/G", "F/G"},
        {"F#m7b5/Ab", "F#/Ab"},
        {"Gm7b5/A", "G/A"},
        {"Abm7b5/Bb", "Ab/Bb"},
        {"Am7b5/B", "A/B"},
        {"Bbm7b5/C", "Bb/C"},
        {"Cm7b5/Bb", "Cm7b5"},
        {"C#m7b5/B", "C#m7b5"},
        {"Dm7b5/C", "Dm7b5"},
        {"Ebm7b5/C#", "Ebm7b5"},
        {"Fm7b5/Eb", "Fm7b5"},
        {"F#m7b5/E", "F#m7b5"},
        {"Gm7b5/F", "Gm7b5"},
        {"Abm7b5/F#", "Abm7b5"},
        {"Am7b5/G", "Am7b5"},
        {"Bbm7b5/Ab", "Bbm7b5"}
    };

    /**
     * 디스플레이 표기법으로 변환
     *
     * @param chord : 코드
     * @return : 변환된 코드
     */
    public String toDisplayNotation(String chord) {
        // Key 수정
        String[][] orgReplaces = { {"M", "maj"}, {"m7b5", "\\"}, {"dim", "o"}, {"b", "@"} };
        for (String[] rep : orgReplaces) {
            // Example: "E@maj7" becomes "E@M7", then "EbM7".
            chord = chord.replace(rep[1], rep[0]);
        }

        return chord;
    }

    public String applyPreferencesToInternal(String chord, Context context) {
        useMajorSymbol = isMajorPreferred("M", context);
        useTriangleSymbol = isMajorPreferred("Triangle", context);

        // A missing key reads as false, so with no preference set the chord is left unchanged.
        // When both major keys are set, the M setting wins over Triangle.
        if (useMajorSymbol) {
            chord = chord.replace("J", "maj");
        } else if (useTriangleSymbol) {
            chord = chord.replace("^","maj");
        }

        useM7Flat5Symbol = isM7Flat5Preferred("M7Flat5", context);
        if (useM7Flat5Symbol) {
            chord = chord.replace("m7&5", "\\");
        }

        useDimSymbol = isDimPreferred("Dim", context);
        if (useDimSymbol) {
            chord = chord.replace("dim", "o");
        }

        return chord;
    }


    /**
     * 내부 표기법으로 변환 M --> maj, m7b5 --> \, dim --> o, b --> @
     *
     * 예) EM --> Emaj
     *
     * @param chord : 코드
     * @return : 변환된 코드
     */
    public String toInternalNotation(String chord) {
        // Key 수정
        String[][] replaces = { {"M", "maj"}, {"m7b5", "\\"}, {"dim", "o"}, {"b", "@"} };
        for (String[] rep : replaces) {
            // Order matters here: m7b5 is replaced before b becomes @, otherwise it would turn
            // into m7@5 and never match. Example: "Bbm7b5" becomes "Bb\" and then "B@\".
            chord = chord.replace(rep[0], rep[1]);
        }

        return chord;
    }

    public String applyPreferencesToDisplay(String chord, Context context) {
        // Only the first matching branch runs, checked in the order maj, backslash, o, then an
        // exact N. A chord holding both maj and o gets only the maj swap, and only the branch
        // taken rereads its preference.
        if (chord.contains("maj")) {
            useMajorSymbol = isMajorPreferred("M", context);
            useTriangleSymbol = isMajorPreferred("Triangle", context);
            if (useMajorSymbol) {
                chord = chord.replace("maj", "J");
            } else if (useTriangleSymbol) {
                chord = chord.replace("maj","^");
            }
        } else if (chord.contains("\\")) {
            useM7Flat5Symbol = isM7Flat5Preferred("M7Flat5", context);
            if (useM7Flat5Symbol) {
                chord = chord.replace("\\","m7&5");
            }
        } else if (chord.contains("o")) {
            useDimSymbol = isDimPreferred("Dim", context);
            if (useDimSymbol) {
                chord = chord.replace("o", "dim");
            }
        } else if (chord.equals("N")) {
            // An exact N becomes an empty string, whatever the preferences say.
            chord = chord.replace("N", "");
        }

        return chord;
    }

    private boolean isMajorPreferred(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences("rgM", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    private boolean isM7Flat5Preferred(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences("rgM7b5", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    private boolean isDimPreferred(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences("rgDim", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
}
