/*
 * Checks the static ChordTransposer.transpose. The root and its accidental move by the given
 * number of semitones while the suffix stays, the result wraps within the octave, and a bass note
 * after a slash moves by the same amount.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The move counts downward: a positive move lowers the chord, a negative one raises it. */
public class ChordTransposerTest {

    @Test
    public void transposesTheRootAndKeepsTheSuffix() {
        assertEquals("D", ChordTransposer.transpose("C", -2));
        assertEquals("Gm7", ChordTransposer.transpose("Am7", 2));
        assertEquals("Ab7", ChordTransposer.transpose("Bb7", 2));
        assertEquals("Emaj7", ChordTransposer.transpose("Emaj7", 0));
    }

    @Test
    public void readsSharpsAndFlatsAndSpellsWithFlatsExceptFSharp() {
        // A move of 0 still respells the root: C# and D# come back as their flats, while Gb comes
        // back as F#. So 0 is not a no-op on spelling.
        assertEquals("Db", ChordTransposer.transpose("C#", 0));
        assertEquals("Eb", ChordTransposer.transpose("D#", 0));
        assertEquals("F#", ChordTransposer.transpose("Gb", 0));
        assertEquals("Bm", ChordTransposer.transpose("A#m", -1));
        assertEquals("G", ChordTransposer.transpose("F#", -1));
    }

    @Test
    public void wrapsAroundTheOctave() {
        assertEquals("C", ChordTransposer.transpose("B", -1));
        assertEquals("B", ChordTransposer.transpose("C", 1));
        // Trace: B moved -2 rises two semitones, first to C and then past it to Db, wrapping over
        // the octave boundary and spelled with a flat.
        assertEquals("Db", ChordTransposer.transpose("B", -2));
    }

    @Test
    public void transposesTheBassNoteWithTheRoot() {
        // Trace: C/E moved -2 takes the root C to D and the bass E to F#. The bass follows the
        // same spelling rule as the root, so F# stays sharp.
        assertEquals("D/F#", ChordTransposer.transpose("C/E", -2));
        assertEquals("Cm/Bb", ChordTransposer.transpose("Am/G", -3));
        assertEquals("Db/F", ChordTransposer.transpose("D/F#", 1));
        assertEquals("Ab/B", ChordTransposer.transpose("G/Bb", -1));
    }
}
