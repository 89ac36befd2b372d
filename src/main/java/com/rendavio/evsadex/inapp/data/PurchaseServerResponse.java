/*
 * Read-only holder of an int code, a message and one PurchaseDTO; the DTO field's annotation is
 * "results", unlike its name, and there are no setters.
 */
package com.rendavio.evsadex.inapp.data;

import com.google.gson.m.c_2;

public class PurchaseServerResponse {
    @c_2("code")
    private int code;
    @c_2("message")
    private String message;
    @c_2("results")
    private PurchaseDTO purchaseDTO;

    public PurchaseServerResponse( ) {
    }

    public int getCode( ) {
        return code;
    }

    public String getMessage( ) {
        return message;
    }

    public PurchaseDTO getPurchaseDTO( ) {
        return purchaseDTO;
    }
}
