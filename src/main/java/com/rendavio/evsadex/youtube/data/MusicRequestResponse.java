/*
 * Read-only int code and message, each tagged with c_2 and readable only through its getter.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

public class MusicRequestResponse {

    @c_2("code")
    private int code;

    @c_2("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
