/*
 * Gson model pairing a client type with an input version string. Both are set by the constructor
 * and mapped to the keys client_type and input_version.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

public class CheckClientVersion {
    @SerializedName("client_type")
    private String client_type;
    @SerializedName("input_version")
    private String input_version;

    public CheckClientVersion(String client_type, String input_version) {
        this.client_type = client_type;
        this.input_version = input_version;
    }

    public String getClient_type() { return this.client_type; }

    public String getInput_version() { return this.input_version; }
}
