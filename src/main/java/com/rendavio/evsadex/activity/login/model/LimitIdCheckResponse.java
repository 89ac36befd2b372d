package com.rendavio.evsadex.activity.login.model;

import ja.c_2;

/**
 * Holds only the word field read from the limit-id reply; getWord returns null when the reply has
 * no "word" key.
 */
public class LimitIdCheckResponse {

    @c_2("word")
    private String word;

    public String getWord(){
        return word;
    }
}
