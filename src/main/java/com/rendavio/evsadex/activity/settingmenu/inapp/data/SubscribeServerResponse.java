package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import ja.c_2;

/**
 * Reply body from the subscription server; fields are filled by name from the "code" and "message"
 * keys.
 */
public class SubscribeServerResponse {
  @c_2("code")
  private int code;
  @c_2("message")
  private String message;
  public int getCode() {
    return this.code;
  }
  public String getMessage() {
    return this.message;
  }
}
