/*
 * Listener that SaveThread hands to SoundFile.create; it ignores the reported fraction and keeps a
 * reference to the saving thread.
 */
package com.rendavio.evsadex.activity;

import com.rendavio.evsadex.soundfile.SoundFile;

class ProgressCallback implements SoundFile.ProgressListener {
    final SaveThread saveThread;

    ProgressCallback(SaveThread saveThread) {
        this.saveThread = saveThread;
    }

    @Override
    public boolean onProgress(double fractionComplete) {
        // saving is never cancelled
        return true;
    }
}
