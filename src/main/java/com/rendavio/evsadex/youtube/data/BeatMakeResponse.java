/*
 * Read-only message string and int code, each tagged with c_2 under its own field name.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

public class BeatMakeResponse {

    @c_2("message")
    private String message;

    @c_2("code")
    private int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
