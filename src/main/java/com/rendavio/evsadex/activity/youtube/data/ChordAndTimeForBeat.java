/*
 * Chord with its time as a double. getCv_time returns the cb_time field, and only the chord can be
 * changed after construction.
 */
package com.rendavio.evsadex.activity.youtube.data;

public class ChordAndTimeForBeat {

    double cb_time;
    String chord;

    public ChordAndTimeForBeat (double cb_time, String chord) {
        this.cb_time = cb_time;
        this.chord = chord;
    }

    public String getChord() {
        return this.chord;
    }

    public double getCv_time() {
        return this.cb_time;
    }

    public void setChord(String chord) {
        this.chord = chord;
    }
}
