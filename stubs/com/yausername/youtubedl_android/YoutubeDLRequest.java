/*
 * Stand-in for com.yausername.youtubedl_android.YoutubeDLRequest of youtubedl-android (not served by
 * any registry): a video URL and the youtube-dl options given for it.
 */
package com.yausername.youtubedl_android;

import java.util.ArrayList;
import java.util.List;

public class YoutubeDLRequest {
    private final String url;
    private final List<String> options = new ArrayList<>();

    public YoutubeDLRequest(String url) {
        this.url = url;
    }

    public YoutubeDLRequest addOption(String option, String argument) {
        options.add(option);
        options.add(argument);
        return this;
    }

    String getUrl() {
        return url;
    }

    /** The options in the order given, each followed by its argument. */
    List<String> getOptions() {
        return options;
    }
}
