/*
 * Holds one youtube_id string, serialized under the key youtube_id.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

public class MusicRequest {
    @SerializedName("youtube_id")
    private String youtube_id;

    public MusicRequest(String youtube_id) {
        this.youtube_id = youtube_id;
    }
}
