/*
 * Plays a video in an embedded YouTube player while a WaveformView scrolls through the same audio,
 * labelled with chord names and, optionally, instrument tabs. Control runs from onCreate through
 * YoutubeExtractor to onExtracted, which picks the itag 140 stream; then downloadAudio and
 * AudioDownloadTask, onAudioReady, initPlayerAndWaveform, loadSoundFile, loadServerData and
 * finally applyServerChords. applyServerChords fills three time-keyed maps from the server's chord
 * list, the local Chords.db, or a background analyzeChords run, and hands them to the view.
 * Separately, requestMusic and the musicHave or musicInsert replies feed CheckMusicRequestThread,
 * which waits on musicRequestState before sendBeatMake can enable the beat button. Worker threads
 * and the UI thread share plain fields such as loading, musicRequestState, adStatus, adLoaded and
 * soundFile.
 */
package com.rendavio.evsadex.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.DatabaseHelper;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.tab.BanjoTabTable;
import com.rendavio.evsadex.tab.BasicTabTable;
import com.rendavio.evsadex.tab.ExtendedTabTable;
import com.rendavio.evsadex.tab.MandolinTabTable;
import com.rendavio.evsadex.util.AdRemovalChecker;
import com.rendavio.evsadex.util.ChordAliasTable;
import com.rendavio.evsadex.util.KeyEncoder;
import com.rendavio.evsadex.util.Logger;
import com.rendavio.evsadex.util.ViewCleaner;
import com.rendavio.evsadex.extractor2.ExtractorException;
import com.rendavio.evsadex.extractor2.YoutubeExtractor;
import com.rendavio.evsadex.extractor2.model.YTMedia;
import com.rendavio.evsadex.extractor2.model.YTSubtitles;
import com.rendavio.evsadex.extractor2.model.YoutubeMeta;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.rendavio.evsadex.youtube.data.BeatMake;
import com.rendavio.evsadex.youtube.data.BeatMakeResponse;
import com.rendavio.evsadex.youtube.data.ChordAndTime;
import com.rendavio.evsadex.youtube.data.LocalizationData;
import com.rendavio.evsadex.youtube.data.LocalizationResponse;
import com.rendavio.evsadex.youtube.data.MusicHave;
import com.rendavio.evsadex.youtube.data.MusicHaveResponse;
import com.rendavio.evsadex.youtube.data.MusicInsert;
import com.rendavio.evsadex.youtube.data.MusicInsertResponse;
import com.rendavio.evsadex.youtube.data.MusicRequest;
import com.rendavio.evsadex.youtube.data.MusicRequestResponse;
import com.rendavio.evsadex.youtube.api.BeatApiFactory;
import com.rendavio.evsadex.youtube.api.BeatHaveService;
import com.rendavio.evsadex.youtube.api.RequestApiFactory;
import com.rendavio.evsadex.youtube.api.RetrofitClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity that implements WaveformView's listener, so the view's zoom, fling, drag and layout
 * events call back into this class and move the shared scroll state (offset, baseScrollOffset,
 * flingVelocity, dragging). Playback position is read from the YouTube player, not from decoded
 * audio. The waveform is only a visual timeline aligned to the player through millisecsToPixels
 * and pixelsToMillisecs.
 */
