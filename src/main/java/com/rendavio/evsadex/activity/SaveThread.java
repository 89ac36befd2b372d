/*
 * Runs off the UI thread to write the range from startPos to endPos of the activity's sound file,
 * first as an m4a and, if that throws, as a wav. The written file is then read back through
 * SoundFile.create. Each run posts exactly one Runnable to the activity's handler: NoFilenameTask
 * when no output path is free, ErrorReportTask when the wav write fails, WriteErrorTask when
 * reading back fails, or FinishTask on success. The progress dialog is dismissed from this thread
 * on the last three paths.
 */
package com.rendavio.evsadex.activity;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.soundfile.SoundFile;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.util.AnalyticsLogger;

class SaveThread extends Thread {
    final SongListActivity activity;
    final int startPos;
    final int endPos;
    final int durationSeconds;

    SaveThread(SongListActivity activity, int startPos, int endPos, int durationSeconds) {
        this.activity = activity;
        this.startPos = startPos;
        this.endPos = endPos;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void run() {
        boolean fail = false;
        String outPath = SongListActivity.makeOutputPath(activity, ".m4a");
        // A null path means makeOutputPath found no usable name, so nothing is written.
        if (outPath == null) {
            NoFilenameTask noFilenameTask = new NoFilenameTask(this);
            SongListActivity.getHandler(activity).post(noFilenameTask);
            return;
        }
        // The name is the text between the last slash and the last dot; for example, "/music/Take
        // 2.m4a" gives "Take 2".
        final String outName = outPath.substring(
                outPath.lastIndexOf('/') + 1,
                outPath.lastIndexOf('.'));
        
        File outFile = new File(outPath);
        try {
            AnalyticsLogger.logEvent("mSound\ub294?" + SongListActivity.getSoundFile(activity));
            // The arguments are a start and a length: startPos 100 and endPos 350 write 250
            // starting from position 100.
            SongListActivity.getSoundFile(activity).writeFile(outFile, startPos, endPos - startPos);
        } catch (Exception e) {
            fail = true;
            // A partly written m4a is deleted before the wav fallback is tried.
            if (outFile.exists()) {
                outFile.delete();
            }
            e.printStackTrace();

            StringWriter writer = new StringWriter();
            PrintWriter pWriter = new PrintWriter(writer);
            e.printStackTrace(pWriter);
        }
        // fall back to a wav file when the m4a could not be written
        if (fail) {
            outPath = SongListActivity.makeOutputPath(activity, ".wav");
            if (outPath == null) {
                NoFilenameTask noFilenameTask = new NoFilenameTask(this);
                SongListActivity.getHandler(activity).post(noFilenameTask);
                return;
            }
            
            outFile = new File(outPath);
            try {
                SongListActivity.getSoundFile(activity).writeWavFile(outFile, startPos, endPos - startPos);
            } catch (Exception e) {
                e.printStackTrace();
                if (SongListActivity.getProgressDialog(activity) != null &&
                        SongListActivity.getProgressDialog(activity).isShowing()) {
                    SongListActivity.getProgressDialog(activity).dismiss();
                }
                if (outFile.exists()) {
                    outFile.delete();
                }
                CharSequence errorMessage;
                Exception finalException;
                // Only the exact message "No space left on device" selects the no-space text and
                // passes a null exception. Any other failure passes the exception with the generic
                // write-error text.
                if (e.getMessage() != null
                        && e.getMessage().equals("No space left on device")) {
                    errorMessage = activity.getResources().getText(R.string.no_space_error);
                    finalException = null;
                } else {
                    errorMessage = activity.getResources().getText(R.string.write_error);
                    finalException = e;
                }

                ErrorReportTask errorReportTask = new ErrorReportTask(this, finalException, errorMessage);
                SongListActivity.getHandler(activity).post(errorReportTask);
                return;
            }
        }

        try {
            // ProgressCallback always returns true, so this read is never cancelled; the three
            // nulls fill the remaining parameters.
            SoundFile.create(
                    outPath,
                    new ProgressCallback(this),
                    SongListActivity.getSoundFileContext(activity),
                    null,
                    null,
                    null);
        } catch (Exception e) {
            if (SongListActivity.getProgressDialog(activity) != null &&
                    SongListActivity.getProgressDialog(activity).isShowing()) {
                SongListActivity.getProgressDialog(activity).dismiss();
            }
            e.printStackTrace();

            WriteErrorTask writeErrorTask = new WriteErrorTask(this, e);
            SongListActivity.getHandler(activity).post(writeErrorTask);
            return;
        }

        if (SongListActivity.getProgressDialog(activity) != null &&
                SongListActivity.getProgressDialog(activity).isShowing()) {
            SongListActivity.getProgressDialog(activity).dismiss();
        }

        FinishTask finishTask = new FinishTask(this, outName, outPath);
        SongListActivity.getHandler(activity).post(finishTask);
    }
}
