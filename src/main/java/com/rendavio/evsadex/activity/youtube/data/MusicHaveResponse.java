/*
 * Gson model for a reply with a code, a message, numeric m_id and c_id, and a results list of
 * ChordAndTime entries whose times arrive as strings. Keys absent from the JSON leave their fields
 * at 0 or null.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicHaveResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("m_id")
    private long m_id;
    @SerializedName("c_id")
    private long c_id;
    @SerializedName("results")
    private List<ChordAndTime> results;

    public long getC_id() {
        return this.c_id;
    }

    public int getCode() {
        return this.code;
    }

    public long getM_id() {
        return this.m_id;
    }

    public String getMessage() {
        return this.message;
    }

    public List<ChordAndTime> getResults() { return results; }

}