public class YoutubePlayActivity extends YouTubeBaseActivity
        implements WaveformView.WaveformListener, View.OnTouchListener {

    private static final String TAG = YoutubePlayActivity.class.getSimpleName();
    private Activity activity;
    private WaveformView waveformView;
    /**
     * Current horizontal scroll of the waveform in view pixels. onDrag keeps it within
     * 0..maxOffset through clampOffset, while the fling code in updatePlayback and refreshWaveform
     * holds offset + viewWidth/2 at or below maxOffset.
     */
    private int offset;
    /**
     * Scroll value that the next frame settles on. A drag measures from it, setScrollOffset writes
     * the playhead-centred target into it, and when no drag or fling is active updatePlayback
     * copies it back into offset.
     */
    private int baseScrollOffset;
    private int viewWidth;
    /**
     * Largest scroll position, taken from waveformView.maxPos() after a sound file is bound or the
     * zoom changes. It is 0 until then, so every clamp pins the scroll at the start.
     */
    private int maxOffset;
    /**
     * Holds a value produced by pixelsToMillisecs, not a pixel. updatePlayback compares it with
     * the player time: once that time passes this value minus 100, playback wraps to loopStart.
     */
    private int loopEndPixel;
    /**
     * Loop bounds in waveform pixels. resetLoopRange sets them to the pixel for 0 seconds and to
     * maxOffset, which covers the whole track.
     */
    private int loopStart;
    private int loopEnd;
    private float density;
    /**
     * nowMillis() value of the last progress-bar write. The decode listener uses it to update the
     * dialog at most once every 100 ms.
     */
    private long lastProgressTime;
    /**
     * Read by the decoding thread through the progress listener's return value. Clearing it asks
     * SoundFile.create to stop, and the post-decode code only schedules loadServerData while it is
     * still true.
     */
    private boolean loading;
    private boolean loadCancelled;
    private Thread chordBuildThread;
    /**
     * Milliseconds added on top of the last distinct player time. Between player updates the
     * playhead keeps moving smoothly. Paired with playbackStartNanos and zeroed by
     * resetPlaybackState.
     */
    private int elapsedMs;
    /**
     * Fling speed in pixels. Each frame moves the scroll by velocity/30 and pulls the velocity 80
     * closer to zero.
     */
    private int flingVelocity;
    private float dragStartX;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer youTubePlayer;
    private int savedPlaybackTime;
    private Handler handler;
    private ProgressDialog progressDialog;
    /**
     * Chord name keyed by time in hundredths of a second, built as whole seconds * 100 + the
     * digits after the dot, so "12.34" becomes 1234. chordIndexByTime and guitarTabByTime use the
     * same keys.
     */
    HashMap<Integer, String> chordByTime = new HashMap<>();
    HashMap<Integer, Integer> chordIndexByTime = new HashMap<>();
    /**
     * Five tab strings per time key, one for each of the waveform's zoom levels. A level is
     * blanked ("") where a following tab would overlap it.
     */
    HashMap<Integer, String[]> guitarTabByTime = new HashMap<>();
    private int previousChordTime;
    private int lastGuitarTabTime;
    /**
     * Static per-zoom-level stagger rows written by computeChordLevels. For each of five levels,
     * every chord gets 0, 1 or 2, so labels that are close together can be drawn on different
     * rows.
     */
    public static int[][] chordIntervals = new int[5][];
    private AlertDialog alertDialog;
    public Context context;
    public SQLiteDatabase database;

    private boolean dragging;
    private long touchDownTime;
    private boolean ready;
    private boolean videoEnded;
    private SoundFile soundFile;
    private Thread soundLoadThread;
    private String soundFileKey;
    private String audioPath;
    private File audioFile;
    private boolean soundReady = false;
    BroadcastReceiver downloadReceiver = null;
    private String videoId;
    private String videoUrl;
    private long videoLengthSeconds;
    String videoTitle;
    private String channelTitle;
    /**
     * Kept so onDestroy can release its wake lock and cancel it while its AsyncTask status is
     * RUNNING.
     */
    AudioDownloadTask downloadTask;
    private boolean downloading = false;
    File downloadFile = null;

    private int pixelEnd;
    ConstraintLayout rootLayout;
    private boolean seeking;
    CheckMusicRequestThread musicRequestThread;
    PlaceholderThread placeholderThread;
    private InterstitialAd interstitialAd;
    // 0: 로딩 중, 1: 광고를 띄우지 않음, 2: 광고를 띄워도 됨
    private int adStatus = 0;
    /**
     * Set to true inside the ad listener's d() override. AdLoaderThread needs both this and a
     * non-zero adStatus before it acts.
     */
    private boolean adLoaded = false;

    private String hasTabFlag;
    /**
     * Selects which tab table is used: 0 none, 1 BasicTabTable, 2 ExtendedTabTable, 3
     * BanjoTabTable, 4 MandolinTabTable. It is reloaded from preferences on every
     * applyServerChords.
     */
    private int tablatureOption = 0;
    /**
     * Three service instances built from three different client factories. musicApi carries
     * localization, musicHave and musicInsert, beatApi carries beatMake, and requestApi carries
     * musicRequest.
     */
    private BeatHaveService musicApi;
    private BeatHaveService beatApi;
    private BeatHaveService requestApi;
    /**
     * Tab strings of the last chord that matched a tab table, one per zoom level. matchTabTable
     * and matchTabWithSlash write them back at lastGuitarTabTime when a newer tab overlaps. The
     * array persists across applyServerChords calls.
     */
    private String[] lastGuitarTabsArray = {"", "", "", "", ""};
    private List<ChordAndTime> chordList;
    /**
     * Uses NOT_READY_YET, SUCCESS_ALL_SERVER and FAILED_ALL_SEVER. Only requestMusic's callbacks
     * move it away from 0, and CheckMusicRequestThread polls it once per second until they do.
     */
    private int musicRequestState = 0;

    /**
     * Two separate code sets that overlap numerically: the first three are beatStatus values for
     * the beat button, the last three are musicRequestState values. Keep them apart when
     * comparing.
     */
    private static final int NOT_REQUEST_YET = 0;
    private static final int REQUEST_BEAT_MAKE_VALUE = 1;
    private static final int STORED_BEAT_VALUE = 2;
    private static final int NOT_READY_YET = 0;
    private static final int SUCCESS_ALL_SERVER = 1;
    private static final int FAILED_ALL_SEVER = 2;
    /**
     * Beat button state. 0 shows a waiting toast, 1 opens YoutubePlay2Activity with beatId, and
     * anything else, including the value setBeatFailed writes, shows the failure toast.
     */
    private int beatStatus = 0;
    private long beatId;
    private Button beatButton;
    private long extractStartTime;
    /**
     * Last distinct time value read from the player. updatePlayback compares the next read with it
     * to decide whether to interpolate.
     */
    private int lastPlayerTime;

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set-up order matters: ads and intent extras come first, then the three services and the
        // beat button. requestMusic starts early so musicRequestState may already be settled by
        // the time a CheckMusicRequestThread starts polling. Extraction runs only if the activity
        // is not already finishing.
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "생명주기 onCreate() 들어옴");

        setContentView(R.layout.activity_youtube_play);

        context = this;
        activity = this;
        initAds();
        videoId = getIntent().getStringExtra("id");
        // videoUrl is also the lookup key for chords in the local database, so the same video id
        // always maps to the same stored rows.
        videoUrl = "https://www.youtube.com/watch?v=" + videoId;
        videoTitle = getIntent().getStringExtra("title");
        channelTitle = getIntent().getStringExtra("channelTitle");

        musicApi = RetrofitClient.getClient().a(BeatHaveService.class);
        beatApi = BeatApiFactory.getClient().a(BeatHaveService.class);
        requestApi = RequestApiFactory.getClient().a(BeatHaveService.class);

        initBeatButton();
        requestMusic(videoId);
        if (!isFinishing()) {
            // 2. 광고로딩을 백그라운드로 체크함.
            adThread = new AdLoaderThread();
            adThread.start();

            // 1. 초기화
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.progress_dialog_loading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);

            // 2. 다이얼로그 취소 리스너 설정
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloading = false;
                    finish();
                }
            });
            progressDialog.show();

            extractor = new YoutubeExtractor(new YoutubeExtractor.ExtractorCallback() {
                @Override
                public void onExtractionDone(List<YTMedia> videoStreams, List<YTMedia> audioStreams, List<YTSubtitles> subtitles, YoutubeMeta meta) {
                    Logger.log(TAG, "ytdl1 - 추출이 끝났습니다.");
                    long extractEndTime = SystemClock.elapsedRealtime();
                    Logger.log(TAG, "ytdl1 - 추출에 걸린시간 : " + (extractEndTime - extractStartTime) / 1000);
                    YTMedia audio140 = null;

                    for (YTMedia audio : audioStreams) {
                        if (audio.getItag() == 140) {
                            Logger.log("YoutubePlayActivity.java - getUrl : " + audio.getUrl());
                            audio140 = audio;
                        }
                    }
                    for (YTMedia video : videoStreams) {
                        if (video.getItag() == 140) {
                            Logger.log("YoutubePlayActivity.java - getUrl : " + video.getUrl());
                            audio140 = video;
                        }
                    }
                    onExtracted(audio140, meta);
                }

                @Override
                public void onExtractionError(ExtractorException error) {
                    error.printStackTrace();
                    YoutubePlayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (error.errorCode == 0) {
                                YoutubePlayActivity.this.showFailureDialog(YoutubePlayActivity.this.getResources().getString(R.string.loading_error_150));
                                return;
                            }

                            if (error.errorCode == 1) {
                                YoutubePlayActivity.this.showFailureDialog(YoutubePlayActivity.this.getResources().getString(R.string.loading_error_151));
                                return;
                            }

                            if (error.errorCode == 2) {
                                YoutubePlayActivity.this.showFailureDialog(YoutubePlayActivity.this.getResources().getString(R.string.loading_error_152));
                                return;
                            }

                            if (error.errorCode == 3) {
                                YoutubePlayActivity.this.showFailureDialog(YoutubePlayActivity.this.getResources().getString(R.string.loading_error_153));
                            }
                        }
                    });
                }
            });


            Logger.log(TAG, "ytdl1 - 추출을 시작합니다.");
            // Start mark for the duration log in onExtractionDone. It uses elapsedRealtime, so the
            // difference is not affected by clock changes.
            extractStartTime = SystemClock.elapsedRealtime();
            extractor.prepare();
            extractor.extract(videoUrl);
        }
    }

    private void setBeatFailed() {
        // Stores STORED_BEAT_VALUE, which initBeatButton's click handler reaches through its final
        // else branch, the failure toast. Every server error path in the beat flow ends here.
        beatStatus = STORED_BEAT_VALUE;
    }

    private void initBeatButton() {
        beatButton = (Button) findViewById(R.id.btn_beat);
        // Reacts to the current beatStatus at click time, so the button needs no re-binding when
        // sendBeatMake later succeeds.
        beatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (beatStatus == NOT_REQUEST_YET) {
                    Toast.makeText(context, R.string.btn_beat_waiting, Toast.LENGTH_SHORT).show();
                } else if (beatStatus == REQUEST_BEAT_MAKE_VALUE) {
                    Intent intent = new Intent(activity, YoutubePlay2Activity.class);
                    intent.putExtra("id", videoId);
                    intent.putExtra("title", videoTitle);
                    // beatId is the c_id passed to onBeatReady by a successful beatMake reply.
                    intent.putExtra("c_id", beatId);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.btn_beat_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Waits for requestMusic's outcome before asking for beat analysis. It sleeps in one-second
     * steps while musicRequestState is NOT_READY_YET, calls sendBeatMake only on
     * SUCCESS_ALL_SERVER, and otherwise ends quietly. onDestroy interrupts it, which marks the
     * beat as failed.
     */
    private class CheckMusicRequestThread extends Thread {


        /**
         * Server ids from a musicHave or musicInsert reply. They are non-zero here because both
         * callers check that before starting the thread.
         */
        long musicId;
        long chordId;

        public CheckMusicRequestThread(long musicId, long chordId) {
            this.musicId = musicId;
            this.chordId = chordId;
        }

        @Override
        public void run() {
            try {
                while (musicRequestState == NOT_READY_YET) {
                    Logger.log("CheckMusicRequestDoneThread", "didSucceedRequestMusicDl : " + musicRequestState);
                    Thread.sleep(1000);
                }
                Logger.log("CheckMusicRequestDoneThread", "didSucceedRequestMusicDl : " + musicRequestState);
                if (musicRequestState == SUCCESS_ALL_SERVER) {
                    Logger.log("CheckMusicRequestDoneThread", "비트를 분석할 수 있게 요청해야함.");
                    sendBeatMake(musicId, chordId);
                } else {
                    Logger.log("CheckMusicRequestDoneThread", "이미 비트 버튼을 사용하지 못하도록 설정되었을것임.");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.log("CheckMusicRequestDoneThread", "인터럽트가 발생했다. -> 스레드 종료");
                setBeatFailed();
            }
        }
    }

    // 생성되지 않는 빈 스레드
    private class PlaceholderThread extends Thread {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            Toast.makeText(context, getString(R.string.youtube_player_after_dialog), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "생명주기 onDestroy() 들어옴.");
        if (extractor != null
                && extractor.getStatus() == AsyncTask.Status.RUNNING) {
            extractor.cancel(true);
            extractor = null;
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        // 2. 스레드를 종료시킨다.
        if (adThread != null && adThread.isAlive()) {
            // Interrupting wakes AdLoaderThread out of its 100 ms sleep, ending its wait if the ad
            // never loads.
            adThread.interrupt();
        }
        adThread = null;
        if (placeholderThread != null && placeholderThread.isAlive()) {
            placeholderThread.interrupt();
        }

        if (musicRequestThread != null && musicRequestThread.isAlive()) {
            musicRequestThread.interrupt();
        }

        try {
            // The audio file is per visit. downloadAudio clears the music folder again on the next
            // load, so deleting it here only frees space early.
            if (audioPath != null) {
                File audioPathFile = new File(audioPath);
                if (audioPathFile.exists()) {
                    audioPathFile.delete();
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        try {
            if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                // Both this code and doInBackground's finally block can release the wake lock, so
                // isHeld is checked to avoid releasing it twice.
                if (downloadTask.wakeLock != null) {
                    if (downloadTask.wakeLock.isHeld()) {
                        downloadTask.wakeLock.release();
                    }
                }
                downloadTask.cancel(true);
                downloadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The receiver is set only on the path where a download was started. On the other paths
        // the field stays null and this is skipped. A failing unregister is printed rather than
        // thrown.
        if (downloadReceiver != null)
            try {
                unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // loading is cleared before the joins so that the sound load sees false from its progress
        // listener and ends. Otherwise join would block the main thread until the whole decode
        // finishes. The analysis thread ends when it is interrupted.
        loading = false;
        if (chordBuildThread != null) chordBuildThread.interrupt();
        joinThread(soundLoadThread);
        joinThread(chordBuildThread);
        soundLoadThread = null;
        chordBuildThread = null;

        // 5. 프로그레스 다이얼로그를 닫는다.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // 6. 유튜브 플레이어를 해제한다.
        if (youTubePlayer != null) {
            youTubePlayer.a();
        }

        // 10. View Clear
        soundFile = null;
        waveformView = null;
        ViewCleaner.clear(getWindow().getDecorView());

        System.gc();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG, "생명주기 onPause() 들어옴 ");
        if (youTubePlayer != null) {
            savedPlaybackTime = youTubePlayer.b();
        }
        resetPlaybackState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "생명주기 onResume() 들어옴 ");

        if (youTubePlayer != null) {
            Logger.log(TAG, "생명주기 onResume() - cueVideo 실행됨. ");
            youTubePlayer.a(videoId, savedPlaybackTime);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        int X = (int) event.getRawX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


            case MotionEvent.ACTION_MOVE:  // 손가락으로 움직였을 때

            case MotionEvent.ACTION_UP:  // 손가락을 떗을 때

        }
        return false;
    }

    private YoutubeExtractor extractor;

    /**
     * Runs on the UI thread from onAudioReady, after the database is opened. It starts player
     * initialisation, fills in the titles, measures screen density and wires the WaveformView. The
     * soundFile block only applies when a decoded file already exists and the view has none.
     * Otherwise maxOffset stays 0 until applyServerChords binds the decoded file.
     */
    private void initPlayerAndWaveform() {

        rootLayout = (ConstraintLayout) findViewById(R.id.youTubeLayout);


        // 2. YouTubePlayerView를 초기화한다.
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youTubePlayerView);
        youTubePlayerView.a("develop", new YouTubePlayer.OnInitializedListener() {

            @Override
            public void a(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

                Logger.log(TAG, "유튜브초기화 - 성공");
                if (!wasRestored) {
                    Logger.log(TAG, "유튜브초기화 - 3번째 파라미터 false");
                    player.a(videoId);
                } else {
                    Logger.log(TAG, "유튜브초기화 - 3번째 파라미터 true");
                }

                player.a(false);
                youTubePlayer = player;
                player.a(YouTubePlayer.PlayerStyle.DEFAULT);
                player.a(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void a() {
                        seeking = false;
                        videoEnded = true;
                    }

                    @Override
                    public void a(YouTubePlayer.ErrorReason errorReason) {

                    }

                    @Override
                    public void a(String s) {

                    }

                    @Override
                    public void b() {

                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void d() {

                    }
                });
                player.a(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public void a() {
                        resetPlaybackState();
                    }

                    @Override
                    public void b() {
                        resetPlaybackState();
                    }

                    @Override
                    public void c() {

                        if (!videoEnded && soundReady) {
                            elapsedMs = 0;
                            playbackStartNanos = 0;
                            seekPlayer(player.b());
                        }
                        videoEnded = false;
                    }

                    @Override
                    public void a(boolean b) {
                        resetPlaybackState();
                    }

                    @Override
                    public void a(int i) {

                    }
                });
            }

            @Override
            public void a(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                Logger.log("유튜브초기화", "실패");
                Logger.log("유튜브초기화", "사유 : " + errorReason);
                String str = getString(R.string.youtube_player_initial_error);
                str = str + errorReason.toString();
                showSnackbar(str, Snackbar.LENGTH_INDEFINITE, false);
                if (errorReason.a()) {
                    Logger.log("유튜브초기화", "유저 컨트롤 가능");
                    errorReason.a(activity, 0).show();
                } else {
                    Logger.log("유튜브초기화", "유저 컨트롤 불가");
                }
            }
        });


        // 4. 타이틀 세팅
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(videoTitle);
        TextView channelTitle_textView = (TextView) findViewById(R.id.channelTitle);
        channelTitle_textView.setText(channelTitle);


        // 5. 화면 밀도를 구한다.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen density, passed to WaveformView.applyDensity so waveform geometry scales with the
        // display.
        density = dm.density;

        // 7. 파형뷰 초기화
        waveformView = findViewById(R.id.waveform);
        waveformView.setListener(this);
        waveformView.setContext(this);

        // Reset so scroll clamps pin to 0 until a sound file is bound and maxPos() can give a real
        // limit.
        maxOffset = 0;
        if (waveformView != null) {
            if (soundFile != null && !waveformView.isInitialized()) {
                waveformView.setSoundFile(soundFile);
                waveformView.applyDensity(density);
                waveformView.setmTablatureOption(tablatureOption);
                maxOffset = waveformView.maxPos();
                if (chordByTime.size() != 0) {
                    waveformView.setMap_yallChord(chordByTime);
                    waveformView.setMap_yallaChord_ticketNumbering(chordIndexByTime);
                    waveformView.setMap_yallaChord_guitarTab_fontValue(guitarTabByTime);

                } else {
                    if (soundFile.getChordList().size() != 0) {
                        waveformView.setChordListRef(soundFile.getChordList());
                    }
                }
            }
        }
        // Draws once with the current state, then clears the interpolation baseline so the first
        // real frame does not add the set-up time.
        updatePlayback();

        playbackStartNanos = 0;
        elapsedMs = 0;
    }

    /**
     * Reads the primary locale: the first entry of the locale list on Android N and later, the
     * single locale field before that. It returns country, language and the fixed client type
     * "AOS".
     */
    private LocalizationData createLocalizationData() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getApplicationContext().getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        return new LocalizationData(country, language, "AOS");
    }

    /**
     * Sends locale information and only logs the reply. Nothing else depends on it. The request is
     * skipped when key encoding failed (null header) or any locale field is null.
     */
    private void sendLocalization() {
        String base64Encoded = null;
        try {
            base64Encoded = KeyEncoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", base64Encoded);
        LocalizationData local = createLocalizationData();
        if (local.getClient_type() == null || local.getCountry() == null || local.getL_language() == null || headers.get("EvsaDexKey") == null) {
            return;
        }

        musicApi.localization(headers, local).a(new Callback<LocalizationResponse>() {
            @Override
            public void a(Call<LocalizationResponse> call, Response<LocalizationResponse> response) {
                Logger.log("서버 localization - onResponse()에 들어왔다.");
                if (response != null) {
                    LocalizationResponse result = response.a();
                    if (result != null) {
                        Logger.log("서버 localization - getMessage : " + result.getMessage());
                        Logger.log("서버 localization - getCode : " + result.getCode());
                    } else {
                        Logger.log("서버 localization - result가 null");
                    }
                } else {
                    Logger.log("서버 localization - response가 null");
                }
            }

            @Override
            public void a(Call<LocalizationResponse> call, Throwable t) {
                if (t != null) {
                    Logger.log("서버 localization - 실패" + t.getMessage());
                } else {
                    Logger.log("서버 localization - 실패, t값이  null이다.");
                }
            }
        });
    }

    /**
     * Asks the music server whether chords exist for this video, id, length and title. Every
     * outcome, including a failed validation, ends in exactly one applyServerChords call: 201 or
     * 202 with a valid list passes that code, anything else passes 500, which falls back to the
     * local database.
     */
    private void checkMusicHave() {
        String base64Encoded = null;
        try {
            base64Encoded = KeyEncoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", base64Encoded);
        // 'N' and 2 are sent as the type and beat version, and the same values are checked by
        // validateMusicHave just below.
        MusicHave musicHave = new MusicHave(videoId, (int) videoLengthSeconds, 'N', videoTitle, channelTitle, 2);

        boolean requestMusicHave = validateMusicHave(videoId, (int) videoLengthSeconds, 'N', videoTitle, channelTitle, 2, headers);
        if (requestMusicHave) {
            musicApi.musicHave(headers, musicHave).a(new Callback<MusicHaveResponse>() {
                @Override
                public void a(Call<MusicHaveResponse> call, Response<MusicHaveResponse> response) {
                    if (response != null) {
                        MusicHaveResponse result = response.a();
                        if (result != null) {
                            // Stored in the field before validation, because
                            // applyServerChords(201/202) reads chordList from this field rather
                            // than from a parameter.
                            chordList = result.getResults();
                            long m_id = result.getM_id();
                            long c_id = result.getC_id();
                            Logger.log(TAG, "m_id 값은 ? : " + m_id);
                            Logger.log(TAG, "c_id 값은 ? : " + c_id);
                            boolean chordListValidated = validateChordList(chordList);
                            if (result.getCode() == 201 && chordListValidated) {
                                Logger.log("서버 musicHave - admin 201코드를 불러왔다.");

                                // Beat analysis is only requested when the server returned both
                                // ids. A 0 for either marks the beat as failed, but the chords are
                                // still applied.
                                if (m_id != 0 && c_id != 0) {
                                    Logger.log("서버 musicHave - admin 코드 받아왔고, mp3받아졌으면 beat요청하기");
                                    musicRequestThread = new CheckMusicRequestThread(m_id, c_id);
                                    musicRequestThread.start();
                                } else {
                                    Logger.log("서버 musicHave - admin 코드 받아왔고, m_id, c_id 가 없음.");
                                    setBeatFailed();
                                }
                                applyServerChords(201);

                            } else if (result.getCode() == 202 && chordListValidated) {
                                Logger.log("서버 musicHave - default 202코드를 불러왔다.");

                                if (m_id != 0 && c_id != 0) {
                                    Logger.log("서버 musicHave - default 코드 받아왔고, mp3받아졌으면 beat요청하기");
                                    musicRequestThread = new CheckMusicRequestThread(m_id, c_id);
                                    musicRequestThread.start();
                                } else {
                                    Logger.log("서버 musicHave - default 코드 받아왔고, m_id, c_id 가 없음.");
                                    setBeatFailed();
                                }
                                applyServerChords(202);

                            } else {
                                Logger.log("서버 musicHave - code 500 / 401 / 받아온 값에 빈값이 왔을것임.");
                                applyServerChords(500);
                            }
                        } else {
                            Logger.log("서버 musicHave - 받기는 했는데, result값이 null");
                            applyServerChords(500);
                        }
                    } else {
                        Logger.log("서버 musicHave - response값이 null");
                        applyServerChords(500);
                    }
                }

                @Override
                public void a(Call<MusicHaveResponse> call, Throwable t) {
                    if (t != null) {
                        Logger.log("서버 musicHave - 실패" + t.getMessage());
                    } else {
                        Logger.log("서버 musicHave - 실패, t값이  null이다.");
                    }
                    applyServerChords(500);
                }
            });
        } else {
            Logger.log("서버 musicHave - requestMusicHave에서 유효성 체크에 문제가 있다.");
            applyServerChords(500);
        }

    }

    @Override
    public void onLayoutChanged() {
        viewWidth = waveformView.getMeasuredWidth();
        if (baseScrollOffset != offset && !ready) {
            updatePlayback();
        } else if (seeking) {
            updatePlayback();
        } else if (flingVelocity != 0) {
            updatePlayback();
        }
    }

    /**
     * Resets the playhead drawing to 0 and makes the loop span the whole track, from the pixel for
     * 0 seconds up to maxOffset.
     */
    private void resetLoopRange() {
        waveformView.setPlayback(0);

        loopStart = waveformView.secondsToPixels(0.0);

        loopEnd = maxOffset;
    }

    @Override
    public void onZoomIn() {

        waveformView.zoomIn();
        loopStart = waveformView.getStart();
        loopEnd = waveformView.getEnd();
        maxOffset = waveformView.maxPos();
        offset = waveformView.getOffset();
        baseScrollOffset = offset;
        updatePlayback();
    }

    @Override
    public void onZoomOut() {
        waveformView.zoomOut();
        loopStart = waveformView.getStart();
        loopEnd = waveformView.getEnd();
        maxOffset = waveformView.maxPos();
        offset = waveformView.getOffset();
        baseScrollOffset = offset;
        updatePlayback();
    }

    /**
     * Clamps into 0..maxOffset. With maxOffset 500: -20 gives 0, 600 gives 500, 250 stays 250.
     */
    private int clampOffset(int offset) {
        return offset >= 0 ? (offset <= maxOffset ? offset : maxOffset) : 0;
    }

    @Override
    public void onFling(float velocity) {
        dragging = false;
        baseScrollOffset = offset;
        flingVelocity = (int) (-velocity);
        updatePlayback();
    }

    @Override
    public void onDragStart(float x) {
        dragging = true;
        dragStartX = x;
        flingVelocity = 0;
        touchDownTime = nowMillis();
    }

    @Override
    public void onDrag(float x) {
        offset = clampOffset((int) (baseScrollOffset + (dragStartX - x)));
        updatePlayback();
    }

    @Override
    public void onDragEnd() {
        dragging = false;
        baseScrollOffset = offset;


        if (nowMillis() - touchDownTime < 300) {
            if (seeking) {
                int offset_seconds = (int) (dragStartX + offset);
                waveformView.pixelsToMillisecs(offset_seconds);
            } else {
                int offset_seconds = (int) (dragStartX + offset);
                seekAndRefresh(offset_seconds);
            }
        }

    }

    /**
     * If a seek is pending, it clears the pending state instead of seeking again. Otherwise it
     * picks the end limit in milliseconds from where the target falls: before loopStart uses
     * loopStart, past loopEnd uses maxOffset, inside the loop uses loopEnd. It then redraws
     * through refreshWaveform.
     */
    private void seekAndRefresh(int offset_seconds) {


        if (seeking) {
            resetPlaybackState();
            return;
        }

        if (youTubePlayer == null) {
            return;
        }

        try {
            waveformView.pixelsToMillisecs(offset_seconds);
            if (offset_seconds < loopStart) {
                loopEndPixel = waveformView.pixelsToMillisecs(loopStart);
            } else if (offset_seconds > loopEnd) {
                loopEndPixel = waveformView.pixelsToMillisecs(maxOffset);
            } else {
                loopEndPixel = waveformView.pixelsToMillisecs(loopEnd);
            }
            refreshWaveform();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the playhead at the player's reported time, with no interpolation, and centres the
     * scroll on it. It clears the seek state once that time reaches loopEndPixel, then applies the
     * same fling stepping as updatePlayback before drawing.
     */
    private void refreshWaveform() {
        if (youTubePlayer != null) {
            int currentTime = youTubePlayer.b();
            waveformView.pixelsToMillisecs(waveformView.getMeasuredWidth() / 2);
            int newX = waveformView.millisecsToPixels(currentTime);


            waveformView.setPlayback(newX);
            setScrollOffset(newX - (viewWidth / 2));

            if (currentTime >= loopEndPixel) {
                resetPlaybackState();
            }
            if (!dragging) {
                if (flingVelocity != 0) {
                    // Fling decay example: velocity 400 moves 13 px and becomes 320, then 320
                    // moves 10, 240 moves 8, 160 moves 5. At 80 it moves 2 and, not being above
                    // 80, drops to 0.
                    int deltaV = flingVelocity / 30;
                    if (flingVelocity > 80) {
                        flingVelocity -= 80;
                    } else if (flingVelocity < -80) {
                        flingVelocity += 80;
                    } else {
                        flingVelocity = 0;
                    }

                    offset += deltaV;
                    // Stops the fling when the view centre would pass maxOffset, or when the
                    // scroll goes below 0, so a fling cannot run past either end.
                    if (offset + (viewWidth / 2) > maxOffset) {
                        offset = maxOffset - (viewWidth / 2);
                        flingVelocity = 0;
                    }
                    if (offset < 0) {
                        offset = 0;
                        flingVelocity = 0;
                    }
                    baseScrollOffset = offset;
                } else {
                    offset = baseScrollOffset;
                }
            }
            waveformView.setParameters(loopStart, loopEnd, offset);
            waveformView.invalidate();
        }
    }

    /**
     * Per-frame update. It reads the player time. If the value changed, it is used as-is and the
     * interpolation restarts. If unchanged, the wall time since the previous frame is added.
     * Example: the player holds 5000, frames 30 ms apart give 5000, 5030, 5060, and once the
     * player reports 5100, elapsedMs resets to 0. The playhead, scroll target and loop check
     * follow from that time.
     */
    private void updatePlayback() {
        try {
            if (youTubePlayer != null) {
                if (!isFinishing()) {
                    int currentTime = youTubePlayer.b();

                    if (lastPlayerTime != currentTime) {
                        elapsedMs = 0;
                        lastPlayerTime = currentTime;
                    } else {
                        // A zero baseline means the interpolation has just been reset. That frame
                        // adds nothing and only records a start time, so a pause or seek gap is
                        // never counted.
                        if (playbackStartNanos != 0) {
                            elapsedMs += (int) ((SystemClock.elapsedRealtimeNanos() - playbackStartNanos) / 1000000);
                        }

                        currentTime = lastPlayerTime + elapsedMs;
                        playbackStartNanos = SystemClock.elapsedRealtimeNanos();
                    }

                    int newX = waveformView.millisecsToPixels(currentTime);

                    pixelEnd = waveformView.pixelsToMillisecs(loopEnd - 2);

                    waveformView.setPlayback(newX);
                    setScrollOffset(newX - (viewWidth / 2));

                    // Within 100 ms of the end limit, playback wraps. resetPlaybackState runs
                    // after seekPlayer so the seeking flag that seekPlayer just set is cleared
                    // again.
                    if (currentTime > loopEndPixel - 100) {        // Loop if we're at the end
                        seekPlayer(loopStart);
                        resetPlaybackState();
                    }
                }
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.a().a(TAG + " : 유튜브 release에러 여기로 빠질것으로 예상.");
            FirebaseCrashlytics.a().a(e);

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the player is null or finishing, so flings and drags still scroll the
        // waveform before playback is ready.
        if (!dragging) {
            if (flingVelocity != 0) {
                int deltaV = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }

                offset += deltaV;
                if (offset + (viewWidth / 2) > maxOffset) {
                    offset = maxOffset - (viewWidth / 2);
                    flingVelocity = 0;
                }
                if (offset < 0) {
                    offset = 0;
                    flingVelocity = 0;
                }
                baseScrollOffset = offset;
            } else {
                offset = baseScrollOffset;
            }
        }
        waveformView.setParameters(loopStart, loopEnd, offset);
        waveformView.invalidate();
    }

    /**
     * synchronized, and refuses to start while a seek is pending or before the player exists. It
     * chooses loopEndPixel the same way as seekAndRefresh, marks seeking and redraws. The flag
     * stays set until resetPlaybackState clears it.
     */
    private synchronized void seekPlayer(int offset_seconds) {


        if (seeking) {
            return;
        }

        if (youTubePlayer == null) {
            return;
        }

        try {
            waveformView.pixelsToMillisecs(offset_seconds);
            if (offset_seconds < loopStart) {
                loopEndPixel = waveformView.pixelsToMillisecs(loopStart);
            } else if (offset_seconds > loopEnd) {
                loopEndPixel = waveformView.pixelsToMillisecs(maxOffset);
            } else {
                loopEndPixel = waveformView.pixelsToMillisecs(loopEnd);
            }
            seeking = true;
            updatePlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the pending seek and the interpolation baseline together, so the next updatePlayback
     * starts from the player's own value.
     */
    private void resetPlaybackState() {
        seeking = false;
        playbackStartNanos = 0;
        elapsedMs = 0;
    }

    /**
     * Measures a fixed sample string with the paint that draws the chosen tab style, converts the
     * width to hundredths of a second (ms / 10, the same unit as the time keys) and spreads it
     * over the five zoom levels. Option 0 or an unknown option gives 0 spacing, so no tab is
     * treated as wide.
     */
    private void fillGuitarTabSpacing(int[] levelSpacing, int zoomLevel, int tablatureOption) {
        float s;
        if (tablatureOption == 0) {
            s = 0;
        } else if (tablatureOption == 1) {
            s = waveformView.guitarTabPaint.measureText("#c330033");
        } else if (tablatureOption == 2) {
            s = waveformView.numericTabPaint.measureText("$3333");
        } else if (tablatureOption == 3) {
            s = waveformView.numericTabPaint.measureText("$2012");
        } else if (tablatureOption == 4) {
            s = waveformView.numericTabPaint.measureText("$1344");
        } else {
            s = 0;
        }
        fillLevelSpacing(levelSpacing, waveformView.pixelsToMillisecs((int) s) / 10, zoomLevel);
    }

    /**
     * Decodes the downloaded file on a worker thread behind a progress dialog. Precondition:
     * handler must already exist, because every outcome is posted through it, and onAudioReady
     * creates it just before calling here. On success it posts loadServerData and sets soundReady.
     * When loading was cleared by cancellation, the activity finishes instead.
     */
    private void loadSoundFile() {

        audioFile = new File(audioPath);

        lastProgressTime = nowMillis();
        loading = true;
        loadCancelled = false;


        // 3. 프로그레스바 설정
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setMessage(getString(R.string.progress_dialog_message));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loading = false;
                loadCancelled = true;
            }
        });
        progressDialog.show();

        // 4. 로딩리스너 생성
        final SoundFile.ProgressListener listener =
                new SoundFile.ProgressListener() {
                    @Override
                    public boolean reportProgress(double fractionComplete) {
                        try {
                            long now = nowMillis();
                            if (now - lastProgressTime > 100) {
                                progressDialog.setProgress(
                                        (int) (progressDialog.getMax() * fractionComplete));
                                lastProgressTime = now;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return YoutubePlayActivity.this.loading;
                    }
                };

        // 5. 사운드파일 로딩 생성
        soundLoadThread = new Thread() {
            @Override
            public void run() {
                try {
                    soundFile = SoundFile.create(audioFile.getAbsolutePath(), listener, context, null, null, null);

                    if (soundFile == null) {
                        progressDialog.dismiss();
                        // Builds the error text from the file extension: "song.m4a" splits into
                        // ["song", "m4a"] and reports "m4a", while a name with no dot gets the
                        // no-extension message. The name is lowercased first.
                        String[] components = audioFile.getName().toLowerCase().split("\\.");
                        String err;
                        if (components.length < 2) {
                            err = getResources().getString(R.string.no_extension_error);
                        } else {
                            err = getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                        }
                        final String finalErr = err;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog(new Exception(), finalErr);
                            }
                        };
                        // Dialogs must be built on the UI thread, so the worker hands the error to
                        // handler, which was created on the UI thread.
                        handler.post(runnable);
                        return;
                    }
                } catch (final SoundFile.SongLoadingException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(e, e.getMessage());
                        }
                    };
                    handler.post(runnable);
                    return;
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog(e, getResources().getText(R.string.read_error));
                        }
                    };
                    handler.post(runnable);
                    return;
                }
                progressDialog.dismiss();
                // Still true only if nothing asked the decode to stop. Chord loading and
                // soundReady are set on the UI thread, so the waveform and player callbacks see
                // them from the same thread.
                if (loading) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadServerData();
                            soundReady = true;
                        }
                    };
                    handler.post(runnable);
                } else if (loadCancelled) {
                    finish();
                }
            }
        };
        soundLoadThread.start();
    }

    /**
     * Uses the monotonic nanoTime clock in milliseconds, so the 100 ms and 300 ms intervals are
     * not thrown off by wall-clock changes.
     */
    private long nowMillis() {
        return System.nanoTime() / 1000000;
    }

    /**
     * Starts both server requests. Their replies arrive later in callbacks, so this catch only
     * covers failures while building the requests.
     */
    private void loadServerData() {
        try {
            sendLocalization();
            checkMusicHave();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(e, getResources().getString(R.string.loading_error_170));
        }
    }

    /**
     * Opens or creates Chords.db in the app's files directory and returns null if SQLite throws.
     */
    private SQLiteDatabase openDatabase() {

        SQLiteDatabase db = null;
        File database = new File(this.getFilesDir(), "Chords.db");
        try {
            db = SQLiteDatabase.openOrCreateDatabase(database, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * Reads the saved tab style from the "couFile" preferences. The default 1 selects
     * BasicTabTable in matchTabTable.
     */
    private int loadTablatureOption() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("couFile", MODE_PRIVATE);
        int tablatureOption = sharedPreferences.getInt("tablatureOption", 1);
        return tablatureOption;
    }

    /**
     * Ignored while dragging, so the finger wins over the playhead. Otherwise the view centre is
     * clamped to maxOffset, then the result to 0. Example: viewWidth 400, maxOffset 1000, target
     * 900 gives 800. A maxOffset smaller than half the width ends at 0.
     */
    private void setScrollOffset(int offset) {
        if (dragging) {
            return;
        }
        baseScrollOffset = offset;
        if (baseScrollOffset + (viewWidth / 2) > maxOffset) {
            baseScrollOffset = maxOffset - (viewWidth / 2);
        }
        if (baseScrollOffset < 0) {
            baseScrollOffset = 0;
        }
    }

    private AdLoaderThread adThread;

    /**
     * Returns at once if ad removal is owned, and in that case interstitialAd was never created.
     * Otherwise it polls every 100 ms until adStatus is set and the ad has loaded. It calls
     * interstitialAd.b() on the UI thread only for status 2 and only while the activity is not
     * finishing. An interrupt from onDestroy ends the wait.
     */
    private class AdLoaderThread extends Thread {
        @Override
        public void run() {
            try {
                if (AdRemovalChecker.isOwned(context, "aXNPd25lZFJlbW92ZUFkcw")) {
                    return;
                }
                while (true) {
                    if (adStatus != 0 && adLoaded) {
                        break;
                    }
                    Thread.sleep(100);
                }
                if (adStatus == 1) {
                    return;
                } else if (adStatus == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                interstitialAd.b();

                            }
                        }
                    });
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the same ownership check as AdLoaderThread, so the ad object exists exactly when the
     * thread might use it. The request starts immediately, and loading time overlaps with
     * extraction and download.
     */
    private void initAds() {

        if (AdRemovalChecker.isOwned(context, "aXNPd25lZFJlbW92ZUFkcw")) {
            Logger.log("광고제거를 소유하고 있어서 admob메서드를 리턴시킨다.");
            return;
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.a(getString(R.string.admob_unit_id2));
        AdRequest interstitialAdRequest = new AdRequest.Builder().a();
        interstitialAd.a(interstitialAdRequest);
        interstitialAd.a(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void a(int i) {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {
                adLoaded = true;
            }

            @Override
            public void e() {
            }

            @Override
            public void p() {

            }
        });
    }

    /**
     * Asks the request server to prepare this video. Code 200 sets SUCCESS_ALL_SERVER. A different
     * code, a null body or a transport failure sets FAILED_ALL_SEVER and marks the beat failed.
     * These callbacks are the only writers of musicRequestState, so they end
     * CheckMusicRequestThread's wait.
     */
    private void requestMusic(String videoId) {
        String base64Encoded = null;
        try {
            base64Encoded = KeyEncoder.encode("YOUR_API_KEY");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", base64Encoded);

        requestApi.musicRequest(headers, new MusicRequest(videoId)).a(new Callback<MusicRequestResponse>() {

            @Override
            public void a(Call<MusicRequestResponse> call, Response<MusicRequestResponse> response) {
                if (response.a() != null) {
                    Logger.log(TAG, "musicRequest - code : " + response.a().getCode());
                    Logger.log(TAG, "musicRequest - message : " + response.a().getMessage());
                    if (response.a().getCode() == 200) {
                        Logger.log(TAG, "musicRequest - response.body code가 200이다.");
                        musicRequestState = SUCCESS_ALL_SERVER;
                    } else {
                        Logger.log(TAG, "musicRequest - response.body code가 200이 아니다.");
                        setBeatFailed();
                        musicRequestState = FAILED_ALL_SEVER;
                    }
                } else {
                    Logger.log(TAG, "musicRequest - response.body가 null이다.");
                    setBeatFailed();
                    musicRequestState = FAILED_ALL_SEVER;
                }
            }

            @Override
            public void a(Call<MusicRequestResponse> call, Throwable t) {
                Logger.log(TAG, "musicRequest - onFailure()들어옴, 사유 : " + t.getMessage());
                setBeatFailed();
                musicRequestState = FAILED_ALL_SEVER;
            }
        });
    }

    /**
     * Targets files/music/<mediaName> and first empties the music folder, creating it when absent,
     * so only one track is kept on disk. It returns 1 when the file is not present, after starting
     * AudioDownloadTask unless the activity is finishing. It returns -1 when the file is already
     * there, which onAudioReady takes as ready now.
     */
    private long downloadAudio(String audioUrl, String videoTitle, String mediaName, boolean isThroughStream) {
        audioPath = getFilesDir().toString() + File.separator + "music" + File.separator + mediaName;

        // 2. 기존 다운받아놓은 곡 있으면 모두 삭제해주기
        File file = new File(getFilesDir().toString() + File.separator + "music");
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } else {
            file.mkdir();
        }

        // 3. 파일 다운로드
        File mAudioFile = new File(audioPath);
        if (!mAudioFile.exists()) {
            if (!isFinishing()) {
                downloadTask = new AudioDownloadTask(this);
                downloadTask.execute(audioUrl, audioPath);
            }
            return 1; // 오디오가 아직 준비되지 않았을때 리턴되는 값
        } else {
            return -1; // 즉시 실행될때 리턴되는 값
        }
    }

    /**
     * Uploads the chord times and names read from the local database, so the server can later
     * answer musicHave for this video. Code 200, and code 500 when both ids are present, start
     * CheckMusicRequestThread for the beat. 401 only logs and leaves beatStatus unchanged. Every
     * other outcome marks the beat failed.
     */
    private void sendMusicInsert(final int chordSize, List<String> chordList, List<String> tabList) {
        String base64Encoded = null;
        try {
            base64Encoded = KeyEncoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", base64Encoded);
        // The validated values must match those sent just below. validateMusicInsert also rejects
        // chord and tab lists of different lengths.
        boolean requestMusicInsert = validateMusicInsert(videoId, (int) videoLengthSeconds, videoTitle, channelTitle, "default", 2, 'N', chordSize, chordList, tabList, headers);


        if (requestMusicInsert) {
            Logger.log("서버 musicInsert - insert할 데이터 이상없음.");
            musicApi.musicInsert(headers, new MusicInsert(videoId, (int) videoLengthSeconds, videoTitle, channelTitle, "default", 2, 'N', chordSize, chordList, tabList)).a(new Callback<MusicInsertResponse>() {
                @Override
                public void a(Call<MusicInsertResponse> call, Response<MusicInsertResponse> response) {
                    if (response != null) {
                        MusicInsertResponse result = response.a();
                        if (result != null) {
                            long c_id = result.getC_id();
                            long m_id = result.getM_id();
                            Logger.log("서버 musicInsert - c_id : " + c_id);
                            Logger.log("서버 musicInsert - m_id : " + m_id);
                            if (result.getCode() == 200) {
                                Logger.log("서버 musicInsert - 노래정보 넣기 성공");
                                Logger.log("서버 musicInsert - status : " + 200);

                                if (m_id != 0 && c_id != 0) {
                                    Logger.log("서버 musicInsert - requestMusicDl을 요청");
                                    musicRequestThread = new CheckMusicRequestThread(m_id, c_id);
                                    musicRequestThread.start();
                                } else {
                                    Logger.log("서버 musicInsert - insert 성공했지만, m_id 또는 c_id 가 0이라서 requestMusicDl을 요청하지 않음.");
                                    setBeatFailed();
                                }
                            } else if (result.getCode() == 500) {
                                Logger.log("서버 musicInsert - status : " + 500);
                                if (m_id != 0 && c_id != 0) {
                                    Logger.log("서버 musicInsert - insert가 이미 되어있었음. requestMusicDl을 요청");
                                    musicRequestThread = new CheckMusicRequestThread(m_id, c_id);
                                    musicRequestThread.start();
                                } else {
                                    Logger.log("서버 musicInsert - insert 가 실패 또는 insert가 이미되어있었을 경우이지만, m_id 또는 c_id 가 0이라서 requestMusicDl을 요청하지 않음.");
                                    setBeatFailed();
                                }
                                Logger.log("서버 musicInsert - 노래정보 넣기에 뭔가 문제가 있다.");

                            } else if (result.getCode() == 401) {
                                Logger.log("서버 musicInsert - 이상한 접근이 와서 insert하지 않았다.");
                            } else {
                                Logger.log("서버 musicInsert - insert를 했는데, 모르는 경우의 수");
                                setBeatFailed();
                            }
                        } else {
                            Logger.log("서버 musicInsert - 응답 성공적으로 받았지만, result값이 null이다.");
                            setBeatFailed();
                        }
                    } else {
                        Logger.log("서버 musicInsert - 응답 성공적으로 받았지만, response값이 null이다.");
                        setBeatFailed();

                    }
                }

                @Override
                public void a(Call<MusicInsertResponse> call, Throwable t) {
                    if (t != null) {
                        Logger.log("서버 musicInsert - 노래정보 넣기 실패" + t.getMessage());
                    } else {
                        Logger.log("서버 musicInsert - 노래정보 넣기 실패, t값이 null이다.");
                    }
                    setBeatFailed();
                }
            });
        } else {
            Logger.log("서버 musicInsert - insert할 데이터에 문제가 있었다.");
            setBeatFailed();

        }

    }

    /**
     * Called from CheckMusicRequestThread once musicRequest has succeeded. Only a body with code
     * 200 enables the button through onBeatReady. Any other reply or failure marks the beat
     * failed.
     */
    private void sendBeatMake(long m_id, long c_id) {
        String base64Encoded = null;
        try {
            base64Encoded = KeyEncoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", base64Encoded);
        beatApi.beatMake(headers, new BeatMake(m_id, c_id, videoId)).a(new Callback<BeatMakeResponse>() {
            @Override
            public void a(Call<BeatMakeResponse> call, Response<BeatMakeResponse> response) {
                if (response.a() != null) {
                    Logger.log(TAG, "beatMake - code : " + response.a().getCode());
                    Logger.log(TAG, "beatMake - message : " + response.a().getMessage());
                    if (response.a().getCode() == 200) {
                        onBeatReady(c_id);
                    } else {
                        Logger.log(TAG, "beatMake - response.body code가 200이 아니다.");
                        setBeatFailed();
                    }
                } else {
                    Logger.log(TAG, "beatMake - response.body가 null이다.");
                    setBeatFailed();

                }
            }

            @Override
            public void a(Call<BeatMakeResponse> call, Throwable t) {
                Logger.log(TAG, "beatMake - onFailure()들어옴. 사유 : " + t.getMessage());
                setBeatFailed();
            }
        });
    }

    /**
     * Stores the id used as the "c_id" extra, switches the button's click handler to the open
     * branch, and recolours the button.
     */
    private void onBeatReady(long c_id) {
        beatId = c_id;
        beatStatus = REQUEST_BEAT_MAKE_VALUE;
        beatButton.setTextColor(getResources().getColor(R.color.btn_beat));
    }

    /**
     * Streams the audio URL into the target file on a background thread while holding a partial
     * wake lock. It reports percentage progress to the dialog. On success it broadcasts the action
     * that onAudioReady's receiver waits for; on failure it shows loading error 160.
     */
    private class AudioDownloadTask extends AsyncTask<String, String, Boolean> {
        private PowerManager.WakeLock wakeLock;
        private Context context;

        private AudioDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, AudioDownloadTask.class.getName());
                // Timed acquire of 5 * 60 * 1000 = 300000 ms, so the lock lapses by itself even if
                // it is never released.
                wakeLock.acquire(5 * 60 * 1000L);
            }
        }

        @Override
        protected Boolean doInBackground(String... sUrl) {

            InputStream input = null;
            OutputStream output = null;
            downloadFile = null;
            int fileLength = 0;

            try {
                Logger.log(TAG, "url은? : " + sUrl[0]);
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                // The first connection is used only to read the content length. The bytes
                // themselves are read from url.openStream() below.
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                fileLength = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                downloadFile = new File(sUrl[1]);
                output = new FileOutputStream(downloadFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Checked on every 1024-byte chunk, so cancel(true) from onDestroy stops the
                    // copy within one read.
                    if (isCancelled()) {
                        input.close();
                        return false;
                    }
                    total += count;
                    // 프로그레스바 업데이트 (백분율로 표현)
                    if (fileLength > 0) {
                        // Percentage example: 512000 of 2048000 bytes gives 25. Only the first
                        // value is read by onProgressUpdate. The text string travels along as the
                        // second value.
                        String text = getResources().getString(R.string.loading_youtube) + " " + (int) ((float) total / fileLength * 100) + "%";
                        publishProgress("" + (int) (total * 100 / fileLength), text);
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (wakeLock != null && wakeLock.isHeld()) {
                    try {
                        wakeLock.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 받은 파일 크기가 전체 길이와 같을 때만 성공으로 본다.
            if (downloadFile != null && downloadFile.exists()) {
                return downloadFile.length() == fileLength;
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // At this point progressDialog is the horizontal download dialog created in
            // onExtracted.
            if (progressDialog != null) {
                progressDialog.setProgress(Integer.parseInt(progress[0]));
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                Intent intent = new Intent("EvsaDexDownload");
                sendBroadcast(intent);

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YoutubePlayActivity.this.showFailureDialog(YoutubePlayActivity.this.getResources().getString(R.string.loading_error_160));
                    }
                });

            }
        }
    }

    /**
     * Shows a non-cancelable dialog whose OK button finishes the activity. It is skipped while the
     * activity is finishing, and kept in alertDialog so onDestroy can dismiss it.
     */
    private void showFailureDialog(CharSequence message) {
        CharSequence title;
        title = getText(R.string.alert_title_failure);

        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.alert_ok_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * A non-null exception selects the failure title and sets RESULT_CANCELED. A null one selects
     * the success title. Either way OK finishes the activity.
     */
    private void showErrorDialog(Exception e, CharSequence message) {
        CharSequence title;
        // 예외가 있으면 실패 제목, 없으면 성공 제목
        if (e != null) {
            title = getResources().getText(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.alert_title_success);
        }

        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(YoutubePlayActivity.this).setTitle(title).setMessage(message).setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * A null list fails. An empty list passes. Any entry with a null chord or null time fails the
     * whole list.
     */
    private boolean validateChordList(List<ChordAndTime> items) {
        if (items != null) {
            for (ChordAndTime item : items) {
                if (item.getChord() == null || item.getCv_time() == null) {
                    Logger.log("서버 musicHave - 시간-코드값중에 null값이 있다.");
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null videoId, title or artist pass, and only empty or over-100-character values are
     * rejected. Length and beat version must be positive, type must not be '\0', and the key
     * header must be present.
     */
    private boolean validateMusicHave(String videoId, int length, char type, String title, String artist, int beatVersion, HashMap<String, String> headers) {
        if (videoId != null) {
            if (videoId.isEmpty()) {
                return false;
            }
        }

        if (length <= 0) {
            return false;
        }
        if (type == '\0') {
            return false;
        }
        if (title != null) {
            if (title.isEmpty() || title.length() > 100) {
                return false;
            }
        }
        if (artist != null) {
            if (artist.isEmpty() || artist.length() > 100) {
                return false;
            }
        }
        if (beatVersion <= 0) {
            return false;
        }
        if (headers.get("EvsaDexKey") == null) {
            return false;
        }
        return true;
    }

    /**
     * Expects non-null strings and lists, because each is dereferenced without a null check.
     * Beyond the limits shared with validateMusicHave, it also requires a non-empty original, a
     * non-zero chord count, and chord and tab lists of equal size.
     */
    private boolean validateMusicInsert(String video_hash, int length, String title, String artist, String original, int beatVersion, char type, int size, List<String> result, List<String> result2, HashMap<String, String> headers) {
        if (video_hash.isEmpty()) {
            return false;
        }
        if (length == 0) {
            return false;
        }
        if (title.isEmpty() || title.length() > 100) {
            return false;
        }
        if (artist.isEmpty() || artist.length() > 100) {
            return false;
        }
        if (original.isEmpty()) {
            return false;
        }
        if (beatVersion == 0) {
            return false;
        }
        if (type == '\0') {
            return false;
        }
        if (size == 0) {
            return false;
        }
        if (result.size() != result2.size()) {
            return false;
        }
        if (headers.get("EvsaDexKey") == null) {
            return false;
        }
        return true;
    }

    /**
     * Binds the decoded file to the view, measures label widths for the current zoom, then fills
     * chordByTime, chordIndexByTime and guitarTabByTime from one of three sources. Status 201 or
     * 202 uses the server's list. Status 500 reads the local database, or when it has no rows,
     * runs analyzeChords on a worker thread and reads the database afterwards. Finally it resets
     * scroll and loop to the whole track and pushes the maps to the view.
     */
    private void applyServerChords(int status) {
        try {


            tablatureOption = loadTablatureOption();
            waveformView.setmTablatureOption(tablatureOption);
            ChordAliasTable chordAliasTable = new ChordAliasTable();

            waveformView.setSoundFile(soundFile);
            waveformView.applyDensity(density);
            maxOffset = waveformView.maxPos();

            int zoomLevel = waveformView.getZoomLevel();

            float chordWidthFromRes = waveformView.chordPaint.measureText("M");
            // The width of "M" converted to hundredths of a second. For example, if 30 px maps to
            // 300 ms, the result is 30. It gives the baseline spacing per zoom level.
            int chordWidth = waveformView.pixelsToMillisecs((int) chordWidthFromRes) / 10;

            int[] levelSpacing = new int[5];
            fillLevelSpacing(levelSpacing, chordWidth, zoomLevel);

            final int[] guitarTabWidth = new int[5];
            fillGuitarTabSpacing(guitarTabWidth, zoomLevel, tablatureOption);

            int[] tempWidth = null;
            int[] diff = null;
            List<String> chord_mapping_searchList;
            List<String> guitarTab_mapping_searchList;

            if (status == 201 || status == 202) {
                Logger.log("상황에맞는코드 - 서버에서 값을 가져왔다.");
                chordByTime.clear();
                chordIndexByTime.clear();
                guitarTabByTime.clear();

                final int chordSize = chordList.size();
                Logger.log("상황에맞는코드 - chordListSize : " + chordSize);
                tempWidth = new int[chordSize];
                diff = new int[chordSize];

                int[][] mapping_levelWidth = new int[5][chordSize];
                for (int i = 0; i < chordSize; i++) {
                    int intTime = 0;
                    try {
                        String chord_time = chordList.get(i).getCv_time();

                        Logger.log("상황에맞는코드 - getCv_time() : " + chordList.get(i).getCv_time());

                        // "12.34" gives 1234 and "12" gives 1200. A time with more than one dot
                        // leaves intTime at 0.
                        String[] split = chord_time.split("\\.");

                        if (split.length == 2) {
                            intTime = Integer.parseInt(split[0]) * 100 + Integer.parseInt(split[1]);
                        } else if (split.length == 1) {
                            intTime = Integer.parseInt(split[0]) * 100;
                        }
                        String temp33;
                        String temp2 = chordList.get(i).getChord();
                        Logger.log("상황에맞는코드 - getChord() : " + chordList.get(i).getChord());

                        temp2 = lookupChordAlias(chordAliasTable, temp2);

                        Logger.log("상황에맞는코드 - temp2 : " + temp2);

                        putGuitarTab(temp2, i, diff, intTime, guitarTabWidth, tablatureOption);

                        chordByTime.put(intTime, temp2);

                        chordIndexByTime.put(intTime, i);

                        temp33 = temp2;
                        fillLevelWidths(mapping_levelWidth, temp33, zoomLevel, i);

                        if (i == 0) {
                            tempWidth[0] = 0;
                        } else {
                            // Gap to the previous chord in hundredths of a second.
                            // previousChordTime is a field, so it carries over between calls,
                            // while the first chord always gets 0.
                            tempWidth[i] = intTime - previousChordTime;
                        }
                        previousChordTime = intTime;
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                computeChordLevels(chordSize, mapping_levelWidth, levelSpacing, tempWidth);

            } else if (status == 500) {
                Logger.log("상황에맞는코드 - 서버에서 뭔가 잘못 되었거나, 서버에 값이 없다.");
                int chordSize = 0;
                int intTime = 0;

                // Fallback source: rows stored for this video URL and sound file key. The helper
                // fills the chordList array it is given as it reads.
                DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext(), null, 1);
                database = openDatabase();
                String select = videoUrl;

                chordSize = dbHelper.getChordCount(select, soundFileKey);
                if (chordSize != 0) {
                    chord_mapping_searchList = new ArrayList<>();
                    guitarTab_mapping_searchList = new ArrayList<>();
                    String[] chordList = new String[chordSize];

                    chordByTime.clear();
                    chordIndexByTime.clear();
                    guitarTabByTime.clear();

                    tempWidth = new int[chordSize];
                    diff = new int[chordSize];

                    int[][] mapping_levelWidth = new int[5][chordSize];

                    for (int i = 0; i < chordSize; i++) {

                        try {
                            String chord_time = dbHelper.getChordTime(i, select, chordList);
                            chord_mapping_searchList.add(chord_time);

                            String[] split = chord_time.split("\\.");
                            String[] split2 = split;

                            // Local times must contain a dot. Without one, split2[1] is out of
                            // bounds and that chord is skipped by the catch below.
                            intTime = Integer.parseInt(split2[0]) * 100 + Integer.parseInt(split2[1]);

                            String temp2 = dbHelper.getChordName(i, select, chordList);
                            temp2 = lookupChordAlias(chordAliasTable, temp2);
                            guitarTab_mapping_searchList.add(temp2);

                            putGuitarTab(temp2, i, diff, intTime, guitarTabWidth, tablatureOption);

                            chordByTime.put(intTime, temp2);

                            chordIndexByTime.put(intTime, i);

                            String temp33 = temp2;
                            fillLevelWidths(mapping_levelWidth, temp33, zoomLevel, i);

                            if (i == 0) {
                                tempWidth[0] = 0;
                            } else {
                                tempWidth[i] = intTime - previousChordTime;
                            }
                            previousChordTime = intTime;
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    }
                    computeChordLevels(chordSize, mapping_levelWidth, levelSpacing, tempWidth);

                    // Chords found locally are uploaded, so the server can return them through
                    // musicHave next time and beat analysis can start.
                    sendMusicInsert(chordSize, chord_mapping_searchList, guitarTab_mapping_searchList);
                } else {
                    // With no stored chords, the activity analyses the audio itself. A null sound
                    // file returns early, which also skips the scroll and loop reset below.
                    if (soundFile == null) {
                        return;
                    }

                    lastProgressTime = nowMillis();
                    loading = true;

                    progressDialog = new ProgressDialog(this);

                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setTitle(R.string.progress_dialog_title);
                    progressDialog.setCanceledOnTouchOutside(false);

                    progressDialog.setMessage(getString(R.string.progress_dialog_message));

                    progressDialog.setCancelable(false);

                    progressDialog.show();

                    // Runs analyzeChords off the UI thread, then reads the database with the same
                    // keys and rebuilds the maps and stagger rows as in the branch above. It also
                    // uploads the result. Dismissing the dialog and redrawing are posted back to
                    // the UI thread through handler.
                    chordBuildThread = new Thread() {
                        @Override
                        public void run() {
                            StringBuilder key_buffer = new StringBuilder();
                            StringBuilder keyChange_buffer = new StringBuilder();
                            StringBuilder imageUrl_buffer = new StringBuilder();
                            soundFile.analyzeChords(key_buffer, keyChange_buffer, imageUrl_buffer, videoUrl, context);

                            setResult(RESULT_OK);

                            // An audioPath of exactly "record" uses the SoundFile's own chord list
                            // directly instead of reading the database.
                            if (audioPath != null && audioPath.equals("record")) {
                                if (!soundFile.getChordList().isEmpty()) {
                                    waveformView.setChordListRef(soundFile.getChordList());
                                }
                            } else {

                                String select = videoUrl;

                                int chordSize = 0;
                                chordSize = dbHelper.getChordCount(select, soundFileKey);

                                if (chordSize > 0) {
                                    hasTabFlag = "Y";
                                }
                                if (chordSize != 0) {
                                    List<String> chord_searchList = new ArrayList<>();
                                    List<String> guitarTab_searchList = new ArrayList<>();
                                    String[] chordList = new String[chordSize];

                                    YoutubePlayActivity.this.chordByTime.clear();
                                    YoutubePlayActivity.this.chordIndexByTime.clear();
                                    YoutubePlayActivity.this.guitarTabByTime.clear();

                                    int[] tempWidth = new int[chordSize];
                                    int[] diff = new int[chordSize];

                                    int[][] mapping_levelWidth = new int[5][chordSize];

                                    for (int i = 0; i < chordSize; i++) {

                                        try {
                                            String chord_time = dbHelper.getChordTime(i, select, chordList);
                                            chord_searchList.add(chord_time);

                                            String[] split = chord_time.split("\\.");
                                            String[] split2 = split;
                                            int intTime = 0;

                                            intTime = Integer.parseInt(split2[0]) * 100 + Integer.parseInt(split2[1]);

                                            String temp2 = dbHelper.getChordName(i, select, chordList);

                                            temp2 = lookupChordAlias(chordAliasTable, temp2);
                                            guitarTab_searchList.add(temp2);

                                            putGuitarTab(temp2, i, diff, intTime, guitarTabWidth, tablatureOption);
                                            YoutubePlayActivity.this.chordByTime.put(intTime, temp2);
                                            YoutubePlayActivity.this.chordIndexByTime.put(intTime, i);
                                            String temp33 = temp2;
                                            YoutubePlayActivity.this.fillLevelWidths(mapping_levelWidth, temp33, zoomLevel, i);
                                            if (i == 0) {
                                                tempWidth[0] = 0;
                                            } else {
                                                tempWidth[i] = intTime - previousChordTime;
                                            }
                                            previousChordTime = intTime;

                                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                                            e.printStackTrace();

                                        }
                                    }
                                    computeChordLevels(chordSize, mapping_levelWidth, levelSpacing, tempWidth);
                                    sendMusicInsert(chordSize, chord_searchList, guitarTab_searchList);

                                }
                                if (chordByTime.size() != 0) {
                                    waveformView.setMap_yallChord(chordByTime);
                                    waveformView.setMap_yallaChord_ticketNumbering(chordIndexByTime);
                                    waveformView.setMap_yallaChord_guitarTab_fontValue(guitarTabByTime);
                                }
                            }
                            Runnable r2 = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.dismiss();
                                        updatePlayback();
                                        playbackStartNanos = 0;
                                        elapsedMs = 0;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            handler.post(r2);
                        }
                    };
                    chordBuildThread.start();
                }
            }

            // Runs right after the branch, while a background analysis may still be in progress.
            // It returns scroll and fling to the start and the loop to the whole track.
            dragging = false;
            offset = 0;
            baseScrollOffset = 0;
            flingVelocity = 0;
            resetLoopRange();
            if (loopEnd > maxOffset) {
                loopEnd = maxOffset;
            }

            soundFileKey = String.valueOf(soundFile.getKey());
            // The time-keyed maps take priority. Only when they are empty does the view fall back
            // to the SoundFile's own chord list.
            if (chordByTime.size() != 0) {
                waveformView.setMap_yallChord(chordByTime);
                waveformView.setMap_yallaChord_ticketNumbering(chordIndexByTime);
                waveformView.setMap_yallaChord_guitarTab_fontValue(guitarTabByTime);
            } else if (soundFile.getChordList().size() != 0) {
                waveformView.setChordListRef(soundFile.getChordList());
            }

            updatePlayback();

            playbackStartNanos = 0;
            elapsedMs = 0;

        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(e, getResources().getString(R.string.loading_error_180));
        }


    }



    /**
     * Replaces a chord with the second column of the first alias row whose first column matches
     * exactly. If no row matches, a chord containing "m7b5/" keeps only the part before the slash,
     * for example "Am7b5/G" becomes "Am7b5". Other chords come back unchanged.
     */
    String lookupChordAlias(ChordAliasTable table, String chord) {
        // 이상한 코드 별명을 Tab에서 처리 가능하도록 수정한다.
        boolean handled = false;
        for (int k = 0; k < table.aliases.length; k++) {
            if (chord.equals(table.aliases[k][0])) {
                Logger.log("1. 이상코드 수정 : 1-1 변경한 코드 : temp2 : " + chord + " -> chordChange.Strings_ChordChange[k][1] : " + table.aliases[k][1]);
                chord = table.aliases[k][1];
                handled = true;
                break;
            }
        }
        if (!handled) {
            if (chord.contains("m7b5/")) {
                Logger.log("1. 이상코드 수정 : 1-2 적용 전 : temp2 : " + chord);
                chord = chord.substring(0, chord.indexOf("/"));
                Logger.log("1. 이상코드 수정 : 1-2 적용 후 : temp2 : " + chord);
            }
        }
        return chord;
    }

    /**
     * Does nothing when tabs are off (option 0). Otherwise it tries an exact table match, then a
     * match on the part before "/". It stores the five per-level strings at intTime, all empty
     * when neither matched. The tempWidth parameter receives the caller's diff array.
     */
    void putGuitarTab(String chord, int i, int[] tempWidth, int intTime, int[] guitarTabLevelWidth, int tablatureOption) {
        if (tablatureOption != 0) {
            String[] numericValue_of_guitarTab = new String[5];
            for (int j = 0; j < 5; j++) {
                numericValue_of_guitarTab[j] = "";
            }
            // tab매칭
            boolean handled = matchTabTable(chord, i, tempWidth, intTime, numericValue_of_guitarTab, guitarTabLevelWidth, tablatureOption);

            // 슬래시 탭매칭
            matchTabWithSlash(handled, chord, i, tempWidth, intTime, numericValue_of_guitarTab, guitarTabLevelWidth, tablatureOption);

            for (int j = 0; j < 5; j++) {
                Logger.log("map에 저장되는 현재 시간값 : " + intTime + ", 폰트값 : " + numericValue_of_guitarTab[j]);
            }
            guitarTabByTime.put(intTime, numericValue_of_guitarTab);
        }
    }


    /**
     * Looks up the chord in the table for the chosen tab style. On a match it computes the gap
     * since the last tabbed chord and, for each zoom level where that gap is no wider than the
     * tab, rewrites the previous tab's entry with that level blanked. Example: gap 40, widths [10,
     * 20, 40, 80, 160] blanks levels 2 to 4 and keeps levels 0 and 1. "N" yields five empty
     * strings at the first row that does not match it.
     */
    boolean matchTabTable(String chord,
                          int i, int[] tempWidth, int intTime,
                          String[] numericValue_of_guitarTab, int[] guitarTabLevelWidth, int tablatureOption) {
        String[][] currentTabTable = null;
        boolean handled = false;
        if (tablatureOption == 1) {
            currentTabTable = BasicTabTable.tabs;
        } else if (tablatureOption == 2) {
            currentTabTable = ExtendedTabTable.tabs;
        } else if (tablatureOption == 3) {
            currentTabTable = BanjoTabTable.tabs;
        } else if (tablatureOption == 4) {
            currentTabTable = MandolinTabTable.tabs;
        }
        if (currentTabTable != null) {
            for (int k = 0; k < currentTabTable.length; k++) {
                if (chord.equals(currentTabTable[k][0])) {

                    Logger.log("2-1 TAB이 같다 - temp2 : " + chord);
                    if (i == 0) {
                        tempWidth[0] = 0;
                    } else {
                        tempWidth[i] = intTime - lastGuitarTabTime;
                    }
                    String[] blank_guitarTab_fontValue = new String[5];
                    boolean isCovered = false;
                    for (int l = 0; l < 5; l++) {
                        numericValue_of_guitarTab[l] = currentTabTable[k][1];
                        if (i != 0 && tempWidth[i] - guitarTabLevelWidth[l] <= 0) {
                            Logger.log("2-1 TAB이 같다 - 줌레벨 : " + l + " 에서 겹치는 애 발견했다.");
                            blank_guitarTab_fontValue[l] = "";
                            isCovered = true;

                        } else {
                            blank_guitarTab_fontValue[l] = lastGuitarTabsArray[l];
                            Logger.log("2-1 TAB이 같다 - 줌레벨 : " + l + " 겹치는 애가 없어서 옛날 코드를 그대로 들어간다. ");
                        }
                    }
                    if (isCovered) {
                        Logger.log("2-1 TAB이 같다 - 겹쳐서 예전 시간인 lastGuitarTabTime : " + lastGuitarTabTime + " 을 덮어씌운다.");
                        for (int z = 0; z < 5; z++) {
                            Logger.log("2-1 TAB이 같다 - 덮어씌우는값 blank_guitarTab_fontValue[k] : " + blank_guitarTab_fontValue[z]);
                        }
                        guitarTabByTime.put(lastGuitarTabTime, blank_guitarTab_fontValue);
                    }
                    lastGuitarTabTime = intTime;

                    // clone gives the saved copy its own array, separate from the one just stored
                    // in guitarTabByTime for this time key.
                    lastGuitarTabsArray = numericValue_of_guitarTab.clone();
                    for (String s : lastGuitarTabsArray) {
                        Logger.log("2-1 TAB이 같다 - 깊은복사가 되었나? s : " + s);
                    }
                    handled = true;
                    break;
                } else if (chord.equals("N")) {
                    for (int l = 0; l < 5; l++) {
                        Logger.log("N을 발견했다.");
                        numericValue_of_guitarTab[l] = "";
                    }
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Runs only when the exact lookup failed. It compares the part before the first "/" with each
     * table row, so "C/G" is looked up as "C", and applies the same overlap blanking and last-tab
     * bookkeeping as matchTabTable. Chords without a slash are left untabbed.
     */
    void matchTabWithSlash(boolean handled, String chord, int i, int[] tempWidth, int intTime,
                           String[] numericValue_of_guitarTab, int[] guitarTabLevelWidth, int tablatureOption) {
        if (!handled) {
            String[][] currentTab = null;
            if (tablatureOption == 1) {
                currentTab = BasicTabTable.tabs;
            } else if (tablatureOption == 2) {
                currentTab = ExtendedTabTable.tabs;
            } else if (tablatureOption == 3) {
                currentTab = BanjoTabTable.tabs;
            } else if (tablatureOption == 4) {
                currentTab = MandolinTabTable.tabs;
            }
            if (currentTab != null) {
                for (int k = 0; k < currentTab.length; k++) {
                    if (chord.contains("/")) {
                        Logger.log("2-2 TAB이 테이블에서 없지만 /가 들어간다. - 처리전 temp2의 값은 : " + chord);
                        String temp = chord.substring(0, chord.indexOf("/"));
                        Logger.log("2-2 TAB이 테이블에서 없지만 /가 들어간다. - 처리후 temp3의 값은 : " + temp);
                        if (temp.equals(currentTab[k][0])) {
                            Logger.log("2-2 TAB이 테이블에서 없지만 /가 들어간다. - 테이블과 일치하는 temp3  : " + temp);
                            if (i == 0) {
                                tempWidth[0] = 0;
                            } else {
                                tempWidth[i] = intTime - lastGuitarTabTime;
                            }
                            String[] blank_guitarTab_fontValue = new String[5];
                            boolean isCovered = false;
                            for (int l = 0; l < 5; l++) {
                                numericValue_of_guitarTab[l] = currentTab[k][1];
                                if (i != 0 && tempWidth[i] - guitarTabLevelWidth[l] <= 0) {
                                    Logger.log("2-2 TAB이 테이블에서 없지만 /가 들어간다. - 줌레벨 : " + l + " 에서 겹치는 애 발견했다.");
                                    blank_guitarTab_fontValue[l] = "";
                                    isCovered = true;

                                } else {
                                    blank_guitarTab_fontValue[l] = lastGuitarTabsArray[l];
                                    Logger.log("2-2 TAB이 테이블에서 없지만 /가 들어간다. - 줌레벨 : " + l + " 겹치는 애가 없어서 옛날 코드를 그대로 들어간다. ");
                                }
                            }
                            if (isCovered) {
                                Logger.log("2-2 TAB이 테이블에서 없지만 /가 들어간다. - 겹쳐서 예전 시간인 lastGuitarTabTime : " + lastGuitarTabTime + " 을 덮어씌운다.");
                                for (int z = 0; z < 5; z++) {
                                    Logger.log("2-2 TAB이 테이블에서 없지만 /가 들어간다. - 덮어씌우는값 blank_guitarTab_fontValue[k] : " + blank_guitarTab_fontValue[z]);
                                }
                                guitarTabByTime.put(lastGuitarTabTime, blank_guitarTab_fontValue);
                            }
                            lastGuitarTabTime = intTime;

                            lastGuitarTabsArray = numericValue_of_guitarTab.clone();
                            for (String s : lastGuitarTabsArray) {
                                Logger.log("2-2 TAB이 테이블에서 없지만 /가 들어간다. - 깊은복사가 되었나? s : " + s);
                            }
                            handled = true;
                            break;
                        }
                    }
                }
            }
        }
    }



    /**
     * Shows text on rootLayout, which initPlayerAndWaveform sets before player initialisation can
     * call this. With hasAction, an "OK" action is added whose click handler is empty. The text
     * view is switched to multi-line so long error reasons are not cut off.
     */
    public void showSnackbar(String text, int duration, boolean hasAction) {
        Snackbar snackbar;
        if (hasAction) {
            snackbar = Snackbar.a(rootLayout, text, duration);
            snackbar.a("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else {
            snackbar = Snackbar.a(rootLayout, text, duration);

        }
        View view = snackbar.f();
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        textView.setSingleLine(false);
        snackbar.k();
    }

    /**
     * Nanosecond timestamp of the last interpolation step. 0 means no baseline, and updatePlayback
     * then records one without adding elapsed time.
     */
    private long playbackStartNanos = 0;

    /**
     * Reached from the extractor callback. It replaces the spinner with a cancelable horizontal
     * download dialog, or shows error 140 when no itag 140 stream was found. Videos longer than 20
     * minutes set adStatus 1 and stop with an error. Otherwise adStatus becomes 2 and the download
     * starts.
     */
    private void onExtracted(YTMedia audio, YoutubeMeta meta) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (audio == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YoutubePlayActivity.this.showFailureDialog(YoutubePlayActivity.this.getResources().getString(R.string.loading_error_140));
                }
            });
        } else {
            progressDialog = new ProgressDialog(this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog.setTitle(R.string.progress_dialog_loading);

            progressDialog.setMessage(getResources().getString(R.string.loading_youtube));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);

            // 2. 다이얼로그 취소 리스너 설정
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloading = false;
                    YoutubePlayActivity.this.finish();
                }
            });
            progressDialog.show();

            this.videoLengthSeconds = Long.parseLong(meta.getLengthSeconds());
            // Whole minutes from the length in seconds: 1259 s (20:59) gives 20 and passes, while
            // 1260 s gives 21 and is rejected.
            int m = (int) this.videoLengthSeconds / 60;
            int s = (int) videoLengthSeconds % 60;
            if (m > 20) {
                adStatus = 1;
                showFailureDialog(getResources().getString(R.string.loading_error_too_long_duration));
            } else {
                adStatus = 2;
                // "/" is replaced so the title stays a single path segment. Titles over 55
                // characters are cut to 55 before ".m4a" is added, so a 70-character title gives a
                // 59-character name.
                String filename = meta.getTitle().replace("/", " ");
                if (filename.length() > 55) {
                    filename = filename.substring(0, 55);
                    filename = filename + ".m4a";
                } else {
                    filename = filename + ".m4a";
                }
                this.onAudioReady(this.downloadAudio(audio.getUrl(), meta.getTitle(), filename, false));
            }
        }
    }

    /**
     * Continues once audio is on disk. -1 means the file is already there and loading proceeds
     * now. Any other value registers a receiver that does the same work when AudioDownloadTask
     * broadcasts completion. Both paths open the database, run initPlayerAndWaveform, create
     * handler and only then call loadSoundFile, which needs that handler.
     */
    private void onAudioReady(long done) {
        downloading = true;
        if (done != -1) {
            this.downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action != null && action.equals("EvsaDexDownload")) {
                        DatabaseHelper dbHelper = new DatabaseHelper(YoutubePlayActivity.this.context, null, 1);
                        YoutubePlayActivity.this.database = YoutubePlayActivity.this.openDatabase();
                        dbHelper.onCreate(YoutubePlayActivity.this.database);
                        YoutubePlayActivity.this.initPlayerAndWaveform();
                        YoutubePlayActivity.this.soundFile = null;
                        YoutubePlayActivity.this.ready = false;

                        YoutubePlayActivity.this.handler = new Handler();
                        // downloading is set true at the top of onAudioReady, so one of these
                        // branches always dismisses the download dialog before the decode dialog
                        // replaces it.
                        if (downloading && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        } else if (downloading) {
                            progressDialog.dismiss();
                        }
                        YoutubePlayActivity.this.loadSoundFile();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("EvsaDexDownload");
            registerReceiver(this.downloadReceiver, intentFilter);
        } else {
            DatabaseHelper dbHelper = new DatabaseHelper(this.context, null, 1);
            this.database = this.openDatabase();
            dbHelper.onCreate(this.database);
            this.initPlayerAndWaveform();

            if (downloading && progressDialog.isShowing()) {
                progressDialog.dismiss();
            } else if (downloading) {
                progressDialog.dismiss();
            }
            this.soundFile = null;
            this.ready = false;
            this.handler = new Handler();
            this.loadSoundFile();
        }
    }

    /**
     * Assigns each chord a row 0, 1 or 2 per zoom level. A chord whose gap to the previous one
     * exceeds that chord's label width plus spacing goes back to row 0. Otherwise it takes the
     * previous row plus one, wrapping to 0 at 3, so tightly packed chords cycle 0, 1, 2, 0. An
     * empty list leaves chordIntervals as it was.
     */
    private void computeChordLevels(int chordSize, int[][] mapping_levelWidth, int[] levelSpacing, int[] tempWidth) {
        if (chordSize == 0) {
            return;
        }
        int temp;
        int[][] temp2 = new int[5][chordSize];
        for (int k = 0; k < 5; k++) {
            for (int i = 0; i < chordSize; i++) {
                temp = mapping_levelWidth[k][i] + levelSpacing[k];
                temp2[k][i] = temp;
            }
        }

        for (int k = 0; k < 5; k++) {
            chordIntervals[k] = new int[chordSize];
            chordIntervals[k][0] = 0;
            for (int i = 1; i < chordSize; i++) {
                chordIntervals[k][i] = 0;
                if (tempWidth[i] > temp2[k][i - 1]) {
                    chordIntervals[k][i] = 0;
                } else {
                    chordIntervals[k][i] = chordIntervals[k][i - 1] + 1;
                    if (chordIntervals[k][i] >= 3) {
                        chordIntervals[k][i] = 0;
                    }
                }
            }
        }
    }

    /**
     * Converts the chord label's pixel width at the current zoom into hundredths of a second and
     * derives all five levels from it. Each level doubles the previous one, and the current zoom
     * level gets the measured width. Example: zoom 2 with width 40 gives [10, 20, 40, 80, 160].
     * Unknown zoom levels are handled like zoom 3.
     */
    private void fillLevelWidths(int[][] mapping_levelWidth, String temp2, int zoomLevel, int i) {
        float s3 = waveformView.chordPaint.measureText(temp2);
        int mMaxChordWidth = waveformView.pixelsToMillisecs((int) s3) / 10;
        switch (zoomLevel) {
            case 0:
                mapping_levelWidth[0][i] = mMaxChordWidth;
                mapping_levelWidth[1][i] = mMaxChordWidth * 2;
                mapping_levelWidth[2][i] = mMaxChordWidth * 4;
                mapping_levelWidth[3][i] = mMaxChordWidth * 8;
                mapping_levelWidth[4][i] = mMaxChordWidth * 16;
                break;
            case 1:
                mapping_levelWidth[0][i] = (mMaxChordWidth / 2);
                mapping_levelWidth[1][i] = (mMaxChordWidth);
                mapping_levelWidth[2][i] = (mMaxChordWidth * 2);
                mapping_levelWidth[3][i] = (mMaxChordWidth * 4);
                mapping_levelWidth[4][i] = (mMaxChordWidth * 8);
                break;

            case 2:
                mapping_levelWidth[0][i] = (mMaxChordWidth / 4);
                mapping_levelWidth[1][i] = mMaxChordWidth / 2;
                mapping_levelWidth[2][i] = mMaxChordWidth;
                mapping_levelWidth[3][i] = mMaxChordWidth * 2;
                mapping_levelWidth[4][i] = mMaxChordWidth * 4;
                break;
            case 3:
                mapping_levelWidth[0][i] = (mMaxChordWidth / 8);
                mapping_levelWidth[1][i] = mMaxChordWidth / 4;
                mapping_levelWidth[2][i] = mMaxChordWidth / 2;
                mapping_levelWidth[3][i] = mMaxChordWidth;
                mapping_levelWidth[4][i] = mMaxChordWidth * 2;
                break;

            case 4:
                mapping_levelWidth[0][i] = (mMaxChordWidth / 16);
                mapping_levelWidth[1][i] = mMaxChordWidth / 8;
                mapping_levelWidth[2][i] = mMaxChordWidth / 4;
                mapping_levelWidth[3][i] = mMaxChordWidth / 2;
                mapping_levelWidth[4][i] = mMaxChordWidth;
                break;
            default:
                mapping_levelWidth[0][i] = mMaxChordWidth / 8;
                mapping_levelWidth[1][i] = mMaxChordWidth / 4;
                mapping_levelWidth[2][i] = mMaxChordWidth / 2;
                mapping_levelWidth[3][i] = mMaxChordWidth;
                mapping_levelWidth[4][i] = mMaxChordWidth * 2;
        }
    }

    /**
     * Same doubling pattern as fillLevelWidths, applied to a single spacing width. Example: zoom 0
     * with width 5 gives [5, 10, 20, 40, 80].
     */
    private void fillLevelSpacing(int[] levelSpacing, int mMaxChordWidth, int zoomLevel) {
        switch (zoomLevel) {
            case 0:
                levelSpacing[0] = mMaxChordWidth;
                levelSpacing[1] = mMaxChordWidth * 2;
                levelSpacing[2] = mMaxChordWidth * 4;
                levelSpacing[3] = mMaxChordWidth * 8;
                levelSpacing[4] = mMaxChordWidth * 16;
                break;
            case 1:
                levelSpacing[0] = (mMaxChordWidth / 2);
                levelSpacing[1] = (mMaxChordWidth);
                levelSpacing[2] = (mMaxChordWidth * 2);
                levelSpacing[3] = (mMaxChordWidth * 4);
                levelSpacing[4] = (mMaxChordWidth * 8);
                break;

            case 2:
                levelSpacing[0] = (mMaxChordWidth / 4);
                levelSpacing[1] = mMaxChordWidth / 2;
                levelSpacing[2] = mMaxChordWidth;
                levelSpacing[3] = mMaxChordWidth * 2;
                levelSpacing[4] = mMaxChordWidth * 4;
                break;
            case 3:
                levelSpacing[0] = (mMaxChordWidth / 8);
                levelSpacing[1] = mMaxChordWidth / 4;
                levelSpacing[2] = mMaxChordWidth / 2;
                levelSpacing[3] = mMaxChordWidth;
                levelSpacing[4] = mMaxChordWidth * 2;
                break;

            case 4:
                levelSpacing[0] = (mMaxChordWidth / 16);
                levelSpacing[1] = mMaxChordWidth / 8;
                levelSpacing[2] = mMaxChordWidth / 4;
                levelSpacing[3] = mMaxChordWidth / 2;
                levelSpacing[4] = mMaxChordWidth;
                break;
            default:
                levelSpacing[0] = mMaxChordWidth / 8;
                levelSpacing[1] = mMaxChordWidth / 4;
                levelSpacing[2] = mMaxChordWidth / 2;
                levelSpacing[3] = mMaxChordWidth;
                levelSpacing[4] = mMaxChordWidth * 2;
        }
    }

    /**
     * Blocks the caller until the thread ends. Null or finished threads return at once. An
     * interrupt of the waiting thread is only printed, and the join is then abandoned.
     */
    private void joinThread(Thread thread) {
        if (thread != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
