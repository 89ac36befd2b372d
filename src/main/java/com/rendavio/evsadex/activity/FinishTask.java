package com.rendavio.evsadex.activity;

/**
 * Passes the saved name, path and the thread's duration in seconds to onSaveFinished.
 */
class FinishTask implements Runnable {
    final SaveThread saveThread;
    final String name;
    final String path;

    FinishTask(SaveThread saveThread, String name, String path) {
        this.saveThread = saveThread;
        this.name = name;
        this.path = path;
    }

    @Override
    public void run() {
        SongListActivity.onSaveFinished(saveThread.activity, name, path, saveThread.durationSeconds);
    }
}
