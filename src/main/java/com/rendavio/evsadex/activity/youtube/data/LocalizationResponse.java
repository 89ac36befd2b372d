/*
 * Gson model for a reply holding only a numeric code and a message string, each read through a
 * getter.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

public class LocalizationResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
