/*
 * Gson model for a reply with a code, a message and a results list of ChordAndTimeForBeat entries.
 * Fields absent from the JSON stay at 0 or null.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeatHaveResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("results")
    private ArrayList<ChordAndTimeForBeat> results;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public ArrayList<ChordAndTimeForBeat> getResults() { return results; }
}
