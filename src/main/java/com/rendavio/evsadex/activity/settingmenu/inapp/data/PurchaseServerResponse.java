/*
 * Reads a reply into a numeric code, a message and a PurchaseDTO taken from the "results" key; it
 * has only getters, so Gson fills the fields.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import com.google.gson.annotations.SerializedName;

//응답용
public class PurchaseServerResponse {

    //구매에 대한 소스 DATA
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("results")
    private PurchaseDTO purchaseDTO;


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PurchaseDTO getPurchaseDTO() {
        return purchaseDTO;
    }
}
