/*
 * A non-cancelable dialog fragment records microphone audio into a SoundFile and saves it to app
 * storage. The mic button toggles recordMode: on, it sets recording and starts a thread that calls
 * SoundFile.record with a listener that refreshes the timer and returns the recording flag; off,
 * it clears the flag and posts a main-looper message that waits for that thread, loads the result
 * into the activity's WaveformView and starts a save thread. The save thread writes m4a, falls
 * back to wav, and shows errors as alerts through uiHandler.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.SoundFilePlayer;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.soundfile.SoundFile;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import app.binding.CustomDialogMicBinding;

import app.util.AnalyticsLogger;

public class RecordDialog extends DialogFragment {
   /**
    * Dismissed, when it is showing, on each exit path of the recording thread.
    */
   AlertDialog alertDialog;
   /**
    * Host activity, set in onAttach only when the context is an Activity and cleared in onDetach;
    * the save thread checks it for null before posting the timer reset.
    */
   Activity activity;
   private SoundFile soundFile;
   Context appContext;
   private Thread saveThread;
   /**
    * Thread that runs SoundFile.record; finishAfterThreadEnds polls its state, so it must have
    * been started before recording is turned off.
    */
   private Thread recordThread;
   /**
    * Monotonic millisecond time of the last timer refresh, used to throttle progress callbacks.
    */
   private long lastUpdateMillis;
   /**
    * Latest elapsed time from the recorder, handed from the recording thread to the UI runnable
    * that formats it.
    */
   private double elapsedSeconds;
   private ProgressDialog progressDialog;
   /**
    * True while capture should continue; onProgress returns it on every callback.
    */
   private boolean recording;
   private SharedPreferences prefs;
   private SoundFilePlayer waveform;
   private Handler uiHandler;
   private WaveformView waveformView;
   private MenuFragmentActivity menuActivity;
   private CustomDialogMicBinding binding;
   /**
    * Flipped by each mic press; separate from recording, which the stop button can also clear.
    */
   boolean recordMode = false;

   private void bindMicButton() {
      this.binding.imgBtnRecord.setOnClickListener((view) -> {
         this.toggleRecording(view);
      });
   }

   private void bindOptionsButton() {
      this.binding.consSetting.setOnClickListener((view) -> {
         this.showRecordDialog(view);
      });
   }

   private void bindStopButton() {
      this.binding.imgBtnX.setOnClickListener((view) -> {
         this.onStopClick(view);
      });
   }

   /**
    * On a new thread, picks a free m4a name and writes the given range to it, retrying with a free
    * wav name when that write fails; it then dismisses any showing spinner and resets the timer
    * label to 0:00:00.
    */
   private void saveRecording(final int startFrame, final int endFrame, final int durationSeconds) {
      this.saveThread = new Thread() {
         @Override
         public void run() {
            String outPath = RecordDialog.this.createOutputPath(".m4a");
            // 47 and 46 are the character codes of '/' and '.', so the title is the text between
            // the last slash and the last dot; e.g. ".../EvsaDex/x.m4a" gives "x".
            int slashIndex = outPath.lastIndexOf(47);
            int dotIndex = outPath.lastIndexOf(46);
            String title = outPath.substring(slashIndex + 1, dotIndex);
            boolean fallbackToWav = false;
            File outFile = new File(outPath);
            // saveSegment returns true only when the write failed, so the OR turns on the wav
            // fallback.
            fallbackToWav |= RecordDialog.this.saveSegment(outFile, startFrame, endFrame, fallbackToWav);
            // When the m4a file could not be written, a wav file is written instead
            if (fallbackToWav) {
               String wavPath = RecordDialog.this.createOutputPath(".wav");
               // All 100 wav names are taken: the error alert goes to the UI thread and the save
               // ends before the spinner and timer are reset.
               if (wavPath == null) {
                  Runnable showError = () -> {
                     showNameError();
                  };
                  RecordDialog.this.uiHandler.post(showError);
                  return;
               }

               RecordDialog.this.writeWavSegment(wavPath, outFile, startFrame, endFrame);
            }

            // The spinner may have been shown by loadWaveform for longer recordings.
            if (RecordDialog.this.progressDialog != null && RecordDialog.this.progressDialog.isShowing()) {
               RecordDialog.this.progressDialog.dismiss();
            }

            // Without an activity the label is set directly from this thread; otherwise the reset
            // runs on the UI thread.
            if (RecordDialog.this.activity == null) {
               RecordDialog.this.binding.tvTimer.setText("0:00:00");
            } else {
               Runnable reset = () -> {
                  resetTimer();
               };
               RecordDialog.this.activity.runOnUiThread(reset);
            }
         }

         private void showNameError() {
            RecordDialog.this.showErrorResource(new Exception(), R.string.no_unique_filename);
         }

         private void resetTimer() {
            RecordDialog.this.binding.tvTimer.setText("0:00:00");
         }
      };
      this.saveThread.start();
   }

   /**
    * Based on System.nanoTime, so it is monotonic and only meaningful as a difference, as in the 5
    * ms throttle in onProgress.
    */
   private long nowMillis() {
      return System.nanoTime() / 1000000L;
   }

   @SuppressLint("RtlHardcoded")
   private void applyTypeface() {
      // Sets the timer label to a font loaded from the app assets, at 20 in setTextSize's default
      // scaled-pixel unit.
      Typeface typeface = Typeface.createFromAsset(this.requireContext().getAssets(), "Roboto-Regular.ttf");
      this.binding.tvTimer.setTypeface(typeface);
      this.binding.tvTimer.setTextSize(20.0F);
   }

   private void setupDialog() {
      this.setCancelable(false);
      Dialog dialog = this.getDialog();
      Objects.requireNonNull(dialog);
      if (dialog.getWindow() != null) {
         Window window = this.getDialog().getWindow();
         Objects.requireNonNull(window);
         window.setBackgroundDrawableResource(R.color.transparent);
         this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      }

      // The no-argument constructor binds the handler to the calling thread's looper; called from
      // onViewCreated, that is the main thread, so worker threads can post UI work to it.
      this.uiHandler = new Handler();
      // The "recording" preferences file that savePrefs writes to.
      this.prefs = this.activity.getSharedPreferences("recording", Context.MODE_PRIVATE);
      // The cast requires the host to be a MenuFragmentActivity; onViewCreated and onDestroy call
      // methods on it.
      this.menuActivity = (MenuFragmentActivity)this.activity;
   }

   private void toggleRecording(View view) {
      // XOR with true flips the mode: the first press starts recording, the next one stops it.
      this.recordMode ^= true;
      if (this.recordMode) {
         this.binding.imgMic.setImageResource(R.drawable.mic_red);
         // The close and settings buttons are hidden while recording, leaving the mic button to
         // stop it.
         this.binding.imgBtnX.setVisibility(View.GONE);
         this.binding.consSetting.setVisibility(View.GONE);
         this.beginRecording();
      } else {
         // Once cleared, onProgress returns false to SoundFile.record.
         this.recording = false;
         this.binding.imgMic.setImageResource(R.drawable.mic_black);
         // Queues the wait, load and save sequence on the main looper; the buttons below become
         // visible before it runs.
         this.finishAfterThreadEnds();
         this.binding.imgBtnX.setVisibility(View.VISIBLE);
         this.binding.consSetting.setVisibility(View.VISIBLE);
      }

   }

   private void showRecordDialog(View view) {
      (new FileDialogFragment()).show(this.requireActivity().getSupportFragmentManager(), "RecordDialog");
   }

   /**
    * While recording, this only ends capture and resets the icon and leaves recordMode set, so no
    * save starts until the mic is pressed again; when not recording, the dialog closes.
    */
   private void onStopClick(View view) {
      if (this.recording) {
         this.recording = false;
         this.binding.imgMic.setImageResource(R.drawable.mic_black);
      } else {
         this.dismiss();
      }

   }

   private void forwardError(Exception error, CharSequence message) {
      this.showErrorDialog(error, message);
   }

   /**
    * The OK button of any alert shown by showErrorDialog also closes this recorder.
    */
   private void onErrorOk(DialogInterface dialogInterface, int which) {
      this.dismiss();
   }

   /**
    * Writes endFrame - startFrame frames from startFrame; on any exception it deletes the partial
    * file and returns true, otherwise it returns the incoming flag unchanged.
    */
   private boolean saveSegment(File file, int startFrame, int endFrame, boolean fallbackToWav) {
      try {
         this.soundFile.writeFile(file, startFrame, endFrame - startFrame);
      } catch (Exception e) {
         if (file.exists()) {
            file.delete();
         }

         e.printStackTrace();
         StringWriter writer = new StringWriter();
         e.printStackTrace(new PrintWriter(writer));
         fallbackToWav = true;
      }

      return fallbackToWav;
   }

   /**
    * Writes the range as wav to a new File at path, replacing the passed file. On failure, it
    * dismisses the spinner, deletes the partial file and posts an alert; a "No space left on
    * device" message passes a null error, so showErrorDialog uses the other title and skips
    * logging.
    */
   private File writeWavSegment(final String path, File file, final int startFrame, int endFrame) {
      file = new File(path);

      try {
         this.soundFile.writeWavFile(file, startFrame, endFrame - startFrame);
      } catch (Exception e) {
         e.printStackTrace();
         if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
         }

         if (file.exists()) {
            file.delete();
         }

         CharSequence message;
         Exception error;
         if (e.getMessage() != null && e.getMessage().equals("No space left on device")) {
            message = this.getResources().getText(R.string.no_space_error);
            error = null;
         } else {
            message = this.getResources().getText(R.string.write_error);
            error = e;
         }

         Exception reportedError = error;
         CharSequence reportedMessage = message;
         Runnable showError = () -> {
            this.forwardError(reportedError, reportedMessage);
         };
         this.uiHandler.post(showError);
      }

      return file;
   }

   /**
    * Picks the first free name in the files directory's EvsaDex/ folder, or in the files directory
    * itself if that folder is missing. Names are "EvsaDex <timestamp>.ext", then "EvsaDex
    * <timestamp>1.ext" up to 99. Returns null when all 100 are taken.
    */
   private String createOutputPath(String extension) {
      String filesPath = this.activity.getFilesDir().getPath();
      String dir = filesPath;
      if (!filesPath.endsWith("/")) {
         dir = filesPath + "/";
      }

      String appDir = dir + "EvsaDex/";
      AnalyticsLogger.logEvent("파일 경로?" + appDir);
      (new File(appDir)).mkdirs();
      // The result of mkdirs is not used; isDirectory decides whether the subfolder is used.
      File appDirFile = new File(appDir);
      if (appDirFile.isDirectory()) {
         dir = appDir;
      }

      // The timestamp has one-second resolution, so saves within the same second get suffixes;
      // e.g. if "EvsaDex <ts>.m4a" exists, the loop tries "EvsaDex <ts>1.m4a" next.
      String baseName = "EvsaDex " + (new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")).format(new Date());
      String result = null;
      int index = 0;

      while(index < 100) {
         String candidate;
         if (index > 0) {
            candidate = dir + baseName + index + extension;
         } else {
            candidate = dir + baseName + extension;
         }

         // A name whose file cannot be opened is still free
         try {
            (new RandomAccessFile(new File(candidate), "r")).close();
            ++index;
            continue;
         } catch (Exception e) {
            result = candidate;
         }

         break;
      }

      return result;
   }

   /**
    * Sends a one-off message to a new main-looper handler; its handler loops until recordThread
    * terminates, then loads the waveform, which starts the save, and writes the preference flags.
    */
   private void finishAfterThreadEnds() {
      Message message = Message.obtain(new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message msg) {
            // Waits until the recording thread has finished
            while(RecordDialog.this.recordThread.getState() != Thread.State.TERMINATED) {
            }

            RecordDialog.this.loadWaveform();
            RecordDialog.this.savePrefs();
         }
      });
      message.sendToTarget();
   }

   /**
    * A null result or an exception posts a record_error alert whose OK button closes the dialog;
    * otherwise soundFile and a SoundFilePlayer built from it are kept for loadWaveform.
    */
   private void startRecordingThread(final SoundFile.ProgressListener listener) {
      this.recordThread = new Thread() {
         @Override
         public void run() {
            try {
               RecordDialog.this.soundFile = SoundFile.record(listener);
               if (RecordDialog.this.soundFile == null) {
                  if (RecordDialog.this.alertDialog != null && RecordDialog.this.alertDialog.isShowing()) {
                     RecordDialog.this.alertDialog.dismiss();
                  }

                  Runnable showError = () -> {
                     showMissingFileError();
                  };
                  RecordDialog.this.uiHandler.post(showError);
                  return;
               }

               RecordDialog.this.waveform = new SoundFilePlayer(RecordDialog.this.soundFile);
            } catch (Exception e) {
               if (RecordDialog.this.alertDialog != null && RecordDialog.this.alertDialog.isShowing()) {
                  RecordDialog.this.alertDialog.dismiss();
               }

               e.printStackTrace();
               Runnable showError = () -> {
                  showRecordError(e);
               };
               RecordDialog.this.uiHandler.post(showError);
               return;
            }

            if (RecordDialog.this.alertDialog != null && RecordDialog.this.alertDialog.isShowing()) {
               RecordDialog.this.alertDialog.dismiss();
            }

            // Posts only while the flag is still set; the posted method has an empty body.
            if (RecordDialog.this.recording) {
               Runnable done = () -> {
                  this.onRecordingDone();
               };
               RecordDialog.this.uiHandler.post(done);
            }

         }

         private void showMissingFileError() {
            RecordDialog.this.showErrorDialog(new Exception(), RecordDialog.this.getResources().getText(R.string.record_error));
         }

         private void showRecordError(Exception error) {
            RecordDialog.this.showErrorDialog(error, RecordDialog.this.getResources().getText(R.string.record_error));
         }

         private static void onRecordingDone() {
         }
      };
      this.recordThread.start();
   }

   /**
    * Must run after the recording thread ends, because it reads soundFile, and needs R.id.waveform
    * in the activity layout. The range from pixel 0 to getLevelLength is converted to seconds and
    * back with secondsToPixels and passed as saveRecording's start and end, with the duration
    * rounded to whole seconds.
    */
   private void loadWaveform() {
      DisplayMetrics metrics = new DisplayMetrics();
      this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
      float density = metrics.density;
      this.waveformView = this.activity.findViewById(R.id.waveform);
      this.waveformView.setSoundFile(this.soundFile);
      this.waveformView.setTextScale(density);
      int endPos = this.waveformView.getLevelLength();
      int startPos = this.waveformView.secondsToZoomedPixels(0.0D);
      // Removes separators from the timer text: "0:05.37" becomes "00537" = 537, which is over 500
      // and shows the spinner; "0:04.80" gives 480 and does not. Text with no digit also shows it.
      String timerDigits = this.binding.tvTimer.getText().toString().replace(":", "").replace(".", "").replace(",", "");
      if (timerDigits.matches(".*[0-9].*")) {
         if (Integer.parseInt(timerDigits) > 500) {
            this.showProgressDialog();
         }
      } else {
         this.showProgressDialog();
      }

      double startTime = this.waveformView.pixelsToSeconds(startPos);
      double endTime = this.waveformView.pixelsToSeconds(endPos);
      this.saveRecording(this.waveformView.secondsToPixels(startTime), this.waveformView.secondsToPixels(endTime), (int)(endTime - startTime + 0.5D));
   }

   /**
    * Writes status strings to the "recording" preferences; apply saves them in the background.
    */
   private void savePrefs() {
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("state", "OK");
      editor.putString("recordFile", "has");
      editor.putString("HomeRecord", "OK");
      editor.putString("AlbumDetailRecord", "OK");
      editor.apply();
   }

   private void startRecordingUpdates() {
      this.startRecordingThread(new SoundFile.ProgressListener() {
         @Override
         public boolean onProgress(double elapsed) {
            long now = RecordDialog.this.nowMillis();
            // Refreshes the label at most once per 5 ms of monotonic time, so the recorder thread
            // does not flood the UI thread.
            if (now - RecordDialog.this.lastUpdateMillis > 5L) {
               RecordDialog.this.elapsedSeconds = elapsed;
               Runnable update = () -> {
                  updateElapsedLabel();
               };
               RecordDialog.this.activity.runOnUiThread(update);
               RecordDialog.this.lastUpdateMillis = now;
            }

            return RecordDialog.this.recording;
         }

         private void updateElapsedLabel() {
            // E.g. 75.5 s gives minutes 1 and seconds 15.5, shown as "1:15.50"; %05.2f pads
            // seconds to two integer digits, so 5.3 shows as "05.30".
            int minutes = (int)(RecordDialog.this.elapsedSeconds / 60.0D);
            float seconds = (float)(RecordDialog.this.elapsedSeconds - (double)(minutes * 60));
            RecordDialog.this.binding.tvTimer.setText(String.format("%d:%05.2f", minutes, seconds));
         }
      });
   }

   private void showErrorResource(Exception error, int messageId) {
      this.showErrorDialog(error, this.getResources().getText(messageId));
   }

   /**
    * A non-null error logs the message and stack trace, uses the failure title and sets
    * RESULT_CANCELED on the activity; a null error uses the success title. In both cases OK
    * dismisses this dialog.
    */
   private void showErrorDialog(Exception error, CharSequence message) {
      CharSequence title;
      if (error != null) {
         Log.e("EvsaDex", "Error: " + message);
         Log.e("EvsaDex", Log.getStackTraceString(error));
         title = this.getResources().getText(R.string.alert_title_failure);
         this.activity.setResult(Activity.RESULT_CANCELED, new Intent());
      } else {
         title = this.getResources().getText(R.string.alert_title_success);
      }

      (new AlertDialog.Builder(this.requireContext())).setTitle(title).setMessage(message).setPositiveButton(R.string.alert_ok_button, (dialogInterface, which) -> {
         this.onErrorOk(dialogInterface, which);
      }).setCancelable(false).show();
   }

   /**
    * Non-cancelable spinner that the save thread dismisses when saving ends.
    */
   private void showProgressDialog() {
      this.progressDialog = new ProgressDialog(this.requireContext());
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      this.progressDialog.setMessage(this.getString(R.string.progress_dialog_saving));
      this.progressDialog.setIndeterminate(true);
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
   }

   private void configureWindow() {
      Dialog dialog = this.getDialog();
      Objects.requireNonNull(dialog);
      Window window = dialog.getWindow();
      Objects.requireNonNull(window);
      // Hides the navigation bar; sticky immersive mode lets a swipe reveal it only briefly.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      Window currentWindow = this.getDialog().getWindow();
      Objects.requireNonNull(currentWindow);
      // Clearing FLAG_NOT_FOCUSABLE lets the dialog window take input focus.
      currentWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
   }

   private void beginRecording() {
      this.recording = true;
      // Baseline for the throttle, so the first label refresh comes more than 5 ms after the
      // start.
      this.lastUpdateMillis = this.nowMillis();
      this.startRecordingUpdates();
   }

   private View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = CustomDialogMicBinding.inflate(inflater, container, false);
      return this.binding.getRoot();
   }

   @Override
   public void onAttach(Context context) {
      // The activity field is set only for Activity contexts; setupDialog then dereferences it.
      this.appContext = context;
      if (context instanceof Activity) {
         this.activity = (Activity)context;
      }

      super.onAttach(context);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return this.createView(inflater, container, savedInstanceState);
   }

   /**
    * Pairs with showRecordState in onViewCreated, using the menuActivity set by setupDialog.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      this.menuActivity.refreshHomeFragment();
      this.menuActivity.hideRecordState();
   }

   @Override
   public void onDetach() {
      // Cleared so the save thread's null check stops it from posting to a detached activity.
      this.activity = null;
      this.appContext = null;
      super.onDetach();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // setupDialog must come first: it sets menuActivity, uiHandler and prefs, which the next
      // steps and the recording flow use.
      this.setupDialog();
      this.menuActivity.showRecordState();
      this.applyTypeface();
      this.bindMicButton();
      this.bindStopButton();
      this.bindOptionsButton();
      this.configureWindow();
   }
}
