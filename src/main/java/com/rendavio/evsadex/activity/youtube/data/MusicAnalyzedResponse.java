package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

import java.util.List;

/**
 * Reply listing video ids; null if the field is absent.
 */
public class MusicAnalyzedResponse {
    @c_2("results")
    private List<String> results;

    public List<String> getResults() {
        return this.results;
    }

}
