/*
 * Stand-in for com.yausername.youtubedl_android.DownloadProgressCallback of youtubedl-android (not
 * served by any registry): told the download's progress (percent), the seconds left and the line.
 */
package com.yausername.youtubedl_android;

public interface DownloadProgressCallback {
    void onProgressUpdate(float progress, long etaInSeconds, String line);
}
