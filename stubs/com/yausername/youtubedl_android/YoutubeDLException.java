/*
 * Stand-in for com.yausername.youtubedl_android.YoutubeDLException of youtubedl-android (not served
 * by any registry): a failed youtube-dl set-up, info request or download.
 */
package com.yausername.youtubedl_android;

public class YoutubeDLException extends Exception {
    public YoutubeDLException(String message) {
        super(message);
    }

    public YoutubeDLException(String message, Throwable cause) {
        super(message, cause);
    }
}
