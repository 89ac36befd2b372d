/*
 * Gson writes the single field under the key "id", giving a body such as {"id":"abc"}.
 */
package com.rendavio.evsadex.activity.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the id check: the id the user typed, which the server answers with a word
 * (LimitIdCheckResponse).
 */
public class LimitIdCheck {

    @SerializedName("id")
    private String id;

    public LimitIdCheck(String id) {
        this.id = id;
    }
}
