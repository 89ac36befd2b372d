/*
 * Wraps one youtube_id string, set by the constructor and never exposed.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

public class MusicRequest {
    @c_2("youtube_id")
    private String youtube_id;

    public MusicRequest(String youtube_id) {
        this.youtube_id = youtube_id;
    }
}
