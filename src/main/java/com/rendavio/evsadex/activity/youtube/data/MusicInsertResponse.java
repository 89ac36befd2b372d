/*
 * Gson model for a reply with a numeric code, a message and the long ids m_id and c_id. Keys
 * absent from the JSON leave their fields at 0 or null.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

public class MusicInsertResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("m_id")
    private long m_id;
    @SerializedName("c_id")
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
