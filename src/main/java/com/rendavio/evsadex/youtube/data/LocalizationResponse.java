package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

/**
 * Response to a localization request, holding a message and a code.
 */
public class LocalizationResponse {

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
