/*
 * Immutable details for one youtube_id: duration, difficulty, title, channel_name and
 * analysis_version, each tagged with c_2 and given no getter.
 */
package com.rendavio.evsadex.youtube.data;

import com.google.gson.m.c_2;

public class MusicHave {
    @c_2("youtube_id")
    private String youtube_id;

    @c_2("duration")
    private int duration;

    /**
     * Held as a single char, so any difficulty value must fit in one character.
     */
    @c_2("difficulty")
    private char difficulty;

    @c_2("title")
    private String title;

    @c_2("channel_name")
    private String channel_name;

    @c_2("analysis_version")
    private int analysis_version;

    public MusicHave(String youtube_id, int duration, char difficulty, String title, String channel_name, int analysis_version) {
        this.youtube_id = youtube_id;
        this.duration = duration;
        this.difficulty = difficulty;
        this.title = title;
        this.channel_name = channel_name;
        this.analysis_version = analysis_version;
    }
}
