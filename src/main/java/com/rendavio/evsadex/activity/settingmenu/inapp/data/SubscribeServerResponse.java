/*
 * Gson-mapped reply from the subscription server that carries a numeric result code and a message,
 * both read-only after parsing.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import com.google.gson.annotations.SerializedName;

public class SubscribeServerResponse {
  @SerializedName("code")
  private int code;
  @SerializedName("message")
  private String message;
  public int getCode() {
    return this.code;
  }
  public String getMessage() {
    return this.message;
  }
}
