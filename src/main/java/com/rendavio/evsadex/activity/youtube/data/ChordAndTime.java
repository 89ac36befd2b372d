/*
 * Read-only chord and time pair, both strings, filled only by reflection.
 */
package com.rendavio.evsadex.activity.youtube.data;

public class ChordAndTime {

    private String chord;
    private String cv_time;


    public String getChord() {
        return this.chord;
    }

    public String getCv_time() {
        return this.cv_time;
    }
}
