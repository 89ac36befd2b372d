/*
 * Carries a client type and a version string, both fixed at construction and exposed only through
 * getters.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

public class CheckClientVersion {

    @c_2("client_type")
    private String client_type;

    @c_2("input_version")
    private String input_version;

    /**
     * Client_type goes to client_type and App_version to input_version, so the second argument is
     * stored under the input_version key.
     */
    public CheckClientVersion(String Client_type, String App_version) {
        this.client_type = Client_type;
        this.input_version = App_version;
    }

    public String getClient_type() {
        return client_type;
    }

    public String getInput_version() {
        return input_version;
    }
}
