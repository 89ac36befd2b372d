/*
 * Stand-in for com.yausername.youtubedl_android.mapper.VideoFormat of youtubedl-android (not served
 * by any registry): one downloadable format of a video, its youtube-dl format id and address.
 */
package com.yausername.youtubedl_android.mapper;

public class VideoFormat {
    private final String formatId;
    private final String url;

    public VideoFormat(String formatId, String url) {
        this.formatId = formatId;
        this.url = url;
    }

    public String getFormatId() {
        return formatId;
    }

    public String getUrl() {
        return url;
    }
}
