package com.rendavio.evsadex.activity.login.model;

import ja.c_2;

/**
 * Reply of the register select call; TestActivity treats a null uid as "no record on the server".
 */
public class RegisterInfoSelectResponse {

    @c_2("uid")
    private String uid;

    @c_2("email")
    private String email;

    @c_2("playLevel")
    private String playLevel;

    @c_2("instrument")
    private String instrument;

    @c_2("createDate")
    private String createDate;

    @c_2("provider")
    private String provider;

    @c_2("reasonForUsingTheApp")
    private String reasonForUsingTheApp;

    @c_2("favoriteGenre")
    private String favoriteGenre;

    @c_2("id")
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
