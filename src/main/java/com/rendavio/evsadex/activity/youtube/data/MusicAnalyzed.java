/*
 * Wraps a list of id strings. The field named videos is written under the JSON key m_ids.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MusicAnalyzed {
    @SerializedName("m_ids")
    private ArrayList<String>videos;

    public MusicAnalyzed(ArrayList<String> videos) {
        this.videos = videos;
    }
}
