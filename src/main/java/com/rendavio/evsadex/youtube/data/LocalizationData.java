/*
 * Bundles the country, l_language and client_type strings, each tagged with c_2 under its own
 * field name and fixed once built.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

public class LocalizationData {

    @c_2("country")
    private String country;

    @c_2("l_language")
    private String l_language;

    @c_2("client_type")
    private String client_type;

    /**
     * Arguments map in order, and since all three are strings, swapped arguments still compile but
     * land in the wrong fields.
     */
    public LocalizationData(String country, String L_language, String Client_type) {
        this.country = country;
        this.l_language = L_language;
        this.client_type = Client_type;
    }

    public String getClient_type() {
        return client_type;
    }

    public String getCountry() {
        return country;
    }

    public String getL_language() {
        return l_language;
    }
}
