package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

/**
 * Request naming one YouTube video by its id.
 */
public class MusicRequest {
    @c_2("youtube_id")
    private String youtube_id;

    public MusicRequest(String youtube_id) {
        this.youtube_id = youtube_id;
    }
}
