/*
 * Holds one immutable pair of a start time and a chord name, both kept as the strings given.
 */
package app.model;

/**
 * One chord of a song's timeline: the time it starts, in hundredths of a second, and the chord
 * name as shown.
 */
public class ChordEntry {
    private final String time;
    private final String chord;

    public ChordEntry(String time, String chord) {
        this.time = time;
        this.chord = chord;
    }
}
