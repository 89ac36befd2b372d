/*
 * Read-only pair of strings, cv_time and chord, with a getter for each.
 */
package com.rendavio.evsadex.youtube.data;

public class ChordAndTime {
    private String cv_time;
    private String chord;

    public String getChord() {
        return chord;
    }

    public String getCv_time() {
        return cv_time;
    }
}
