/*
 * Gson-mapped reply to the register insert and delete calls, exposing only the "email" value,
 * which stays null if absent.
 */
package com.rendavio.evsadex.activity.login.model;

import com.google.gson.annotations.SerializedName;

public class RegisterInfoInsertResponse {

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

}
