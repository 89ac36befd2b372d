package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import ja.c_2;

//응답용
public class PurchaseServerResponse {

    //구매에 대한 소스 DATA
    @c_2("code")
    private int code;
    @c_2("message")
    private String message;
    /**
     * The JSON key "results" fills this PurchaseDTO; when it is absent, the getter returns null.
     */
    @c_2("results")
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
