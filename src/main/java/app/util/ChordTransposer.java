/*
 * Transposes a chord name by a semitone count, moving the root and then any later bass note. Notes
 * are numbered 1 to 12 from C to B. Each step reads a letter and its accidental, maps them to a
 * number, subtracts the move, and spells the result with fixed names: flats, plus F#. transpose
 * runs transposeRoot on the whole chord, then runs transposeBass on that result. transposeBass
 * skips the first character, so the new root is not moved twice.
 */
package app.util;

public class ChordTransposer {

    private static String semitoneToNoteName(String sNote, int semitoneMove) {

        // The note number is parsed from a numeric string; every caller passes a literal from "1"
        // to "12".
        int actualNote = Integer.parseInt(sNote);
        // Because the move is subtracted, a positive move lowers the pitch: D ("3") with move 2
        // becomes 1, which is C.
        actualNote = actualNote - semitoneMove;

        // Only one wrap of 12 is applied, so the result lands in the switch's range only while the
        // number minus the move lies between -11 and 24; anything beyond matches no case and
        // returns an empty string. Example: "1" with move 2 gives -1, then 11, which is "Bb".
        if (actualNote < 1) {
            actualNote += 12;
        } else if (actualNote > 12) {
            actualNote -= 12;
        }

        String actualNoteStr = "";

        // Every pitch has a single spelling: flats for the black keys, except F#.
        switch (actualNote) {
            case 1:
                actualNoteStr = "C";
                break;
            case 2:
                actualNoteStr = "Db";
                break;
            case 3:
                actualNoteStr = "D";
                break;
            case 4:
                actualNoteStr = "Eb";
                break;
            case 5:
                actualNoteStr = "E";
                break;
            case 6:
                actualNoteStr = "F";
                break;
            case 7:
                actualNoteStr = "F#";
                break;
            case 8:
                actualNoteStr = "G";
                break;
            case 9:
                actualNoteStr = "Ab";
                break;
            case 10:
                actualNoteStr = "A";
                break;
            case 11:
                actualNoteStr = "Bb";
                break;
            case 12:
                actualNoteStr = "B";
                break;
        }

        return actualNoteStr;
    }

    private static String transposeBass(String targetChordName, int semitoneMove) {
        String actualChordName = "";

        char[] charArray = targetChordName.toCharArray();

        // The first character is copied unchanged because it is the root letter transposeRoot
        // already moved. An empty name throws ArrayIndexOutOfBoundsException here.
        actualChordName = actualChordName + charArray[0];

        int chordNameLength = 0;

        // Scans for the next uppercase letter from A to G, copying everything before it, such as a
        // flat sign, quality text and the slash. Lowercase letters and other capitals such as M do
        // not stop the scan.
        for (int i = 1; i < charArray.length; i++) {
            if (charArray[i] == 'C' || charArray[i] == 'D'
                    || charArray[i] == 'E' || charArray[i] == 'F'
                    || charArray[i] == 'G' || charArray[i] == 'A'
                    || charArray[i] == 'B') {
                // chordNameLength stays 0 when no later letter from A to G exists, and then the
                // copied text is the whole chord unchanged.
                chordNameLength = i;
                break;
            } else {
                actualChordName = actualChordName + charArray[i];
            }
        }

        // When a bass letter is found, its note name replaces the rest of the chord. Nothing after
        // the bass letter is copied, so the character after it is read as its accidental and
        // dropped. Example: "F/B" with move 2 finds B as the last character, uses "12", gets 10,
        // and returns "F/A".
        if (chordNameLength > 0) {
            switch (charArray[chordNameLength]) {
                case 'C':
                    // Any character after a C counts as a sharp and gives 2; a C at the very end
                    // gives 1.
                    if (chordNameLength < charArray.length - 1) {
                        actualChordName = actualChordName + semitoneToNoteName("2", semitoneMove);
                    } else {
                        actualChordName = actualChordName + semitoneToNoteName("1", semitoneMove);
                    }
                    break;
                case 'D':
                    if (chordNameLength < charArray.length - 1) {
                        // For D, G and A, a following b means flat, and any other following
                        // character means sharp.
                        if (charArray[chordNameLength + 1] == 'b') {
                            actualChordName = actualChordName + semitoneToNoteName("2", semitoneMove);
                        } else {
                            actualChordName = actualChordName + semitoneToNoteName("4", semitoneMove);
                        }
                    } else {
                        actualChordName = actualChordName + semitoneToNoteName("3", semitoneMove);
                    }
                    break;
                case 'E':
                    // Any character after an E counts as a flat and gives 4; a final E gives 5.
                    if (chordNameLength < charArray.length - 1) {
                        actualChordName = actualChordName + semitoneToNoteName("4", semitoneMove);
                    } else {
                        actualChordName = actualChordName + semitoneToNoteName("5", semitoneMove);
                    }
                    break;
                case 'F':
                    // Any character after an F counts as a sharp and gives 7; a final F gives 6.
                    if (chordNameLength < charArray.length - 1) {
                        actualChordName = actualChordName + semitoneToNoteName("7", semitoneMove);
                    } else {
                        actualChordName = actualChordName + semitoneToNoteName("6", semitoneMove);
                    }
                    break;
                case 'G':
                    if (chordNameLength < charArray.length - 1) {
                        if (charArray[chordNameLength + 1] == 'b') {
                            actualChordName = actualChordName + semitoneToNoteName("7", semitoneMove);
                        } else {
                            actualChordName = actualChordName + semitoneToNoteName("9", semitoneMove);
                        }
                    } else {
                        actualChordName = actualChordName + semitoneToNoteName("8", semitoneMove);
                    }
                    break;
                case 'A':
                    if (chordNameLength < charArray.length - 1) {
                        if (charArray[chordNameLength + 1] == 'b') {
                            actualChordName = actualChordName + semitoneToNoteName("9", semitoneMove);
                        } else {
                            actualChordName = actualChordName + semitoneToNoteName("11", semitoneMove);
                        }
                    } else {
                        actualChordName = actualChordName + semitoneToNoteName("10", semitoneMove);
                    }
                    break;
                case 'B':
                    // Any character after a B counts as a flat and gives 11; a final B gives 12.
                    if (chordNameLength < charArray.length - 1) {
                        actualChordName = actualChordName + semitoneToNoteName("11", semitoneMove);
                    } else {
                        actualChordName = actualChordName + semitoneToNoteName("12", semitoneMove);
                    }
                    break;
            }
        }

        return actualChordName;
    }

