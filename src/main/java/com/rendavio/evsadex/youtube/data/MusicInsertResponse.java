/*
 * Read-only reply with c_id and m_id as longs plus a message and an int code, each tagged with
 * c_2.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

public class MusicInsertResponse {

    @c_2("c_id")
    private long c_id;

    @c_2("m_id")
    private long m_id;

    @c_2("message")
    private String message;

    @c_2("code")
    private int code;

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
}
