package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

/**
 * Server reply to the localization request, holding only status and message.
 */
public class LocalizationResponse {
    @c_2("code")
    private int code;
    @c_2("message")
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
