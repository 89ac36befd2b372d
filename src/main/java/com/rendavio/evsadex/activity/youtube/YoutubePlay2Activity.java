/*
 * Plays a YouTube video and keeps a chord grid and a pager of chord diagrams in step with it,
 * using a chord timeline fetched once from the server for the id in the intent. A 100 ms timer,
 * started in onPlaying and cancelled on pause, stop or error, calls updateBeatDisplay, which
 * estimates the playback time and scans chordList (for the grid) and chordFrames (for the pager)
 * forward from saved indices. Every seek must call resetPlaybackEstimate so the estimate and both
 * scans start over. Changing the key rebuilds the frames and re-transposes chordList, tracked
 * through keyOffset and originalKey. Repeat loops, piano diagrams and staff notation are offered
 * only when the subscription flag is set.
 */
package com.rendavio.evsadex.activity.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.shawnlin.numberpicker.NumberPicker;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.fragment.youtube.YouTubeSearchActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.youtube.data.BeatHave;
import com.rendavio.evsadex.activity.youtube.data.BeatHaveResponse;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTimeForBeat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import chordpager.ChordFrame;
import chordpager.ChordFrameAdapter;
import chordpager.ChordItemDecoration;
import chordpager.ChordPageTransformer;

import app.binding.ActivityYoutubePlay2Binding;

import chords.ChordChart;
import chords.ChordFingeringsAlternate;
import chords.ChordFingeringsGuitar;
import chords.ChordTable2;
import chords.ChordShapes;
import chords.ChordTable;

import app.util.AppUtils;
import app.util.Base64Encoder;
import app.util.ChordNotationConverter;
import app.util.ChordTransposer;
import app.util.AnalyticsLogger;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;

import api.ApiManager;
import api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import database.ChordDatabaseHelper;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.facebook.appevents.internal.ActivityLifecycleTracker;

/**
 * The grid adapter reports taps through onTimeSelected, and the billing manager reports its
 * connection result through onConnectionStatus.
 */
public class YoutubePlay2Activity extends YouTubeBaseActivity implements ChordListAdapter.OnChordTimeSelectedListener, SubscribeBillingManager.BillingListener {

    /* ── 애니메이션 / 타이밍 ── */
    private int elapsedTime;          // 마지막 갱신 이후 경과 시간(ms)
    private int savedPlayerTime;      // onPause 시 저장한 재생 위치(ms)
    private int accumulatedTime;      // 추정 재생 위치(ms)
    private long startNanos = 0;      // 마지막 갱신 시 SystemClock.elapsedRealtimeNanos() 값
    /**
     * Last grid index handed to scrollToChord; updateBeatDisplay posts a scroll only when the
     * scanned index differs from it, and scrollToChord compares against it to spot a backward
     * jump.
     */
    int lastDisplayedIndex = 0;

    /* ── 바인딩 / 서비스 / UI ── */
    private ActivityYoutubePlay2Binding binding;
    /**
     * Created with no Looper argument in onCreate, so it posts to the main thread; it clears
     * userScrolling 3 s after a drag ends.
     */
    Handler uiHandler;
    /**
     * Posts the pager's requestTransform 100 ms after the frame adapter has been refreshed.
     */
    Handler delayHandler;
    AlertDialog alertDialog;
    /**
     * Stays null until onInitializationSuccess; it is read both on the main thread and on the
     * timer thread.
     */
    YouTubePlayer youtubePlayer;
    Activity activity;
    Context context;
    /**
     * Column count of the chord grid on tablets; phones use 4.
     */
    private final int defaultSpan = 8;

    /**
     * A cancelled java.util.Timer cannot take new tasks, so onPlaying builds a new one each time
     * it starts the ticks.
     */
    Timer timer;
    TimerTask timerTask;

    /* ── 데이터 ── */
    // chordList: 서버에서 받아온 원본 코드 목록(시간 포함). 키 이동(transposition) 시 재가공됨
    ArrayList<ChordAndTimeForBeat> chordList;
    // chordFrames: 현재 키가 적용된 코드 프레임 목록 (beatDiagram 표시용)
    ArrayList<ChordFrame> chordFrames;
    /**
     * Rows read by name in column 0, with the keyboard diagram in column currentChordIndex.
     */
    private String[][] chordTable = null;
    /**
     * Staff-notation rows read through pianoTargets, in column currentChordIndex.
     */
    private String[][] pianoTable = null;
    // pianoIndices: 각 코드가 chordTable에서 차지하는 행 인덱스
    private ArrayList<Integer> pianoIndices;
    // pianoTargets: 각 코드의 pianoTable 행 인덱스
    private ArrayList<Integer> pianoTargets;
    // chordNames: 표시용 코드 이름 목록
    private ArrayList<String> chordNames;

    /**
     * Set from the intent's "id" extra; onResume reads it again before cueing the video.
     */
    String videoId;
    private String loginState = "";
    ChordFrameAdapter frameAdapter;
    ChordPageTransformer pageTransformer;
    ChordListAdapter chordAdapter;

    /* ── 재생 상태 ── */
    private boolean adPlaying = false;
    String songTitle;

    /* ── 스크롤 ── */
    private int chordScanIndex = 0;
    private int frameScanIndex = 0;
    /**
     * True from the moment the user drags the grid until 3 s after it comes to rest; while true,
     * no automatic scrolling happens.
     */
    boolean userScrolling = false;
    /**
     * True while the seek bar thumb is held, so timer ticks do not move it under the finger.
     */
    boolean isSeeking = false;
    /**
     * Set by any downward scroll of the grid; the next timer-driven scroll then lands on the chord
     * itself rather than 8 cells ahead, and clears it.
     */
    boolean mergedScrollPending = false;

    /* ── 커서 ── */
    private int lastChordIndex = 0;
    /**
     * Column read from chordTable and pianoTable in diagramAt; it is set to 1 in initFromIntent
     * and nowhere else.
     */
    private int currentChordIndex = 0;
    /**
     * Amount passed to ChordTransposer.transpose, taken from the number picker after a delay.
     */
    private int keyOffset;

    /* ── 중복 시간 제거용 변수 ── */
    private double lastSeenTime = -1;
    private int isNewTime = 0;
    /**
     * Set to 1 when cueing in onResume fails; the next successful init then cues the video at
     * savedPlayerTime and sets it back to 0.
     */
    private int pendingSeek = 0;
    /**
     * Last time the player reported that differed from the one before; when the player repeats it,
     * the estimate moves on by wall-clock time instead.
     */
    private int lastPlayerTime;
    /**
     * Key offset currently applied to the text in chordList, with 0 meaning none;
     * normalizeChordList and rebuildChordFrames use it to undo one key before applying the next.
     */
    private int originalKey;

    /* ── UI 상태 ── */
    private boolean pianoPanelVisible = false;
    /**
     * Applied to the piano diagram text in keyboard mode.
     */
    private Typeface chordTypeface;
    /**
     * Applied to the piano diagram text in staff mode.
     */
    private Typeface staffTypeface;

    /* ── 결제 / 구독 ── */
    private boolean subscribed = false;
    private boolean itemSubscribed = false;
    private String subscribeEmail;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser currentUser;
    /**
     * A signed-in account with this email gets subscribed set to true before the stored-preference
     * check runs.
     */
    private final String adminEmail = "admin@mail.example";
    /**
     * Cleared in onPause; billing callbacks open dialogs only while it is true.
     */
    private boolean isForeground = true;

    /**
     * Time of the first tap on the key picker, used for the 350 ms double-tap reset.
     */
    private long lastTapTime = 0;

    /**
     * Repeat-loop step: 0 no loop, 1 start picked, 2 loop active. seekNearChord and scrollToChord
     * act on the loop only at 2.
     */
    private int pickState = 0;

    /**
     * 1 to 4 for the string tabs, 5 keyboard, 6 staff notation. It stays 0 until a tab is chosen,
     * even though the pager starts with the saved tab type.
     */
    public int tabType;
    private SQLiteDatabase database;

    /**
     * False in keyboard mode, where onInfoClicked ignores taps on the key panel button.
     */
    private boolean controlsEnabled = true;
    /**
     * Grid indices and player times of the repeat loop; the indices stay -1 until a loop is
     * picked.
     */
    private int loopStartIndex = -1;
    private int loopEndIndex = -1;
    private int loopStartMs = 0;
    private int loopEndMs = 0;
    private final String accentColor = "#3ac4c4";
    private final String whiteColor = "#ffffff";
    /**
     * Counts immediate refreshes after a loop seek; scrollToChord sets it back to 0 when it
     * scrolls to the exact position.
     */
    private int seekCounter = 0;


