/*
 * Runnable posted by SaveThread when no output path is available; it shows the no-unique-filename
 * alert with a fresh Exception.
 */
package com.rendavio.evsadex.activity;

import com.rendavio.evsadex.R;

class NoFilenameTask implements Runnable {
    final SaveThread saveThread;

    NoFilenameTask(SaveThread saveThread) {
        this.saveThread = saveThread;
    }

    @Override
    public void run() {
        SongListActivity.showErrorAlert(saveThread.activity, new Exception(), R.string.no_unique_filename);
    }
}
