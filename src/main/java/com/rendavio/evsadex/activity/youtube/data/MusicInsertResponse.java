package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

/**
 * Reply to MusicInsert giving the new song and chord-set ids.
 */
public class MusicInsertResponse {

    @c_2("code")
    private int code;
    @c_2("message")
    private String message;
    /**
     * Stays 0 when the field is missing from the reply.
     */
    @c_2("m_id")
    private long m_id;
    @c_2("c_id")
    private long c_id;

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


}
