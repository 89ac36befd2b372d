/*
 * Gson model bundling a video's details with its chord data. It holds youtube_id, duration, title,
 * channel name, who, analysis version and a one-char difficulty, plus total_num_chord and two
 * string lists under cv_times and chords. The constructor stores every value as given and does not
 * check that the two lists match each other or total_num_chord in length. Its parameter order
 * differs from MusicHave: difficulty comes after analysis_version rather than before title.
 */
package com.rendavio.evsadex.activity.youtube.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicInsert {
    @SerializedName("youtube_id")
    private String youtube_id;
    @SerializedName("duration")
    private int duration;
    @SerializedName("title")
    private String title;
    @SerializedName("channel_name")
    private String channel_name;
    @SerializedName("who")
    private String who;
    @SerializedName("analysis_version")
    private int analysis_version;
    @SerializedName("difficulty")
    private char difficulty;
    @SerializedName("total_num_chord")
    private int total_num_chord;
    @SerializedName("cv_times")
    private List<String> cv_times;
    @SerializedName("chords")
    private List<String> chords;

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
