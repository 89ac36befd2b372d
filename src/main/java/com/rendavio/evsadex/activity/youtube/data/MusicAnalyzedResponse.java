/*
 * Gson model whose only content is a results list of strings. The list is null if the JSON lacks
 * that key.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicAnalyzedResponse {
    @SerializedName("results")
    private List<String> results;

    public List<String> getResults() {
        return this.results;
    }

}