    /**
     * Reads a root of one or two characters from the start of the array, replaces it with the
     * moved note name, then appends the rest unchanged. chordNameLength records how many
     * characters the root used. If the first character is outside A to G, chordName stays empty
     * and the length stays 0, so the whole chord is copied without moving.
     */
    private static String transposeRoot(char[] charArray, int semitoneMove) {
        String chordName = "";
        int chordNameLength = 0;

        // Sharp and flat spellings of a pitch map to the same number: C# and Db both give 2, and
        // D# and Eb both give 4. A letter followed by an accidental this switch does not know,
        // such as Cb or E#, is read as the bare letter, and the accidental stays in the suffix.
        switch (charArray[0]) {
            case 'C':
                if (charArray.length > 1) {
                    if (charArray[1] == '#') {
                        chordName = semitoneToNoteName("2", semitoneMove);
                        chordNameLength = 2;
                    } else {
                        chordName = semitoneToNoteName("1", semitoneMove);
                        chordNameLength = 1;
                    }
                } else {
                    chordName = semitoneToNoteName("1", semitoneMove);
                    chordNameLength = 1;
                }
                break;
            case 'D':
                if (charArray.length > 1) {
                    if (charArray[1] == '#') {
                        chordName = semitoneToNoteName("4", semitoneMove);
                        chordNameLength = 2;
                    } else if (charArray[1] == 'b') {
                        chordName = semitoneToNoteName("2", semitoneMove);
                        chordNameLength = 2;
                    } else {
                        chordName = semitoneToNoteName("3", semitoneMove);
                        chordNameLength = 1;
                    }
                } else {
                    chordName = semitoneToNoteName("3", semitoneMove);
                    chordNameLength = 1;
                }
                break;
            case 'E':
                if (charArray.length > 1) {
                    if (charArray[1] == 'b') {
                        chordName = semitoneToNoteName("4", semitoneMove);
                        chordNameLength = 2;
                    } else {
                        chordName = semitoneToNoteName("5", semitoneMove);
                        chordNameLength = 1;
                    }
                } else {
                    chordName = semitoneToNoteName("5", semitoneMove);
                    chordNameLength = 1;
                }
                break;
            case 'F':
                if (charArray.length > 1) {
                    if (charArray[1] == '#') {
                        chordName = semitoneToNoteName("7", semitoneMove);
                        chordNameLength = 2;
                    } else {
                        chordName = semitoneToNoteName("6", semitoneMove);
                        chordNameLength = 1;
                    }
                } else {
                    chordName = semitoneToNoteName("6", semitoneMove);
                    chordNameLength = 1;
                }
                break;
            case 'G':
                if (charArray.length > 1) {
                    if (charArray[1] == '#') {
                        chordName = semitoneToNoteName("9", semitoneMove);
                        chordNameLength = 2;
                    } else if (charArray[1] == 'b') {
                        chordName = semitoneToNoteName("7", semitoneMove);
                        chordNameLength = 2;
                    } else {
                        chordName = semitoneToNoteName("8", semitoneMove);
                        chordNameLength = 1;
                    }
                } else {
                    chordName = semitoneToNoteName("8", semitoneMove);
                    chordNameLength = 1;
                }
                break;
            case 'A':
                if (charArray.length > 1) {
                    if (charArray[1] == '#') {
                        chordName = semitoneToNoteName("11", semitoneMove);
                        chordNameLength = 2;
                    } else if (charArray[1] == 'b') {
                        chordName = semitoneToNoteName("9", semitoneMove);
                        chordNameLength = 2;
                    } else {
                        chordName = semitoneToNoteName("10", semitoneMove);
                        chordNameLength = 1;
                    }
                } else {
                    chordName = semitoneToNoteName("10", semitoneMove);
                    chordNameLength = 1;
                }
                break;
            case 'B':
                if (charArray.length > 1) {
                    if (charArray[1] == 'b') {
                        chordName = semitoneToNoteName("11", semitoneMove);
                        chordNameLength = 2;
                    } else {
                        chordName = semitoneToNoteName("12", semitoneMove);
                        chordNameLength = 1;
                    }
                } else {
                    chordName = semitoneToNoteName("12", semitoneMove);
                    chordNameLength = 1;
                }
                break;
        }

        // Example: "C#m7" with move -2 reads C# as 2, gets 4, which is "Eb", and appends "m7" to
        // give "Ebm7".
        for (int i = chordNameLength; i < charArray.length; i++) {
            chordName = chordName + charArray[i];
        }

        return chordName;
    }

    public static String transpose(String chord, int semitoneMove) {
        String noteName = "";
        char[] charArray = chord.toCharArray();

        // Empty input throws ArrayIndexOutOfBoundsException inside transposeRoot.
        noteName = transposeRoot(charArray, semitoneMove);

        // The bass pass runs only when the original chord has more than one character, since a
        // single letter cannot hold a bass note.
        if (chord.length() > 1) {
            noteName = transposeBass(noteName, semitoneMove);
        }

        return noteName;
    }
}
