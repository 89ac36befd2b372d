package com.rendavio.evsadex.activity.youtube.data;

import ja.c_2;

import java.util.List;

/**
 * Request to store a new analysed song with its full chord list.
 */
public class MusicInsert {
    @c_2("youtube_id")
    private String youtube_id;
    @c_2("duration")
    private int duration;
    @c_2("title")
    private String title;
    @c_2("channel_name")
    private String channel_name;
    @c_2("who")
    private String who;
    @c_2("analysis_version")
    private int analysis_version;
    @c_2("difficulty")
    private char difficulty;
    /**
     * Expected to equal the length of chords and of cv_times.
     */
    @c_2("total_num_chord")
    private int total_num_chord;
    /**
     * cv_times and chords are parallel lists: entry i of each describes the same chord.
     */
    @c_2("cv_times")
    private List<String> cv_times;
    @c_2("chords")
    private List<String> chords;

    /**
     * The argument order differs from MusicHave: difficulty comes after analysis_version here.
     */
    public MusicInsert(String youtube_id, int duration, String title, String channel_name, String who, int analysis_version, char difficulty, int total_num_chord, List<String> cv_times, List<String> chords) {
        this.youtube_id =youtube_id;
        this.duration = duration;
        this.title = title;
        this.channel_name = channel_name;
        this.who = who;
        this.analysis_version = analysis_version;
        this.difficulty = difficulty;
        this.total_num_chord = total_num_chord;
        this.cv_times = cv_times;
        this.chords = chords;
    }
}
