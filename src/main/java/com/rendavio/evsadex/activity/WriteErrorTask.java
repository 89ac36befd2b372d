/*
 * Runnable posted by SaveThread when reading back the written file fails; on the handler it shows
 * the exception with the activity's generic write-error string.
 */
package com.rendavio.evsadex.activity;

import com.rendavio.evsadex.R;

class WriteErrorTask implements Runnable {
    final SaveThread saveThread;
    final Exception exception;

    WriteErrorTask(SaveThread saveThread, Exception exception) {
        this.saveThread = saveThread;
        this.exception = exception;
    }

    @Override
    public void run() {
        SongListActivity.showErrorAlertText(saveThread.activity, exception, saveThread.activity.getResources().getText(R.string.write_error));
    }
}
