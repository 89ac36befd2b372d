package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

/**
 * Request asking whether a song is already stored, with its video details.
 */
public class MusicHave {

    @c_2("youtube_id")
    private String youtube_id;
    @c_2("duration")
    private int duration;
    /**
     * Difficulty is a single character.
     */
    @c_2("difficulty")
    private char difficulty;
    @c_2("title")
    private String title;
    @c_2("channel_name")
    private String channel_name;
    @c_2("analysis_version")
    private int analysis_version;

    /**
     * The argument order differs from MusicInsert: difficulty comes before title here.
     */
    public MusicHave(String youtube_id, int duration, char difficulty,String title, String channel_name, int analysis_version) {
        this.youtube_id =youtube_id;
        this.duration = duration;
        this.difficulty = difficulty;
        this.title = title;
        this.channel_name = channel_name;
        this.analysis_version = analysis_version;
    }
}
