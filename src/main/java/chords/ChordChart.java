/*
 * Builds the staff table once, when the class loads. It turns each ChordShapes row's key pattern
 * into note names with octaves, spelled with flats or sharps depending on the chord name.
 */
package chords;

/**
 * Staff-notation rows for the player's staff tab (tab mode 6, drawn with the LASSUS.TTF font):
 * each row is {chord name, glyph string}, one row per ChordShapes row (the keyboard rows), with the
 * same names in the same order, since YoutubePlay2Activity pairs the two tables by row. A glyph string is the clef "`" followed by the chord's notes from low to high, each as
 * its letter, accidental ('#' or 'b') and octave, e.g. "`C4 E4 G4" for "C". The notes are those
 * of the chord's first keyboard voicing in ChordShapes (its keys run F3 to E5). Flats are written
 * when the root has a flat, for the roots C and F, and for minor-type chords on D and G; sharps
 * otherwise.
 */
public class ChordChart {
    private static final String[] SHARPS = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private static final String[] FLATS = {"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"};
    // MIDI note of the first key of each '|'-separated group of a keyboard pattern: F3, C4, F4, C5.
    private static final int[] GROUP_START = {53, 60, 65, 72};

    /**
     * Declared after the three arrays above because static fields initialise in order; declared
     * before them, build would read those arrays as null.
     */
    public static final String[][] chordTable = build();

    private static String[][] build() {
        String[][] table = new String[ChordShapes.chordShapes.length][];
        for (int row = 0; row < table.length; row++) {
            String name = ChordShapes.chordShapes[row][0];
            table[row] = new String[] {name, glyphs(name, ChordShapes.chordShapes[row][1])};
        }
        return table;
    }

    private static String glyphs(String name, String pattern) {
        // Anything after '/' is ignored, so a name like "C/G" is spelled from the root "C", while
        // its notes still come from its own pattern.
        String root = name.contains("/") ? name.substring(0, name.indexOf('/')) : name;
        String quality = root.length() > 1 && (root.charAt(1) == '#' || root.charAt(1) == 'b') ? root.substring(2) : root.substring(1);
        boolean flats = root.startsWith("b", 1) || root.charAt(0) == 'C' || root.charAt(0) == 'F'
                || ((root.charAt(0) == 'D' || root.charAt(0) == 'G') && root.length() > 1 && root.charAt(1) != '#'
                && (quality.startsWith("m") && !quality.startsWith("M") || quality.startsWith("dim")));
        // Undoes the C and F rule for C# and F#, which are then spelled with sharps.
        if (root.startsWith("#", 1)) flats = false;
        StringBuilder staff = new StringBuilder("`");
        // The pattern's first character is skipped; each remaining group starts at its GROUP_START
        // note, and any group past the fourth is ignored.
        String[] groups = pattern.substring(1).split("\\|");
        for (int g = 0; g < groups.length && g < GROUP_START.length; g++) {
            for (int key = 0; key < groups[g].length(); key++) {
                // Only uppercase characters are notes, and other characters just advance the key
                // offset; for example, an uppercase third character in group 1 gives 60 + 2 = 62,
                // which is "D4".
                if (Character.isUpperCase(groups[g].charAt(key))) {
                    int midi = GROUP_START[g] + key;
                    if (staff.length() > 1) staff.append(' ');
                    // midi % 12 picks the name and midi / 12 - 1 the octave, so 53 gives F and 3.
                    staff.append((flats ? FLATS : SHARPS)[midi % 12]).append(midi / 12 - 1);
                }
            }
        }
        return staff.toString();
    }
}
