package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import ja.c_2;

/**
 * Request body; the fields are set only through the constructor, and only uid has a setter.
 */
public class SubscribeRestore {
    @c_2("itemToken")
    private String itemToken;
    @c_2("uid")
    private String uid;
    @c_2("email")
    private String email;
    @c_2("itemName")
    private String itemName;
    @c_2("today")
    private String today;

    /**
     * Values are stored as given; no argument is checked for null or empty.
     */
    public SubscribeRestore(String itemToken, String uid, String email, String itemName, String today) {
        this.itemToken = itemToken;
        this.uid = uid;
        this.email = email;
        this.itemName = itemName ;
        this.today = today;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
