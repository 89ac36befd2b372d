package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

import java.util.List;

/**
 * Reply to MusicHave with the stored song and chord-set ids and its chords.
 */
public class MusicHaveResponse {

    @c_2("code")
    private int code;
    @c_2("message")
    private String message;
    @c_2("m_id")
    private long m_id;
    @c_2("c_id")
    private long c_id;
    /**
     * Chord times arrive as text in ChordAndTime and must be parsed before use.
     */
    @c_2("results")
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
