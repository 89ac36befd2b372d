/*
 * Gson-mapped reply that carries a single string read from the JSON key "word", which stays null
 * if absent.
 */
package com.rendavio.evsadex.activity.login.model;

import com.google.gson.annotations.SerializedName;

public class LimitIdCheckResponse {

    @SerializedName("word")
    private String word;

    public String getWord(){
        return word;
    }
}
