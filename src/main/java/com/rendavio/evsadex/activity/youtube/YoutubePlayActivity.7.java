package com.rendavio.evsadex.activity.youtube;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.yausername.youtubedl_android.YoutubeDLRequest;
import databinding.YoutubePlayBinding;
import chords.ChordFingeringsAlternate;
import chords.ChordFingeringsGuitar;
import chords.ChordFingeringsUkulele;
import chords.ChordTable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import app.util.AppUtils;
import app.util.AnalyticsLogger;
import util.ChordAliasTable;
import app.util.PlayStoreDialogHelper;
import api.ApiService;

/**
 * Hosts the embedded YouTube player over a scrollable waveform with chord markers, and reacts to
 * Play Store billing connection callbacks. Waveform offsets are in pixels, player positions in
 * milliseconds and the seek bar in whole seconds.
 */
public class YoutubePlayActivity extends YouTubeBaseActivity
        implements WaveformView.WaveformListener, View.OnTouchListener, SubscribeBillingManager.BillingListener {

    public Context context;
    private boolean isActive = false;
    private Thread workerThread;

    /**
     * WAVEFORM 파일형태
     */
    private SoundFile soundFile;

    DownloadTask downloadTask;
    int beatStatus = 0;
    private int downloadState = 0;

    private YoutubePlayBinding binding;
    private Thread loadThread;

    private String[][] chordTable;

    private int beatIndex=0;
    private int downloadMode = 0;
    int fontMode;
    private int currentIndex=0;
    private int previousIndex=0;// 과거 listIndex

    //YouTube Video
    YouTubePlayer youtubePlayer;
    private boolean isPlayerReady = false;
    private boolean isPlayerInitialized = false;
    boolean isSeekDragging;
    private boolean isLoaderOk;
    String videoUrl;
    String videoId;
    String songTitle;
    String artistName;
    private int initState = 0;
    int playCount = 0;

    long lastPlayPositionMs;

    private boolean isMoving = false;

    private ApiService musicService;

    private File audioFile;

    private String audioFilePath;

    long chordId = 0;

    private String audioTitle;
    private String videoTitle;
    private ProgressDialog progressDialog;
    AlertDialog alertDialog;

    private float density;

    private int preOffset = 0;
    private boolean initialized = false;

    private int loopCount = 0;

    private final int maxSteps;
    private final wc.a_2 disposables;
    private int chordIndex2;

    HashMap<Integer, String> chordMap;
    HashMap<Integer, Integer> chordNumberMap;
    HashMap<Integer, String[]> chordFontMap;
    List<model.ChordEntry> chordList2;
    String[] lastFingering;

    private SubscribeBillingManager billingHelper;

    private SharedPreferences preferences;

    Configuration configuration;
    File cacheDir;

    private int endPositionMs;

    private ByteBuffer waveformBuffer;

    private int currentOffset; // 웨이브폼 현재 offset 위치
    private boolean isDragging; // 터치 상태를 잡는 boolean 값
    private int baseOffset;
    private float flingVelocity;
    private int waveformOffset;
    private int selectionStart;
    private int selectionEnd;
    private int selectedIndex;

    private int loopStartMs;
    private boolean isLooping;
    private boolean isPaused3;
    private boolean isEnded;
    private boolean hasError;
    private long touchStartTime;
    private boolean hasStarted;
    private boolean isLoginPending3;
    private int currentTime;
    private Typeface boldTypeface;
    private Typeface roboto;
    private String logTag;
    private long lastNanoTime;
    private int accumulatedPlayMs;

    private void downloadAudio(String url2) {
        audioFilePath =
                getFilesDir().toString() + File.separator + "music" + File.separator + url2;

        AnalyticsLogger.logEvent("현재 파일경로?"+audioFilePath);

        File directory =
                new File(getFilesDir().toString() + File.separator + "music");
        // Every file already in the music folder is deleted, including an earlier download and
        // config.txt, so only one track is kept at a time. listFiles can return null if the folder
        // cannot be read.
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } else {
            directory.mkdir();
        }

        // This is the youtube-dl config: it keeps the download time instead of the server mtime,
        // names the output from the video title inside the music folder, and converts the audio to
        // mp3. The name yt-dl writes can therefore differ from audioFilePath.
        String configString =
                "--no-mtime\n"
                        + "\n"
                        + "-o "
                        + directory
                        + "/%(title)s.%(ext)s"
                        + "\n"
                        + "\n"
                        + "--extract-audio -x --audio-format mp3";

        File audioFile = new File(audioFilePath);
        File configFile2 = new File(directory, "config.txt");
        try {
            FileOutputStream out = new FileOutputStream(configFile2);
            out.write(configString.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The download starts only when no file exists at audioFilePath. Since the folder was just
        // emptied, this is true unless url2 names the folder itself.
        if (!audioFile.exists()) {

            isLoaderOk = true;
            if (!isFinishing()) {
                YoutubeDLRequest request = new YoutubeDLRequest(videoUrl);
                request.addOption(
                        "--config-location",
                        configFile2.getAbsolutePath());

                // The download runs off the main thread. The result and error callbacks come back
                // on the observer scheduler, and the subscription is added to disposables so it
                // can be cleared with the activity.
                wc.b_2 task =
                        tc.e_2.c(
                                        () -> {
                                            return executeDownload(request);
                                        })
                                .i(kd.a_2.b())
                                .d(vc.a_2.a())
                                .f(
                                        (youtubeDLResponse) -> {
                                            onDownloadComplete(directory, youtubeDLResponse);
                                        },
                                        e -> {
                                            onDownloadError(e);
                                        });

                disposables.d(task);
            }
        }
    }

    static int getStoredIndex(YoutubePlayActivity activity) {
        return activity.currentIndex;
    }

    static void setPlayerPosition(YoutubePlayActivity activity, int sel) {
        activity.applyFretRange(sel);
    }

    @SuppressLint("SetTextI18n")
    private void bindPickerListeners() {

        binding.fretPicker.setOnValueChangedListener(
                (s, oldVal, newVal) -> {
                    onFretPicked(s, oldVal, newVal);
                });
        binding.fretPicker.setOnClickListener(
                (view) -> {
                    onFretClicked(view);
                });
    }

    private void setupWaveformView() {


        roboto = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");

        binding.titleText.setText(this.songTitle);
        binding.artistText.setText(this.artistName);


        // RESOLUTION
        DisplayMetrics dm = new DisplayMetrics();
        YoutubePlayActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        binding.waveformView.setListener(this);
        binding.waveformView.setContext(this);

        waveformOffset = 0;
        // The sound file is attached only once. If the view already holds one, offsets and chord
        // data are left as they were.
        if (binding.waveformView != null && soundFile != null && !binding.waveformView.hasSoundFile()) {
            binding.waveformView.setSoundFile(soundFile);

            binding.waveformView.applyDensity(density);

            binding.waveformView.setmTablatureOption(fontMode);

            waveformOffset = binding.waveformView.getMaxPosition();

            // Chord markers from the server maps take priority. The sound file's own chord list is
            // used only when chordMap is empty.
            if (this.chordMap.size() != 0) {

                binding.waveformView.setMap_yallChord(this.chordMap);
                binding.waveformView.setMap_yallaChord_ticketNumbering(this.chordNumberMap);
                binding.waveformView.setMap_yallaChord_guitarTab_fontValue(this.chordFontMap);

            } else {
                if (soundFile.getChordList().size() != 0) {
                    binding.waveformView.setChordListRef(soundFile.getChordList());
                }
            }
        }

        if (youtubePlayer != null) {
            try {
                updatePlaybackTick();
            } catch (IllegalStateException unused) {
                initYoutubePlayer();
            }
        }
        lastNanoTime = 0;
        accumulatedPlayMs = 0;
    }


    private void initYoutubePlayer() {
        AnalyticsLogger.logEvent("설마 이거 두번타????");
        resetFlags();
        binding.youtubePlayerView.v(
                "develop",
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(
                            YouTubePlayer.Provider provider,
                            YouTubePlayer player,
                            boolean wasRestored) {

                        // On a restored player the video is not reloaded, because the player keeps
                        // its own state. The three branches differ only in start step: download
                        // progress 1 or beat status 1 cues at a stored step, and otherwise the
                        // video is cued from the start.
                        if (player != null && !wasRestored) {
                            if (getDownloadProgress(YoutubePlayActivity.this) == 1) {
                                try {
                                    player.i(videoId, getLoadingStep(YoutubePlayActivity.this));
                                    setScaleLevel(YoutubePlayActivity.this, 0);
                                } catch (IllegalStateException e) {
                                    handlePlayerError(YoutubePlayActivity.this);
                                }
                            } else if (getBeatStatus(YoutubePlayActivity.this) == 1) {
                                try {
                                    player.i(videoId, getLoadingStep(YoutubePlayActivity.this));
                                    setSavedPosition(YoutubePlayActivity.this, 0);
                                } catch (IllegalStateException e){
                                    handlePlayerError(YoutubePlayActivity.this);
                                }
                            } else {
                                try {
                                    player.h(videoId);
                                } catch (IllegalStateException e) {
                                    handlePlayerError(YoutubePlayActivity.this);
                                }
                            }
                        }

                        // This runs even when player is null or restored, so a null player would
                        // throw here.
                        player.g(false);

                        youtubePlayer = player;

                        player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

                        player.setPlayerStateChangeListener(
                                new YouTubePlayer.PlayerStateChangeListener() {

                                    @Override
                                    public void onLoaded(String s) {
                                        // The duration from the player is in milliseconds and is
                                        // converted to seconds for the seek bar and labels.
                                        lastPlayPositionMs = youtubePlayer.o() / 1000;

                                        // The step is advanced only on the first load, so
                                        // reloading the same video does not repeat it.
                                        if (playCount < 1) {
                                            updateStep(YoutubePlayActivity.this, 1);
                                            playCount += 1;
                                        }

                                        int totalDurationSeconds = youtubePlayer.o() / 1000;
                                        AnalyticsLogger.logEventWithParam(getLogTag(), "새로구한 전체시간은 ? : " + totalDurationSeconds);

                                        String cDuration = getLabel(YoutubePlayActivity.this, totalDurationSeconds);
                                        getBinding(YoutubePlayActivity.this).durationText.setText(cDuration);

                                        getBinding(YoutubePlayActivity.this).seekBar.setMax(totalDurationSeconds);

                                        getBinding(YoutubePlayActivity.this)
                                                .seekBar
                                                .setOnSeekBarChangeListener(
                                                        new SeekBar.OnSeekBarChangeListener() {

                                                            @Override
                                                            public void onProgressChanged(
                                                                    SeekBar seekBar,
                                                                    int progress,
                                                                    boolean fromUser) {

                                                                String cDuration = getLabel(YoutubePlayActivity.this, progress);

                                                                getBinding(YoutubePlayActivity.this).positionText.setText(cDuration);
                                                            }

                                                            @Override
                                                            public void onStartTrackingTouch(SeekBar seekBar) {
                                                                AnalyticsLogger.logEventWithParam(getLogTag(), "setOnSeekBarChangeListener - onStartTrackingTouch() - 드래그를 시작할때");
                                                                isSeekDragging = true;
                                                            }

                                                            @Override
                                                            public void onStopTrackingTouch(SeekBar seekBar) {
                                                                AnalyticsLogger.logEventWithParam(getLogTag(), "setOnSeekBarChangeListener - onStopTrackingTouch() - 드래그를 멈출때");
                                                                isSeekDragging = false;

                                                            if(youtubePlayer != null) {
                                                                // Seek bar progress is in seconds and the player
                                                                // seeks in milliseconds, e.g. 42 becomes 42000.
                                                                youtubePlayer.j(seekBar.getProgress() * 1000);

                                                                setSelectedIndex(YoutubePlayActivity.this, 0);
                                                                setAccumulatedPlayMs(YoutubePlayActivity.this, 0);

                                                                refreshView(YoutubePlayActivity.this);
                                                            }
                                                            }
                                                        });
                                    }

                                    @Override
                                    public void d() {}

                                    @Override
                                    public void c() {
                                        getBinding(YoutubePlayActivity.this)
                                                .seekBar.setVisibility(View.VISIBLE);
                                        getBinding(YoutubePlayActivity.this)
                                                .seekBar.getThumb()
                                                .mutate()
                                                .setAlpha(0);
                                    }

                                    @Override
                                    public void e() {}

                                    @Override
                                    public void a() {
                                        setSeekToPosition(YoutubePlayActivity.this, false);
                                        setControlsEnabled(YoutubePlayActivity.this, true);
                                    }

                                    @Override
                                    public void onError(
                                            YouTubePlayer.ErrorReason lastError) {}
                                });

                        player.setPlaybackEventListener(
                                new YouTubePlayer.PlaybackEventListener() {
                                    @Override
                                    public void b() {
                                        refreshView2(YoutubePlayActivity.this);
                                        runStateRefresh(YoutubePlayActivity.this);
                                    }

                                    @Override
                                    public void d() {
                                        refreshView2(YoutubePlayActivity.this);
                                        runStateRefresh(YoutubePlayActivity.this);
                                    }

                                    @Override
                                    public void c() {
                                        AnalyticsLogger.logEvent("이거 갑자기 왜타는거지?");
                                        if (!isDataReady(YoutubePlayActivity.this)
                                                && isLoaded(YoutubePlayActivity.this)) {
                                            setAccumulatedPlayMs(YoutubePlayActivity.this, 0);
                                            setSeekPosition(YoutubePlayActivity.this, 0L);
                                            setPlayerPosition(YoutubePlayActivity.this, player.e());
                                            setHasError(YoutubePlayActivity.this, false);
                                            runStateRefresh(YoutubePlayActivity.this);
                                        }
                                        setControlsEnabled(YoutubePlayActivity.this, false);
                                    }

                                    @Override
                                    public void onBuffering(boolean z) {
                                        refreshView2(YoutubePlayActivity.this);
                                    }

                                    @Override
                                    public void onSeekTo(int i) {
                                        refreshView(YoutubePlayActivity.this);
                                        setShouldResume(YoutubePlayActivity.this, true);

                                        // After a seek, whether the player is still playing
                                        // decides the ready flag. A loop request waiting on a
                                        // paused seek becomes active at this point.
                                        if (player.k() == true) {
                                            setPlayerReady(YoutubePlayActivity.this, true);

                                        } else {
                                            setPlayerReady(YoutubePlayActivity.this, false);

                                            if (isPendingLoop(YoutubePlayActivity.this)) {
                                                setPendingLoop(YoutubePlayActivity.this, false);
                                                setLooping(YoutubePlayActivity.this, true);
                                            }
                                        }
                                    }


                                });
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, u8.b_2 error) {
                        String errorMessage =
                                getString(R.string.youtube_update);
                        // The -2 duration shows the snackbar until it is dismissed.
                        if (!isRunningState(YoutubePlayActivity.this)) {
                            showSnackbar(errorMessage, -2, false);
                        }
                        // Only errors the YouTube service can resolve get its recovery dialog,
                        // with request code 0, which onActivityResult answers with the update
                        // toast.
                        if (error.e()) {
                            error.c(getHostActivity(YoutubePlayActivity.this), 0).show();
                        }
                    }
                });
    }

    @Override
    public void onDragDelta(float delta) {
        try{
            // The new offset is the drag origin plus the finger movement from the touch-down x,
            // clamped to the scrollable range. Moving the finger left (delta below the start x)
            // scrolls forward.
            currentOffset = clampScrollOffset((int) (baseOffset + (flingVelocity - delta))); // 웨이브폼 이동시 최대 최소 값 설정

            if(isPlayerReady) {
                updatePlaybackTick();

            } else {
                updatePlaybackPosition();
            }

        } catch (IllegalStateException e) {
            youtubePlayer.b();
            hasError = true;
        }



    }

    @Override
    public void onDragStart(float xPos) {
        isDragging = true;
        flingVelocity = xPos;
        preOffset = 0;
        touchStartTime = nowMillis(); // 0.3 기준으로 시작 시간 설정
    }

    @Override
    public void onTouchUp() {
        isDragging = false; // 터치끝
        baseOffset = currentOffset; // 현재 웨이브폼 offset 최신화

        long pressTimeMillis = (nowMillis() - touchStartTime); // 총 터치 시간

        // A touch shorter than 300 ms counts as a tap and seeks. A longer touch is a drag, which
        // onDragDelta has already handled.
        if (pressTimeMillis < 300) { // 탭시 재생관련 작업
            if (isPlayerReady) {
                int pos =
                        binding.waveformView.pixelsToMillis((int)(currentOffset + flingVelocity));
                if ((pos < 0) || (pos >= endPositionMs)) {
                    resetPlaybackState();
                } else {
                    youtubePlayer.j((int) pos);
                    updatePlaybackTick();
                }
            } else{ // 플레이어 준비 상태가 아닐때
                seekToPosition((int) (currentOffset + flingVelocity));
            }
        }
    }
    @Override
    public void onFling(float vx) {
        isDragging = false;
        baseOffset = currentOffset;
        // The fling velocity is stored negated as the pending scroll step for the next tick.
        preOffset = (int)-vx;
        updatePlaybackTick();


    }
    @Override
    public void onConnectionStatus(int billingResult, int responseCode) { // google play 인터넷 연결 상태
        // Billing result 0 with a ready client means connected. If a share was requested
        // (isActive), it runs once on the UI thread unless a login is pending. Otherwise the Play
        // Store date is saved and purchases are restored.
        if (billingResult == 0 && SubscribeBillingManager.instance.isReady()) {
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");

            if (isActive) {
                if (!isLoginPending3) {
                    runOnUiThread(
                            () -> {
                                shareVideo();
                            });
                }
                isActive = false;
            } else {

                PlayStoreDialogHelper.savePlayStoreDate(this);


                billingHelper.restorePurchases();
                unsubscribeIfNeeded();
            }
        } else if (billingResult == 3) {
            if (isActive) {
                AnalyticsLogger.logEvent(
                        "onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
                AppUtils.openPlayStoreApp(context);
                isActive = false;

            } else {

                PlayStoreDialogHelper.showPlayStoreCheck(this);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else {
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
            if (responseCode > 1) {
                AppUtils.openPlayStoreApp(this.context);
            }
        }
    }


    @Override
    public void onBillingDisconnected(int responseCode) {
    }

    @Override
    public void onSelectionChanged() {
        binding.waveformView.refreshSelection();

        selectionStart = binding.waveformView.getStart();
        selectionEnd = binding.waveformView.getEnd();

        waveformOffset = binding.waveformView.getMaxPosition();
        currentOffset = binding.waveformView.getOffset();
        baseOffset = currentOffset;
        updatePlaybackTick();
    }


    @Override
    public void setSubscribed(boolean subscribed) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            Toast.makeText(this.context, getString(R.string.youtube_update), 1).show();
        }
    }

    @Override
    public void onRestoreSuccess() {}

    @Override
    public void onPermissionRevoked() {}

    String normalizeChordName(ChordAliasTable name, String chordName) {

        String n = chordName;
        boolean sw = false;

        for (int i = 0; i < name.aliases.length; i++) {
            // The first alias row whose column 0 equals the name wins. Column 1 is the
            // replacement.
            if (chordName.equals(name.aliases[i][0])) {
                n = name.aliases[i][1];
                sw = true;
                break;
            }
        }
        if (!sw) {
            // A "m7b5/x" chord that has no alias loses its bass note, e.g. "Bm7b5/F" becomes
            // "Bm7b5". Other slash chords pass through unchanged.
            if (chordName.contains("m7b5/")) {
                n = chordName.substring(0, chordName.indexOf("/"));
            }
        }
        return n;


    }

    void recordChordFingering(
            String curChordName,
            int lineCount,
            int[] stringOffsets,
            int curListIndex,
            int[] fretOffsets,
            int maxLineCount) {

        // Here maxLineCount is passed on as the instrument type, so 0 skips the whole chord and no
        // map entry is written.
        if (maxLineCount != 0) {

            // Five slots per chord, one for each tablature line. All start as empty strings so
            // that unfilled slots draw nothing instead of null.
            String[] arr = new String[5];
            for (int i = 0; i < 5; i++) {
                arr[i] = "";
            }

            boolean presetApplied =
                    applyPreset(
                            curChordName,
                            lineCount,
                            stringOffsets,
                            curListIndex,
                            arr,
                            fretOffsets,
                            maxLineCount);

            applyFingeringPattern(
                    presetApplied,
                    curChordName,
                    lineCount,
                    stringOffsets,
                    curListIndex,
                    arr,
                    fretOffsets,
                    maxLineCount);

            for (int i = 0; i < 5; i++) {
            }
            chordFontMap.put(curListIndex, arr);
        }
    }

    // When no preset applied, fills the fret strings from the fingering table of the instrument type
    // and stores the previous fingering cleared where it overlaps.
    void applyFingeringPattern(
            boolean presetApplied, String chordName, int lineCount, int[] stringOffsets, int curListIndex,
            String[] fretStrings, int[] fretOffsets, int instrumentType) {
        if (!presetApplied) {
            String[][] fingeringTable = null;
            if (instrumentType == 1) {
                fingeringTable = ChordFingeringsGuitar.fingerings;
            } else if (instrumentType == 2) {
                fingeringTable = ChordFingeringsUkulele.fingerings;
            } else if (instrumentType == 4) {
                fingeringTable = ChordTable.CHORDS;
            } else if (instrumentType == 3) {
                fingeringTable = ChordFingeringsAlternate.fingerings;
            }
            if (fingeringTable != null) {
                // Only chord names containing "/" can match here: the part before the slash is
                // compared with column 0 of each row, and the first matching row wins and ends the
                // method. A chord without a slash never fills fretStrings, so the entry stays as
                // five empty strings.
                for (int row = 0; row < fingeringTable.length; row++) {
                    if (chordName.contains("/")
                            && chordName.substring(0, chordName.indexOf("/"))
                                    .equals(fingeringTable[row][0])) {
                        if (lineCount == 0) {
                            stringOffsets[0] = 0;
                        } else {
                            stringOffsets[lineCount] =
                                    curListIndex - previousIndex;
                        }

                        boolean cleared = false;
                        String[] previousFingering = new String[5];
                        for (int i = 0; i < 5; i++) {
                            fretStrings[i] = fingeringTable[row][1];
                            // A stored previous fingering slot is blanked when the gap since the
                            // previous chord is at or below that slot's fret offset. For example,
                            // a gap of 3 with fretOffsets[i] of 4 gives 3 - 4 = -1, so slot i is
                            // cleared.
                            if (lineCount != 0 && stringOffsets[lineCount] - fretOffsets[i] <= 0) {
                                previousFingering[i] = "";
                                cleared = true;
                            } else {
                                // lastFingering must already be set before the first match with
                                // lineCount above 0 reaches this line, because it is read without
                                // a null check.
                                previousFingering[i] = lastFingering[i];
                            }
                        }

                        if (cleared) {
                            for (int i = 0; i < 5; i++) {

                            }
                            // The earlier chord's entry is replaced only when at least one slot
                            // was cleared; otherwise the entry stored for it earlier stays in
                            // chordFontMap.
                            chordFontMap.put(previousIndex, previousFingering);
                        }
                        // previousIndex and lastFingering move forward only on a match, so the
                        // next gap is measured from the last chord that had a fingering.
                        previousIndex = curListIndex;
                        // A copy is taken because fretStrings is the same array that
                        // recordChordFingering then stores in chordFontMap.
                        lastFingering = (String[]) fretStrings.clone();
                        for (String fingering : lastFingering) {

                        }
                        return;
                    }
                }
            }
        }
    }

    public void showSnackbar(String text, int duration, boolean changeTextColor) {
        try {
            Snackbar snackbar;
            if (changeTextColor) {
                snackbar =
                        Snackbar.make(findViewById(R.id.youTubeLayout), text, duration)
                                .setAction(
                                        "OK",
                                        (view) -> {
                                            noopView(view);
                                        });

            } else {
                snackbar = Snackbar.make(findViewById(R.id.youTubeLayout), text, duration);
            }
            ((TextView) snackbar.A().findViewById(R.id.snackbar_text)).setSingleLine(false);
            snackbar.Q();
        } catch (IllegalArgumentException unused) {
            new AlertDialog.Builder(context)
                    .setTitle("Error")
                    .setMessage(R.string.youtube_update)
                    .setPositiveButton("OK", (dialogInterface, i) -> closeOnDialog(dialogInterface, i))
                    .setCancelable(false)
                    .show();
        }
    }


    @Override
    public void onSkuLoaded(String skuName, Boolean isSubscribed) {

    }
}
