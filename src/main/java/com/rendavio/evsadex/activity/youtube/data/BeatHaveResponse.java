package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

import java.util.ArrayList;

/**
 * Server reply holding a status code, a message and the beat list.
 */
public class BeatHaveResponse {
    @c_2("code")
    private int code;
    @c_2("message")
    private String message;
    @c_2("results")
    private ArrayList<ChordAndTimeForBeat> results;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * May be null when the reply has no results field.
     */
    public ArrayList<ChordAndTimeForBeat> getResults() { return results; }
}
