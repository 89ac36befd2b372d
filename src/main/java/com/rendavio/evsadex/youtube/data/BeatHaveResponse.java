/*
 * Read-only holder of a message, an int code and an ArrayList of ChordAndTimeForBeat results, each
 * tagged with c_2 under its own name and given no setter.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

import java.util.ArrayList;

public class BeatHaveResponse {

    @c_2("message")
    private String message;

    @c_2("code")
    private int code;

    @c_2("results")
    private ArrayList<ChordAndTimeForBeat> results;


    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<ChordAndTimeForBeat> getResults() {
        return results;
    }
}
