/*
 * Gson-mapped reply that carries a single string read from the JSON key "id", which stays null if
 * the key is absent.
 */
package com.rendavio.evsadex.activity.login.model;

import com.google.gson.annotations.SerializedName;

public class CheckOverlapIdResponse {

    @SerializedName("id")
    private String id;

    public String getId(){
        return  id;
    }

}
