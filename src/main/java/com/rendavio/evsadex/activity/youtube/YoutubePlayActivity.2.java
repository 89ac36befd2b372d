package com.rendavio.evsadex.activity.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import api.SubscribeApi;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.o_2;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTime;
import com.rendavio.evsadex.activity.youtube.data.MusicHave;
import com.rendavio.evsadex.activity.youtube.data.MusicHaveResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicInsert;
import com.rendavio.evsadex.activity.youtube.data.MusicInsertResponse;
import com.rendavio.evsadex.room.EvsadexDB;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.yausername.youtubedl_android.mapper.VideoFormat;
import com.yausername.youtubedl_android.mapper.VideoInfo;
import databinding.ActivityYoutubePlayBinding;
import database.ChordDatabaseHelper;
import app.chord.HistoryEntry;
import model.ListItem;
import app.util.AnalyticsLogger;
import app.util.Base64Encoder;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubePlayActivity extends com.google.android.youtube.player.a_2 implements
        WaveformView.WaveformListener,
        View.OnTouchListener,
        SubscribeBillingManager.BillingListener {
    private static final String logTag2 = YoutubePlayActivity.class.getSimpleName();

    private ApiService musicService;

    public Context context;

    private ApiService apiService;

    private Activity hostActivity;

    long lastPlayPositionMs;

    private int waveformOffset;

    List<ChordAndTime> chordAndTimes;

    private int selectionStart;
    private int selectionEnd;

    AlertDialog alertDialog;

    private ProgressDialog progressDialog;

    private Thread loadThread;

    private int downloadStatus;

    private SoundFile soundFile;

    private Handler handler;

    private HistoryEntry chordStore;

    public String audioFilePath;

    ChordLoaderThread downloadThread;

    private Date createdDate;

    private File audioFile;

    long chordId;

    private String fileName;

    public SQLiteDatabase database;

    private SubscribeApi subscribeApi;

    FirebaseAuth firebaseAuth;

    o_2 firebaseUser;

    private ActivityYoutubePlayBinding binding;

    List<ListItem> listItems;

    private Typeface typeface;

    private boolean isDragging2;

    private int isLoaded;

    com.google.android.youtube.player.b_2 youtubePlayer;

    private int[] beatTimes;

    private int savedPlayPosition;

    private int chordIndex2;

    String videoId;
    String songTitle;

    private String[] chordNames;

    String videoUrl;
    String artistName;

    private int configChangeState;

    private boolean isLooping2;

    private boolean hasLoaded;

    BroadcastReceiver downloadReceiver;

    private boolean isDownloading;

    private int loadState;

    int beatStatus;

    private int repeatState;

    private int loopStart;

    private int loopEnd;

    private boolean isLooping;

    Configuration configuration;

    private int beatOffset;

    private boolean isFullscreen;

    private boolean isLocked;

    private int chordCount;

    private int chordPosition;

    private String[][] chordTable2;

    private String chordText;
    private String lastChord;

    private int initState;

    private boolean isBusy;

    private EvsadexDB chordDatabase;

    private boolean isSaved;

    private boolean isRestored;

    /**
     * Waits on a background thread for the chord state to leave its pending value of 0, then
     * schedules the seek only when that state is 1; any other non-zero state ends the wait without
     * acting.
     */
    private class ChordLoaderThread extends Thread {
        long musicId;
        long chordId;

        public ChordLoaderThread(long musicId, long chordId) {
            this.musicId = musicId;
            this.chordId = chordId;
        }

        @Override
        public void run() {
            // The wait loop runs only when isRunningState reports false for this activity;
            // otherwise the thread exits at once without polling.
            if (!isRunningState(YoutubePlayActivity.this)) {
                try {
                    int state;
                    // wait until the chord state leaves the pending value
                    while ((state = chordIndex) == 0) {
                        Thread.sleep(1000);
                    }

                    if (state == 1) {
                        scheduleSeek(YoutubePlayActivity.this, musicId, chordId);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    finishAndReset(YoutubePlayActivity.this);
                }
            }
        }
    }

    /**
     * Asks the server whether chords already exist for this video; requestType 1 reports through
     * the recheck path, any other value through the have path, and every failure branch reports
     * 500 on that same path.
     */
    private void checkMusicHave(int requestType) {
        String encodedKey;
        try {
            // If encoding fails the header is still sent, carrying a null value under EvsaDexKey.
            encodedKey = Base64Encoder.encode("YOUR_EVSADEX_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedKey = null;
        }
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("EvsaDexKey", encodedKey);

        // The same arguments are validated and then sent, so a change to one call has to be
        // mirrored in the other.
        if (isValidMusicHaveData(videoId, (int) lastPlayPositionMs, 'N', songTitle, artistName, 2, headerMap)) {
            // The duration in lastPlayPositionMs is narrowed to int; values beyond the int range
            // wrap.
            musicService.requestMusicHave(headerMap, new MusicHave(videoId, (int) lastPlayPositionMs, 'N', songTitle, artistName, 2))
                    .enqueue(new Callback<MusicHaveResponse>() {
                @Override
                public void onFailure(Call<MusicHaveResponse> call, Throwable t) {
                    if (requestType == 1) {
                        postMusicRecheckResult(YoutubePlayActivity.this, 500);
                    } else {
                        postMusicHaveResult(YoutubePlayActivity.this, 500);
                    }
                }

                @Override
                public void onResponse(Call<MusicHaveResponse> call, Response<MusicHaveResponse> response) {
                    if (response != null) {
                        MusicHaveResponse musicHaveResponse = response.body();
                        if (musicHaveResponse != null) {
                            chordAndTimes = musicHaveResponse.getResults();
                            long returnedMusicId = musicHaveResponse.getM_id();
                            long returnedChordId = musicHaveResponse.getC_id();
                            boolean hasChords = isChordListValid(YoutubePlayActivity.this, chordAndTimes);
                            if (musicHaveResponse.getCode() == 201 && hasChords) {
                                // A zero music or chord id means there is nothing to load; the
                                // activity is reset, yet the 201 or 202 result is still posted
                                // afterwards.
                                if (returnedMusicId != 0 && returnedChordId != 0) {
                                    downloadThread = new ChordLoaderThread(returnedMusicId, returnedChordId);
                                    downloadThread.start();
                                } else {
                                    finishAndReset(YoutubePlayActivity.this);
                                }
                                if (requestType == 1) {
                                    postMusicRecheckResult(YoutubePlayActivity.this, 201);
                                } else {
                                    postMusicHaveResult(YoutubePlayActivity.this, 201);
                                }
                            } else if (musicHaveResponse.getCode() == 202 && hasChords) {
                                if (returnedMusicId != 0 && returnedChordId != 0) {
                                    downloadThread = new ChordLoaderThread(returnedMusicId, returnedChordId);
                                    downloadThread.start();
                                } else {
                                    finishAndReset(YoutubePlayActivity.this);
                                }
                                if (requestType == 1) {
                                    postMusicRecheckResult(YoutubePlayActivity.this, 202);
                                } else {
                                    postMusicHaveResult(YoutubePlayActivity.this, 202);
                                }
                            } else if (requestType == 1) {
                                postMusicRecheckResult(YoutubePlayActivity.this, 500);
                            } else {
                                postMusicHaveResult(YoutubePlayActivity.this, 500);
                            }
                        } else if (requestType == 1) {
                            postMusicRecheckResult(YoutubePlayActivity.this, 500);
                        } else {
                            postMusicHaveResult(YoutubePlayActivity.this, 500);
                        }
                    } else if (requestType == 1) {
                        postMusicRecheckResult(YoutubePlayActivity.this, 500);
                    } else {
                        postMusicHaveResult(YoutubePlayActivity.this, 500);
                    }
                }
            });
        } else if (requestType == 1) {
            onMusicRecheckResult(500);
        } else {
            onMusicHaveResult(500);
        }
    }

    static int getRepeatState(YoutubePlayActivity youtubeActivity) {
        return youtubeActivity.repeatState;
    }

    /**
     * Rebuilds the waveform view and clears the sound state before loading the audio again; the
     * configuration is reapplied only when a dialog was showing and looping was set.
     */
    private void resetPlayer() {
        setupWaveformView();
        if (progressDialog != null && progressDialog.isShowing()) {
            AnalyticsLogger.logEvent("111111");
            progressDialog.dismiss();
            if (this.isLooping) {
                onConfigurationChanged(this.configuration);
                this.isLooping = false;
            }
        }
        this.soundFile = null;
        this.isDragging2 = false;
        // A new Handler replaces the old one, so callbacks still queued on the previous handler
        // are no longer reached through this field.
        this.handler = new Handler();
        startAudioLoad();
    }

    private void onPauseClick(View view) {
        hidePanel();
    }

    /**
     * Sends the analysed chord names and times to the server, then starts the chord loader when
     * the reply carries non-zero ids.
     */
    private void insertMusicRecord(int musicFlagValue, List<String> chordNames, List<String> chordTimes) {
        // 1. Encode request key
        String encodedKey = null;
        try {
            encodedKey = Base64Encoder.encode("YOUR_EVSADEX_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("EvsaDexKey", encodedKey);

        // 2. Validate input data
        boolean isDataValid = isValidChordData(videoId, (int) lastPlayPositionMs, songTitle, artistName, "default", 2, 'N', musicFlagValue, chordNames, chordTimes, headerMap);

        // Invalid data never reaches the server and goes to handleInsertFailure instead of
        // finishAndReset.
        if (isDataValid) {
            // 3. Prepare request object
            MusicInsert musicInsertRequest = new MusicInsert(videoId, (int) lastPlayPositionMs, songTitle, artistName, "default", 2, 'N', musicFlagValue, chordNames, chordTimes);

            // API 요청 객체 생성
            Call<MusicInsertResponse> apiCall = musicService.requestMusicInsert(headerMap, musicInsertRequest);
            apiCall.enqueue(new Callback<MusicInsertResponse>() {
                @Override
                public void onFailure(Call<MusicInsertResponse> call, Throwable t) {
                    if(t != null){
                        AnalyticsLogger.logEvent("서버 musicInsert - 노래정보 넣기 실패" + t.getMessage());
                    } else {
                        AnalyticsLogger.logEvent("서버 musicInsert - 노래정보 넣기 실패, t값이 null이다.");
                    }
                    // 실패 시 처리
                    finishAndReset(YoutubePlayActivity.this);
                }

                @Override
                public void onResponse(Call<MusicInsertResponse> call, Response<MusicInsertResponse> response) {
                    if (response != null) {

                        MusicInsertResponse musicInsertResponse = response.body();
                        if (musicInsertResponse != null) {
                            long returnedChordId = musicInsertResponse.getC_id();
                            long returnedMusicId = musicInsertResponse.getM_id();

                            AnalyticsLogger.logEvent("서버 musicInsert - c_id : " + returnedChordId);
                            AnalyticsLogger.logEvent("서버 musicInsert - m_id : " + returnedMusicId);
                            // Code 200 and code 500 both start the loader when both ids are
                            // non-zero, because a 500 with ids means the record was already there.
                            if (musicInsertResponse.getCode() == 200) { // 노래정보 넣기 성공
                                AnalyticsLogger.logEvent("서버 musicInsert - 노래정보 넣기 성공");
                                AnalyticsLogger.logEvent("서버 musicInsert - status : 200");
                                if (returnedMusicId != 0 && returnedChordId != 0) {
                                    AnalyticsLogger.logEvent("서버 musicInsert - requestMusicDl을 요청");
                                    downloadThread = new ChordLoaderThread(returnedMusicId, returnedChordId);
                                    downloadThread.start();
                                } else {
                                    AnalyticsLogger.logEvent("서버 musicInsert - insert 성공했지만, m_id 또는 c_id 가 0이라서 requestMusicDl을 요청하지 않음.");
                                    finishAndReset(YoutubePlayActivity.this);
                                }
                            } else if (musicInsertResponse.getCode() == 500) { // 노래 정보 insert 시 -> 서버에서 확인 후 노래정보 넣기 실패
                                AnalyticsLogger.logEvent("서버 musicInsert - status : 500");
                                if (returnedMusicId != 0 && returnedChordId != 0) {
                                    AnalyticsLogger.logEvent("서버 musicInsert - insert가 이미 되어있었음. requestMusicDl을 요청");
                                    downloadThread = new ChordLoaderThread(returnedMusicId, returnedChordId);
                                    downloadThread.start();
                                } else {
                                    AnalyticsLogger.logEvent("서버 musicInsert - insert 가 실패 또는 insert가 이미되어있었을 경우이지만, m_id 또는 c_id 가 0이라서 requestMusicDl을 요청하지 않음.");
                                    finishAndReset(YoutubePlayActivity.this);
                                }
                                AnalyticsLogger.logEvent("서버 musicInsert - 노래정보 넣기에 뭔가 문제가 있다.");
                            } else if (musicInsertResponse.getCode() == 401) { // 이상한 접근이 와서 insert하지 않은 경우
                                AnalyticsLogger.logEvent("서버 musicInsert - 이상한 접근이 와서 insert하지 않았다.");
                            }else {
                                AnalyticsLogger.logEvent("서버 musicInsert - insert를 했는데, 모르는 경우의 수");
                                finishAndReset(YoutubePlayActivity.this);
                            }
                        } else {
                            AnalyticsLogger.logEvent("서버 musicInsert - 응답 성공적으로 받았지만, result값이 null이다.");
                            finishAndReset(YoutubePlayActivity.this);
                        }
                    }else {
                        AnalyticsLogger.logEvent("서버 musicInsert - 응답 성공적으로 받았지만, response값이 null이다.");
                        finishAndReset(YoutubePlayActivity.this);
                    }
                }
            });
        } else {
            //서버에 부르기전, insert할 데이터에 문제가있었다.
            AnalyticsLogger.logEvent("서버 musicInsert - insert할 데이터에 문제가 있었다.");
            handleInsertFailure();
        }
    }

    static void setLooping(YoutubePlayActivity youtubeActivity, boolean isLooping) {
        youtubeActivity.isLooping2 = isLooping;
    }

    /**
     * An id of -1 means no download was queued, so the file is taken as already local and loaded
     * right away; any other id registers a receiver that loads once the "EvsaDexDownload"
     * broadcast arrives.
     */
    private void startDownload(long downloadIdValue) {
        isDownloading = true;
        if (downloadIdValue != -1) {
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action != null && action.equals("EvsaDexDownload")) {
                        ChordDatabaseHelper myChordlDBHelper = new ChordDatabaseHelper(YoutubePlayActivity.this.context, null, 1);
                        database = createDatabase(YoutubePlayActivity.this);
                        myChordlDBHelper.onCreate(database);
                        clearSoundState(YoutubePlayActivity.this);
                        setSoundFile(YoutubePlayActivity.this, null);
                        setDragging(YoutubePlayActivity.this, false);
                        setHandler(YoutubePlayActivity.this, new Handler());
                        if (isDownloadStarted(YoutubePlayActivity.this) && getProgressDialog(YoutubePlayActivity.this) != null && getProgressDialog(YoutubePlayActivity.this).isShowing()) {
                            getProgressDialog(YoutubePlayActivity.this).dismiss();
                        } else if (isDownloadStarted(YoutubePlayActivity.this)) {
                            getProgressDialog(YoutubePlayActivity.this).dismiss();
                        }
                        reloadAfterDownload(YoutubePlayActivity.this);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("EvsaDexDownload");
            // The receiver is kept in downloadReceiver so that the same instance can be
            // unregistered later.
            registerReceiver(downloadReceiver, intentFilter);
            return;
        }
        ChordDatabaseHelper myChordlDBHelper = new ChordDatabaseHelper(context, null, 1);
        database = openDatabase();
        myChordlDBHelper.onCreate(database);
        setupWaveformView();
        // Both branches dismiss the dialog whenever isDownloading is true, which is always the
        // case at this point, so a null progressDialog would throw here.
        if (isDownloading && progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else if (isDownloading) {
            progressDialog.dismiss();
        }
        soundFile = null;
        isDragging2 = false;
        handler = new Handler();
        startLocalLoad();
    }

    private void onChordListClick(View view) {
        openChordList();
    }

    private void resetPlaybackPosition() {
        binding.waveformView.setPlayback(0);
        this.selectionStart = binding.waveformView.timeToPixel(0.0d);
        this.selectionEnd = this.waveformOffset;
    }

    static void setHasLoaded(YoutubePlayActivity youtubeActivity, boolean hasLoaded) {
        youtubeActivity.hasLoaded = hasLoaded;
    }

    /**
     * Runs after video metadata has been fetched; it replaces any open dialog with a cancelable
     * progress dialog, then either rejects the video or starts fetching its audio.
     */
    private void onVideoInfoLoaded(VideoInfo videoInfo) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (videoInfo == null) {
            runOnUiThread(() -> YoutubePlayActivity.this.showLoadFailure());
            return;
        }
        progressDialog = new ProgressDialog(context, R.style.file_load_progress_dialog);
        progressDialog.setProgressStyle(1);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setMessage(getResources().getString(R.string.loading_youtube));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialogInterface -> onLoadCancelled(dialogInterface));
        // The dialog is shown only while the host activity is not finishing, which avoids showing
        // a window on a closing activity.
        if (!hostActivity.isFinishing()) {
            progressDialog.show();
        }
        applyDialogInsets();
        long during = videoInfo.getDuration();
        lastPlayPositionMs = during;
        // The duration is divided as whole seconds; for example, 1265 gives min 21 and sec 5,
        // which is rejected because min is greater than 20. sec is computed but never used.
        int min = (int) during / 60;
        int sec = (int) during % 60;
        if (min > 20) {
            loadState = 1;
            showFailureDialog(getResources().getString(R.string.loading_error_too_long_duration));
        } else {
            prepareVideo(videoId);
            loadState = 2;
            VideoFormat audio = null;
            // The loop keeps the last format whose id is "140"; if none has that id, the
            // format-missing path is shown.
            for (VideoFormat format : videoInfo.getFormats()) {
                if (format.getFormatId().equals("140")) {
                    audio = format;
                }
            }
            if (audio == null) {
                runOnUiThread(() -> YoutubePlayActivity.this.showFormatMissing());
                return;
            }
            // "/" is replaced with a look-alike character so that the title can be used as a
            // single file name without creating a directory separator.
            String title2 = videoInfo.getTitle().replace("/", "\u29f8");
            AnalyticsLogger.logEvent("video이름?" + title2);
            String audioFileName = title2 + ".mp3";
            // When initState is 1 the audio is fetched by downloadAudio; otherwise it is queued
            // through enqueueDownload, and the id that comes back is passed to startDownload.
            if (initState == 1) {
                downloadAudio(audioFileName);
            } else {
                startDownload(enqueueDownload(audio.getUrl(), videoInfo.getTitle(), audioFileName, false));
            }
        }
    }

    /**
     * Seeks the player to the start and clears the chord index and the saved position; if the
     * player throws IllegalStateException, it is released and set up again.
     */
    private void onRestartClick(View view) {
        try {
            if (this.youtubePlayer != null) {
                this.youtubePlayer.j(0);
                this.chordIndex2 = 0;
                this.savedPlayPosition = 0;
                updatePlaybackTick();
            }
        } catch (IllegalStateException e) {
            this.youtubePlayer.b();
            initYoutubePlayer();
        }
    }

    @SuppressLint("CheckResult")
    private void saveMusicRecord(){
        createdDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        /* Set chord table data.*/
        chordStore.setId(videoUrl);
        chordStore.setImage("");
        chordStore.setTitle(songTitle);
        chordStore.setArtist(artistName);
        chordStore.setMusicPath(videoId);
        chordStore.setContentUri(String.valueOf(videoId));
        chordStore.setAlbumId(-2L);
        chordStore.setAlbum("YouTube");
        chordStore.setProvider("YouTube");
        // The date format yyyyMMddHHmmss gives sortable text; for example, 2:05:09 PM on March 7,
        // 2021 becomes 20210307140509.
        chordStore.setLastDate(simpleDateFormat.format(createdDate));

        chordDatabase.historyDao().insert(chordStore)
                .g(kd.a_2.a())
                .c(vc.a_2.a())
                .e(()->noopThrowing());
    }

    static void setBeatTimes(YoutubePlayActivity youtubePlayActivity, int[] iArr) {
        youtubePlayActivity.beatTimes = iArr;
    }

    private void openBeatActivity() {
        // beatStatus 0 means the beat data is still pending and 1 means it is ready; any other
        // value is reported as a failure.
        if (beatStatus == 0) {
            Toast.makeText(context, R.string.btn_beat_waiting, Toast.LENGTH_SHORT).show();
        } else if (beatStatus == 1) {
            Intent intent = new Intent(this, YoutubePlay2Activity.class);
            intent.putExtra("id", videoId);
            intent.putExtra("title", songTitle);
            intent.putExtra("c_id", chordId);
            startActivity(intent);
        } else {
            Toast.makeText(context, R.string.btn_beat_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void setTitleTexts(String title, String artist) {
        binding.titleText.setText(title);
        binding.artistText.setText(artist);
    }

    private void subscribeToErrors() {
        // Installs a global error handler, so errors that are not handled elsewhere go to
        // handleRxError instead of crashing the process.
        jd.a_2.t(throwable -> handleRxError(throwable));
    }

    private void bindClickListeners() {
        View.OnClickListener tabClickListener = view -> onTabClicked(view);
        binding.tabChord.setOnClickListener(tabClickListener);
        binding.tabPiano.setOnClickListener(tabClickListener);
        binding.tabStaff.setOnClickListener(tabClickListener);
        binding.tabKeyboard.setOnClickListener(tabClickListener);
        binding.tabLyric.setOnClickListener(tabClickListener);
        binding.tabBeat.setOnClickListener(tabClickListener);
        binding.tabLoop.setOnClickListener(tabClickListener);
        binding.tabSpeed.setOnClickListener(tabClickListener);
    }

    private void setBeatOffset(int beatOffset) {
        this.beatOffset = beatOffset;
    }
}
