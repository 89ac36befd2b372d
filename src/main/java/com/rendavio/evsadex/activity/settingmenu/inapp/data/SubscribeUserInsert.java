/*
 * Gson-serializable record of one purchase for the subscription server: the item token and name,
 * the user's uid and email, and the purchase date as a plain string. The JSON key of each field is
 * fixed by its @SerializedName, so renaming a Java field leaves the payload unchanged. The setters
 * let a caller change any value after construction before it is sent.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import com.google.gson.annotations.SerializedName;

public class SubscribeUserInsert {

  @SerializedName("itemToken")
  private String itemToken;

  @SerializedName("itemName")
  private String itemName;

  @SerializedName("uid")
  private String uid;

  @SerializedName("email")
  private String email;

  @SerializedName("purchaseDate")
  private String purchaseDate;

  /**
   * Stores all five values exactly as given, with no checks; a null is kept, and Gson leaves null
   * fields out when serializing by default.
   */
  public SubscribeUserInsert(String itemToken, String itemName, String uid, String email, String purchaseDate) {
    this.itemToken = itemToken;
    this.itemName = itemName;
    this.uid = uid;
    this.email = email;
    this.purchaseDate = purchaseDate;
  }

  public String getEmail() {
    return this.email;
  }

  public String getItemName() {
    return this.itemName;
  }

  public String getItemToken() {
    return this.itemToken;
  }

  public String getPurchaseDate() {
    return this.purchaseDate;
  }

  public String getUid() {
    return this.uid;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public void setItemToken(String itemToken) {
    this.itemToken = itemToken;
  }

  public void setPurchaseDate(String purchaseDate) {
    this.purchaseDate = purchaseDate;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

}
