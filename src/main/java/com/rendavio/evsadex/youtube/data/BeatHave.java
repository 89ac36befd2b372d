/*
 * Holds a single c_id value, set once by the constructor, with no getter.
 */
package com.rendavio.evsadex.youtube.data;

public class BeatHave {
    long c_id;
    public BeatHave(long c_id) {
        this.c_id = c_id;
    }
}
