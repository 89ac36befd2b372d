package com.rendavio.evsadex.activity.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.firebase.auth.o_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.soundfile.SoundFile;

import ads.AdsInitializer;
import chords.ChordFingeringsAlternate;
import chords.ChordFingeringsExtra;
import chords.ChordFingeringsGuitar;
import chords.ChordTable;
import disposal.DisposableGroup;
import model.ChordItem;
import session.SessionTracker;
import subscribe.SubscribeManager;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;
import util.ViewUnbinder;
import viewbinding.YoutubePlayBinding;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class YoutubePlayActivity extends YouTubeBaseActivity implements WaveformView.WaveformListener, View.OnTouchListener, SubscribeBillingManager.BillingListener {
    ChordLoaderThread downloadThread;
    StateWaitThread readyWaitThread;
    DownloadTask downloadTask;

    File cacheDir; BroadcastReceiver downloadReceiver;

    public Context context;
    String videoUrl;
    String artistName;
    String videoId;
    Configuration configuration;
    private YoutubePlayBinding binding;
    private boolean isLoading2;
    private boolean isDragging2;
    private boolean isPaused3;
    private boolean isDestroyed2;
    AlertDialog alertDialog;
    private int configChangeState;
    private boolean isLooping;
    private ProgressDialog progressDialog;
    private int downloadMode;
    private Activity hostActivity;
    private SubscribeManager m_subscribeManager;
    private int downloadStatus;
    private SharedPreferences preferences;
    private String titleSuffix; private String pendingTitle;
    private final DisposableGroup disposables;
    private boolean isLoginPending;
    private String currentVideoTitle;
    o_2 firebaseUser;
    private boolean hasItemSubscription;
    private String creationTime;
    private boolean hasError;
    private Date createdDate;
    private boolean isLoading;
    private final int maxSteps;
    private Thread loadThread;
    private int isLoaded;
    private int selectionStart;
    private int selectionEnd;
    private int waveformOffset;
    private int dirtyFlag;
    private int baseOffset;
    private int currentOffset;
    private boolean isPlayerReady;
    private int beatIndex;
    private int previousIndex;
    private int viewSize;
    private int accumulatedPlayMs;
    private Thread workerThread;
    List<ChordItem> chordList2;
    String[] lastFingering;
    int beatStatus;
    private boolean isSeekScheduled;
    private boolean isLoading3;
    private int beatOffset;
    int chordIndex;
    HashMap<Integer, String[]> chordFontMap;
    HashMap<Integer, Integer> chordNumberMap;
    private boolean isDownloading;
    private Typeface typeface;
    YouTubePlayer youTubePlayer;
    private SoundFile soundFile;

    @Override
    @SuppressLint("SetTextI18n")
    public void onConfigurationChanged(Configuration newConfig) {
        configChangeState =1;
        isLoaded=0;

        if(binding.waveformView != null){
            // The zoom level is read before the layout is inflated again, so it can be restored on
            // the new waveform view further down.
            int zoomLevel = binding.waveformView.getZoomLevel();

            // super is called only after the old zoom level has been captured. The else branch
            // calls it without rebuilding the views.
            super.onConfigurationChanged(newConfig);

            //가로 화면 처리
            inflateLayout();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionsIfNeeded();
            }

            loadTypefaces();

            isLoading2 = false;

            updateTabVisibility();

            SystemBarUtils.configureStatusBar(getWindow(), YoutubePlayActivity.this);

            SystemBarUtils.hideNavigationBars(getWindow(), YoutubePlayActivity.this);

            updateTypefaceForMode();

            //리스너등록
            initViews();

            setupDefaults();

            bindAllListeners();

            checkLargeScreen();

            bindPickerListeners();

            setupChordDisplay();

            updateChordView();

            subscribeToErrors();

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                try {
                    if (youTubePlayer != null) {
                        // The current position is saved into downloadStatus before the player is
                        // released. onResume passes this same value back to the player.
                        downloadStatus = youTubePlayer.e();
                        youTubePlayer.b();
                        hasError = true;
                    } else {
                        // When the player is null, this call throws. The catch then records the
                        // exception and closes the activity.
                        youTubePlayer.b();
                        hasError = true;
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    finish();
                }

                if (beatStatus == 1) {
                    String themeColor = getThemeColor();
                    binding.beatIcon.setColorFilter(Color.parseColor(themeColor));
                    binding.beatLabel.setTextColor(Color.parseColor(themeColor));
                }

                binding.offsetPicker.setValue(beatOffset);
                binding.offsetText.setText("" + beatOffset);

                initPlayerControls();

                initYoutubePlayer();

                setupWaveformView();

                binding.waveformView.setZoomLevel(zoomLevel);

                if (soundFile != null) {
                    if (binding.waveformView.hasSoundFile()) {
                        // The waveform is zoomed in once after the rebuild. When the saved level
                        // was 0 it is zoomed in a second time.
                        zoomInWaveform();
                        timeToIndex();

                        if (zoomLevel == 0) {
                            zoomInWaveform();
                        }
                    }
                }
            }
        }else{
            super.onConfigurationChanged(newConfig);
            isLooping = true;
            configuration = newConfig;
        }
        updatePlaybackTick();
        hideSystemBars();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);
        if (Build.VERSION.SDK_INT >= 23)
            requestPermissionsIfNeeded();
        inflateLayout();
        initState();
        loadTypefaces();
        AdsInitializer.initialize(context, status -> onAdsInitialized(status));
        initCreatedDate();
        saveMusicRecord();
        if(!hostActivity.isFinishing()) {
            readyWaitThread = new StateWaitThread();
            readyWaitThread.start();
            initYoutubePlayer();

        }

        initPlayerControls();
        initViews();
        bindAllListeners();
        checkLargeScreen();
        subscribeToErrors();
    }

    @Override
    protected void onDestroy() {
        isDestroyed2 = true;
        disposables.dispose();

        if(alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if(readyWaitThread != null && readyWaitThread.isAlive()){
            readyWaitThread.interrupt();
        }
        readyWaitThread = null;

        if(downloadThread != null && downloadThread.isAlive()){
            downloadThread.interrupt();
        }

        // listFiles returns null when the directory cannot be read. The catch covers that case and
        // a missing files directory.
        try {
            File dir = new File(getFilesDir().toString() + File.separator + "music");
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++)
                    files[i].delete();
            }
        }catch(NullPointerException nex){
            nex.printStackTrace();
        }

        try {
            if(downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING){
                if(downloadTask.wakeLock != null && downloadTask.wakeLock.isHeld())
                    downloadTask.wakeLock.release();
                downloadTask.cancel(true);
                downloadTask = null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        if(downloadReceiver != null)
            try{
                unregisterReceiver(downloadReceiver);
            }catch(Exception ex){
                ex.printStackTrace();
            }

        // The loading flag is cleared before joining, so worker loops that poll it can exit
        // instead of blocking the join.
        isLoading = false;
        joinThreadQuietly(workerThread);
        joinThreadQuietly(loadThread);
        workerThread = null; loadThread = null;

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if(youTubePlayer != null) {
            youTubePlayer.b();
            hasError = true;
        }
        soundFile = null;

        ViewUnbinder.unbind(getWindow().getDecorView());
        System.gc();

        // "isMove" is reset to false whenever this screen is destroyed.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isMove", false);
        editor.apply();

        // binding is cleared only after every use above it. Callbacks that arrive after this point
        // would find it null.
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (youTubePlayer != null) {
            try {
                downloadStatus = youTubePlayer.e();
                youTubePlayer.b();
            }catch (IllegalStateException e) {
                // If reading the position fails, the player is released and recreated instead of
                // keeping it in a broken state.
                youTubePlayer.b();
                hasError = true;
                initYoutubePlayer();
            }
        }

        resetPlaybackState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onActivityResumed(this);

        currentVideoTitle = PreferenceUtils.getStringPref(context, "SubscribeEmail");
        setupChordDisplay();

        Intent intent = getIntent();
        videoId = intent.getStringExtra("id");

        if(youTubePlayer != null){
            try {
                resetFlags();
                // The saved position is restored together with the video id taken from the current
                // intent.
                youTubePlayer.i(videoId, downloadStatus);
                updatePlaybackTick();
                hasError = true;
            }catch (IllegalStateException e) {
                isLoaded = 1;
                youTubePlayer.b();
                hasError = true;
                initYoutubePlayer();
            }
        }

        SystemBarUtils.hideNavigationBars(getWindow(), YoutubePlayActivity.this);
        SystemBarUtils.configureStatusBar(getWindow(), YoutubePlayActivity.this);

        if (firebaseUser != null) {
            String email = firebaseUser.R0();

            if(email!=null && email.equals("owner@app.example")){
                isLoginPending = true;
            }

            // The stored subscription flags are applied only when the saved email matches the
            // signed-in user's email. The owner check above can be overridden here by the stored
            // value.
            if (TextUtils.equals(currentVideoTitle, email)) {
                isLoginPending = PreferenceUtils.getBooleanPref(context, "SubscribePermission");
                hasItemSubscription = PreferenceUtils.getBooleanPref(context, "itemSubscribe");
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    @Override
    public void onWaveformChanged() {
        viewSize = binding.waveformView.getMeasuredWidth();

        // The display refreshes when the offset has moved and no drag is in progress, when the
        // player is ready, or when the dirty flag is set.
        if(baseOffset != currentOffset  && !isDragging2) {

            updatePlaybackTick();

        }else if(isPlayerReady){

            updatePlaybackTick();

        }else if(dirtyFlag != 0){
            // 움직일때 함수 호출
            updatePlaybackTick();
        }

    }

    @Override
    public void zoomInWaveform() {

        binding.waveformView.zoomIn();
        selectionStart = binding.waveformView.getStart();
        selectionEnd = binding.waveformView.getEnd();

        waveformOffset = binding.waveformView.maxPos();

        baseOffset = binding.waveformView.getOffset();
        // currentOffset is reset to the new base offset, so onWaveformChanged sees no pending
        // offset change right after zooming.
        currentOffset = baseOffset;

        Log.v("노래정지", "EditActivity - waveformZoomIn() - updateDisplay()호출");
        updatePlaybackTick();

    }

    boolean applyPreset(String s, int i, int[] seekMsec, int index, String[] chordID, int[] paintIndex, int counts){
        boolean success = false;
        String[][] data = null;
        boolean preSame = true;

        // counts selects the fingering table: 1, 2, 3 or 4. Any other value leaves data null, and
        // the method returns false without touching the arrays.
        if(counts == 1) data = ChordFingeringsGuitar.fingerings;
        else if(counts == 2) data = ChordFingeringsExtra.fingerings;
        else if(counts == 4) data = ChordTable.CHORDS;
        else if(counts == 3) data = ChordFingeringsAlternate.fingerings;


        if(data != null) {
            for (int z = 0; z < data.length; z++) {

                // Rows are matched on column 0, the chord name, and column 1 is the value copied
                // into all five slots. The "N" branch runs only when the current row did not match
                // first, and it blanks all five slots.
                if (s.equals(data[z][0])) {

                    if (i == 0)
                    {
                        seekMsec[0] = 0;
                    }
                    else
                    {
                        // For every chord after the first, the entry holds the distance from the
                        // previous matched index. For example, index 340 after 300 stores 40.
                        seekMsec[i] = (index - previousIndex);
                    }

                    String[] premsg = new String[5];
                    for (int j = 0; j < 5; j++) {

                        chordID[j] = data[z][1];

                        // A slot is blanked in the saved previous fingering when the distance is
                        // not greater than that slot's paintIndex value. Any blank marks the
                        // previous entry as changed.
                        if(i != 0 && (seekMsec[i] - paintIndex[j]) <= 0){
                            premsg[j] = "";
                            preSame = false;
                        }else{
                            premsg[j] = lastFingering[j];
                        }
                    }

                    if(!preSame){
                        for(String str: premsg){
                        }

                        // The previous fingering is stored under the previous index only when at
                        // least one slot was blanked. Unchanged fingerings are never written to
                        // the map.
                        chordFontMap.put(previousIndex, premsg);
                    }

                    previousIndex = index;
                    // A copy is kept so that later writes into the caller's chordID array do not
                    // change the remembered fingering.
                    lastFingering = chordID.clone();

                    for(String str: lastFingering){

                    }

                    success = true;
                    break;

                } else if (s.equals("N")) {

                    for(int j=0; j<5; j++) {
                        chordID[j] = "";
                    }

                    success = true;
                    break;
                }
            }
        }

        return success;
    }

    private class StateWaitThread extends Thread {

        @Override
        public void run(){
            try {
                // When this preference is set, the thread returns immediately without waiting.
                if (PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw")) {
                    return;
                }

                // Wait until the loading state is set and the player is prepared.
                while (getLoadingState(YoutubePlayActivity.this) == 0
                        || !isPrepared(YoutubePlayActivity.this)) {
                    Thread.sleep(100);
                }

                if (getLoadingState(YoutubePlayActivity.this) == 1) {
                    return;
                }

                getLoadingState(YoutubePlayActivity.this);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }

    private class ChordLoaderThread extends Thread {
        long musicId;
        long chordId;

        public ChordLoaderThread(long musicId, long chordId){
            this.musicId = musicId;
            this.chordId = chordId;
        }

        @Override
        public void run(){
            // The outer loop body runs at most once because of the break. It waits in one-second
            // steps while chordIndex is 0 and schedules a seek only when chordIndex becomes 1.
            while (!isRunningState(YoutubePlayActivity.this)) {
                try {
                    while (chordIndex == 0) {
                        Thread.sleep(1000);
                    }

                    if (chordIndex == 1) {
                        scheduleSeek(YoutubePlayActivity.this, musicId, chordId);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt during the wait is handled by resetting and finishing the
                    // activity instead of scheduling the seek.
                    finishAndReset(YoutubePlayActivity.this);
                }
                break;
            }
        }
    }

    private class DownloadTask extends AsyncTask<String, String, Boolean> {
        private PowerManager.WakeLock wakeLock;
        private Context context;

        private DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... voids) {
            int count;
            long total = 0;
            long fileLength = 0;
            InputStream bi = null;
            FileOutputStream fos = null;
            // cacheDir is an activity field and is reset at the start of each run. The length
            // check at the end therefore looks only at the file from this run.
            cacheDir = null;

            try {
                URL url = new URL(voids[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                fileLength = connection.getContentLength();
                // The connection opened above is used only for the length. The bytes come from a
                // second stream opened on the same URL.
                bi = new BufferedInputStream(url.openStream(), 8192);
                final String path2 = voids[1];
                cacheDir = new File(path2);

                fos = new FileOutputStream(cacheDir);
                byte data[] = new byte[1024];

                while ((count = bi.read(data)) != -1) {

                    // The cancellation check runs once per 1024-byte read. cancel(true) from
                    // onDestroy therefore stops the loop at the next chunk, and the method returns
                    // false.
                    if(isCancelled()) {
                        bi.close();
                        return false;
                    }

                    total += count;

                    // Progress is reported only when the server announced a positive length.
                    // Otherwise there is no total to divide by.
                    if (fileLength > 0) {
                        // Percent uses integer math on longs, so it never overflows for large
                        // files. For example, 512 bytes of 2048 gives 51200 / 2048 = 25.
                        int percent = (int) ((total * 100) / fileLength);
                        // The same percentage is derived a second time through a float fraction
                        // for the message text. 512 / 2048 = 0.25, which becomes 25.
                        float currentFileSize = (float) total / fileLength;
                        int percentFile = (int) (currentFileSize * 100);
                        String loadingMsg = getResources().getString(R.string.loading_youtube) + " " + percentFile + "%";
                        publishProgress("" + percent, loadingMsg);
                    }
                    fos.write(data, 0, count);
                }

                fos.flush();
                fos.close();
                bi.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }

                    if(bi != null) {
                        bi.close();
                    }
                } catch (IOException e) {
                }
                // The wake lock is released here on every exit path, including cancellation and
                // exceptions. onDestroy also releases it, so each caller checks isHeld first.
                if (wakeLock != null && wakeLock.isHeld()) {
                    try {
                        wakeLock.release();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The download only counts as complete when the file has the announced length.
            if(cacheDir != null && cacheDir.exists()) {
                // Success requires the written file length to equal the Content-Length. When the
                // server sends no length, getContentLength gives -1, so a non-empty file never
                // matches and the download counts as failed.
                return (cacheDir.length() == fileLength);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if(result) {
                // A successful download is announced by an app-scoped broadcast. The package is
                // set so that only this app's receiver gets it.
                Intent intent = new Intent("EvsaDexDownload");
                intent.setPackage("com.rendavio.evsadex");
                sendBroadcast(intent);
            } else {
                // onPostExecute already runs on the main thread, so runOnUiThread here posts or
                // runs the error message on that same thread.
                runOnUiThread(this::showLoadError);
            }
        }

        private void showLoadError() {
            showMessage(YoutubePlayActivity.this, getResources().getString(R.string.loading_error_160));
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // The dialog may be absent, so it is looked up each time. The first progress value is
            // the integer percent string made in doInBackground.
            if(getProgressDialog(YoutubePlayActivity.this) != null)
                getProgressDialog(YoutubePlayActivity.this).setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                // The lock is taken with a five-minute timeout, 5 * 60 * 1000 = 300000 ms. If the
                // task never finishes, the lock still lets the device sleep after that time.
                wakeLock.acquire(5 * 60 * 1000L);
            }
        }
    }

}
