/*
 * Gson-mapped reply to the register select call, exposing each returned user field through a
 * getter. Any key missing from the JSON leaves its field null.
 */
package com.rendavio.evsadex.activity.login.model;

import com.google.gson.annotations.SerializedName;

public class RegisterInfoSelectResponse {

    /**
     * TestActivity treats a null uid as "no record on the server" and opens the registration
     * screen instead of saving anything locally.
     */
    @SerializedName("uid")
    private String uid;

    @SerializedName("email")
    private String email;

    /**
     * TestActivity stores this value in the local deviceId column.
     */
    @SerializedName("playLevel")
    private String playLevel;

    @SerializedName("instrument")
    private String instrument;

    @SerializedName("createDate")
    private String createDate;

    @SerializedName("provider")
    private String provider;

    @SerializedName("reasonForUsingTheApp")
    private String reasonForUsingTheApp;

    @SerializedName("favoriteGenre")
    private String favoriteGenre;

    /**
     * TestActivity stores this value in the local appVersion column.
     */
    @SerializedName("id")
    private String id;

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPlayLevel() {
        return playLevel;
    }

    public String getInstrument() {
        return instrument;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getReasonForUsingTheApp() {
        return reasonForUsingTheApp;
    }

    public String getProvider() {
        return provider;
    }

    public String getFavoriteGenre() {
        return favoriteGenre;
    }

    public String getId() {
        return id;
    }
}
