package com.rendavio.evsadex.activity.login.model;

import ja.c_2;

/**
 * Holds only the email echoed back after an insert or delete call.
 */
public class RegisterInfoInsertResponse {

    @c_2("email")
    private String email;

    public String getEmail() {
        return email;
    }

}
