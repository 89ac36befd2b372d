package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

import java.util.ArrayList;

/**
 * Request listing video ids to check whether they were analysed.
 */
public class MusicAnalyzed {
    /**
     * The list is sent under the JSON name m_ids, not videos.
     */
    @c_2("m_ids")
    private ArrayList<String>videos;

    public MusicAnalyzed(ArrayList<String> videos) {
        this.videos = videos;
    }
}
