package com.rendavio.evsadex.activity.youtube;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTime;
import com.rendavio.evsadex.room.EvsadexDB;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.yausername.ffmpeg.FFmpeg;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLException;
import com.yausername.youtubedl_android.YoutubeDLResponse;
import ads.AdController;
import databinding.ActivityYoutubePlayBinding;
import app.model.ChordEntry;
import api.ApiService;
import api.SubscribeApi;
import app.util.AnalyticsLogger;
import util.ChordRenderer;
import util.TextFormatter;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class YoutubePlayActivity extends YouTubeBaseActivity implements WaveformView.WaveformListener, View.OnTouchListener, SubscribeBillingManager.BillingListener {

    DownloadTask downloadTask;
    private ApiService apiService;
    public Context context;
    private Activity hostActivity;
    long lastPlayPositionMs;
    private int maxPos;
    List<ChordAndTime> chordAndTimes;
    private int selectionStart;
    private int selectionEnd;
    private SubscribeBillingManager billingHelper;
    private long loadStartTime;
    private boolean isLoading;
    private boolean isPaused;
    private ProgressDialog progressDialog;
    private Thread workerThread;
    private int downloadStatus;
    private String audioFilePath;
    private File audioFile;
    private String sourceUrl;
    private SubscribeApi subscribeApi;
    private ActivityYoutubePlayBinding binding;
    List<ChordEntry> chordEntries;
    private int playStartMs;
    private boolean isPlaying;
    private Typeface headlineTypeface;
    private Typeface roboto;
    private int chordTableMode;
    private AdController adController;
    private SharedPreferences preferences;
    private float flingVelocity;
    com.google.android.youtube.player.b_2 youtubePlayer;
    private int[] beatTimes;
    String videoId;
    String songTitle;
    private String[] chordNames;
    String artistName;
    private boolean isAdPending;
    private boolean isAdShown;
    private boolean isLooping;
    BroadcastReceiver receiver;
    private boolean isDownloading;
    private int loadState;
    private boolean isOffline;
    int currentTime;
    int chordIndex;
    private int downloadMode;
    private boolean isDestroyed2;
    private boolean isPaused2;
    private boolean hasStarted;
    private boolean isActive;
    private int keyShift;
    private int downloadState;
    private boolean isAdded;
    private int nextBeatTime;
    private int currentBeatTime;
    private int currentBeatIndex;
    private String[][] chordTable;
    private String[][] chordTable2;
    private String lastChord;
    private boolean hasError;
    private int initState;                // 0 : init 전   1: init 중  2: init 완료
    private boolean isBusy;
    private final wc.a_2 disposables;
    private EvsadexDB chordDatabase;
    private boolean isLooping2;
    private boolean isDestroyed;


    /**
     * Static accessors such as this one give the inner classes and listeners access to private
     * state.
     */
    static ActivityYoutubePlayBinding getBinding(YoutubePlayActivity activity) {
        return activity.binding;
    }

    static long getNowMillis(YoutubePlayActivity activity) {
        return activity.nowMillis();
    }


    private void onDownloadStatus(int status) {
        // Only 201 and 202 count as a finished download. Status 500 restarts the downloaders when
        // the waveform view exists, and every other status is ignored.
        if (status != 201 && status != 202) {
            if (status == 500 && binding.waveformView != null) {
                runOnUiThread(()->{
                    initDownloaders();

                });
            }
        } else {
            loadState=2;
            downloadState=1;
            // After the activity is marked destroyed, the ad, WAV preparation and player reset are
            // skipped, though loadState and downloadState are still updated.
            if(!isDestroyed2){
                if(isAdPending){
                    // isAdShown is set before show() so that restartAudioLoad does not show the
                    // same ad a second time.
                    isAdShown=true;
                    adController.show(hostActivity);
                }
                AnalyticsLogger.logEvent("1번탐");
                prepareWavFile();
                resetPlayer();
            }
        }
    }



    private void onDownloadComplete(File pathResult, YoutubeDLResponse response) throws Exception {

        // The last file in the directory whose path does not contain "config.txt" becomes the
        // audio path. If there are several candidates, the listing order decides which one wins.
        if(pathResult.isDirectory()){
            File[] files=pathResult.listFiles();
            if(files!=null){
                for(int i=0; i<files.length; i++){
                    if(!String.valueOf(files[i]).contains("config.txt")){
                        audioFilePath=String.valueOf(files[i]);
                    }
                }
            }
        }

        // -1 is the same value startDownload returns when the file already exists and no download
        // is started.
        handleDownloadResult(-1L);

        isBusy =false;
    }



    private boolean isValidChordData(String videoId, int videoDuration, String videoTitle, String artistName, String uploaderId,
                                     int bpm, char key, int beatOffset,
                                     List<String> chordList, List<String> timeList, HashMap<String, String> indexMap){

        // Checks stop at the first failing field. Zero in the duration, bpm or beatOffset and a
        // '\0' key all count as missing. Titles and artist names must be 1 to 100 characters long,
        // and the chord and time lists must be the same length.
        if(videoId.isEmpty() ) {
            return false;
        }else if(videoDuration==0) {
            return false;
        }else if(videoTitle.isEmpty() || videoTitle.length()>100) {
            return false;
        }else if(artistName.isEmpty() || artistName.length()>100){
            return false;
        }else if(uploaderId.isEmpty()) {
            return false;
        }else if(bpm==0) {
            return false;
        }else if(key=='\0'){
            return false;
        }else if(beatOffset==0){
            return false;
        }else if(chordList.size()!=timeList.size()) {
            return false;
        }else if(indexMap.get("EvsaDexKey")==null) {
            return false;
        }

        return true;
    }


    static int[] getBeatTimes(YoutubePlayActivity activity) {
        return activity.beatTimes;
    }

    static void doPausePlayback(YoutubePlayActivity activity) {
        activity.pausePlayback();
    }


    private long startDownload(String url, String label, String fileName, boolean flag) {

        // The music directory is emptied before the new file is checked, so any earlier track is
        // removed. Because of this, the exists() check below only passes if fileName was written
        // after the cleanup.
        audioFilePath=getFilesDir().toString()+ File.separator+"music"+File.separator+fileName;
        // 파일 삭제 코드
        File dir =new File(getFilesDir().toString()+File.separator+"music");
        if(dir.isDirectory()){
            File[] files=dir.listFiles();
            // listFiles() can return null for a directory that cannot be read, and that case is
            // not checked here.
            for(int j=0; j<files.length; j++){
                files[j].delete();
            }
        }else{
            dir.mkdir();
        }

        File musicFile=new File(audioFilePath);
        if(!musicFile.exists()){
             if (!isFinishing()) {
                 downloadTask= new DownloadTask(this);
                 downloadTask.execute(url,this.audioFilePath);
             }
            // 1 is returned even when the activity is finishing and no task was started.
            return 1L;
        }
        return -1L;

    }


    private void onDownloadError(Throwable e) throws Exception {
        Toast.makeText(this, R.string.youtube_douwnload_error, Toast.LENGTH_LONG).show();
        isBusy =false;
    }

    // Every entry needs both a chord and a time
    private boolean hasCompleteChordTimes(List<ChordAndTime> list) {
        // A null list is rejected. An empty list passes, because no entry can fail the check.
        if (list != null) {
            for (ChordAndTime item : list) {
                if (item.getChord() != null && item.getCv_time() != null) {
                    continue;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    static String getAudioFilePath(YoutubePlayActivity activity) {
        return activity.audioFilePath;
    }

    static SQLiteDatabase getDatabase(YoutubePlayActivity activity) {
        return activity.openDatabase();
    }

    // Snaps the position to the current beat, shows its chord and moves on to the next beat
    private void updateChordAt(int positionMs, ChordRenderer renderer) {
        // positionMs is divided by 10, so beatTimes holds positions in units of ten milliseconds;
        // for example 12,345 ms becomes 1234 and is compared against beat entries in that scale.
        this.currentBeatTime = positionMs / 10;
        int i = 0;
        int beatIndex;
        while (true) {
            if (i >= beatTimes.length) {
                // When no beat is later than the position, index 0 is used rather than the last
                // beat, so positions past the final beat show the first chord.
                beatIndex = 0;
                break;
            }
            // The first beat later than the position ends the search, and the beat before it is
            // the current one. If the very first beat is already later, beatIndex becomes -1 and
            // the array read below throws.
            if (beatTimes[i] > currentBeatTime) {
                beatIndex = i - 1;
                currentBeatTime = beatTimes[beatIndex];
                break;
            }
            i++;
        }
        this.currentBeatIndex = beatIndex;
        String[][] table;
        // Mode 6 selects the second chord table; mode 5 and every other value fall back to the
        // first one.
        if (chordTableMode == 5) {
            table = chordTable;
        } else if (chordTableMode == 6) {
            table = chordTable2;
        } else {
            table = chordTable;
        }
        String beatName = chordNames[beatIndex];
        // Every row whose first column matches the beat's name is posted to the UI thread, so a
        // name repeated in the table produces more than one displayChord call for the same beat.
        for (int row = 0; row < table.length; row++) {
            if (beatName.equals(table[row][0])) {
                String[] entry = table[row];
                String label = entry[1];
                // The chord text is parsed, formatted and then transposed by keyShift, so a key
                // change shows up on the next beat update without rebuilding the table.
                String chord = TextFormatter.transpose(
                        renderer.format(renderer.parse(normalizeChordName(renderer, entry[0])), context), keyShift);
                runOnUiThread(() -> displayChord(label, chord));
            }
        }
        // Moving to the next beat stops at the last index, so nextBeatTime keeps the final beat's
        // time once the end is reached instead of running past the array.
        if (currentBeatIndex < beatTimes.length - 1) {
            currentBeatIndex = currentBeatIndex + 1;
            nextBeatTime = beatTimes[currentBeatIndex];
        }
    }

    /**
     * All four menu icons and labels are painted white, but only in landscape. Portrait keeps the
     * colors from the layout.
     */
    private void applyLandscapeColors() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.firstMenuIcon.setColorFilter(Color.parseColor("#ffffff"));
            binding.firstMenuLabel.setTextColor(Color.parseColor("#ffffff"));
            binding.secondMenuIcon.setColorFilter(Color.parseColor("#ffffff"));
            binding.secondMenuLabel.setTextColor(Color.parseColor("#ffffff"));
            binding.thirdMenuIcon.setColorFilter(Color.parseColor("#ffffff"));
            binding.thirdMenuLabel.setTextColor(Color.parseColor("#ffffff"));
            binding.fourthMenuIcon.setColorFilter(Color.parseColor("#ffffff"));
            binding.fourthMenuLabel.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * The binding must be set before anything reads views through it.
     */
    private void inflateLayout() {
        binding = ActivityYoutubePlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    static boolean getIsActive(YoutubePlayActivity activity) {
        return activity.isActive;
    }

    static void doStartLocalLoad(YoutubePlayActivity activity) {
        activity.startLocalLoad();
    }


    private void prepareWavFile(){

        // Slashes are replaced so the title cannot add path segments. The part kept before ".wav"
        // is limited to 55 characters.
        String youtubeTitle=songTitle.replace("/"," ");

        int titleLength=youtubeTitle.length();
        if(titleLength>55){
            youtubeTitle=youtubeTitle.substring(0,55)+".wav";
        }else{
            youtubeTitle=youtubeTitle+".wav";
        }

        audioFilePath=getFilesDir().toString()+ File.separator+"music"+File.separator+youtubeTitle;

        // 파일 삭제 코드
        File dir =new File(getFilesDir().toString()+File.separator+"music");
        if(dir.isDirectory()){
            File[] files=dir.listFiles();
            for(int j=0; j<files.length; j++){
                files[j].delete();
            }
        }else{
            dir.mkdir();
        }

        File file=new File(audioFilePath);
        float fromTime=0;
        // 0.05 is added to the last play position. This happens before the float cast, while the
        // value is still in the position's own units.
        float toTime=(float) (lastPlayPositionMs+0.05);
        try {
            writeWavFile(file,fromTime, toTime);
            // chordIndex is set to 1 only when writing succeeds. If an IOException occurs, it
            // keeps its previous value.
            chordIndex=1;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startPlayback(int startPosition) {
        // When playback is already running, this call works as a toggle and pauses instead.
        if (isPlaying) {
            pausePlayback();
            return;
        }
        if (youtubePlayer == null) {
            return;
        }
        try {
            // If the start comes before the selection, playback begins at selectionStart. If it
            // comes after the selection, it begins at maxPos. Otherwise it begins at selectionEnd,
            // not at the tapped position.
            if (startPosition < selectionStart) {
                playStartMs = binding.waveformView.pixelsToMillisecs(selectionStart);
            } else if (startPosition > selectionEnd) {
                playStartMs = binding.waveformView.pixelsToMillisecs(maxPos);
            } else {
                playStartMs = binding.waveformView.pixelsToMillisecs(selectionEnd);
            }
            updatePlaybackPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetFlags() {
        isPaused2 = false;
        hasStarted = false;
        isActive = true;
    }

    static boolean getIsOffline(YoutubePlayActivity activity) {
        return activity.isOffline;
    }

    static void doLoadAudio(YoutubePlayActivity activity) {
        activity.loadAudio();
    }

    private void prepareChords() {
        try {
            loadChords();
            updateState(2);
        } catch (Exception e) {
            e.printStackTrace();
            showError(e, getResources().getString(R.string.loading_error_170));
        }
    }

    private void restartAudioLoad() {
        audioFile = new File(this.audioFilePath);

        loadStartTime = nowMillis();
        isLoading = true;
        isPaused = false;

        // The ad is shown here only if the download path has not already shown it.
        if (isAdPending && !isAdShown) {
            adController.show(hostActivity);
        }
        // Any earlier dialog is dismissed first, so only one progress dialog is on screen when
        // loading restarts.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(context,R.style.file_load_progress_dialog);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setMessage(getString(R.string.progress_dialog_message));
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by the user. The cancel listener runs only if cancel() is
        // called from code.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(this::onLoadCancelled);

        progressDialog.show();
        applyDialogInsets();

        final SoundFile.ProgressListener listener =
                new SoundFile.ProgressListener() {
                    @Override
                    public boolean onProgress(double fractionComplete) {
                        try {
                            long now = nowMillis();

                            // Progress updates are throttled to at most one every 100 ms to limit
                            // UI work while decoding.
                            if (now - getLastTickTime(YoutubePlayActivity.this) > 100) {

                                getProgressDialog(YoutubePlayActivity.this).setProgress((int) (getProgressDialog(YoutubePlayActivity.this).getMax() * fractionComplete));

                                setLastTickTime(YoutubePlayActivity.this, now);
                            }

                        }catch(Exception e) {
                            e.printStackTrace();
                        }

                        // The returned flag is passed back to SoundFile; a true value makes the
                        // loader continue.
                        return getIsCancelled(YoutubePlayActivity.this);
                    }
                };


        // Load the sound file in a background thread
        workerThread = new Thread() {
            public void run() {
                try {
                    setSoundFile(YoutubePlayActivity.this, SoundFile.create(getCacheFile(YoutubePlayActivity.this).getAbsolutePath(),
                            listener, context,null,null,null));


                    // A null result means the file format was not recognized. The message uses the
                    // last dot-separated part of the name as the extension, or a separate message
                    // if the name has no dot.
                    if (getSoundFile(YoutubePlayActivity.this) == null) {
                        String[] components = getCacheFile(YoutubePlayActivity.this).getName().toLowerCase().split("\\.");
                        String err;

                        // Unlike startLocalLoad, this branch does not dismiss the progress dialog
                        // before reporting the error.
                        if (components.length < 2) {
                            err = getResources().getString(R.string.no_extension_error);
                        } else {
                            err = getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                        }
                        final String finalErr = err;
                        final Runnable runnable = () -> showErrorText(finalErr);
                        getUiHandler(YoutubePlayActivity.this).post(runnable);
                        return;

                    }
                } catch (final SoundFile.SongLoadingException e) {
                    getProgressDialog(YoutubePlayActivity.this).dismiss();
                    e.printStackTrace();

                    final Runnable runnable = () -> showLoadError(e);

                    getUiHandler(YoutubePlayActivity.this).post(runnable);
                    return;
                } catch (Exception e) {
                    getProgressDialog(YoutubePlayActivity.this).dismiss();
                    e.printStackTrace();

                    final Runnable runnable = () -> showReadError(e);

                    getUiHandler(YoutubePlayActivity.this).post(runnable);
                    return;
                }
                getProgressDialog(YoutubePlayActivity.this).dismiss();
                // Only when the flag is true is the loaded view shown with looping on. When it is
                // false and the activity is paused, the host activity is finished instead.
                if (getIsCancelled(YoutubePlayActivity.this)) {

                    final Runnable runnable = this::onLoaded;
                    getUiHandler(YoutubePlayActivity.this).post(runnable);
                } else if (getIsPaused(YoutubePlayActivity.this)) {
                    getHostActivity(YoutubePlayActivity.this).finish();
                }
            }

            private void showReadError(Exception e) {
                YoutubePlayActivity.showErrorDialog(YoutubePlayActivity.this,e,getResources().getText(R.string.read_error));
            }


            private void showLoadError(final SoundFile.SongLoadingException e) {
                YoutubePlayActivity.showErrorDialog(YoutubePlayActivity.this,e,e.getMessage());
            }

            private void onLoaded() {
                refreshView2(YoutubePlayActivity.this);
                setLooping(YoutubePlayActivity.this,true);
            }
            private void showErrorText(String s) {
                YoutubePlayActivity.showErrorDialog(YoutubePlayActivity.this,new Exception(),s);
            }
        };
        workerThread.start();

    }

    private void initDownloaders()
    {
        // initState moves to 1, meaning init is in progress. The downloaders are initialized
        // before the request is built so that fetchVideoInfo can use them.
        initState=1;

        try{
            YoutubeDL.getInstance().init(getApplication());
            FFmpeg.getInstance().init(getApplication());
        } catch (YoutubeDLException e) {
            e.printStackTrace();
        }


        // fetchVideoInfo runs on a background scheduler and the result comes back on another one.
        // Errors go to ignoreError rather than to the user.
        wc.b_2 downloadRequest = tc.e_2.c(this::fetchVideoInfo)
                .i(kd.a_2.b())
                .d(vc.a_2.a())
                .f(this::onVideoInfoLoaded, e -> ignoreError(e));

        // The request is added to disposables so it can be cleared along with the activity's other
        // subscriptions.
        disposables.d(downloadRequest);


    }

    static int getLoadState(YoutubePlayActivity activity) {
        return activity.loadState;
    }

    static void doSetupChordTimeline(YoutubePlayActivity activity, int count, int[][] chordRows, int[] times, int[] indexes) {
        activity.setupChordTimeline(count, chordRows, times, indexes);
    }


    private void startLocalLoad() {
        audioFile = new File(this.audioFilePath);
        AnalyticsLogger.logEvent("경로? :"+this.audioFilePath);

        loadStartTime = nowMillis();
        isLoading = true;
        isPaused = false;

        progressDialog = new ProgressDialog(context,R.style.file_load_progress_dialog);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setMessage(getString(R.string.progress_dialog_message));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(this::onLoadAborted);

        progressDialog.show();
        // Insets are applied after show(), once the dialog's window exists.
        applyDialogInsets();  // show() 직후에 호출

        final SoundFile.ProgressListener listener =
                new SoundFile.ProgressListener() {
                    @Override
                    public boolean onProgress(double fractionComplete) {
                        try {
                            long now = nowMillis();

                            if (now - getLastTickTime(YoutubePlayActivity.this) > 100) {

                                getProgressDialog(YoutubePlayActivity.this).setProgress((int) (getProgressDialog(YoutubePlayActivity.this).getMax() * fractionComplete));

                                setLastTickTime(YoutubePlayActivity.this, now);
                            }

                        }catch(Exception e) {
                            e.printStackTrace();
                        }

                        return getIsCancelled(YoutubePlayActivity.this);
                    }
                };


        // Load the sound file in a background thread
        workerThread = new Thread() {
            public void run() {
                try {
                    setSoundFile(YoutubePlayActivity.this, SoundFile.create(getCacheFile(YoutubePlayActivity.this).getAbsolutePath(),
                            listener, context,null,null,null));


                    if (getSoundFile(YoutubePlayActivity.this) == null) {
                        // Here the dialog is dismissed before the format error is posted, so it
                        // does not stay on screen behind the error.
                        getProgressDialog(YoutubePlayActivity.this).dismiss();
                        String[] components = getCacheFile(YoutubePlayActivity.this).getName().toLowerCase().split("\\.");
                        String err;

                        if (components.length < 2) {
                            err = getResources().getString(R.string.no_extension_error);
                        } else {
                            err = getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                        }
                        final String finalErr = err;
                        final Runnable runnable = () -> showErrorText(finalErr);
                        getUiHandler(YoutubePlayActivity.this).post(runnable);
                        return;

                    }
                } catch (final SoundFile.SongLoadingException e) {
                    getProgressDialog(YoutubePlayActivity.this).dismiss();
                    e.printStackTrace();

                    final Runnable runnable = () -> showLoadError(e);

                    getUiHandler(YoutubePlayActivity.this).post(runnable);
                    return;
                } catch (Exception e) {
                    getProgressDialog(YoutubePlayActivity.this).dismiss();
                    e.printStackTrace();

                    final Runnable runnable = () -> showReadError(e);

                    getUiHandler(YoutubePlayActivity.this).post(runnable);
                    return;
                }
                getProgressDialog(YoutubePlayActivity.this).dismiss();
                if (getIsCancelled(YoutubePlayActivity.this)) {

                    final Runnable runnable = this::onLoaded;
                    getUiHandler(YoutubePlayActivity.this).post(runnable);
                } else if (getIsPaused(YoutubePlayActivity.this)) {
                    // This branch finishes the activity itself, while restartAudioLoad finishes
                    // hostActivity.
                    YoutubePlayActivity.this.finish();
                }
            }

            private void showReadError(Exception e) {
                YoutubePlayActivity.showErrorDialog(YoutubePlayActivity.this,e,getResources().getText(R.string.read_error));
            }


            private void showLoadError(final SoundFile.SongLoadingException e) {
                YoutubePlayActivity.showErrorDialog(YoutubePlayActivity.this,e,e.getMessage());
            }

            private void onLoaded() {
                refreshView2(YoutubePlayActivity.this);
                setLooping(YoutubePlayActivity.this,true);
            }
            private void showErrorText(String s) {
                YoutubePlayActivity.showErrorDialog(YoutubePlayActivity.this,new Exception(),s);
            }
        };
        workerThread.start();

    }

}
