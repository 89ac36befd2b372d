/*
 * Stand-in for com.yausername.youtubedl_android.YoutubeDLResponse of youtubedl-android (not served
 * by any registry): what a finished youtube-dl run printed.
 */
package com.yausername.youtubedl_android;

public class YoutubeDLResponse {
    private final String out;

    YoutubeDLResponse(String out) {
        this.out = out;
    }

    public String getOut() {
        return out;
    }
}
