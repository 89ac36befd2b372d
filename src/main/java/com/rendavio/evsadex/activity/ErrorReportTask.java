/*
 * Runnable that carries an exception and a message from SaveThread and, on the activity's handler,
 * shows them through SongListActivity.showErrorAlertText; the exception may be null.
 */
package com.rendavio.evsadex.activity;

class ErrorReportTask implements Runnable {
    final SaveThread saveThread;
    final Exception exception;
    final CharSequence message;

    ErrorReportTask(SaveThread saveThread, Exception exception, CharSequence message) {
        this.saveThread = saveThread;
        this.exception = exception;
        this.message = message;
    }

    @Override
    public void run() {
        SongListActivity.showErrorAlertText(saveThread.activity, exception, message);
    }
}
