/*
 * Stand-in for com.yausername.ffmpeg.FFmpeg of youtubedl-android's FFmpeg module (not served by any
 * registry; its program can't run here): init prepares the module's folder. The audio that the
 * youtube-dl stand-in writes needs no conversion.
 */
package com.yausername.ffmpeg;

import android.app.Application;

import com.yausername.youtubedl_android.YoutubeDLException;

import java.io.File;

public class FFmpeg {
    private static final FFmpeg INSTANCE = new FFmpeg();
    private boolean initialized;

    public static FFmpeg getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) throws YoutubeDLException {
        if (initialized) return;
        File folder = new File(new File(application.getNoBackupFilesDir(), "youtubedl-android"), "ffmpeg");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new YoutubeDLException("failed to create " + folder);
        }
        // Only the folder is made; the library's init also unpacks the FFmpeg binaries into it.
        initialized = true;
    }
}
