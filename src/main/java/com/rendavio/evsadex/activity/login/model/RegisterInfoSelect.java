/*
 * Serialized by Gson as a JSON object with one key, {"uid": value}, holding the uid passed in.
 */
package com.rendavio.evsadex.activity.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the register select call: the Firebase uid whose profile is looked up.
 */
public class RegisterInfoSelect {

    @SerializedName("uid")
    private String uid;

    public RegisterInfoSelect(String uid) {
        this.uid = uid;
    }
}
