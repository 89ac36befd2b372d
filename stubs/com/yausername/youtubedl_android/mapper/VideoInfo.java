/*
 * Stand-in for com.yausername.youtubedl_android.mapper.VideoInfo of youtubedl-android (not served by
 * any registry): a video's title, length in seconds and formats, as youtube-dl's info gives them.
 */
package com.yausername.youtubedl_android.mapper;

import java.util.ArrayList;

public class VideoInfo {
    private final String title;
    private final int duration;
    private final ArrayList<VideoFormat> formats;

    public VideoInfo(String title, int duration, ArrayList<VideoFormat> formats) {
        this.title = title;
        this.duration = duration;
        this.formats = formats;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public ArrayList<VideoFormat> getFormats() {
        return formats;
    }
}
