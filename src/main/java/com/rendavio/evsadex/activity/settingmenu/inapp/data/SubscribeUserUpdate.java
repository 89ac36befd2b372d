/*
 * Serialized by Gson as a JSON object with the keys "uid" and "email", both set once in the
 * constructor and never changed here.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming the subscriber by uid and e-mail, sent when a subscription is found gone
 * (update ends it on the server, delete removes it).
 */
public class SubscribeUserUpdate {
  @SerializedName("uid")
  private String uid;

  @SerializedName("email")
  private String email;

  public SubscribeUserUpdate(String uid, String email) {
    this.uid = uid;
    this.email = email;
  }
}
