/*
 * Pairs a double cb_time with a chord string; cb_time is fixed at construction, while setChord
 * lets the chord be replaced afterwards.
 */
package com.rendavio.evsadex.youtube.data;

public class ChordAndTimeForBeat {
    double cb_time;
    String chord;

    public ChordAndTimeForBeat(double cb_time, String chord) {
        this.cb_time = cb_time;
        this.chord = chord;
    }

    public String getChord() {
        return chord;
    }

    public double getCv_time() {
        return cb_time;
    }

    public void setChord(String chord) {
        this.chord = chord;
    }
}
