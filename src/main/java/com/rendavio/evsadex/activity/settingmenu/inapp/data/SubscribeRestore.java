/*
 * Builds a restore request body: all five values are set once through the constructor, and uid is
 * the only one with a getter or setter afterwards.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import com.google.gson.annotations.SerializedName;

public class SubscribeRestore {
    @SerializedName("itemToken")
    private String itemToken;
    @SerializedName("uid")
    private String uid;
    @SerializedName("email")
    private String email;
    @SerializedName("itemName")
    private String itemName;
    @SerializedName("today")
    private String today;

    /**
     * Arguments are stored as given, so any null passes straight into the JSON body.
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