    /**
     * The order of steps matters. initBinding must come before loadTypefaces, which sets a font on
     * a bound view. initFromIntent sets context, which loadTypefaces needs. detectTablet must run
     * before initializeView, which sizes the grid from isTablet. initializeView creates the
     * adapters that the response to fetchBeatHave fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBinding();
        initFromIntent();
        loadTypefaces();
        detectTablet();

        // Defaults to 0 when the intent has no "c_id" extra.
        long cid = getIntent().getLongExtra("c_id", 0);
        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "받아온 c_id값 : " + cid);

        // When this static flag is set, the fixed id below replaces the one from the intent.
        if (YouTubeSearchActivity.usePlay2Screen) {
            cid = 213167;
        }

        initializeView();
        bindTabClicks();

        fetchBeatHave(cid);
        bindSearchClick();
        bindPlayClick();
        bindKeyPicker();
        setupStatusBar();
        hideSystemNavigation();
    }

    private boolean isTablet = false;

    /**
     * Uses the smaller screen side in dp and calls the device a tablet only above 600. For
     * example, 1200 x 1920 px at density 2 gives 600 dp, which stays a phone because the test is
     * strictly greater.
     */
    private void detectTablet() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width  = dm.widthPixels;
        int height = dm.heightPixels;
        float smallestWidthDp = Math.min(width / dm.density, height / dm.density);
        if (smallestWidthDp > 600) isTablet = true;
    }

    /**
     * From API 23 the window may lay out under the system bars; below that the status bar is given
     * the chord_color2 colour.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (binding.rootView != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } else {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.chord_color2));
        }
    }

    /**
     * From API 30 the navigation bar is hidden through the insets controller and a swipe brings it
     * back for a while. Older versions OR the hide and immersive-sticky flags into the current
     * visibility so that flags already set are kept.
     */
    private void hideSystemNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController = activity.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Loads three asset fonts. Only the chord-symbol font is applied here; the other two are
     * applied to the piano diagram text when keyboard or staff mode is shown.
     */
    private void loadTypefaces() {
        chordTypeface = Typeface.createFromAsset(context.getAssets(),
                "KeyboardChordDiagramRegular-dPLx.ttf");
        staffTypeface = Typeface.createFromAsset(context.getAssets(),
                "LASSUS.TTF");

        Typeface chordLabelTypeface = Typeface.createFromAsset(context.getAssets(),
                "Chord Symbols.ttf");
        binding.tvChord.setTypeface(chordLabelTypeface);
    }

    private void initBinding() {
        binding = ActivityYoutubePlay2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Sets context and activity first because the database helper, the preference reads and every
     * later step use them.
     */
    private void initFromIntent() {
        context = this;
        activity = this;

        videoId = getIntent().getStringExtra("id");
        songTitle = getIntent().getStringExtra("title");
        delayHandler = new Handler();

        ChordDatabaseHelper dbHelper = new ChordDatabaseHelper(context, null, 1);
        // openDatabase returns null when the file cannot be opened, and that value is then handed
        // to the helper's onCreate.
        database = openDatabase();
        dbHelper.onCreate(database);
// 핸들러는 화면을 바꾸고 또는 다른 일들을 시간 값을 줘서 실행시키도록 할때 쓰는 핸들러이다.
        uiHandler = new Handler();

        // Both tables are read by the frame builders and by diagramAt; column 1 is the diagram
        // column used.
        chordTable = ChordShapes.chordShapes;
        pianoTable = ChordChart.chordTable;
        currentChordIndex = 1;

        firebaseAuth = FirebaseAuth.getInstance();
        currentUser = firebaseAuth.getCurrentUser();
        subscribeEmail = PreferenceUtils.getStringPref(context, "SubscribeEmail");
        // Passed to the subscribe dialog shown from onConnectionStatus.
        loginState = PreferenceUtils.getDatePref(YoutubePlay2Activity.this, "loginState");
        if (currentUser != null) {
            String email = currentUser.getEmail();
            if (email != null && email.equals(adminEmail)) {
                subscribed = true;
            }
            // Stored subscription flags apply only when the saved subscribe email matches the
            // signed-in email, and then they replace the value set by the admin check above.
            if (TextUtils.equals(subscribeEmail, email)) {
                subscribed = PreferenceUtils.getBooleanPref(context, "SubscribePermission");
                itemSubscribed = PreferenceUtils.getBooleanPref(context, "itemSubscribe");
            }
        }
    }

    /**
     * On success, this cues the video and attaches the state and playback listeners that start and
     * stop the timer. When cueing throws IllegalStateException, it calls itself again to get a
     * fresh player. On failure it shows a snackbar and, for errors the user can fix, the player's
     * own error dialog.
     */
    private void initPlayer() {
        YouTubePlayerView playerView = findViewById(R.id.playscreen_contents);
        playerView.initialize("develop", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브초기화 - 성공");
                if (player != null) {
                    // For a fresh player, cueVideo loads the video without starting playback.
                    if (!wasRestored) {
                        try {
                            player.cueVideo(videoId);
                        } catch (IllegalStateException e) {
                            initPlayer();
                        }
                    }

                    // Runs after the plain cue above, so a pending resume position replaces the
                    // cue at 0.
                    if (pendingSeek == 1) {
                        try {
                            player.cueVideo(videoId, savedPlayerTime);
                            pendingSeek = 0;
                        } catch (IllegalStateException e) {
                            initPlayer();
                        }
                    }
                }

                player.setShowFullscreenButton(false);

                /* 광고 재생 중에는 onPlaying에서 비트 표시 타이머를 시작하지 않도록 플래그로 구분. */
                youtubePlayer = player;

                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onAdStarted() {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onAdStarted()");
                        adPlaying = true;
                    }

                    @Override
                    public void onLoaded(String s) {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onLoaded");

                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "플레이어에서 가져온 노래의 시간은? : " + youtubePlayer.getDurationMillis());
                        final TextView nowtime = findViewById(R.id.tv_nowtime);
                        final TextView fulltime = findViewById(R.id.tv_fulltime);

                        // Whole seconds, with the remainder dropped: 215,400 ms gives 215, shown
                        // as "3:35", and the seek bar works in seconds to match.
                        int seconds = youtubePlayer.getDurationMillis() / 1000;
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "새로구한 전체시간은 ? : " + seconds);
                        fulltime.setText(formatTime(seconds));

                        binding.skbPlaytime.setMax(seconds);

                        // The seek bar gets its listener only when a video has loaded, so drags
                        // before that do nothing to the player.
                        binding.skbPlaytime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Also runs for the timer's setProgress calls, so the elapsed-time
                                // label follows playback.
                                String now = formatTime(progress);
                                nowtime.setText(now);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "setOnSeekBarChangeListener - onStartTrackingTouch() - 드래그를 시작할때");
                                isSeeking = true;
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "setOnSeekBarChangeListener - onStopTrackingTouch() - 드래그를 멈출때");
                                isSeeking = false;
                                if (youtubePlayer != null) {
                                    // Progress is in seconds, so it is multiplied by 1000. The
                                    // estimate and scans are then reset, and refreshing with from
                                    // = 1 updates the bar and grid at once, without waiting for a
                                    // tick.
                                    youtubePlayer.seekToMillis(seekBar.getProgress() * 1000);
                                    resetPlaybackEstimate();
                                    updateBeatDisplay(1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoStarted() {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onVideoStarted()");
                        adPlaying = false;

                        binding.skbPlaytime.setVisibility(View.VISIBLE);
                        // mutate keeps the alpha change off any shared thumb drawable; the hidden
                        // thumb leaves the bar looking like a progress line that can still be
                        // dragged.
                        binding.skbPlaytime.getThumb().mutate().setAlpha(0);
                        // Grid taps seek the player, so they are enabled only once a video has
                        // started.
                        chordAdapter.setClickEnabled(true);
                    }

                    @Override
                    public void onVideoEnded() {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onVideoEnded()");
                    }

                    @Override
                    public void onLoading() {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onLoading()");
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 상태 리스너 - onError()");
                    }
                });

                player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public void onBuffering(boolean b) {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onBuffering()");
                    }

                    @Override
                    public void onPaused() {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPaused()");
                        // purge then cancel stops any further updateBeatDisplay ticks until
                        // onPlaying starts a new timer.
                        if (timer != null) {
                            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPaused() - timerTask가 취소되었다.");
                            timer.purge();
                            timer.cancel();
                        }
                        updatePlayButtonImage();
                    }

                    @Override
                    public void onPlaying() {
                        // When the flag is set this playing event belongs to an ad, so no ticks
                        // start. The flag is cleared below either way, so the next onPlaying
                        // starts them.
                        if (!adPlaying) {
                            if (timer != null) {
                                timer.purge();
                                timer.cancel();
                            }

                            timer = new Timer();
                            // The player may have moved while paused or during an ad, so the
                            // estimate and scans start over from its reported time.
                            resetPlaybackEstimate();

                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    updateBeatDisplay(0);
                                }
                            };

                            // Ticks every 100 ms with no initial delay. The estimate in
                            // updateBeatDisplay fills in between the coarser times the player reports.
                            timer.schedule(timerTask, 0, 100);
                            updatePlayButtonImage();

                        } else {
                            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onPlaying() - 광고가 나올때,");
                        }
                        adPlaying = false;
                    }

                    @Override
                    public void onStopped() {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onStopped()");
                        if (timer != null) {
                            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onStopped() - timerTask가 취소되었다.");
                            timer.purge();
                            timer.cancel();
                        }
                        updatePlayButtonImage();
                        if (youtubePlayer != null) {
                            youtubePlayer.pause();
                        }
                    }

                    @Override
                    public void onSeekTo(int millis) {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 플레이어 재생 이벤트 리스너 - onSeekTo()");
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 초기화실패, 사유 : " + error);
                final String failureMessage = getString(R.string.youtube_update);
                showSnackbar(failureMessage, Snackbar.LENGTH_INDEFINITE, false);
                if (error.isUserRecoverableError()) {
                    AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 초기화실패 - 유저 컨트롤 가능");
                    error.getErrorDialog(activity, 0).show();
                } else {
                    AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "유튜브 초기화실패 - 유저 컨트롤 불가");
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private synchronized void updateBeatDisplay(int from) {
        try {
            if (youtubePlayer != null) {

                int videoTime = youtubePlayer.getCurrentTimeMillis();

                // 플레이어가 같은 시간을 돌려주면 경과 시간으로 재생 위치를 추정한다.
                if (lastPlayerTime == videoTime || accumulatedTime > videoTime) {
                    // startNanos is 0 right after resetPlaybackEstimate, and then elapsedTime
                    // (also reset) adds nothing.
                    if (startNanos != 0) {
                        elapsedTime = (int) ((SystemClock.elapsedRealtimeNanos() - startNanos) / 1000000);
                    }
                    videoTime = accumulatedTime + elapsedTime;
                    accumulatedTime = videoTime;
                    startNanos = SystemClock.elapsedRealtimeNanos();
                } else {
                    accumulatedTime = videoTime;
                    startNanos = SystemClock.elapsedRealtimeNanos();
                    lastPlayerTime = videoTime;
                }

                double currentTime = (videoTime / 1000.0);

                int lastUpdate = -1;
                if (chordList != null) {
                    // The 0.2 s lead marks a chord slightly before its time. For example, with
                    // chords at 1.0, 1.5 and 2.0 s and a time of 1.35 s, the limit is 1.55, so
                    // indices 0 and 1 pass and lastUpdate is 1. The scan restarts at the current
                    // chord, so a stalled time keeps the same index.
                    for (int i = chordScanIndex; i < chordList.size() && chordList.get(i).getCv_time() <= currentTime + 0.2; i++) {
                        lastUpdate = Math.max(lastUpdate, i);
                        chordScanIndex = lastUpdate;
                    }
                }

                // lastUpdate is -1 until the first chord's time is reached, and then nothing is
                // highlighted.
                if (lastUpdate != -1) {
                    // With no loop both indices are -1, so one branch always calls seekNearChord,
                    // which does nothing unless pickState is 2. In a loop, it runs once the scan
                    // reaches loopEndIndex or is still before loopStartIndex.
                    if (loopEndIndex <= lastUpdate) {
                        seekNearChord(videoTime);
                    } else if (loopStartIndex > lastUpdate) {
                        seekNearChord(videoTime);
                    }
                    if (lastDisplayedIndex != lastUpdate) {
                        final int finalLastUpdate = lastUpdate;
                        // The scroll is posted to the main thread because this usually runs on the
                        // timer thread.
                        runOnUiThread(() -> scrollToChord(finalLastUpdate, from));
                        lastDisplayedIndex = lastUpdate;
                    }
                }

                // Frames are scanned with their own index because they skip blank and "N" chords,
                // so frame and grid indices do not line up.
                if (chordFrames != null) {
                    int lastScroll = -1;

                    for (int i = frameScanIndex; i < chordFrames.size() && chordFrames.get(i).getTime() <= currentTime + 0.2; i++) {
                        lastScroll = Math.max(lastScroll, i);
                        frameScanIndex = lastScroll;
                    }

                    // A -1 (no frame started yet) is still posted, and showPageAt then shows the
                    // first chord. A value of 0 or -1 leaves lastChordIndex as it was.
                    if (lastNo != lastScroll) {
                        if (lastScroll > 0) {
                            lastChordIndex = lastScroll;
                        }
                        final int finalLastScroll = lastScroll;
                        runOnUiThread(() -> showPageAt(finalLastScroll));
                        lastNo = lastScroll;
                    }
                }

                // Timer ticks leave the bar alone while the thumb is held; refreshes after a seek
                // always set it.
                if (binding.skbPlaytime != null && (from != 0 || !isSeeking)) {
                    binding.skbPlaytime.setProgress(videoTime / 1000);
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","updateDisplay - youtubeplayer 에러 생기면 여기로 빠질것임");
            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","updateDisplay - 액티비티 종료되고 mYouTubePlayer release되었는데, youtube 계속 스레딩 되서 ..");
            if (timer != null) {
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "updateDisplay - timerTask가 취소되었다...1");
                timer.purge();
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (timer != null) {
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "updateDisplay - timerTask가 취소되었다...2");
                timer.purge();
                timer.cancel();
            }
        }
    }

    /**
     * Last frame index sent to the pager; updateBeatDisplay posts a page change only when the
     * scanned frame index differs from it.
     */
    private int lastNo = 0;


    /**
     * Posts the chord id and an encoded key header, and handles the response on the main thread.
     * From the results it builds the frames, chord names and piano row lists, skipping blank and
     * "N" chords, and refreshes the pager. It then removes duplicate times from chordList,
     * converts its notation and gives it to the grid. A missing body, missing results or a network
     * failure shows a dialog that closes the screen.
     */
    private void fetchBeatHave(long cid) {

        String site = "API_CLIENT_KEY_PLACEHOLDER";
        String encodedSite = null;

        try {
            // If encoding throws, encodedSite stays null and is sent as the header value.
            encodedSite = Base64Encoder.encode(site);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> options = new HashMap<>();
        options.put("EvsaDexKey", encodedSite);


        BeatHave beatHave = new BeatHave(cid);

        final ApiService service = ApiManager.getInstance().create(ApiService.class);
        final Call<BeatHaveResponse> call = service.requestBeatHave(options, beatHave);

        call.enqueue(new Callback<BeatHaveResponse>() {
            @Override
            public void onResponse(Call<BeatHaveResponse> call, Response<BeatHaveResponse> response) {

                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","beatHave - onResponse()들어옴.");

                if (response.body() != null) {

                    if (response.body().getResults() != null) {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","beatHave - 받아온 값이 있다.");
                        final ChordNotationConverter converter = new ChordNotationConverter();
                        chordList = response.body().getResults();
                        AnalyticsLogger.logEvent("최초 호출값1:" + chordList.toString());
                        AnalyticsLogger.logEvent("최초 호출값2:" + chordList.size());
                        chordFrames = new ArrayList<>();
                        chordNames = new ArrayList<>();
                        pianoIndices = new ArrayList<>();
                        pianoTargets = new ArrayList<>();

                        for (final ChordAndTimeForBeat beatHave : chordList) {
                            String chord = beatHave.getChord();

                            if (!beatHave.getChord().equals("N") && !beatHave.getChord().isEmpty()) {
                                // Each call returns a fingering string, or "" when neither the
                                // chord nor its root before a "/" is in that instrument's table.
                                String chordValueForGuitar = findChordVariant(1, chord);
                                String chordValueForUkulele = findChordVariant(2, chord);
                                String chordValueForBanjo = findChordVariant(3, chord);
                                String chordValueForMandolin = findChordVariant(4, chord);

                                // Every matching row is added, so a chord name that appears twice
                                // in the table adds two indices. A chord with no match adds row -1.
                                for (int i = 0; i < chordTable.length; i++) {
                                    if (beatHave.getChord().equals(chordTable[i][0])) {
                                        pianoIndices.add(i);
                                    }
                                }
                                for (int i = 0; i < pianoTable.length; i++) {
                                    if (beatHave.getChord().equals(chordTable[i][0])) {
                                        pianoTargets.add(i);
                                    }
                                }
                                // pianoIndices and pianoTargets have to stay one entry per frame,
                                // because diagramAt reads them by frame index.
                                if (pianoIndices.size() == chordFrames.size()) pianoIndices.add(-1);
                                if (pianoTargets.size() == chordFrames.size()) pianoTargets.add(-1);

                                // The server name is changed to internal notation first, and then
                                // to the user's preferred display form.
                                String displayChordForBeat = converter.applyPreferencesToDisplay(converter.toInternalNotation(beatHave.getChord()), context);
                                chordNames.add(displayChordForBeat);

                                final ChordFrame frame;

                                frame = new ChordFrame(beatHave.getCv_time(), displayChordForBeat, chordValueForGuitar, chordValueForUkulele, chordValueForBanjo, chordValueForMandolin);
                                chordFrames.add(frame);
                            }
                        }
                        frameAdapter.setChordFrames(chordFrames);
                        frameAdapter.notifyDataSetChanged();
                        // The transform request is posted 100 ms later rather than made at once,
                        // after the adapter change.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.chordPager.requestTransform();
                            }
                        }, 100);

                        // 같은 시간의 중복 항목을 지우고 코드 표기를 변환한다.
                        for (int j = 0; j < chordList.size(); j++) {
                            if (chordList.get(j).getCv_time() != lastSeenTime) {
                                lastSeenTime = chordList.get(j).getCv_time();
                                isNewTime = 1;
                            } else {
                                isNewTime = 0;
                            }

                            if (isNewTime == 0) {
                                chordList.remove(j);
                                // Moving j back makes the loop revisit this position, which now
                                // holds the entry that followed the removed one.
                                j -= 1;
                            }

                            // A null chord becomes "" so that the equals checks below do not
                            // throw.
                            if (chordList.get(j).getChord() == null) {
                                chordList.get(j).setChord("");
                            }

                            // An "N" entry keeps its place and time in the grid but shows no
                            // chord.
                            if (chordList.get(j).getChord().equals("N")) {
                                final ChordAndTimeForBeat beatHave = chordList.get(j);
                                chordList.get(j).setChord("");
                                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","N값 삭제한 아이템 출력 - 시간값: " + beatHave.getCv_time() + ", 코드값 : " + beatHave.getChord());
                            }

                            chordList.get(j).setChord(converter.toInternalNotation(chordList.get(j).getChord()));
                            chordList.get(j).setChord(converter.applyPreferencesToDisplay(chordList.get(j).getChord(), context));
                        }
                        chordAdapter.setChordList(chordList);
                        chordAdapter.notifyDataSetChanged();
                    } else {
                        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","beatHave - 받아온 results값(코드값)이 없다.");
                        // Both failure dialogs finish the activity when OK is pressed.
                        showFailureDialog(getResources().getString(R.string.beat_have_fail2));
                    }
                } else {
                    AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","beatHave - 받아온 body값이 없다.");
                    showFailureDialog(getResources().getString(R.string.beat_have_fail1));
                }
            }

            @Override
            public void onFailure(Call<BeatHaveResponse> call, Throwable t) {

                if (t != null) {
                    AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "beatHave - onFailure()들어옴. 사유 : " + t.getMessage());
                }
                showFailureDialog(getResources().getString(R.string.beat_have_fail3));
            }
        });
    }


    /**
     * type 1 is guitar, 2 ukulele, 3 banjo, and anything else mandolin, as at the call sites. It
     * looks for an exact match in column 0 and returns column 1. For a slash chord with no exact
     * row, such as "Am/G", it tries the part before the "/" ("Am"). If neither matches it returns
     * "".
     */
    private String findChordVariant(int type, String chord) {
        String[][] variants;

        if (type == 1) {
            variants = ChordFingeringsGuitar.fingerings;
        } else if (type == 2) {
            variants = ChordTable2.chordFingerings;
        } else if (type == 3) {
            variants = ChordTable.CHORDS;
        } else {
            variants = ChordFingeringsAlternate.fingerings;
        }

        for (int i = 0; i < variants.length; i++){
            if (chord.equals(variants[i][0])){
                return variants[i][1];
            }
        }

        if (chord.contains("/")){
            final String root = chord.substring(0, chord.indexOf("/"));
            for (int i = 0; i < variants.length; i++){
                if (root.equals(variants[i][0])){
                    return variants[i][1];
                }
            }
        }


        return "";
    }

    /**
     * Builds the controls, the player, the chord grid and the pager before any data arrives. The
     * grid starts with 120 blank cells on tablets or 60 on phones, and the pager with one
     * "Loading.." frame; fetchBeatHave later replaces both lists.
     */
    private void initializeView() {
        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","initializeView() 들어옴");
        binding.ibBack.setOnClickListener(this::onBackClicked);

        binding.tvTitleNew.setText(songTitle);

        initPlayer();

        binding.ibPrevious.setOnClickListener(this::onRestartClicked);
        binding.ibPlay.setOnClickListener(this::onPlayClicked);

        ArrayList<ChordAndTimeForBeat> chordList = new ArrayList<>();

        if (isTablet) {
            for (int i = 0; i < 120; i++){
                chordList.add(new ChordAndTimeForBeat(0, ""));
            }
        } else {
            for (int i = 0; i < 60; i++) {
                chordList.add(new ChordAndTimeForBeat(0, ""));
            }
        }



        if (isTablet) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), defaultSpan);
            binding.chordRecycler.setLayoutManager(mLayoutManager);
        } else {
            GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
            binding.chordRecycler.setLayoutManager(mLayoutManager);
        }

        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","grid 리사이클러뷰 : " + binding.chordRecycler);

        binding.chordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","onScrollStateChanged - 변경된 리사이클러뷰의 상태 : " + newState);

                if (binding.chordRecycler == recyclerView) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Automatic scrolling comes back only 3 s after the grid comes to rest.
                        uiHandler.postDelayed(() -> userScrolling = false, 3000);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        userScrolling = true;
                    }
                }
            }
        });
        binding.chordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 : 아래로 스크롤
                if (dy > 0) {
                    mergedScrollPending = true;
                }

            }
        });

        // Passing this activity makes grid taps arrive at onTimeSelected.
        chordAdapter = new ChordListAdapter(getApplicationContext(), chordList, YoutubePlay2Activity.this);

        binding.chordRecycler.setAdapter(chordAdapter);

        binding.chordRecycler.addItemDecoration(new ChordItemDecoration(this));

        chordFrames = new ArrayList<>();
        chordFrames.add(new ChordFrame(0, "Loading..", "$x32010", "$0003", "$2012", "$0230"));

        android.content.SharedPreferences pref = getSharedPreferences("couFile", MODE_PRIVATE);
        // The pager starts on the saved tab type, with 1 (guitar) as the default, and 0 is also
        // treated as guitar; the matching tab is highlighted.
        int savedTabType = pref.getInt("tablatureOption", 1);
        if (savedTabType == 0) {
            savedTabType = 1;
        }
        if (savedTabType == 1) {
            binding.ibTabGuitar.setColorFilter(Color.parseColor("#0A9696"));
            binding.tvTabGuitar.setTextColor(Color.parseColor("#0A9696"));
        } else if (savedTabType == 2) {
            binding.ibTabUkulele.setColorFilter(Color.parseColor("#0A9696"));
            binding.tvTabUkulele.setTextColor(Color.parseColor("#0A9696"));
        } else if (savedTabType == 3) {
            binding.ibTabBanjo.setColorFilter(Color.parseColor("#0A9696"));
            binding.tvTabBanjo.setTextColor(Color.parseColor("#0A9696"));
        } else if (savedTabType == 4) {
            binding.ibTabMandolin.setColorFilter(Color.parseColor("#0A9696"));
            binding.tvTabMandolin.setTextColor(Color.parseColor("#0A9696"));
        }

        frameAdapter = new ChordFrameAdapter(context, chordFrames, binding.chordPager, savedTabType);
        binding.chordPager.setAdapter(frameAdapter);

        pageTransformer = new ChordPageTransformer(context);
        binding.chordPager.setPageTransformer(pageTransformer);
        // Keeps five pages on each side of the current one built, so the transformer has
        // neighbours to draw.
        binding.chordPager.setOffscreenPageLimit(5);

        binding.ibFab.setOnClickListener(this::onPanelToggleClicked);
    }

    private boolean chordPanelVisible = true;

    /**
     * Hides or shows the pager, the piano area and the bottom bar together. On show, the piano
     * area comes back only in keyboard or staff mode (tabType 5 or 6).
     */
    private void onPanelToggleClicked(View v) {
        if (chordPanelVisible) {
            chordPanelVisible = false;
            binding.chordPager.setVisibility(View.GONE);
            binding.pianoChordContainer.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.ibFab.setImageResource(R.drawable.ic_fab_show_border_white);
        } else {
            chordPanelVisible = true;
            binding.chordPager.setVisibility(View.VISIBLE);
            if (tabType == 5 || tabType == 6) {
                binding.pianoChordContainer.setVisibility(View.VISIBLE);
            }
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.ibFab.setImageResource(R.drawable.ic_fab_hide_border_white);
        }
    }


    private boolean panelExpanded = false;

    /**
     * Toggles the key (capo) panel and highlights its button and offset text. It closes the piano
     * menu first and does nothing while keyboard mode has dimmed the controls.
     */
    private void onInfoClicked(View v) {
        if (controlsEnabled) {
            hideTabPanel();
            panelExpanded = !panelExpanded;
            if (panelExpanded) {
                binding.capoControlLayout.setVisibility(View.VISIBLE);
                binding.ivCapoWhite.setColorFilter(Color.parseColor(accentColor));
                binding.tvKeyOffset.setTextColor(Color.parseColor(accentColor));
            } else {
                binding.capoControlLayout.setVisibility(View.GONE);
                binding.ivCapoWhite.setColorFilter(Color.parseColor(whiteColor));
                binding.tvKeyOffset.setTextColor(Color.parseColor(whiteColor));
            }
        }
    }

    private void hideTabPanel() {
        if (pianoPanelVisible) {
            binding.pianoOptionMenu.setVisibility(View.GONE);
            pianoPanelVisible = !pianoPanelVisible;
        }
        binding.tvKeyOffset.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the key panel before the piano menu is opened, so the two are not shown together.
     */
    private void hideSubPanel() {
        if (panelExpanded) {
            binding.capoControlLayout.setVisibility(View.GONE);
            panelExpanded = !panelExpanded;
        }
    }

    /**
     * Only elapsedTime is cleared; the rest of the estimate is reset by resetPlaybackEstimate when
     * playback starts again.
     */
    private void resetCounter() {
        elapsedTime = 0;
    }




    /**
     * This both removes duplicate times and transposes. When originalKey is 0, chords move by
     * keyOffset. Otherwise they move by originalKey, which rebuildChordFrames sets to the negated
     * previous offset to undo it. originalKey is then set to keyOffset once the whole pass is done,
     * so every chord of a pass moves by the same amount.
     */
    private void normalizeChordList() {
        final ChordNotationConverter converter = new ChordNotationConverter();

        for (int j = 0; j < chordList.size(); j++) {
            if (chordList.get(j).getCv_time() != lastSeenTime) {
                lastSeenTime = chordList.get(j).getCv_time();
                isNewTime = 1;
            } else {
                isNewTime = 0;
            }
            if (isNewTime == 0) {
                // The same duplicate-time rule as in the first load, and it relies on the shared
                // lastSeenTime field.
                chordList.remove(j);
                j -= 1;
            }
            if (chordList.get(j).getChord() == null) {
                chordList.get(j).setChord("");
            }
            if (chordList.get(j).getChord().equals("N")) {
                final ChordAndTimeForBeat beatHave = chordList.get(j);
                chordList.get(j).setChord("");
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","N값 삭제한 아이템 출력 - 시간값: " + beatHave.getCv_time() + ", 코드값 : " + beatHave.getChord());
            }
            AnalyticsLogger.logEvent("사이즈??" + chordList.size());
            final String rawChordValue = chordList.get(j).getChord();
            if (!rawChordValue.equals("")) {
                AnalyticsLogger.logEvent("코드는 들고왔나" + rawChordValue);
                // Stored text is in display form, so it is turned back into notation
                // ChordTransposer reads before it moves.
                String chordValue = converter.toDisplayNotation(rawChordValue);
                AnalyticsLogger.logEvent("바뀐코드는?" + chordValue);

                // Example: with keyOffset 2 and originalKey 0, "C" moves by 2, and originalKey
                // becomes 2 after the pass.
                if (originalKey == 0) {
                    chordValue = ChordTransposer.transpose(chordValue, keyOffset);
                } else {
                    chordValue = ChordTransposer.transpose(chordValue, originalKey);
                }
                AnalyticsLogger.logEvent("카포 적용후 값?" + chordValue);

                final String raw     = converter.toInternalNotation(chordValue);
                final String displayChord = converter.applyPreferencesToDisplay(raw, context);
                chordList.get(j).setChord(converter.toInternalNotation(displayChord));
                chordList.get(j).setChord(converter.applyPreferencesToDisplay(displayChord, context));
            } else {
                chordList.get(j).setChord(converter.toInternalNotation(chordList.get(j).getChord()));
                chordList.get(j).setChord(converter.applyPreferencesToDisplay(chordList.get(j).getChord(), context));
            }
        }
        originalKey = keyOffset;
    }

    /**
     * The four string tabs set the pager's instrument, close the piano menu and area, and
     * re-enable the key controls. The piano tab, for subscribers only, toggles the keyboard/staff
     * menu and attaches its listeners again each time; otherwise it opens the purchase flow. Every
     * tab then refreshes the pager after 100 ms and shows the chord panel if it was hidden.
     */
    private void onTabClicked(View v) {
        if (v.getId() == R.id.layout_tab_guitar) {
            applyTabColors("#0A9696", "#191919", binding.ibTabGuitar, binding.tvTabGuitar);
            frameAdapter.setTabType(1);
            frameAdapter.notifyDataSetChanged();
            pianoPanelVisible = false;
            binding.pianoOptionMenu.setVisibility(View.GONE);
            binding.pianoChordContainer.setVisibility(View.GONE);
            binding.chordPager.setVisibility(View.VISIBLE);
            restorePlayControls();
            tabType = 1;
        } else if (v.getId() == R.id.layout_tab_ukulele) {
            applyTabColors("#0A9696", "#191919", binding.ibTabUkulele, binding.tvTabUkulele);
            frameAdapter.setTabType(2);
            frameAdapter.notifyDataSetChanged();
            pianoPanelVisible = false;
            binding.pianoOptionMenu.setVisibility(View.GONE);
            binding.pianoChordContainer.setVisibility(View.GONE);
            binding.chordPager.setVisibility(View.VISIBLE);
            restorePlayControls();
            tabType = 2;
        } else if (v.getId() == R.id.layout_tab_banjo) {
            applyTabColors("#0A9696", "#191919", binding.ibTabBanjo, binding.tvTabBanjo);
            frameAdapter.setTabType(3);
            frameAdapter.notifyDataSetChanged();
            pianoPanelVisible = false;
            binding.pianoOptionMenu.setVisibility(View.GONE);
            binding.pianoChordContainer.setVisibility(View.GONE);
            binding.chordPager.setVisibility(View.VISIBLE);
            restorePlayControls();
            tabType = 3;
        } else if (v.getId() == R.id.layout_tab_mandolin) {
            applyTabColors("#0A9696", "#191919", binding.ibTabMandolin, binding.tvTabMandolin);
            frameAdapter.setTabType(4);
            frameAdapter.notifyDataSetChanged();
            pianoPanelVisible = false;
            binding.pianoOptionMenu.setVisibility(View.GONE);
            binding.pianoChordContainer.setVisibility(View.GONE);
            binding.chordPager.setVisibility(View.VISIBLE);
            restorePlayControls();
            tabType = 4;
        } else if (v.getId() == R.id.layout_tab_piano) {
            if (subscribed) {
                hideSubPanel();
                if (!pianoPanelVisible) {
                    binding.pianoOptionMenu.setVisibility(View.VISIBLE);
                    pianoPanelVisible = true;
                } else {
                    binding.pianoOptionMenu.setVisibility(View.GONE);
                    pianoPanelVisible = false;
                }
                binding.keyboardTabLayout.setOnClickListener(view -> onKeyboardTabClicked("#0A9696", "#191919", view));
                binding.staffNotationTabLayout.setOnClickListener(view -> onStaffTabClicked("#0A9696", "#191919", view));
                binding.ibKeyboardTabHide.setOnClickListener(this::onKeyboardCloseClicked);
                binding.ibTabKeyboard.setOnClickListener(this::onStaffCloseClicked);
            } else {
                showPurchaseDialog();
            }
        }
        delayHandler.postDelayed(this::refreshPagerDelayed, 100);
        if (!chordPanelVisible) {
            chordPanelVisible = true;
            binding.chordPager.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.ibFab.setImageResource(R.drawable.ic_fab_hide_border_white);
        }
    }

    /**
     * Paints every tab inactive first and then the chosen icon and label active; the order matters
     * because the chosen pair is among those painted.
     */
    private void applyTabColors(String activeColor, String inactiveColor, ImageButton iconButton, TextView labelText) {
        binding.ibTabGuitar.setColorFilter(Color.parseColor(inactiveColor));
        binding.tvTabGuitar.setTextColor(Color.parseColor(inactiveColor));
        binding.ibTabUkulele.setColorFilter(Color.parseColor(inactiveColor));
        binding.tvTabUkulele.setTextColor(Color.parseColor(inactiveColor));
        binding.ibTabBanjo.setColorFilter(Color.parseColor(inactiveColor));
        binding.tvTabBanjo.setTextColor(Color.parseColor(inactiveColor));
        binding.ibTabMandolin.setColorFilter(Color.parseColor(inactiveColor));
        binding.tvTabMandolin.setTextColor(Color.parseColor(inactiveColor));
        binding.ibTabPiano.setColorFilter(Color.parseColor(inactiveColor));
        binding.pianoTabText.setTextColor(Color.parseColor(inactiveColor));
        binding.ibTabKeyboard.setColorFilter(Color.parseColor(inactiveColor));
        binding.tvTabKeyboard.setTextColor(Color.parseColor(inactiveColor));
        binding.ibTabStaffNotation.setColorFilter(Color.parseColor(inactiveColor));
        binding.tvTabStaffNotation.setTextColor(Color.parseColor(inactiveColor));
        iconButton.setColorFilter(Color.parseColor(activeColor));
        labelText.setTextColor(Color.parseColor(activeColor));
    }

    /**
     * All five tabs share one listener, and onTabClicked tells them apart by view id.
     */
    private void bindTabClicks() {
        View.OnClickListener listener = this::onTabClicked;
        binding.layoutTabGuitar.setOnClickListener(listener);
        binding.layoutTabUkulele.setOnClickListener(listener);
        binding.layoutTabBanjo.setOnClickListener(listener);
        binding.layoutTabMandolin.setOnClickListener(listener);
        binding.layoutTabPiano.setOnClickListener(listener);
    }

    private void bindPlayClick() {
        // The capo layout opens the key panel through onInfoClicked.
        binding.capoLayout.setOnClickListener(this::onInfoClicked);
    }

    private void bindSearchClick() {
        // The repeat button steps the repeat loop through onSearchClicked.
        binding.consRepeat.setOnClickListener(this::onSearchClicked);
    }

    @SuppressLint("SetTextI18n")
    private void bindKeyPicker() {
        binding.horizontalNumberPicker.setOnValueChangedListener(this::onKeyPickerChanged);
        binding.horizontalNumberPicker.setOnClickListener(this::onKeyPickerClicked);
    }


    private void setKeyValue(int value) {
        keyOffset = value;
    }

    /**
     * Runs 500 ms after a picker change. It rebuilds only if keyOffset still equals the picker's
     * value, so a rebuild is skipped when the picker has moved on since keyOffset was last set.
     */
    private void refreshKeyDisplay() {
        if (keyOffset == binding.horizontalNumberPicker.getValue()) {
            rebuildChordFrames();
            binding.tvKeyOffset.setText("" + keyOffset);
        }
    }

    /**
     * The dialog cannot be cancelled, and OK closes the screen; nothing is shown if the activity
     * is already finishing.
     */
    private void showFailureDialog(CharSequence message) {
        CharSequence title = getResources().getText(R.string.alert_title_failure);
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.alert_ok_button, (dialog, which) -> finish())
                    .setCancelable(false)
                    .show();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void rebuildChordFrames() {
        final ChordNotationConverter converter = new ChordNotationConverter();

        // 이전에 적용한 키 이동을 되돌린다.
        if (originalKey != 0) {
            originalKey = originalKey * -1;
            normalizeChordList();
            originalKey = 0;
        }

        chordFrames = new ArrayList<>();
        chordNames = new ArrayList<>();
        pianoIndices = new ArrayList<>();
        pianoTargets = new ArrayList<>();


        AnalyticsLogger.logEvent("지금 사이즈는?" + chordList.size());

        for (final ChordAndTimeForBeat beatHave : chordList) {
            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","beatHave - time : " + beatHave.getCv_time() + ", chord : " + beatHave.getChord());

            String chord = beatHave.getChord();

            if (!beatHave.getChord().equals("N") && !beatHave.getChord().isEmpty()) {

                AnalyticsLogger.logEvent("바꾸기 전 코드값 :" + chord);

                // chordList holds display text, so preferences are undone before the chord is
                // turned into notation ChordTransposer reads.
                String chordValue = converter.toDisplayNotation(converter.applyPreferencesToInternal(chord, context));

                AnalyticsLogger.logEvent("바뀐후의 코드값: " + chordValue);

                chordValue = ChordTransposer.transpose(chordValue, keyOffset);

                AnalyticsLogger.logEvent("카포 적용후 코드값: " + chordValue);

                String chordValueForGuitar = findChordVariant(1, chordValue);
                String chordValueForUkulele = findChordVariant(2, chordValue);
                String chordValueForBanjo = findChordVariant(3, chordValue);
                String chordValueForMandolin = findChordVariant(4, chordValue);

                for (int i = 0; i < chordTable.length; i++) {
                    if (chordValue.equals(chordTable[i][0])) {
                        pianoIndices.add(i);
                    }
                }
                for (int i = 0; i < pianoTable.length; i++) {
                    if (chordValue.equals(chordTable[i][0])) {
                        pianoTargets.add(i);
                    }
                }
                if (pianoIndices.size() == chordFrames.size()) pianoIndices.add(-1);
                if (pianoTargets.size() == chordFrames.size()) pianoTargets.add(-1);

                String displayChordForBeat = converter.applyPreferencesToDisplay(converter.toInternalNotation(chordValue), context);
                chordNames.add(displayChordForBeat);

                AnalyticsLogger.logEvent("폰트 바뀜후의 코드값: " + displayChordForBeat);

                final ChordFrame frame;

                frame = new ChordFrame(beatHave.getCv_time(), displayChordForBeat, chordValueForGuitar, chordValueForUkulele, chordValueForBanjo, chordValueForMandolin);
                chordFrames.add(frame);
            }
        }
        frameAdapter.setChordFrames(chordFrames);
        frameAdapter.notifyDataSetChanged();
        delayHandler.postDelayed(() -> refreshPager(), 100);

        // originalKey is 0 at this point, so this pass moves chordList by keyOffset and records it
        // as the applied key.
        normalizeChordList();
        chordAdapter.setChordList(chordList);
        chordAdapter.notifyDataSetChanged();
    }

    /**
     * With settingLine the snackbar gets an "OK" action whose empty handler only closes it. The
     * text view is made multi-line so long messages are not cut off.
     */
    public void showSnackbar(String message, int duration, boolean settingLine) {
        Snackbar snackbar;

        if (settingLine) {
            snackbar = Snackbar
                    .make(binding.rootView, message, duration)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
        } else {
            snackbar = Snackbar
                    .make(binding.rootView, message, duration);
        }

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setSingleLine(false);
        snackbar.show();
    }

    private void refreshPager() {
        binding.chordPager.requestTransform();
    }

    private void refreshPagerDelayed() {
        binding.chordPager.requestTransform();
    }

    /**
     * Hides the pager with INVISIBLE, so its space is kept, shows the piano area and greys out the
     * key controls while the keyboard diagrams are shown.
     */
    private void onKeyboardTabClicked(String activeColor, String inactiveColor, View v) {
        showKeyboardMode(activeColor, inactiveColor);
        frameAdapter.setTabType(5);
        frameAdapter.notifyDataSetChanged();
        binding.chordPager.setVisibility(View.INVISIBLE);
        binding.pianoChordContainer.setVisibility(View.VISIBLE);
        dimPlayControls();
    }

    /**
     * Like keyboard mode but with staff notation; the key controls are left as they were.
     */
    private void onStaffTabClicked(String activeColor, String inactiveColor, View v) {
        showStaffMode(activeColor, inactiveColor);
        frameAdapter.setTabType(6);
        frameAdapter.notifyDataSetChanged();
        binding.chordPager.setVisibility(View.INVISIBLE);
        binding.pianoChordContainer.setVisibility(View.VISIBLE);
    }

    private void onKeyboardCloseClicked(View v) {
        pianoPanelVisible = false;
        binding.chordPager.setVisibility(View.INVISIBLE);
        binding.pianoOptionMenu.setVisibility(View.GONE);
    }

    private void onStaffCloseClicked(View v) {
        pianoPanelVisible = false;
        binding.pianoOptionMenu.setVisibility(View.GONE);
    }

    /**
     * Blocks onInfoClicked and greys the key button and offset text.
     */
    private void dimPlayControls() {
        controlsEnabled = false;
        binding.ivCapoWhite.setColorFilter(Color.parseColor("#707070"));
        binding.tvKeyOffset.setTextColor(Color.parseColor("#707070"));
    }

    private void restorePlayControls() {
        controlsEnabled = true;
        binding.ivCapoWhite.setColorFilter(Color.parseColor(whiteColor));
        binding.tvKeyOffset.setTextColor(Color.parseColor(whiteColor));
    }

    /**
     * Switches the piano tab to keyboard mode and shows the diagram and name of lastChordIndex. It
     * needs chordNames, which exists only once the chord data has loaded.
     */
    private void showKeyboardMode(String activeColor, String inactiveColor) {
        binding.ibTabPiano.setImageResource(R.drawable.ic_keyboard);
        binding.pianoTabText.setText("Keyboard");
        binding.pianoTabText.setTextSize(14);
        applyTabColors(activeColor, inactiveColor, binding.ibTabKeyboard, binding.tvTabKeyboard);
        binding.ibTabPiano.setColorFilter(Color.parseColor(activeColor));
        binding.pianoTabText.setTextColor(Color.parseColor(activeColor));
        binding.pianoDiagramText.setTypeface(chordTypeface);
        if (isTablet) {
            binding.pianoDiagramText.setTextSize(120.0f);
        } else {
            binding.pianoDiagramText.setTextSize(80.0f);
        }
        binding.staffEmptyView.setVisibility(View.GONE);
        // lastChordIndex is a frame index; pianoIndices gives its chordTable row, as in showPageAt.
        binding.pianoDiagramText.setText(diagramAt(chordTable, pianoIndices, lastChordIndex));
        binding.tvChord.setText(chordNames.get(lastChordIndex));
        tabType = 5;
        binding.pianoOptionMenu.setVisibility(View.GONE);
        pianoPanelVisible = false;
    }

    private void showStaffMode(String activeColor, String inactiveColor) {
        binding.ibTabPiano.setImageResource(R.drawable.ic_staff_notation);
        binding.pianoTabText.setText("Staff\nNotation");
        binding.pianoTabText.setTextSize(10);
        applyTabColors(activeColor, inactiveColor, binding.ibTabStaffNotation, binding.tvTabStaffNotation);
        binding.ibTabPiano.setColorFilter(Color.parseColor(activeColor));
        binding.pianoTabText.setTextColor(Color.parseColor(activeColor));
        tabType = 6;
        binding.staffEmptyView.setVisibility(View.VISIBLE);
        binding.pianoDiagramText.setTypeface(staffTypeface);
        if (isTablet) {
            binding.pianoDiagramText.setTextSize(160.0f);
        } else {
            binding.pianoDiagramText.setTextSize(120.0f);
        }
        binding.pianoDiagramText.setText(diagramAt(pianoTable, pianoTargets, lastChordIndex));
        binding.tvChord.setText(chordNames.get(lastChordIndex));
        binding.pianoOptionMenu.setVisibility(View.GONE);
        pianoPanelVisible = false;
    }

    /**
     * Lets the two loop points be picked in either order: a start of 40,000 and an end of 25,000
     * become 25,000 to 40,000.
     */
    private void swapLoopBounds() {
        if (loopStartMs > loopEndMs) {
            int temp = loopStartMs;
            loopStartMs = loopEndMs;
            loopEndMs = temp;
        }
    }

    /**
     * Both steps are posted to the main looper: keyOffset takes the new value after 200 ms, and
     * refreshKeyDisplay checks it against the picker after 500 ms.
     */
    private void onKeyPickerChanged(NumberPicker picker, int oldVal, int newVal) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> setKeyValue(newVal), 200);
        handler.postDelayed(() -> refreshKeyDisplay(), 500);
    }

    // 350ms 안에 두 번 누르면 키를 0으로 되돌린다.
    private void onKeyPickerClicked(View view) {
        // Example: taps at 1,000 and 1,300 ms give 1,300 <= 1,350, so the key resets. lastTapTime
        // is not updated on a reset, so a third tap within the same 350 ms resets again.
        if (System.currentTimeMillis() > lastTapTime + 350) {
            lastTapTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() <= lastTapTime + 350) {
            binding.horizontalNumberPicker.setValue(0);
            keyOffset = 0;
            rebuildChordFrames();
            binding.tvKeyOffset.setText("" + keyOffset);
        }
    }


    /**
     * After any seek the time estimate starts again from the player's time, and the scans, which
     * only move forward, start again from the first chord.
     */
    private void resetPlaybackEstimate() {
        lastPlayerTime = 0;
        elapsedTime = 0;
        accumulatedTime = 0;
        startNanos = 0;
        chordScanIndex = 0;
        frameScanIndex = 0;
    }

    /**
     * Acts only when a loop is active (pickState 2). Example with a loop of 30,000 to 45,000 ms:
     * at 44,300, 44,300 + 700 >= 45,000, so playback jumps to 30,000, 0.7 s early. A time at or
     * before 30,000 also seeks back to 30,000.
     */
    private void seekNearChord(int playerTime) {
        boolean nearEnd = pickState == 2 && playerTime + 700 >= loopEndMs;
        boolean beforeStart = pickState == 2 && playerTime <= loopStartMs;
        if (nearEnd) {
            youtubePlayer.seekToMillis(loopStartMs);
            resetPlaybackEstimate();
            // seekCounter limits the immediate refresh to one per seek. It stops updateBeatDisplay and
            // seekNearChord from calling each other over and over before the player reports the
            // new time.
            if (seekCounter < 1) {
                AnalyticsLogger.logEvent("이거먼저 되나?");
                seekCounter++;
                updateBeatDisplay(1);
            }
        } else if (beforeStart) {
            youtubePlayer.seekToMillis(loopStartMs);
            resetPlaybackEstimate();
            if (seekCounter < 1) {
                seekCounter++;
                updateBeatDisplay(1);
            }
        }
    }

    /**
     * Subscribers step the repeat loop; everyone else gets the purchase flow.
     */
    private void onSearchClicked(View v) {
        if (subscribed) {
            cycleLoopPoints();
        } else {
            showPurchaseDialog();
        }
    }

    private void showPurchaseDialog() {
        // This activity is passed in as the billing listener, so the result comes back through
        // onConnectionStatus.
        new SubscribeBillingManager(this, activity, this);
    }

    private void onBackClicked(View v) {
        finish();
    }



    /**
     * Seeks to 0 and refreshes at once, so the grid and pager jump back without waiting for a
     * tick.
     */
    private void onRestartClicked(View v) {
        if (youtubePlayer != null) {
            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","유튜브 플레이어 - 재생시간 처음으로 버튼누름.");
            youtubePlayer.seekToMillis(0);
            resetPlaybackEstimate();
            updateBeatDisplay(1);
        }
    }

    private void onPlayClicked(View v) {
        togglePlayback();
    }

    /**
     * Called from the player's paused, playing and stopped events, so the icon follows the
     * player's own state.
     */
    private void updatePlayButtonImage() {
        if (youtubePlayer != null) {
            if (youtubePlayer.isPlaying()) {
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","ChangeImageOfPlayButton - 유튜브 플레이어 - 플레이상태 => 중지이미지로");
                binding.ibPlay.setImageResource(R.drawable.ic_pause_border_white);
            } else {
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","ChangeImageOfPlayButton - 유튜브 플레이어 - 중지상태 => 플레이이미지로");
                binding.ibPlay.setImageResource(R.drawable.ic_play_border_white);
            }
        } else {
            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","ChangeImageOfPlayButton - 유튜브 플레이어 - 초기화 안된듯.");
        }
    }





    /**
     * Sets the icon straight away instead of waiting for the player's event. If the player throws
     * IllegalStateException it is released.
     */
    private void togglePlayback() {
        try {
            if (youtubePlayer != null) {
                if (youtubePlayer.isPlaying()) {
                    AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","ChangePlayButton - 유튜브 플레이어 - 플레이상태 => 중지");
                    youtubePlayer.pause();
                    binding.ibPlay.setImageResource(R.drawable.ic_play_border_white);
                } else {
                    AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","ChangePlayButton - 유튜브 플레이어 - 중지상태 => 플레이");
                    youtubePlayer.play();
                    binding.ibPlay.setImageResource(R.drawable.ic_pause_border_white);
                }
            } else {
                AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","ChangePlayButton - 유튜브 플레이어 - 초기화 안된듯.");
            }
        } catch (IllegalStateException ise){
            youtubePlayer.release();
        }
    }

    /**
     * Highlights the chord and scrolls the grid. Timer ticks scroll to 8 cells past the chord to
     * keep upcoming chords in view. The exact position is used right after a loop seek
     * (seekCounter) or a downward scroll by the user. Refreshes after a seek also use the exact
     * position when jumping backwards or near the end.
     */
    private void scrollToChord(int chordIndex, int from) {
        // In an active loop, chords past loopEndIndex are not highlighted.
        if (pickState == 2) {
            if (loopEndIndex >= chordIndex) {
                chordAdapter.setSelectedPosition(chordIndex);
                chordAdapter.notifyDataSetChanged();
            }
        } else {
            chordAdapter.setSelectedPosition(chordIndex);
            chordAdapter.notifyDataSetChanged();
        }

        if (!userScrolling) {
            if (from == 0) {
                if (!mergedScrollPending) {
                    AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","스크롤 - 자동스크롤 - +16으로 보이게 ");
                    if (seekCounter > 0) {
                        binding.chordRecycler.scrollToPosition(chordIndex);
                        seekCounter = 0;
                    } else {
                        binding.chordRecycler.scrollToPosition(chordIndex + 8);
                    }
                } else {
                    AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "스크롤 - 자동스크롤 - 드래그후에, 그냥 포지션으로 받게끔.");
                    binding.chordRecycler.scrollToPosition(chordIndex);
                    mergedScrollPending = false;
                }
            } else {
                if (lastDisplayedIndex > chordIndex) {
                    binding.chordRecycler.scrollToPosition(chordIndex);
                } else if (chordIndex + 8 > chordList.size() - 1) {
                    binding.chordRecycler.scrollToPosition(chordIndex);
                } else {
                    if (seekCounter > 0) {
                        binding.chordRecycler.scrollToPosition(chordIndex);
                        seekCounter = 0;
                    } else {
                        binding.chordRecycler.scrollToPosition(chordIndex + 8);
                    }
                }
            }
        }
    }

    /**
     * Example: 215 gives "3:35", 59 gives "0:59" and 5 gives "0:05"; seconds are padded to two
     * digits, minutes are not.
     */
    private String formatTime(int seconds) {
        int minutes = seconds / 60;
        String sMinute = "" + minutes;
        int remSeconds = seconds % 60;
        String sSecond = "" + remSeconds;
        if (remSeconds < 10) {
            sSecond = "0" + sSecond;
        }
        if (minutes >= 1) {
            return sMinute + ":" + sSecond;
        } else {
            return "0:" + sSecond;
        }
    }

    /** The diagram of a frame's row in the table; none for a chord the table lacks (row -1). */
    private String diagramAt(String[][] table, ArrayList<Integer> rows, int frame) {
        // currentChordIndex picks the diagram column of the row.
        return rows.get(frame) < 0 ? "" : table[rows.get(frame)][currentChordIndex];
    }

    /**
     * Moves the pager to the frame and updates the chord label. In keyboard or staff mode it also
     * updates the diagram, and a negative index is treated as 0.
     */
    private void showPageAt(int chordIndex) {
        binding.chordPager.setCurrentItem(chordIndex);
        // A negative index means no frame has started yet, so the first chord is shown.
        if (chordIndex >= 0) {
            binding.tvChord.setText(chordNames.get(chordIndex));
            if (tabType == 5) {
                binding.pianoDiagramText.setText(diagramAt(chordTable, pianoIndices, chordIndex));
            } else if (tabType == 6) {
                binding.pianoDiagramText.setText(diagramAt(pianoTable, pianoTargets, chordIndex));
            }
        } else {
            if (tabType == 5) {
                binding.pianoDiagramText.setText(diagramAt(chordTable, pianoIndices, 0));
                binding.tvChord.setText(chordNames.get(0));
            } else if (tabType == 6) {
                binding.pianoDiagramText.setText(diagramAt(pianoTable, pianoTargets, 0));
                binding.tvChord.setText(chordNames.get(0));
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void cycleLoopPoints() {
        if (pickState < 1) {
            binding.ibRepeatUp.setColorFilter(Color.parseColor(accentColor));
            loopStartMs = youtubePlayer.getCurrentTimeMillis();
            // findChordIndex gives -1 before the first chord starts, and the adapter then gets -1
            // as the range start.
            loopStartIndex = findChordIndex(loopStartMs);
            chordAdapter.setRangeStart(loopStartIndex);
            chordAdapter.notifyDataSetChanged();
            pickState++;
        } else if (pickState == 1) {
            loopEndMs = youtubePlayer.getCurrentTimeMillis();
            swapLoopBounds();
            binding.ibRepeatDown.setColorFilter(Color.parseColor(accentColor));
            youtubePlayer.seekToMillis(loopStartMs);
            resetPlaybackEstimate();
            loopStartIndex = findChordIndex(loopStartMs);
            loopEndIndex = findChordIndex(loopEndMs);
            chordAdapter.setRangeStart(loopStartIndex);
            chordAdapter.setRangeEnd(loopEndIndex);
            chordAdapter.notifyDataSetChanged();
            pickState++;
        } else {
            pickState = 0;
            binding.ibRepeatUp.setColorFilter(Color.parseColor(whiteColor));
            binding.ibRepeatDown.setColorFilter(Color.parseColor(whiteColor));
            chordAdapter.setRangeStart(-1);
            chordAdapter.setRangeEnd(-1);
            chordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the last chordList index starting no later than 0.2 s after the given time. It
     * returns -1 if none does or the list is empty. Unlike updateBeatDisplay it scans the whole list,
     * so it works after arbitrary seeks.
     */
    private int findChordIndex(int playerTime) {
        double currentTime = playerTime == 0 ? 0 : playerTime / 1000.0;
        int bestIndex = -1;
        for (int i = 0; i < chordList.size(); i++) {
            if (chordList.get(i).getCv_time() <= currentTime + 0.2) {
                bestIndex = Math.max(bestIndex, i);
            }
        }
        return bestIndex;
    }

    /**
     * Opens or creates the database file in the app's files directory and returns null if opening
     * throws SQLiteException.
     */
    private SQLiteDatabase openDatabase() {
        File databaseFile = new File(this.getFilesDir(), "Yalla.db");
        SQLiteDatabase localDatabase = null;
        try {
            localDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return localDatabase;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        ActivityLifecycleTracker.onActivityResumed(this);
        subscribeEmail = PreferenceUtils.getStringPref(context, "SubscribeEmail");

        if (currentUser != null) {
            String email = currentUser.getEmail();
            if (email != null && email.equals(adminEmail)) {
                subscribed = true;
            }
            if (TextUtils.equals(subscribeEmail, email)) {
                subscribed = PreferenceUtils.getBooleanPref(context, "SubscribePermission");
                itemSubscribed = PreferenceUtils.getBooleanPref(context, "itemSubscribe");
            }
        }

        videoId = getIntent().getStringExtra("id");

        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "생명주기 onResume() 들어옴 ");
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        SystemBarUtils.configureStatusBar(getWindow(), this);
        if (youtubePlayer!= null) {

            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","생명주기 onResume() - cueVideo 실행됨. ");
            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","videoID값:"+ videoId);
            AnalyticsLogger.logEventWithParam("YoutubePlay2Activity", "마지막 유튜브 시간 값:" +savedPlayerTime);
            try{
                youtubePlayer.cueVideo(videoId, savedPlayerTime);
            }catch(IllegalStateException e){
            pendingSeek = 1;

            youtubePlayer.release();
            initPlayer();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        AnalyticsLogger.logEventWithParam("YoutubePlay2Activity","생명주기 onPause() 들어옴 ");
        if (youtubePlayer != null) {
            try {
                savedPlayerTime = youtubePlayer.getCurrentTimeMillis();
                youtubePlayer.release();
            }catch(IllegalStateException ise){
                youtubePlayer.release();
                initPlayer();
            }
        }
        resetCounter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
    }

    @Override
    public void onConnectionStatus(int i, int j) {
        if (isForeground) {
            if (i == 0 && SubscribeBillingManager.billingClient.isReady()) {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");
                if (!subscribed) {
                    runOnUiThread(this::showSubscribeDialog);
                }
            } else if (i == 3) {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
                AppUtils.showPlayStoreErrorDialog(context);
            } else {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
                if (j > 1) {
                    AppUtils.showPlayStoreErrorDialog(context);
                }
            }
        }
    }


    @Override
    public void onSkuLoaded(String i, Boolean j) {
    }

    @Override
    public void setSubscribed(boolean isSubscribed) {

    }

    private void showSubscribeDialog() {
        AppUtils.showSubscribeDialog(context, loginState);
    }

    @Override
    public void onRestoreSuccess() {
    }

    @Override
    public void onPermissionRevoked() {
    }

    @Override
    public void onBillingDisconnected(int resCode) {
    }


    @Override
    public void onTimeSelected(double seconds) {
        try {
            if (youtubePlayer != null) {
                youtubePlayer.seekToMillis((int) (seconds * 1000));
                resetPlaybackEstimate();
                updateBeatDisplay(1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
