/*
 * Gson model holding a country, a language and a client type, all set by the constructor. The
 * language field maps to the JSON key l_language, and each value can only be read back through its
 * getter.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

public class LocalizationData {

    @SerializedName("country")
    private String country;
    @SerializedName("l_language")
    private String l_language;
    @SerializedName("client_type")
    private String client_type;

    public LocalizationData(String country, String l_language, String client_type) {
        this.country = country;
        this.l_language = l_language;
        this.client_type = client_type;
    }

    public String getClient_type() {
        return client_type;
    }
    public String getCountry() { return this.country; }
    public String getL_language() { return this.l_language; }

}
