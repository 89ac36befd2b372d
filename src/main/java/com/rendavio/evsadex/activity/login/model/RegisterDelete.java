/*
 * Gson writes the single field under the key "uid", giving a JSON body such as {"uid":"abc"}.
 */
package com.rendavio.evsadex.activity.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the register delete call: the Firebase uid whose profile is removed.
 */
public class RegisterDelete {

    @SerializedName("uid")
    private String uid;

    public RegisterDelete(String uid) {
        this.uid = uid;
    }
}
