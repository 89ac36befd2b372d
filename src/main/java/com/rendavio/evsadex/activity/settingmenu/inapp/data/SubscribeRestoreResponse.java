package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import ja.c_2;

public class SubscribeRestoreResponse {

    @c_2("email")
    private String email;

    /**
     * The no-argument constructor lets the JSON mapper create an instance and then fill in email.
     */
    public SubscribeRestoreResponse() {
    }

    public String getEmail() {
        return email;
    }
}
