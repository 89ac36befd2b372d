/*
 * Gson model describing a video by youtube_id, duration, title, channel name and analysis version,
 * all set once by the constructor. The difficulty is a single char, which Gson writes as a
 * one-character string. The constructor takes difficulty before title.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

public class MusicHave {

    @SerializedName("youtube_id")
    private String youtube_id;
    @SerializedName("duration")
    private int duration;
    @SerializedName("difficulty")
    private char difficulty;
    @SerializedName("title")
    private String title;
    @SerializedName("channel_name")
    private String channel_name;
    @SerializedName("analysis_version")
    private int analysis_version;

    public MusicHave(String youtube_id, int duration, char difficulty,String title, String channel_name, int analysis_version) {
        this.youtube_id =youtube_id;
        this.duration = duration;
        this.difficulty = difficulty;
        this.title = title;
        this.channel_name = channel_name;
        this.analysis_version = analysis_version;
    }
}
