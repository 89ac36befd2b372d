/*
 * Writes the recorded SoundFile range to a new file on a background thread and hands the outcome
 * back to SongListActivity through its uiHandler. It first tries an .m4a path from
 * buildRecordingPath and, if writeFile throws, deletes any partial file and retries as .wav with
 * writeWavFile. The written file is then read back with SoundFile.create. Failures post
 * showResultAndFinish, and success posts saveRecording with the bare name and the full path; every
 * result reaches the views by posting, because Android views may only be touched on the main
 * thread.
 */
package com.rendavio.evsadex;

import app.common.base.audio.SoundFile;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class SaveAudioThread extends Thread {
    private final SongListActivity activity;
    /**
     * startPos and endPos are frame offsets (startSaving passes its startFrame and endFrame); the
     * write covers endPos - startPos frames beginning at startPos.
     */
    private final int startPos;
    private final int endPos;
    private final int durationSeconds;

    public SaveAudioThread(SongListActivity activity, int startPos, int endPos, int durationSeconds) {
        this.activity = activity;
        this.startPos = startPos;
        this.endPos = endPos;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void run() {
        // Set when the m4a write throws; it selects the wav fallback below.
        boolean failed = false;
        // buildRecordingPath returns null once all 100 candidate names are taken; the activity
        // then shows a failure dialog and this thread ends without writing anything.
        String outputFile = SongListActivity.buildRecordingPath(activity, ".m4a");
        if (outputFile == null) {
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A fresh non-null exception makes showResultAndFinish use the failure title
                    // and set RESULT_CANCELED.
                    activity.showResultAndFinish(new Exception(), activity.getResources().getText(R.string.no_unique_filename));
                }
            });
            return;
        }
        // The name without directory or extension, e.g. "/d/EvsaDex/rec.m4a" gives "rec". It
        // becomes the list title, even when the wav fallback is used.
        final String outputFileWithoutExt = outputFile.substring(
                outputFile.lastIndexOf('/') + 1, outputFile.lastIndexOf('.'));
        File outputFileObj = new File(outputFile);
        try {
            // The third argument is a count, not an end, so startPos 0 and endPos 4410 write 4410
            // frames.
            activity.soundFile.writeFile(outputFileObj, startPos, endPos - startPos);
        } catch (Exception e) {
            failed = true;
            // Removes a partly written m4a, because loadSongs lists every file in the EvsaDex
            // folder.
            if (outputFileObj.exists())
                outputFileObj.delete();
            e.printStackTrace();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
        }
        if (failed) {
            // The timestamp is taken again for the wav name, so it can differ from the m4a name;
            // the list title still comes from the m4a name computed above.
            outputFile = SongListActivity.buildRecordingPath(activity, ".wav");
            if (outputFile == null) {
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showResultAndFinish(new Exception(), activity.getResources().getText(R.string.no_unique_filename));
                    }
                });
                return;
            }
            outputFileObj = new File(outputFile);
            try {
                activity.soundFile.writeWavFile(outputFileObj, startPos, endPos - startPos);
            } catch (Exception e) {
                e.printStackTrace();
                // Closed here because showResultAndFinish only shows its own alert.
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
                if (outputFileObj.exists())
                    outputFileObj.delete();
                final CharSequence errorMessage;
                final Exception finalException;
                // The exact message text picks the out-of-space string, and a null exception makes
                // showResultAndFinish use its success title and leave the result unset.
                if (e.getMessage() != null && e.getMessage().equals("No space left on device")) {
                    errorMessage = activity.getResources().getText(R.string.no_space_error);
                    finalException = null;
                } else {
                    errorMessage = activity.getResources().getText(R.string.write_error);
                    finalException = e;
                }
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showResultAndFinish(finalException, errorMessage);
                    }
                });
                return;
            }
        }
        try {
            // The returned object is discarded, so this step only checks that the file can be read
            // back; the listener always returns true.
            SoundFile.create(outputFile, new SoundFile.SoundFileProgressListener() {
                @Override
                public boolean reportProgress(double dProgress) {
                    return true;
                }
            }, activity.appContext, null, null, null);
        } catch (Exception e) {
            // Here the written file is kept on disk and only the write_error alert is shown.
            e.printStackTrace();
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            final Exception finalException = e;
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showResultAndFinish(finalException, activity.getResources().getText(R.string.write_error));
                }
            });
            return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        // Copied into a final local because outputFile is reassigned above and an anonymous
        // Runnable can only capture effectively final variables.
        final String finalOutputFile = outputFile;

        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // saveRecording uses the bare name as the song title and deletes the file instead
                // if it is 512 bytes or less.
                activity.saveRecording(outputFileWithoutExt, finalOutputFile);
            }
        });
    }
}
