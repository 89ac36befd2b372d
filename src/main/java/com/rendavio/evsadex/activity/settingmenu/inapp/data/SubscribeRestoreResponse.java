/*
 * Reads a reply carrying only an email; the empty constructor lets Gson fill the field.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import com.google.gson.annotations.SerializedName;

public class SubscribeRestoreResponse {

    @SerializedName("email")
    private String email;

    public SubscribeRestoreResponse() {
    }

    public String getEmail() {
        return email;
    }
}
