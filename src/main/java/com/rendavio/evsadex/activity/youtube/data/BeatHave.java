/*
 * Holds one c_id value, set once by the constructor.
 */
package com.rendavio.evsadex.activity.youtube.data;

public class BeatHave {
    long c_id;
    public BeatHave(long c_id) {
        this.c_id = c_id;
    }
}
