/*
 * Read-only result with c_id and m_id as longs, a message, an int code and a list of ChordAndTime
 * entries; nothing in this class assigns them.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

import java.util.List;

public class MusicHaveResponse {
    @c_2("c_id")
    private long c_id;

    @c_2("m_id")
    private long m_id;

    @c_2("message")
    private String message;

    @c_2("code")
    private int code;

    /**
     * Declared as List rather than ArrayList, so callers get only List operations.
     */
    @c_2("results")
    private List<ChordAndTime> results;


    public long getC_id() {
        return c_id;
    }

    public long getM_id() {
        return m_id;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public List<ChordAndTime> getResults() {
        return results;
    }
}
