/*
 * Plays a YouTube video next to a scrolling waveform labelled with chords, and gets those chords
 * either from a server or by analysing the video's own audio. Loading is a chain: the player's
 * onLoaded calls prepareChords, which sends a musicHave request. Codes 201 and 202 write a silent
 * WAV as long as the video and lay out the server's chords; 500 fetches the audio through
 * youtubedl or DownloadTask and loads it as a SoundFile, after which loadChordData reads chords
 * from the database or extracts them. The chord maps, the parallel chordNames/chordTimes arrays
 * and the static zoomSteps table are shared state that every rebuild clears and refills, and the
 * WaveformView reads them. updateDisplay polls the player's time, extrapolates it by elapsed clock
 * time, and from that drives scrolling, the A-B loop and the keyboard and staff diagrams;
 * background threads and Rx tasks reach back through static accessors, and onDestroy interrupts
 * and joins them before releasing the player.
 */
package com.rendavio.evsadex.activity.youtube;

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
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import api.ApiManager;
import api.ApiService;
import api.SubscribeApi;
import app.chord.HistoryEntry;
import app.model.ChordEntry;
import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.Base64Encoder;
import app.util.PlayStoreDialogHelper;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;
import chords.ChordChart;
import chords.ChordFingeringsAlternate;
import chords.ChordFingeringsGuitar;
import chords.ChordShapes;
import chords.ChordTable;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.binding.ActivityYoutubePlayBinding;
import app.evsadex.InterstitialAdLoader;
import app.util.ChordNotationConverter;
import app.util.ChordTransposer;
import chords.ChordTable2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import util.ViewReleaser;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTime;
import com.rendavio.evsadex.activity.youtube.data.BeatMake;
import com.rendavio.evsadex.activity.youtube.data.BeatMakeResponse;
import com.rendavio.evsadex.activity.youtube.data.LocalizationData;
import com.rendavio.evsadex.activity.youtube.data.LocalizationResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicHave;
import com.rendavio.evsadex.activity.youtube.data.MusicHaveResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicInsert;
import com.rendavio.evsadex.activity.youtube.data.MusicInsertResponse;
import com.rendavio.evsadex.room.EvsadexDB;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.shawnlin.numberpicker.NumberPicker;
import com.yausername.ffmpeg.FFmpeg;
import com.yausername.youtubedl_android.DownloadProgressCallback;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLException;
import com.yausername.youtubedl_android.YoutubeDLRequest;
import com.yausername.youtubedl_android.YoutubeDLResponse;
import com.yausername.youtubedl_android.mapper.VideoFormat;
import com.yausername.youtubedl_android.mapper.VideoInfo;
import database.ChordDatabaseHelper;
import io.reactivex.exceptions.UndeliverableException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity also listens to its own WaveformView (drag, fling, zoom and redraw callbacks) and
 * to the billing manager, so all of those callbacks act on the fields below. onTouch returns
 * false, so any touch it receives is left to the view.
 */
public class YoutubePlayActivity extends YouTubeBaseActivity
        implements WaveformView.WaveformListener,
        View.OnTouchListener, SubscribeBillingManager.BillingListener {


    /**
     * Background wait that ends at once when the boolean preference checked first is true.
     * Otherwise it polls every 100 ms until both the load state and the chord maps are ready, then
     * returns; nothing further is started from this thread.
     */
    private class StateWaitThread extends Thread {
        @Override
        public void run() {
            try {
                if (PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw")) {
                    return;
                }
                // loadState stays 0 until onVideoInfoLoaded or onDownloadStatus moves it to 1 or
                // 2, and isChordsReady becomes true once chordMap holds an entry. An interrupt
                // from onDestroy breaks the sleep and lands in the catch below, which ends the
                // thread.
                while (getLoadState(YoutubePlayActivity.this) == 0 || !isChordsReady(YoutubePlayActivity.this)) {
                    Thread.sleep(100L);
                }
                if (getLoadState(YoutubePlayActivity.this) == 1) {
                    return;
                }
                getLoadState(YoutubePlayActivity.this);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Five rows, one per zoom level in the order used by fillLevelArray. buildFretWindows replaces
     * each row with one counter per chord. Every row is null until the first rebuild runs, and the
     * table keeps its contents after the activity is gone.
     */
    public static int[][] zoomSteps = new int[5][];
    private int screenWidth;
    DownloadTask downloadTask;
    private ByteBuffer waveformBuffer;
    private ApiService apiService;
    private String currentVideoTitle;
    public Context context;
    private ApiService chordService;
    private Activity hostActivity;
    private ApiService musicService;
    private float density;
    long songId;
    List<ChordAndTime> chordList;
    StateWaitThread readyWaitThread;
    private SubscribeBillingManager billingHelper;
    private long loadStartTime;
    AlertDialog alertDialog;
    private boolean keepLoading;
    private boolean finishRequested;
    private ProgressDialog progressDialog;
    private Thread workerThread;
    /**
     * Player position in milliseconds, saved in onPause and onConfigurationChanged before the
     * player is released. onResume and the player's first cue pass it back so playback continues
     * where it stopped.
     */
    private int resumePositionMs;
    private SoundFile soundFile;
    private Handler handler;
    /**
     * History row that saveMusicRecord fills with this video's details and inserts once during
     * onCreate.
     */
    private HistoryEntry chordStore;
    private String inputPath;
    ChordLoaderThread downloadThread;
    private Date createdDate;
    private File audioFile;
    long lastUpdateTime;
    private String audioFilePath;
    public SQLiteDatabase database;
    private SubscribeApi subscribeApi;
    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    private int displayStart;
    private ActivityYoutubePlayBinding binding;
    private int displayEnd;
    /**
     * Read by updateDisplay and startPlayback to choose between seeking and starting.
     * pausePlayback clears it and the static setPlaying sets it.
     */
    private boolean isPlaying;
    private int scrollOffset;
    private int touchStartOffset;
    private int touchStartPos;
    private int touchEndPos;
    private int maxOffset;
    List<ChordEntry> chordList2;
    /**
     * Target scroll offset that setOffsetGoal computes once; offsetGoalSet blocks any new goal
     * until resetAutoScroll or resetPlaybackState clears it.
     */
    private int offsetGoal;
    private boolean offsetGoalSet;
    private Typeface mediumTypeface;
    private boolean paused;
    private Typeface chordTypeface;
    private boolean touchDragging;
    /**
     * Instrument the diagrams and tablature are drawn for: 1 to 4 are set by the guitar, ukulele,
     * mandolin and banjo tabs, and 5 and 6 arrive from downloadMode through resetFretState in
     * keyboard and staff mode.
     */
    private int instrumentType;
    private InterstitialAdLoader adController;
    private SharedPreferences preferences;
    private float flingVelocity;
    private long touchStartTime;
    private Thread loadThread;
    private Typeface keyboardTypeface;
    YouTubePlayer youtubePlayer;
    private Typeface notationTypeface;
    /**
     * Chord start times in hundredths of a second, ascending and parallel to chordNames.
     * loadChordData fills both arrays; reloadChordData leaves them as they are, so transposition
     * is applied when a chord is displayed.
     */
    private int[] chordTimes;
    private int autoScrollCount;
    private int playStartMs;
    String videoId;
    String artistName;
    private String[] chordNames;
    String songTitle;
    String videoUrl;
    private int playEndMs;
    /**
     * Counts onLoaded callbacks so that the chord request in updateStep starts only on the first
     * load of the video.
     */
    int playCount = 0;
    private final int maxSteps;
    /**
     * All three maps are keyed by chord time in hundredths of a second. They hold, in order, the
     * display label, the chord's position in the list, and the five tablature fingering strings
     * that recordChordFingering stores. The waveform draws from them.
     */
    HashMap<Integer, String> chordMap;
    HashMap<Integer, Integer> chordNumberMap;
    HashMap<Integer, String[]> chordFontMap;
    private boolean isSeeking;
    private boolean isLooping;
    private long autoScrollStartTime;
    private boolean receiverRegistered;
    BroadcastReceiver receiver;
    private boolean downloading;
    File outputFile;
    private int loadingStep;
    private boolean hasError;
    int loopCount;
    /**
     * Fingering of the most recent chord that matched a table row. Each match replaces it with a
     * copy, and the next match blanks its slots in chordFontMap where the two fingerings are too
     * close.
     */
    String[] lastFingering;
    int playerState;
    int adState;
    /**
     * A-B loop bounds in player milliseconds. loopMode is 0 when off, 1 once the start is set and
     * 2 once the end is set as well. onStepClick steps the mode and updateDisplay enforces it.
     */
    private int loopStartMs;
    private int loopEndMs;
    private int loopMode;
    private boolean shouldResume;
    private boolean isEnded;
    Configuration configuration;
    private boolean isFullscreen;
    private boolean controlsHidden;
    private boolean controlsEnabled;
    private boolean hasStarted;
    private long lastSeekTime;
    private int currentTimeMs;
    private boolean isBusy;
    private boolean instrumentMenuOpen;
    private boolean useLightText;
    private boolean autoScroll;
    private boolean showDiagram;
    private int nextChordTime;
    private int currentChordTime;
    private int currentChordIndex;
    /**
     * Rows of {chord name, diagram text}. setupChordDisplay sets this one to the keyboard shapes
     * and the next one to the staff chart.
     */
    private String[][] chordTable;
    private String[][] chordTable2;
    private String keyboardPattern;
    private boolean isFirstLoad;
    private boolean isSubscribed;
    private boolean isAdShown;
    private int lastBeat;
    private int beatCount;
    private int beatIndex;
    /**
     * Colour of selected tabs and of loop buttons with no point set. textColor is copied to
     * chordText in initState and tints loop buttons whose point is set.
     */
    private String accentColor;
    private String textColor;
    private int retryCount;
    private boolean isLoggedIn;
    /**
     * Holds the youtubedl Rx tasks so that onDestroy can dispose them before their main-thread
     * handlers run on a destroyed screen.
     */
    private final CompositeDisposable disposables;
    private String logTag;
    /**
     * youtubedl reports progress off the main thread, so each update is posted to the UI thread
     * before the dialog is touched.
     */
    private final DownloadProgressCallback downloadCallback;
    private EvsadexDB chordDatabase;
    private boolean isLoginPending;
    private boolean subscribePromptPending;
    boolean hasItemSubscription;
    private final String supportEmail;
    private boolean firstResume;

    /**
     * Starting state of a fresh screen: loop off, auto-scroll and diagrams on, no chord tables
     * yet, and the beat and load states at 0 (pending).
     */
    public YoutubePlayActivity() {
        maxSteps = 2;
        chordMap = new HashMap<>();
        chordNumberMap = new HashMap<>();
        chordFontMap = new HashMap<>();
        isSeeking = false;
        isLooping = false;
        autoScrollStartTime = 0L;
        receiverRegistered = false;
        receiver = null;
        downloading = false;
        outputFile = null;
        loadingStep = 0;
        hasError = false;
        loopCount = 0;
        // Five empty entries, one per row, the same count as the rows in zoomSteps.
        lastFingering = new String[]{"", "", "", "", ""};
        playerState = 0;
        adState = 0;
        loopStartMs = 0;
        loopEndMs = 0;
        loopMode = 0;
        shouldResume = false;
        isEnded = false;
        configuration = null;
        isFullscreen = false;
        controlsHidden = false;
        controlsEnabled = true;
        hasStarted = false;
        lastSeekTime = 0L;
        currentTimeMs = 0;
        isBusy = false;
        instrumentMenuOpen = false;
        useLightText = false;
        autoScroll = true;
        showDiagram = true;
        nextChordTime = 0;
        currentChordTime = 0;
        currentChordIndex = 0;
        chordTable = null;
        chordTable2 = null;
        // empty keyboard: white and black keys of two octaves
        keyboardPattern = "|wbwbwbw|wbwbw|wbwbwbw|wbwbw|";
        isFirstLoad = true;
        isSubscribed = false;
        isAdShown = false;
        lastBeat = 0;
        beatCount = 0;
        beatIndex = 0;
        accentColor = "#3ac4c4";
        textColor = "#ffffff";
        retryCount = 0;
        isLoggedIn = false;
        disposables = new CompositeDisposable();
        logTag = "";
        // The dialog's maximum is left at its default, so the percentage from youtubedl is applied
        // to it directly.
        downloadCallback = new DownloadProgressCallback() {
            private void updateProgress(float progress) {
                if (getProgressDialog(YoutubePlayActivity.this) != null) {
                    getProgressDialog(YoutubePlayActivity.this).setProgress((int) progress);
                }
            }

            @Override
            public void onProgressUpdate(float progress, long etaInSeconds, String line) {
                runOnUiThread(() -> updateProgress(progress));
            }
        };
        chordDatabase = null;
        isLoginPending = false;
        subscribePromptPending = false;
        hasItemSubscription = false;
        supportEmail = "support@app.example";
        firstResume = true;
    }

    /**
     * Returns resumePositionMs, the position saved when the player was last released.
     */
    static int getDownloadStatus(YoutubePlayActivity activity) {
        return activity.resumePositionMs;
    }

    static void callRequestBeatMake(YoutubePlayActivity activity, long musicId, long chordId) {
        activity.requestBeatMake(musicId, chordId);
    }

    /**
     * Monotonic milliseconds taken from System.nanoTime, so changes to the wall clock do not
     * disturb the 100 ms progress throttle or the 300 ms tap test in onUp.
     */
    private long nowMillis() {
        return System.nanoTime() / 1000000L;
    }

    // For every string, counts how many consecutive steps the shifted fret stays within reach (reset at 3)
    private void buildFretWindows(int count, int[][] frets, int[] offsets, int[] limits) {
        // With no chords there is nothing to index, and zoomSteps keeps its previous rows.
        if (count == 0) {
            return;
        }
        // shifted holds each chord's label width at every zoom row, in hundredths of a second,
        // widened by that row's offset (the width of one "M").
        int[][] shifted = new int[5][count];
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < count; col++) {
                shifted[row][col] = frets[row][col] + offsets[row];
            }
        }
        for (int row = 0; row < 5; row++) {
            // zoomSteps is static, so each call replaces the rows seen by every instance of this
            // activity.
            zoomSteps[row] = new int[count];
            zoomSteps[row][0] = 0;
            for (int col = 1; col < count; col++) {
                int[] window = zoomSteps[row];
                window[col] = 0;
                // limits[col] is the gap from the previous chord to this one. The previous label
                // ends before this chord only when the gap is larger than its widened width.
                // Example: gaps 0, 50, 20, 30 with widened widths of 40 give levels 0, 0, 1, 2,
                // and a fourth overlap in a row wraps back to 0.
                if (limits[col] > shifted[row][col - 1]) {
                    window[col] = 0;
                } else {
                    window[col] = window[col - 1] + 1;
                    if (window[col] >= 3) {
                        window[col] = 0;
                    }
                }
            }
        }
    }

    static Activity getHostActivity(YoutubePlayActivity activity) {
        return activity.hostActivity;
    }

    /**
     * Passes the value on to markBeatReady as the chord id, which switches on the beat tab.
     */
    static void updateSeekPosition(YoutubePlayActivity activity, int position) {
        activity.markBeatReady(position);
    }

    /**
     * Reads the primary locale (getLocales on N and later, the older locale field before) and
     * reports it to the server together with the platform tag "AOS". The reply is only logged, and
     * the data object is returned whether or not the request was sent.
     */
    private LocalizationData getLocalization() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getApplicationContext().getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        LocalizationData data = new LocalizationData(country, language, "AOS");
        HashMap<String, String> headers = new HashMap<>();
        try {
            headers.put("EvsaDexKey", Base64Encoder.encode("YOUR_API_KEY"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The request is skipped when a locale field or the key header is missing.
        if (country != null && language != null && headers.get("EvsaDexKey") != null) {
            apiService.requestLocalization(headers, data).enqueue(new Callback<LocalizationResponse>() {
                @Override
                public void onResponse(Call<LocalizationResponse> call, Response<LocalizationResponse> response) {
                    LocalizationResponse body = response.body();
                    AnalyticsLogger.logEvent("localization - code : " + (body != null ? body.getCode() : response.code()));
                }

                @Override
                public void onFailure(Call<LocalizationResponse> call, Throwable t) {
                    AnalyticsLogger.logEvent("localization - failure : " + t.getMessage());
                }
            });
        }
        return data;
    }

    private void setupBilling() {
        // A new billing manager is created on every call. Its connection result comes back through
        // onConnectionStatus.
        billingHelper = new SubscribeBillingManager(this, hostActivity, this);
    }

    static boolean isDownloading(YoutubePlayActivity activity) {
        return activity.downloading;
    }

    static void dispatchChordUpdate(YoutubePlayActivity activity, int mode, List list, List list1) {
        activity.insertMusicRecord(mode, list, list1);
    }

    /**
     * Lets the next setOffsetGoal call pick a new scroll target, and zeroes the auto-scroll timer
     * and counter.
     */
    private void resetAutoScroll() {
        offsetGoalSet = false;
        autoScrollStartTime = 0L;
        autoScrollCount = 0;
    }

    // Finds the chord that starts at the given time, shows it and moves on to the next one
    private void advanceChord(int timeMs, ChordNotationConverter lookup) {
        // Times are compared in hundredths of a second, the unit of chordTimes.
        currentChordTime = timeMs / 10;
        int[] times = chordTimes;
        int found = 0;
        // Finds the first start later than the time and takes the chord before it. Example:
        // chordTimes 0, 250, 480 and 3000 ms (300) stop at index 2, so chord 1 starting at 250 is
        // chosen.
        for (int index = 0; index < times.length; index++) {
            if (times[index] > currentChordTime) {
                found = index - 1;
                currentChordTime = times[found];
                break;
            }
        }
        // A time past the last start selects the last chord.
        currentChordIndex = times[times.length - 1] < currentChordTime ? times.length - 1 : found;
        String[][] table;
        // Only instrumentType 6 reads the staff chart. Every other value, keyboard included, reads
        // the keyboard table.
        if (instrumentType == 5) {
            table = chordTable;
        } else if (instrumentType == 6) {
            table = chordTable2;
        } else {
            table = chordTable;
        }
        String chordName = chordNames[currentChordIndex];
        // Each row whose name matches posts its diagram. The label is normalised, formatted and
        // then transposed by beatOffset here, so the tables themselves stay untransposed.
        for (String[] row : table) {
            if (chordName.equals(row[0])) {
                String fingering = row[1];
                String label = ChordTransposer.transpose(
                        lookup.applyPreferencesToDisplay(lookup.toInternalNotation(normalizeChordName(lookup, row[0])), context),
                        beatOffset);
                // runOnUiThread runs at once when already on the UI thread and posts otherwise, so
                // this works from either kind of caller.
                runOnUiThread(() -> displayChord(fingering, label));
            }
        }
        // currentChordTime takes the old nextChordTime before nextChordTime moves on to the
        // following chord's start.
        currentChordTime = nextChordTime;
        int index = currentChordIndex;
        // On the last chord the index stays put and nextChordTime keeps its value.
        if (index < chordTimes.length - 1) {
            currentChordIndex = index + 1;
            nextChordTime = chordTimes[currentChordIndex];
        }
    }

    static String getAudioFilePath(YoutubePlayActivity activity) {
        return activity.audioFilePath;
    }

    static String getFormattedTime(YoutubePlayActivity activity, int timeMs) {
        return activity.formatTime(timeMs);
    }


    @SuppressLint({"SetTextI18n", "Range"})
    private void onTabClick(View view) {
        String selectedColor = getThemeColor();
        int orientation = getResources().getConfiguration().orientation;
        // Tabs that are not selected are dark, or white in landscape when useLightText is set.
        String baseColor = "#191919";
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && useLightText) {
            baseColor = "#ffffff";
        }
        if (view.getId() == R.id.layout_tab_string_instrument) {
            // The string-instrument tab only opens or closes the panel holding the four instrument
            // tabs.
            if (!instrumentPanelShown) {
                showPanel();
                applyInstrumentTabs();
            } else {
                hidePanel();
            }
        } else if (view.getId() == R.id.layout_tab_guitar) {
            applyColorScheme(selectedColor, baseColor, binding.ibTabGuitar, binding.tvTabGuitar);
            binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_guitar);
            binding.tvTabStringInstrument.setText("Guitar");
            setInstrumentIconColor(selectedColor);
            // instrumentType is set before reloadChords, which saves it as the tablature option,
            // copies it to downloadMode and rebuilds the layout with the new fingerings.
            instrumentType = 1;
            reloadChords();
            updateNotationVisibility();
            hidePanel();
        } else if (view.getId() == R.id.layout_tab_ukulele) {
            applyColorScheme(selectedColor, baseColor, binding.ibTabUkulele, binding.tvTabUkulele);
            binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_ukulele);
            binding.tvTabStringInstrument.setText("Ukulele");
            setInstrumentIconColor(selectedColor);
            instrumentType = 2;
            reloadChords();
            updateNotationVisibility();
            hidePanel();
        } else if (view.getId() == R.id.layout_tab_mandolin) {
            applyColorScheme(selectedColor, baseColor, binding.ibTabMandolin, binding.tvTabMandolin);
            binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_mandolin);
            binding.tvTabStringInstrument.setText("Mandolin");
            setInstrumentIconColor(selectedColor);
            instrumentType = 3;
            reloadChords();
            updateNotationVisibility();
            hidePanel();
        } else if (view.getId() == R.id.layout_tab_banjo) {
            applyColorScheme(selectedColor, baseColor, binding.ibTabBanjo, binding.tvTabBanjo);
            binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_banjo);
            binding.tvTabStringInstrument.setText("Banjo");
            setInstrumentIconColor(selectedColor);
            instrumentType = 4;
            reloadChords();
            updateNotationVisibility();
            hidePanel();
        } else if (view.getId() == R.id.layout_tab_keyboard) {
            if (isSubscribed) {
                showKeyboardMode(selectedColor, baseColor);
            } else {
                // Without a subscription the tab does not switch. A billing connection is started
                // instead, and its result arrives in onConnectionStatus.
                subscribePromptPending = true;
                setupBilling();
            }
        } else if (view.getId() == R.id.layout_tab_staff_notation_tab) {
            if (isSubscribed) {
                showStaffMode(selectedColor, baseColor);
            } else {
                subscribePromptPending = true;
                setupBilling();
            }
        } else if (view.getId() == R.id.layout_tab_beat) {
            openBeatActivity();
        }
    }

    static File getAudioFile(YoutubePlayActivity activity) {
        return activity.audioFile;
    }

    /**
     * The long position is narrowed to int, the type seekToMillis takes.
     */
    static void requestSeek(YoutubePlayActivity activity, long positionMs) {
        activity.youtubePlayer.seekToMillis((int) positionMs);
    }


    /**
     * Only the first call after a reset has any effect, and the call is skipped while no player
     * exists. Any failure is printed and leaves the flag unset, so a later call can try again.
     */
    private synchronized void setOffsetGoal(int timeMs) {
        if (offsetGoalSet) {
            return;
        }
        if (youtubePlayer == null) {
            return;
        }
        try {
            // The goal is the offset that puts the given playback time in the middle of the view.
            offsetGoal = clampScrollOffset(binding.waveform.millisToZoomedPixels(timeMs) - viewWidth / 2);
            offsetGoalSet = true;
            updateDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean isFinishRequested(YoutubePlayActivity activity) {
        return activity.finishRequested;
    }

    static void finishAndReset(YoutubePlayActivity activity) {
        activity.finishBeatMarking();
    }

    /**
     * Opens or creates the chord database in the app's files directory. On SQLiteException it
     * prints the error and returns null, which callers store in database as it is.
     */
    private SQLiteDatabase openDatabase() {
        File file = new File(getFilesDir(), "Yalla.db");
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * The failure title and RESULT_CANCELED apply only when an error is given. The dialog is
     * skipped while the activity is finishing, and its OK button finishes the activity.
     * loadChordData picks this overload when it catches OutOfMemoryError.
     */
    private void showResultDialog(OutOfMemoryError error, CharSequence message) {
        CharSequence title;
        if (error != null) {
            title = getResources().getText(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.alert_title_success);
        }
        if (!hostActivity.isFinishing()) {
            alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.alert_ok_button,
                            (dialog, which) -> dismissAndFinish(dialog, which)).setCancelable(false).show();
        }
    }

    static Handler getUiHandler(YoutubePlayActivity activity) {
        return activity.handler;
    }

    static void showMessage(YoutubePlayActivity activity, CharSequence message) {
        activity.showFailureDialog(message);
    }

    /**
     * Fonts are read from assets on every call. onConfigurationChanged calls this again after
     * re-inflating, because the new views start without them.
     */
    private void loadTypefaces() {
        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface symbolTypeface = Typeface.createFromAsset(context.getAssets(), "Chord Symbols.ttf");
        keyboardTypeface = Typeface.createFromAsset(context.getAssets(), "KeyboardChordDiagramRegular-dPLx.ttf");
        notationTypeface = Typeface.createFromAsset(context.getAssets(), "LASSUS.TTF");
        binding.title.setTypeface(regularTypeface);
        binding.channelTitle.setTypeface(regularTypeface);
        binding.tvTabGuitar.setTypeface(mediumTypeface);
        binding.tvTabGuitar.setTextSize(14.0F);
        binding.tvTabUkulele.setTypeface(mediumTypeface);
        binding.tvTabUkulele.setTextSize(14.0F);
        binding.tvTabMandolin.setTypeface(mediumTypeface);
        binding.tvTabMandolin.setTextSize(14.0F);
        binding.tvTabBanjo.setTypeface(mediumTypeface);
        binding.tvTabBanjo.setTextSize(14.0F);
        // The chord label above the diagram uses the chord symbol font, in red, while the diagram
        // line starts dark.
        binding.tvPianoChord.setTypeface(symbolTypeface);
        binding.tvPianoChord.setTextColor(Color.parseColor("#ff3120"));
        binding.tvPiano.setTextColor(Color.parseColor("#191919"));
    }

    // Shows the chord for the given playback time, or an empty diagram before the first chord
    private void updateChordDisplay(int timeMs) {
        // A fresh converter is made on each call and handed down to advanceChord for label
        // formatting.
        ChordNotationConverter lookup = new ChordNotationConverter();
        // Times of 10 ms or less show the empty diagram for the current mode.
        if (timeMs > 10) {
            int time = timeMs / 10;
            // Past the start of the next chord, the chord is looked up again.
            if (time > nextChordTime) {
                advanceChord(timeMs, lookup);
            } else if (time < currentChordTime) {
                if (time < chordTimes[1]) {
                    if (instrumentType == 5) {
                        binding.tvPiano.setText(keyboardPattern);
                    } else {
                        binding.tvPiano.setText("`\u2208");
                    }
                    binding.tvPianoChord.setText("");
                } else {
                    advanceChord(timeMs, lookup);
                }
            } else if (time < chordTimes[1]) {
                if (instrumentType == 5) {
                    binding.tvPiano.setText(keyboardPattern);
                } else {
                    binding.tvPiano.setText("`\u2208");
                }
                binding.tvPianoChord.setText("");
            } else {
                advanceChord(timeMs, lookup);
            }
        } else {
            if (instrumentType == 5) {
                binding.tvPiano.setText(keyboardPattern);
            } else {
                binding.tvPiano.setText("`\u2208");
            }
            binding.tvPianoChord.setText("");
        }
    }

    static InterstitialAdLoader getAdController(YoutubePlayActivity activity) {
        return activity.adController;
    }

    static void showErrorDialog(YoutubePlayActivity activity, Exception error, CharSequence message) {
        activity.showResultDialog(error, message);
    }

    /**
     * Guitar is the tab drawn as selected on start and after each re-inflate. This sets
     * instrumentType but leaves downloadMode and the saved tablature option unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void initGuitarTab() {
        instrumentType = 1;
        String selectedColor = getThemeColor();
        binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_guitar);
        binding.tvTabStringInstrument.setText("Guitar");
        binding.ibTabStringInstrument.setColorFilter(Color.parseColor(selectedColor));
        binding.tvTabStringInstrument.setTextColor(Color.parseColor(selectedColor));
        binding.ibTabGuitar.setColorFilter(Color.parseColor(selectedColor));
        binding.tvTabGuitar.setTextColor(Color.parseColor(selectedColor));
    }

    // Keyboard (5) and staff notation (6) each have their own layout
    private void updateNotationVisibility() {
        int type = instrumentType;
        if (type == 5) {
            binding.emptyPianoLayout.setVisibility(View.GONE);
            binding.layoutPiano.setVisibility(View.VISIBLE);
        } else if (type == 6) {
            binding.emptyPianoLayout.setVisibility(View.VISIBLE);
            binding.layoutPiano.setVisibility(View.GONE);
        } else {
            binding.emptyPianoLayout.setVisibility(View.GONE);
            binding.layoutPiano.setVisibility(View.GONE);
        }
    }

    static boolean isPaused(YoutubePlayActivity activity) {
        return activity.paused;
    }

    static void requestDisplayUpdate(YoutubePlayActivity activity) {
        activity.updateDisplay();
    }

    long videoDurationSeconds;

    /**
     * Length of the waveform in zoomed pixels, read from getLevelLength whenever the zoom or the
     * sound file changes.
     */
    private int waveformOffset;

    List<ChordAndTime> chordAndTimes;

    private int selectionStart;
    private int selectionEnd;

    long chordId;

    private String fileName;

    private Typeface typeface;

    private boolean isDragging2;

    /**
     * Set to 1 when onResume had to build a new player and reset to 0 by a configuration change.
     * The player's first cue reads it through getBeatStatus.
     */
    private int isLoaded;

    private int[] beatTimes;

    private int savedPlayPosition;

    private int chordIndex2;

    /**
     * 1 after a configuration change, until the new player cues the saved position and sets it
     * back to 0.
     */
    private int configChangeState;

    /**
     * Set once a SoundFile load finishes, or when a pending loop is released after a seek.
     * onPlaying reads it through isLoaded.
     */
    private boolean isLooping2;

    private boolean hasLoaded;

    BroadcastReceiver downloadReceiver;

    private boolean isDownloading;

    /**
     * 0 before the video's length is known, 1 when the video is too long to load, and 2 once
     * loading goes ahead.
     */
    private int loadState;

    /**
     * 0 while the beat request is pending, 1 when the server made the beats, 2 when it failed.
     * openBeatActivity shows a toast or opens the beat screen based on this value.
     */
    int beatStatus;

    private int repeatState;

    private int loopStart;

    private int loopEnd;

    /**
     * Transposition applied to every chord label. The number picker sets it, and switching to
     * keyboard or staff mode resets it to 0.
     */
    private int beatOffset;

    private boolean isLocked;

    private int chordCount;

    private int chordPosition;

    private String chordText;
    private String lastChord;

    /**
     * 1 once initDownloaders has run. onVideoInfoLoaded then downloads through youtubedl instead
     * of DownloadTask.
     */
    private int initState;

    private boolean isSaved;

    private boolean isRestored;

    /**
     * Waits on a background thread for the chord state to leave its pending value of 0, then
     * requests the beat making only when that state is 1; any other non-zero state ends the wait
     * without acting.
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
            // The wait loop runs only when isActivityDestroyed reports false for this activity;
            // otherwise the thread exits at once without polling.
            if (!isActivityDestroyed(YoutubePlayActivity.this)) {
                try {
                    int state;
                    // wait until the chord state leaves the pending value
                    while ((state = chordsReadyState) == 0) {
                        Thread.sleep(1000);
                    }

                    if (state == 1) {
                        callRequestBeatMake(YoutubePlayActivity.this, musicId, chordId);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    finishAndReset(YoutubePlayActivity.this);
                }
            }
        }
    }

    /**
     * Asks the server whether it holds chords for this video. With requestType 1 every outcome
     * goes to loadChordData, with any other value to onDownloadStatus. Codes 201 and 202 with a
     * complete list pass through; everything else, including a network failure or an empty body,
     * becomes 500.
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

        // Difficulty 'N' and analysis version 2 are fixed values. When validation fails no request
        // is sent and 500 is reported at once.
        if (checkParameters(videoId, (int) videoDurationSeconds, 'N', songTitle, artistName, 2, headerMap)) {
            // The duration in videoDurationSeconds is narrowed to int; values beyond the int range
            // wrap.
            musicService.requestMusicHave(headerMap, new MusicHave(videoId, (int) videoDurationSeconds, 'N', songTitle, artistName, 2))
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
                            // The results are stored before they are checked, so chordAndTimeList
                            // holds the reply even when the code later turns into 500.
                            chordAndTimeList = musicHaveResponse.getResults();
                            long returnedMusicId = musicHaveResponse.getM_id();
                            long returnedChordId = musicHaveResponse.getC_id();
                            boolean hasChords = hasCompleteChordTimes(chordAndTimeList);
                            if (musicHaveResponse.getCode() == 201 && hasChords) {
                                // The beat request needs both ids. When either is 0 the beats are
                                // marked failed, but the server's chords are still used.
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
            // These two outcomes are called directly on the current thread, without the UI-thread
            // post that the network callbacks use.
            loadChordData(500);
        } else {
            onDownloadStatus(500);
        }
    }

    static int getRepeatState(YoutubePlayActivity youtubeActivity) {
        return youtubeActivity.repeatState;
    }

    /**
     * Runs after the silent WAV is written. It rebinds the waveform, closes the dialog, and starts
     * loading audioFilePath as a SoundFile with a fresh handler for its results.
     */
    private void resetPlayer() {
        setupWaveformView();
        if (progressDialog != null && progressDialog.isShowing()) {
            AnalyticsLogger.logEvent("111111");
            progressDialog.dismiss();
            // isLooping records a configuration change that arrived before the waveform existed.
            // That change is replayed now with the saved configuration.
            if (this.isLooping) {
                onConfigurationChanged(this.configuration);
                this.isLooping = false;
            }
        }
        this.soundFile = null;
        this.isDragging2 = false;
        this.handler = new Handler();
        restartAudioLoad();
    }

    private void onPauseClick(View view) {
        hidePanel();
    }

    /**
     * Uploads chords that were read locally so that the server stores them. A success or an
     * already-stored reply with both ids starts ChordLoaderThread to request the beats; other
     * outcomes mark the beats failed, except 401, which is only logged and leaves beatStatus
     * unchanged.
     */
    private void insertMusicRecord(int chordCount, List<String> chordTimes, List<String> chordNames) {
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
        boolean isDataValid = isValidChordData(videoId, (int) videoDurationSeconds, songTitle, artistName, "default", 2, 'N', chordCount, chordTimes, chordNames, headerMap);

        if (isDataValid) {
            // 3. Prepare request object
            MusicInsert musicInsertRequest = new MusicInsert(videoId, (int) videoDurationSeconds, songTitle, artistName, "default", 2, 'N', chordCount, chordTimes, chordNames);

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
            finishBeatMarking();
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
                        // The receiver runs on the main thread and repeats the local-load setup
                        // below, through the static accessors, once the file is complete.
                        ChordDatabaseHelper myChordlDBHelper = new ChordDatabaseHelper(YoutubePlayActivity.this.context, null, 1);
                        database = getDatabase(YoutubePlayActivity.this);
                        myChordlDBHelper.onCreate(database);
                        clearSoundState(YoutubePlayActivity.this);
                        setSoundFile(YoutubePlayActivity.this, null);
                        setDragging(YoutubePlayActivity.this, false);
                        setHandler(YoutubePlayActivity.this, new Handler());
                        // Both branches dismiss the dialog once a download has started; the second
                        // also runs when the dialog is not showing.
                        if (isDownloadStarted(YoutubePlayActivity.this) && getProgressDialog(YoutubePlayActivity.this) != null && getProgressDialog(YoutubePlayActivity.this).isShowing()) {
                            getProgressDialog(YoutubePlayActivity.this).dismiss();
                        } else if (isDownloadStarted(YoutubePlayActivity.this)) {
                            getProgressDialog(YoutubePlayActivity.this).dismiss();
                        }
                        doStartLocalLoad(YoutubePlayActivity.this);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("EvsaDexDownload");
            registerReceiver(downloadReceiver, intentFilter);
            return;
        }
        ChordDatabaseHelper myChordlDBHelper = new ChordDatabaseHelper(context, null, 1);
        database = openDatabase();
        myChordlDBHelper.onCreate(database);
        setupWaveformView();
        // isDownloading was set at the top of this method, so the dialog is dismissed whether or
        // not it is showing.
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
        openBeatActivity();
    }

    /**
     * Moves the playhead to 0 and the selection to the start of the waveform, with its end at the
     * full waveform length.
     */
    private void resetPlaybackPosition() {
        binding.waveform.setPlayback(0);
        this.selectionStart = binding.waveform.secondsToZoomedPixels(0.0d);
        this.selectionEnd = this.waveformOffset;
    }

    static void setHasLoaded(YoutubePlayActivity youtubeActivity, boolean hasLoaded) {
        youtubeActivity.hasLoaded = hasLoaded;
    }

    /**
     * Runs on the main thread with the youtubedl video info. It checks the length, picks the audio
     * format and starts the audio download.
     */
    private void onVideoInfoLoaded(VideoInfo videoInfo) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (videoInfo == null) {
            runOnUiThread(() -> showFailureDialog(getResources().getString(R.string.loading_error_160)));
            return;
        }
        // A new progress dialog tracks the audio download. Cancelling it finishes the activity
        // through onDialogCancel.
        progressDialog = new ProgressDialog(context, R.style.file_load_progress_dialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setMessage(getResources().getString(R.string.loading_youtube));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
        if (!hostActivity.isFinishing()) {
            progressDialog.show();
        }
        applyDialogInsets();
        long durationSeconds = videoInfo.getDuration();
        videoDurationSeconds = durationSeconds;
        // Only whole minutes count: 1259 seconds (20:59) passes, while 1260 (21:00) is refused
        // with loadState 1.
        int min = (int) durationSeconds / 60;
        int sec = (int) durationSeconds % 60;
        if (min > 20) {
            loadState = 1;
            showFailureDialog(getResources().getString(R.string.loading_error_too_long_duration));
        } else {
            // videoUrl is rebuilt from videoId before the download uses it.
            prepareVideo(videoId);
            loadState = 2;
            VideoFormat audio = null;
            // The audio stream is the format whose id is "140"; when several entries match, the
            // last one wins.
            for (VideoFormat format : videoInfo.getFormats()) {
                if (format.getFormatId().equals("140")) {
                    audio = format;
                }
            }
            if (audio == null) {
                runOnUiThread(() -> showFailureDialog(getResources().getString(R.string.youtube_douwnload_error)));
                return;
            }
            // Slashes would create sub-directories in the file path, so they are replaced by a
            // different character before the name is used.
            String title2 = videoInfo.getTitle().replace("/", "\u29f8");
            AnalyticsLogger.logEvent("video이름?" + title2);
            String audioFileName = title2 + ".mp3";
            // After initDownloaders, initState is 1 and youtubedl downloads the file. Otherwise
            // DownloadTask fetches the format URL and startDownload waits for its broadcast.
            if (initState == 1) {
                downloadAudio(audioFileName);
            } else {
                startDownload(enqueueDownload(audio.getUrl(), videoInfo.getTitle(), audioFileName, false));
            }
        }
    }

    /**
     * Seeks to the start and clears the chord index and saved position. If the player was released
     * underneath, it is released and set up again.
     */
    private void onRestartClick(View view) {
        try {
            if (this.youtubePlayer != null) {
                this.youtubePlayer.seekToMillis(0);
                this.chordIndex2 = 0;
                this.savedPlayPosition = 0;
                updateDisplay();
            }
        } catch (IllegalStateException e) {
            this.youtubePlayer.release();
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
        chordStore.setLastDate(simpleDateFormat.format(createdDate));

        chordDatabase.historyDao().insert(chordStore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(()->noopThrowing());
    }

    static void setBeatTimes(YoutubePlayActivity youtubePlayActivity, int[] iArr) {
        youtubePlayActivity.beatTimes = iArr;
    }

    /**
     * Before the server answers, only a waiting toast is shown. When ready, the beat screen
     * receives the video id, the title and the chord id that came with the beat reply.
     */
    private void openBeatActivity() {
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
        binding.title.setText(title);
        binding.channelTitle.setText(artist);
    }

    /**
     * The Rx error handler is process-wide, so this replaces any handler set before and stays in
     * place after this activity ends.
     */
    private void subscribeToErrors() {
        RxJavaPlugins.setErrorHandler(throwable -> handleRxError(throwable));
    }

    private void bindClickListeners() {
        // One listener serves all tabs, and onTabClick tells them apart by view id.
        View.OnClickListener tabClickListener = view -> onTabClick(view);
        binding.layoutTabStringInstrument.setOnClickListener(tabClickListener);
        binding.layoutTabKeyboard.setOnClickListener(tabClickListener);
        binding.layoutTabStaffNotationTab.setOnClickListener(tabClickListener);
        binding.layoutTabGuitar.setOnClickListener(tabClickListener);
        binding.layoutTabUkulele.setOnClickListener(tabClickListener);
        binding.layoutTabBeat.setOnClickListener(tabClickListener);
        binding.layoutTabMandolin.setOnClickListener(tabClickListener);
        binding.layoutTabBanjo.setOnClickListener(tabClickListener);
    }

    private void setBeatOffset(int beatOffset) {
        this.beatOffset = beatOffset;
    }
    private static final String TAG = YoutubePlayActivity.class.getSimpleName();
    private boolean isAlertPending;
    private boolean alertDismissed;
    private String tableName;
    private int previousChordTime;
    private boolean isDragging;
    private int baseOffset;
    private int lastScrollOffset;
    List<ChordEntry> lyricLines;
    private int downloadMode;
    private int fontMode;
    private long lastNanoTime;
    private boolean isDialogActive;
    int tablatureOption;
    private boolean isPaused;
    private boolean isLoading;
    private boolean isOffline;
    private long lastTapTime;
    private int downloadState;
    private boolean isSeekScheduled;
    private int currentIndex;
    private boolean isLargeChordView;
    boolean isSeekDragging;
    private boolean isPlayingIndicator;

    /**
     * Loop buttons use the accent colour while no point is set and chordText once set. Mode 1
     * tints only the start button. The landscape block applies the same colours again once loading
     * has finished.
     */
    private void applyLoopModeColors() {

        if (loopMode == 0) {
            binding.ibRepeatUp.setColorFilter(Color.parseColor(accentColor));
            binding.ibRepeatDown.setColorFilter(Color.parseColor(accentColor));
        } else if (loopMode == 1) {
            binding.ibRepeatUp.setColorFilter(Color.parseColor(chordText));
            binding.ibRepeatDown.setColorFilter(Color.parseColor(accentColor));
        } else {
            binding.ibRepeatUp.setColorFilter(Color.parseColor(chordText));
            binding.ibRepeatDown.setColorFilter(Color.parseColor(chordText));
        }

        if (hasLoaded == true) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (loopMode == 0) {
                    binding.ibRepeatUp.setColorFilter(Color.parseColor(accentColor));
                    binding.ibRepeatDown.setColorFilter(Color.parseColor(accentColor));
                } else if (loopMode == 1) {
                    binding.ibRepeatUp.setColorFilter(Color.parseColor(chordText));
                    binding.ibRepeatDown.setColorFilter(Color.parseColor(accentColor));
                } else {
                    binding.ibRepeatUp.setColorFilter(Color.parseColor(chordText));
                    binding.ibRepeatDown.setColorFilter(Color.parseColor(chordText));
                }
            }
        }

    }

    /**
     * Dims the transposition indicator. isPlayingIndicator records that it is off.
     */
    private void setIndicatorOff() {

        isPlayingIndicator = false;
        binding.ivCapoWhite.setColorFilter(Color.parseColor("#707070"));
        binding.tvCapoWhiteNum.setTextColor(Color.parseColor("#707070"));
    }

    /**
     * Second step of a picker change. The chords are rebuilt and the label updated only if no
     * newer value arrived in the meantime, that is, if beatOffset still equals the picker.
     */
    private void refreshCount() {
        if (beatOffset == binding.horizontalNumberPicker.getValue()) {
            reloadChordData();
            binding.tvCapoWhiteNum.setText("" + beatOffset);
        }
    }

    @SuppressLint("SetTextI18n")
    private void applyInstrumentTabs() {

        String str = getThemeColor();

        switch (downloadMode) {
            case 1:
                binding.ibTabStringInstrument.setColorFilter(Color.parseColor(str));
                binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_guitar);
                binding.tvTabStringInstrument.setTextColor(Color.parseColor(str));
                binding.tvTabStringInstrument.setText("Guitar");

                binding.ibTabGuitar.setColorFilter(Color.parseColor(str));
                binding.tvTabGuitar.setTextColor(Color.parseColor(str));
                applyInstrumentHighlight();

                break;
            case 2:
                binding.ibTabStringInstrument.setColorFilter(Color.parseColor(str));
                binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_ukulele);
                binding.tvTabStringInstrument.setTextColor(Color.parseColor(str));
                binding.tvTabStringInstrument.setText("Ukulele");

                binding.ibTabUkulele.setColorFilter(Color.parseColor(str));
                binding.tvTabUkulele.setTextColor(Color.parseColor(str));
                applyInstrumentHighlight();

                break;
            case 3:
                binding.ibTabStringInstrument.setColorFilter(Color.parseColor(str));
                binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_mandolin);
                binding.tvTabStringInstrument.setTextColor(Color.parseColor(str));
                binding.tvTabStringInstrument.setText("Mandolin");

                binding.ibTabMandolin.setColorFilter(Color.parseColor(str));
                binding.tvTabMandolin.setTextColor(Color.parseColor(str));
                applyInstrumentHighlight();

                break;
            case 4:
                binding.ibTabStringInstrument.setColorFilter(Color.parseColor(str));
                binding.ibTabStringInstrument.setImageResource(R.drawable.ic_tab_banjo);
                binding.tvTabStringInstrument.setTextColor(Color.parseColor(str));
                binding.tvTabStringInstrument.setText("Banjo");

                binding.ibTabBanjo.setColorFilter(Color.parseColor(str));
                binding.tvTabBanjo.setTextColor(Color.parseColor(str));
                applyInstrumentHighlight();

                break;
            case 5:
                binding.ibTabKeyboard.setColorFilter(Color.parseColor(str));
                binding.tvTabKeyboard.setTextColor(Color.parseColor(str));
                break;

            case 6:
                binding.ibTabStaffNotation.setColorFilter(Color.parseColor(str));
                binding.tvTabStaffNotation.setTextColor(Color.parseColor(str));
                break;

            default:
                break;
        }
    }

    private void setIndicatorOn() {

        isPlayingIndicator = true;
        binding.ivCapoWhite.setColorFilter(Color.parseColor("#ffffff"));
        binding.tvCapoWhiteNum.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Debounces the number picker: the value is stored after 200 ms and refreshCount decides at
     * 500 ms. Example: scrolling 0→3 quickly stores each value, but only the rebuild for the
     * settled 3 finds the picker still matching.
     */
    private void scheduleUpdate(NumberPicker picker, int oldValue, int newValue) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(() -> setBeatOffset(newValue), 200); // 첫 번째 실행
        handler.postDelayed(() -> refreshCount(), 500); // 두 번째 실행
    }

    @SuppressLint("ResourceAsColor")
    private void applySystemUiFlags() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                View decorView2 = getWindow().getDecorView();
                int uiOptions = decorView2.getSystemUiVisibility();
                uiOptions ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView2.setSystemUiVisibility(uiOptions);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

    }

    /**
     * Hides the overlay view and clears the flag, so a second call does nothing.
     */
    private void hideOverlayIfVisible() {

        if (isSeekScheduled) {
            binding.emptyView.setVisibility(View.GONE);
            isSeekScheduled = !isSeekScheduled;
        }
    }

    private void onResetClick(View view) {

        // 350ms 안에 다시 누르면 값을 0으로 초기화
        if (System.currentTimeMillis() > lastTapTime + 350) {
            lastTapTime = System.currentTimeMillis();
        }
        else if (System.currentTimeMillis() <= lastTapTime + 350) {
            binding.horizontalNumberPicker.setValue(0);
            beatOffset = 0;
            reloadChordData();
            binding.tvCapoWhiteNum.setText("" + beatOffset);
        }
    }

    /**
     * Rebuilds every chord lookup map from one of two sources: the in-memory chordList when
     * downloadState is 1, otherwise the rows stored in the database for videoId. Both paths
     * transpose each chord by beatOffset before storing it, so this must run again whenever the
     * transpose value changes.
     */
    private void reloadChordData() {
        try {
            int tablature = tablatureOption = getTablatureOption();
            binding.waveform.setmTablatureOption(tablature);
            ChordNotationConverter chordNameHelper = new ChordNotationConverter();
            binding.waveform.setSoundFile(soundFile);
            binding.waveform.setTextScale(density);
            waveformOffset = binding.waveform.getLevelLength();
            int zoomLevel = binding.waveform.getZoomLevel();
            float letterWidth = binding.waveform.symbolPaint.measureText("M");
            // labelStep is the time that the width of one "M" covers at the current zoom, in
            // hundredths of a second.
            int labelStep = binding.waveform.zoomedPixelsToMillis((int) letterWidth) / 10;
            int[] labelOffsets = new int[5];
            // One offset per zoom row. Example: a step of 40 at zoom level 2 gives 10, 20, 40, 80
            // and 160.
            fillLevelArray(labelOffsets, labelStep, zoomLevel);
            int[] fretPositions = new int[5];
            fillTablatureWidths(fretPositions, zoomLevel, tablatureOption);

            if (downloadState == 1) {
                chordMap.clear();
                chordNumberMap.clear();
                chordFontMap.clear();
                int size = chordAndTimeList.size();
                int[] timeGaps = new int[size];
                int[][] levels = new int[5][size];
                int[] fingerings = new int[size];

                for (int i = 0; i < size; i++) {
                    try {
                        // 시간 문자열 "초.백분초" 를 백분초 단위로 변환
                        String[] timeParts = chordAndTimeList.get(i).getCv_time().split("\\.");
                        int time;
                        if (timeParts.length == 2) {
                            // Example: "12.34" gives 1234 and "7" gives 700. Any other shape falls
                            // back to 0.
                            time = Integer.parseInt(timeParts[0]) * 100 + Integer.parseInt(timeParts[1]);
                        } else if (timeParts.length == 1) {
                            time = Integer.parseInt(timeParts[0]) * 100;
                        } else {
                            time = 0;
                        }
                        // The name is transposed before the fingering lookup, so the tables are
                        // searched with the transposed chord.
                        String chord = ChordTransposer.transpose(normalizeChordName(chordNameHelper, chordAndTimeList.get(i).getChord()), beatOffset);
                        recordChordFingering(chord, i, fingerings, time, fretPositions, tablatureOption);
                        String displayChord = chordNameHelper.applyPreferencesToDisplay(chordNameHelper.toInternalNotation(chord), context);
                        chordMap.put(time, displayChord);
                        chordNumberMap.put(time, i);
                        fillLevelTable(levels, displayChord, zoomLevel, i);
                        if (i == 0) {
                            timeGaps[0] = 0;
                        } else {
                            // previousChordTime is a field. A skipped entry leaves it at the last
                            // good time, so the next gap spans both chords.
                            timeGaps[i] = time - previousChordTime;
                        }
                        previousChordTime = time;
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                buildFretWindows(size, levels, labelOffsets, timeGaps);
            } else {
                // Database path: the count is looked up for videoId and songKey. When it is 0 the
                // maps keep their previous contents.
                ChordDatabaseHelper chordDbHelper = new ChordDatabaseHelper(getApplicationContext(), null, 1);
                database = openDatabase();
                String id = this.videoId;
                int count = chordDbHelper.getChordCount(id, songKey);
                if (count != 0) {
                    String[] chordBuffer = new String[count];
                    chordMap.clear();
                    chordNumberMap.clear();
                    chordFontMap.clear();
                    int[] timeGaps = new int[count];
                    int[] fingerings = new int[count];
                    int[][] levels = new int[5][count];

                    for (int i = 0; i < count; i++) {
                        try {
                            String[] timeParts = chordDbHelper.getChordTime(i, id, chordBuffer).split("\\.");
                            // Here the time must have two parts. A value with no fraction throws
                            // ArrayIndexOutOfBoundsException, which the catch below treats as a
                            // skipped entry.
                            int time = Integer.parseInt(timeParts[0]) * 100 + Integer.parseInt(timeParts[1]);
                            String chord = ChordTransposer.transpose(normalizeChordName(chordNameHelper, chordDbHelper.getChordName(i, id, chordBuffer)), beatOffset);
                            recordChordFingering(chord, i, fingerings, time, fretPositions, tablatureOption);
                            String displayChord = chordNameHelper.applyPreferencesToDisplay(chordNameHelper.toInternalNotation(chord), context);
                            chordMap.put(time, displayChord);
                            chordNumberMap.put(time, i);
                            fillLevelTable(levels, displayChord, zoomLevel, i);
                            if (i == 0) {
                                timeGaps[0] = 0;
                            } else {
                                timeGaps[i] = time - previousChordTime;
                            }
                            previousChordTime = time;
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    buildFretWindows(count, levels, labelOffsets, timeGaps);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            showResultDialog(e, "File open error!, Please try again");
        }
    }

    private void onBackClick(View view) {

        finish();
    }

    /**
     * Formats whole seconds as m:ss with no hour part. Examples: 75 gives 1:15, 9 gives 0:09 and
     * 3725 gives 62:05.
     */
    private String formatTime(int currentTime) {

        int currentSeconds = currentTime % 60;
        String currentTimeString = "" + currentTime / 60;
        String e = "" + currentSeconds;
        if (currentSeconds < 10) {
            e = "0" + e;
        }

        if (currentTime / 60 >= 1) {
            return currentTimeString + ":" + e;
        }

        return "0:" + e;
    }

    /**
     * Toggles the player and swaps the button icon. A released player throws
     * IllegalStateException; it is then released, and no new one is created here.
     */
    private void togglePlayback() {
        try {
            YouTubePlayer player = this.youtubePlayer;
            if (player != null) {
                if (player.isPlaying()) {
                    this.youtubePlayer.pause();
                    binding.ibPlay.setImageResource(R.drawable.ic_play_border_white);
                } else {
                    this.youtubePlayer.play();
                    binding.ibPlay.setImageResource(R.drawable.ic_pause_border_white);
                }
            }
        } catch (IllegalStateException e) {
            this.youtubePlayer.release();
        }
    }

    private void onExitClick(View view) {

        hasError = true;
        finish();
    }

    /**
     * Skipped after onDestroy has cleared binding, since the server reply may arrive late. Stores
     * the chord id for openBeatActivity and tints the beat tab as ready.
     */
    private void markBeatReady(long chordId) {

        if (binding != null) {
            this.chordId = chordId;

            beatStatus = 1;

            String str = getThemeColor();
            binding.ibTabBeat.setColorFilter(Color.parseColor(str));
            binding.tvTabBeat.setTextColor(Color.parseColor(str));
        }
    }

    private void updatePlayButtonImage() {
        YouTubePlayer player = this.youtubePlayer;
        if (player != null) {
            if (player.isPlaying()) {
                AnalyticsLogger.logEventWithParam(TAG,
                        "ChangeImageOfPlayButton - \uc720\ud29c\ube0c \ud50c\ub808\uc774\uc5b4 - \ud50c\ub808\uc774\uc0c1\ud0dc => \uc911\uc9c0\uc774\ubbf8\uc9c0\ub85c");
                binding.ibPlay.setImageResource(R.drawable.ic_pause_border_white);
            } else {
                AnalyticsLogger.logEventWithParam(TAG,
                        "ChangeImageOfPlayButton - \uc720\ud29c\ube0c \ud50c\ub808\uc774\uc5b4 - \uc911\uc9c0\uc0c1\ud0dc => \ud50c\ub808\uc774\uc774\ubbf8\uc9c0\ub85c");
                binding.ibPlay.setImageResource(R.drawable.ic_play_border_white);
            }
        } else {
            AnalyticsLogger.logEventWithParam(TAG,
                    "ChangeImageOfPlayButton - \uc720\ud29c\ube0c \ud50c\ub808\uc774\uc5b4 - \ucd08\uae30\ud654 \uc548\ub41c\ub4ef.");
        }
    }

    private void onDialogCancel(DialogInterface dialog) {
        isDialogActive = false;
        finish();
    }

    /**
     * Sets beatStatus to 2; openBeatActivity then shows the failure toast.
     */
    private void finishBeatMarking() {
        beatStatus = 2;
    }

    private void onAlertDismiss(DialogInterface dialog) {
        isAlertPending = false;
        alertDismissed = true;
    }

    /**
     * Ignored while dragging. Otherwise the offset is clamped so that half of lastScrollOffset
     * stays within the waveform. Example: length 5000, lastScrollOffset 1000 and 4800 give 4500; a
     * negative value gives 0.
     */
    private void clampBaseOffset(int baseOffset1) {

        if (isDragging) { return; }

        baseOffset = baseOffset1;

        if (baseOffset + (lastScrollOffset / 2) > waveformOffset) {
            baseOffset = waveformOffset - (lastScrollOffset / 2);
        }

        if (baseOffset < 0) {
            baseOffset = 0;
        }

    }

    /**
     * Tablet layout only: keyboard and staff diagrams get larger chord text once loading has
     * finished, and landscape also shows the string-instrument layout. Phones get the default
     * sizes, with that layout hidden in landscape.
     */
    private void applyChordTextSize() {
        if (isLargeChordView) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.stringInstrumentLayout.setVisibility(View.VISIBLE);
                if (downloadMode == 5) {
                    if (hasLoaded) {
                        binding.tvPianoChord.setTextSize(100.0F);
                        binding.emptyViewChord.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvPianoChord.setTextSize(60.0F);
                        binding.emptyViewChord.setVisibility(View.VISIBLE);
                    }
                } else if (downloadMode == 6) {
                    if (hasLoaded) {
                        binding.tvPianoChord.setTextSize(120.0F);
                        binding.emptyViewChord.setVisibility(View.GONE);
                    } else {
                        binding.tvPianoChord.setTextSize(80.0F);
                        binding.emptyViewChord.setVisibility(View.GONE);
                    }
                }
            } else {
                if (downloadMode == 5) {
                    if (hasLoaded) {
                        binding.tvPianoChord.setTextSize(120.0F);
                        binding.emptyViewChord.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvPianoChord.setTextSize(80.0F);
                        binding.emptyViewChord.setVisibility(View.VISIBLE);
                    }
                } else if (downloadMode == 6) {
                    if (hasLoaded) {
                        binding.tvPianoChord.setTextSize(150.0F);
                        binding.emptyViewChord.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvPianoChord.setTextSize(100.0F);
                        binding.emptyViewChord.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.stringInstrumentLayout.setVisibility(View.GONE);
            }
            binding.tvPiano.setTextSize(20.0F);
            binding.tvPianoChord.setTextSize(50.0F);
            binding.emptyViewChord.setVisibility(View.GONE);
        }
    }

    private void onAlertCancel(DialogInterface dialog) {
        isAlertPending = false;
        alertDismissed = true;
    }

    /**
     * Once loading has finished in landscape, the four instrument buttons are drawn dark while the
     * mode buttons and tab use baseColor. The two passed-in views always take selectedColor,
     * whatever the state.
     */
    private void applyColorScheme(String selectedColor, String baseColor, ImageButton selectedIcon, TextView selectedLabel) {

        if (hasLoaded == true) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.ibTabGuitar.setColorFilter(Color.parseColor("#191919"));
                binding.tvTabGuitar.setTextColor(Color.parseColor("#191919"));

                binding.ibTabKeyboard.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabKeyboard.setTextColor(Color.parseColor(baseColor));

                binding.ibTabStaffNotation.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabStaffNotation.setTextColor(Color.parseColor(baseColor));

                binding.ibTabStringInstrument.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabStringInstrument.setTextColor(Color.parseColor(baseColor));

                binding.ibTabUkulele.setColorFilter(Color.parseColor("#191919"));
                binding.tvTabUkulele.setTextColor(Color.parseColor("#191919"));

                binding.ibTabBanjo.setColorFilter(Color.parseColor("#191919"));
                binding.tvTabBanjo.setTextColor(Color.parseColor("#191919"));

                binding.ibTabMandolin.setColorFilter(Color.parseColor("#191919"));
                binding.tvTabMandolin.setTextColor(Color.parseColor("#191919"));
            } else {
                binding.ibTabGuitar.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabGuitar.setTextColor(Color.parseColor(baseColor));

                binding.ibTabUkulele.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabUkulele.setTextColor(Color.parseColor(baseColor));

                binding.ibTabBanjo.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabBanjo.setTextColor(Color.parseColor(baseColor));

                binding.ibTabMandolin.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabMandolin.setTextColor(Color.parseColor(baseColor));

                binding.ibTabKeyboard.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabKeyboard.setTextColor(Color.parseColor(baseColor));

                binding.ibTabStaffNotation.setColorFilter(Color.parseColor(baseColor));
                binding.tvTabStaffNotation.setTextColor(Color.parseColor(baseColor));
            }
        } else {
            binding.ibTabGuitar.setColorFilter(Color.parseColor(baseColor));
            binding.tvTabGuitar.setTextColor(Color.parseColor(baseColor));

            binding.ibTabUkulele.setColorFilter(Color.parseColor(baseColor));
            binding.tvTabUkulele.setTextColor(Color.parseColor(baseColor));

            binding.ibTabBanjo.setColorFilter(Color.parseColor(baseColor));
            binding.tvTabBanjo.setTextColor(Color.parseColor(baseColor));

            binding.ibTabMandolin.setColorFilter(Color.parseColor(baseColor));
            binding.tvTabMandolin.setTextColor(Color.parseColor(baseColor));

            binding.ibTabKeyboard.setColorFilter(Color.parseColor(baseColor));
            binding.tvTabKeyboard.setTextColor(Color.parseColor(baseColor));

            binding.ibTabStaffNotation.setColorFilter(Color.parseColor(baseColor));
            binding.tvTabStaffNotation.setTextColor(Color.parseColor(baseColor));
        }

        selectedIcon.setColorFilter(Color.parseColor(selectedColor));
        selectedLabel.setTextColor(Color.parseColor(selectedColor));
    }

    /**
     * After loading, in landscape, the selected string instrument's button takes a fixed highlight
     * colour; other modes leave the colours as they are.
     */
    private void applyInstrumentHighlight() {

        if (hasLoaded == true) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                switch (downloadMode) {
                    case 1:
                        binding.ibTabGuitar.setColorFilter(Color.parseColor("#0a9696"));
                        binding.tvTabGuitar.setTextColor(Color.parseColor("#0a9696"));
                        break;

                    case 2:
                        binding.ibTabUkulele.setColorFilter(Color.parseColor("#0a9696"));
                        binding.tvTabUkulele.setTextColor(Color.parseColor("#0a9696"));
                        break;

                    case 3:
                        binding.ibTabMandolin.setColorFilter(Color.parseColor("#0a9696"));
                        binding.tvTabMandolin.setTextColor(Color.parseColor("#0a9696"));
                        break;

                    case 4:
                        binding.ibTabBanjo.setColorFilter(Color.parseColor("#0a9696"));
                        binding.tvTabBanjo.setTextColor(Color.parseColor("#0a9696"));
                        break;
                }

            }
        }

    }
    private String subscribeEmail;
    private int scrollLimit;
    private String videoTitle;
    private int currentOffset;
    private int viewWidth;
    private int selectionEndMs;
    private int durationMs;
    private Typeface headlineTypeface;
    private Typeface robotoTypeface;
    private float touchStartX;
    private Typeface boldTypeface;
    private int[] levelsBuffer;
    private int accumulatedPlayMs;
    private int lastPlayerTime;
    private int savedPosition;
    private boolean isDestroyed2;
    private boolean isPlayPending;
    private boolean isPlayerReady;
    private boolean instrumentPanelShown;
    private boolean isTablet;
    private boolean hasPendingLayout;
    private int chordsReadyState;
    private boolean hasStartedPlayback;

    private void updateTitleTexts(String title, String subtitle) {
        binding.title.setText(title);
        binding.channelTitle.setText(subtitle);
    }

    private void applyTintColor(String colorHex) {
        binding.ivCapoWhite.setColorFilter(Color.parseColor(colorHex));
        binding.tvCapo.setTextColor(Color.parseColor(colorHex));
    }

    static void setPlaying(YoutubePlayActivity youtubePlayActivity, boolean playing) {
        youtubePlayActivity.isPlaying = playing;
    }

    /**
     * Runs after purchases are restored, for a user with an item subscription and no pending
     * login. If the stored subscription email matches the signed-in user, the server record is
     * updated and the stored email set to "None"; a failed request changes nothing.
     */
    private void removeSubscription() {
        if (!isLoginPending && hasItemSubscription) {
            subscribeEmail = PreferenceUtils.getNullableStringPref(context, "SubscribeEmail");
            String email = firebaseUser.getEmail();
            String userId = firebaseUser.getUid();
            AnalyticsLogger.logEvent("삭제메서드 탐");
            if (subscribeEmail.equals(email)) {
                AnalyticsLogger.logEvent("삭제 준비");
                String apiKey = null;
                try {
                    apiKey = Base64Encoder.encode("YOUR_API_KEY");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> headers = new HashMap<>();
                headers.put("EvsaDexKey", apiKey);
                subscribeApi.updateSubscribeUser(headers, new SubscribeUserUpdate(userId, email)).enqueue(new Callback<SubscribeServerResponse>() {
                    @Override
                    public void onFailure(Call<SubscribeServerResponse> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<SubscribeServerResponse> call, Response<SubscribeServerResponse> response) {
                        SubscribeServerResponse body = response.body();
                        AnalyticsLogger.logEvent("서버 통신 완료 TODO 로컬 데이터 삭제");
                        PreferenceUtils.putStringPref(YoutubePlayActivity.this.context, "SubscribeEmail", "None");
                    }
                });
            }
        }
    }

    /**
     * Shows the subscription dialog for the login state read in initState.
     */
    private void shareVideo() {
        AppUtils.showSubscribeDialog(context, logTag);
    }

    private void applyTintAndHideLabel(String colorHex) {
        binding.ivCapoWhite.setColorFilter(Color.parseColor(colorHex));
        binding.tvCapo.setTextColor(Color.parseColor(colorHex));
        binding.layoutPiano.setVisibility(View.GONE);
        setIndicatorOff();
    }

    static void setShouldResume(YoutubePlayActivity youtubePlayActivity, boolean resumePlayback) {
        youtubePlayActivity.shouldResume = resumePlayback;
    }

    private void checkTabletLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;
        // 가장 짧은 변이 550dp를 넘으면 태블릿 레이아웃을 쓴다
        if (Math.min(widthPixels / density, heightPixels / density) > 550.0F) {
            applyTabletLayout();
            updateNotationVisibility();
            isTablet = true;
            if (hasPendingLayout) {
                hasPendingLayout = false;
                updateTypefaceForMode();
            }
        }
    }

    private static void handleNoop(InitializationStatus status) {
    }

    /**
     * Failure dialog whose only button finishes the activity. It is not shown while the activity
     * is finishing.
     */
    private void showFailureDialog(CharSequence message) {
        CharSequence title = getResources().getText(R.string.alert_title_failure);
        if (!hostActivity.isFinishing()) {
            alertDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.alert_ok_button, (dialog, which) -> finishOnDialogOk(dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    static void setLastTickTime(YoutubePlayActivity youtubePlayActivity, long endTimeMillis) {
        youtubePlayActivity.loadStartTime = endTimeMillis;
    }

    private void bindPrimaryClick() {
        binding.ibPlay.setOnClickListener(v -> togglePlayback());
    }

    private void closeOnDialog(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * The failure title and RESULT_CANCELED apply only when an exception is given; OK finishes the
     * activity in both cases.
     */
    private void showResultDialog(Exception e, CharSequence message) {
        CharSequence title;
        if (e != null) {
            title = getResources().getText(R.string.alert_title_failure);
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, resultIntent);
        } else {
            title = getResources().getText(R.string.alert_title_success);
        }

        if (!hostActivity.isFinishing()) {
            alertDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.alert_ok_button, (dialog, which) -> dismissAndFinishLater(dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    static void setSoundFile(YoutubePlayActivity youtubePlayActivity, SoundFile loadFromFd) {
        youtubePlayActivity.soundFile = loadFromFd;
    }

    private void bindSecondaryClick() {
        binding.consRepeat.setOnClickListener(v -> onStepClick(v));
    }

    private void applyTitleTexts(String title, String subtitle) {
        binding.title.setText(title);
        binding.channelTitle.setText(subtitle);
    }

    static void setScaleLevel(YoutubePlayActivity youtubePlayActivity, int scaleLevel) {
        youtubePlayActivity.configChangeState = scaleLevel;
    }

    /**
     * Wires every button, picker aside. It runs again after each re-inflate, since the new views
     * start without listeners.
     */
    private void bindAllListeners() {
        bindClickHandlers();
        bindZoomButtons();
        bindNavigationClicks();
        bindSecondaryClick();
        bindClickListeners();
        bindRewindClick();
        bindDoneClick();
        bindPrimaryClick();
    }

    private void showTitleTexts(String title, String subtitle) {
        binding.title.setText(title);
        binding.channelTitle.setText(subtitle);
    }

    /**
     * Keyboard and staff modes show the diagram panel and redraw the current chord; string
     * instruments hide it and dim the indicator.
     */
    private void updateTypefaceForMode() {
        if (downloadMode == 5 || downloadMode == 6) {
            binding.layoutPiano.setVisibility(View.VISIBLE);
            setIndicatorOn();
            if (downloadMode == 5) {
                binding.title.setTypeface(boldTypeface);
                updateChordView();
            } else {
                binding.title.setTypeface(typeface);
                updateChordView();
            }
        } else {
            binding.layoutPiano.setVisibility(View.GONE);
            setIndicatorOff();
        }
    }

    static void setTitleParts(YoutubePlayActivity youtubePlayActivity, String[] trimmedText) {
        youtubePlayActivity.chordNames = trimmedText;
    }

    private void bindNavigationClicks() {
        binding.capoLayout.setOnClickListener(v -> onZoomClick(v));
        binding.ibKeyboardTabHide.setOnClickListener(v -> onPauseClick(v));
    }

    private static void noopThrowing() throws Exception {
    }

    static void setSavedPosition(YoutubePlayActivity youtubePlayActivity, int position) {
        youtubePlayActivity.savedPosition = position;
    }

    @SuppressLint("SetTextI18n")
    private void showKeyboardMode(String selectedColor, String baseColor) {
        resetAutoScroll();
        if (instrumentPanelShown) {
            binding.hideTabStringInstrumentLayout.setVisibility(View.GONE);
            instrumentPanelShown = false;
        }
        applyColorScheme(selectedColor, baseColor, binding.ibTabKeyboard, binding.tvTabKeyboard);
        applyTintColor(baseColor);
        downloadMode = 5;
        binding.layoutPiano.setVisibility(View.VISIBLE);
        binding.title.setTypeface(boldTypeface);
        binding.title.setTextColor(Color.parseColor("#191919"));
        // resetFretState copies downloadMode, now 5, into instrumentType, so updateChordView draws
        // keyboard diagrams.
        resetFretState();
        updateChordView();
        updateNotationVisibility();
        binding.tvCapoWhiteNum.setText("0");
        beatOffset = 0;
        binding.horizontalNumberPicker.setValue(0);
        reloadChordData();
        setIndicatorOn();
    }

    /**
     * UndeliverableException wraps the real cause, so it is unwrapped first. NullPointer,
     * IllegalArgument and IllegalState errors go to the thread's uncaught handler; interruptions
     * are logged and then fall through to the log line below.
     */
    private static void handleRxError(Throwable throwable) throws Exception {
        if (throwable instanceof UndeliverableException) {
            throwable = throwable.getCause();
        }
        if (throwable instanceof InterruptedException) {
            throwable.printStackTrace();
            AnalyticsLogger.logEvent("예외발생 InterruptedException");
        }
        if (throwable instanceof NullPointerException || throwable instanceof IllegalArgumentException) {
            Thread.currentThread()
                    .getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
        } else if (throwable instanceof IllegalStateException) {
            Thread.currentThread()
                    .getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
        } else {
            Log.e("RxJava_HOOK", "Undeliverable exception received, not sure what to do" + throwable.getMessage());
        }
    }

    /**
     * On R and later the navigation bar is hidden and comes back on swipe. Earlier versions
     * reapply the immersive hide-navigation flags whenever the system UI visibility changes.
     */
    private void hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            hostActivity.getWindow().setDecorFitsSystemWindows(false);
            final WindowInsetsController controller = hostActivity.getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            final View decorView = hostActivity.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener((visibility) -> applyImmersiveFlag(decorView, visibility));
        }
    }

    static void setAccumulatedPlayMs(YoutubePlayActivity youtubePlayActivity, int time) {
        youtubePlayActivity.accumulatedPlayMs = time;
    }

    private void bindRewindClick() {
        binding.ibTabBeat.setOnClickListener(v -> onChordListClick(v));
    }

    private void dismissAndFinishLater(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * On R and later the dialog window draws behind the system bars. Before R its current flags
     * are set again from the decor view.
     */
    private void applyDialogInsets() {
        if (progressDialog != null && progressDialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                progressDialog.getWindow().setDecorFitsSystemWindows(false);
            } else {
                if (hostActivity != null) {
                    progressDialog.getWindow().getDecorView().setSystemUiVisibility(progressDialog.getWindow().getDecorView().getSystemUiVisibility());
                }
            }
        }
    }

    static void setPlayPending(YoutubePlayActivity youtubePlayActivity, boolean pending) {
        youtubePlayActivity.isPlayPending = pending;
    }

    private void bindDoneClick() {
        binding.ibPrevious.setOnClickListener(v -> onRestartClick(v));
    }

    private void finishOnDialogOk(DialogInterface dialog, int id) {
        finish();
    }

    private void hidePanel() {
        instrumentPanelShown = false;
        binding.hideTabStringInstrumentLayout.setVisibility(View.GONE);
    }

    static void setPaused(YoutubePlayActivity youtubePlayActivity, boolean paused) {
        youtubePlayActivity.isPaused = paused;
    }

    @SuppressLint("SetTextI18n")
    private void showStaffMode(String selectedColor, String baseColor) {
        resetAutoScroll();
        if (instrumentPanelShown) {
            binding.hideTabStringInstrumentLayout.setVisibility(View.GONE);
            instrumentPanelShown = false;
        }
        applyColorScheme(selectedColor, baseColor, binding.ibTabStaffNotation, binding.tvTabStaffNotation);
        applyTintColor(baseColor);
        downloadMode = 6;
        binding.layoutPiano.setVisibility(View.VISIBLE);
        binding.title.setTypeface(typeface);
        binding.title.setTextColor(Color.parseColor("#191919"));
        resetFretState();
        updateChordView();
        updateNotationVisibility();
        binding.tvCapoWhiteNum.setText("0");
        beatOffset = 0;
        binding.horizontalNumberPicker.setValue(0);
        reloadChordData();
        setIndicatorOn();
    }

    private static void noopView(View v) {
    }

    private void showPanel() {
        instrumentPanelShown = true;
        binding.hideTabStringInstrumentLayout.setVisibility(View.VISIBLE);
    }

    static void runStateRefresh(YoutubePlayActivity youtubePlayActivity) {
        youtubePlayActivity.updatePlaybackPosition();
    }

    /**
     * Blocks the calling thread until the thread ends. An interrupt of the caller abandons the
     * wait and only prints it.
     */
    private void waitForThread(Thread thread) {
        if (thread != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissAndFinish(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * Swaps the two 2-byte halves of every 4-byte group: bytes 1,2,3,4 become 3,4,1,2. A buffer
     * whose length is not a multiple of 4 is left untouched.
     */
    private void swapBytePairs(byte[] buffer) {
        byte[] tmp = new byte[2];
        byte[] tmpReverse = new byte[2];

        if ((buffer.length % 4) != 0) {
            return;
        }

        for (int i = 0; i < buffer.length; i += 4) {
            tmp[0] = buffer[i];
            tmp[1] = buffer[i + 1];
            tmpReverse[0] = buffer[i + 2];
            tmpReverse[1] = buffer[i + 3];
            buffer[i] = tmpReverse[0];
            buffer[i + 1] = tmpReverse[1];
            buffer[i + 2] = tmp[0];
            buffer[i + 3] = tmp[1];
        }
    }

    static void computeLevelTable(YoutubePlayActivity youtubePlayActivity, int[][] levels, String text, int zoomLevel, int column) {
        youtubePlayActivity.fillLevelTable(levels, text, zoomLevel, column);
    }

    /**
     * Rows 0 to 4 are zoom levels, each twice the one before; base is the value at the current
     * level, so lower rows halve and higher rows double. Division truncates: base 5 at level 4
     * gives 0, 0, 1, 2, 5. Levels outside 0 to 4 are treated as 3.
     */
    private void fillLevelArray(int[] levels, int base, int zoomLevel) {
        switch (zoomLevel) {
            case 0:
                levels[0] = base;
                levels[1] = base * 2;
                levels[2] = base * 4;
                levels[3] = base * 8;
                levels[4] = base * 16;
                break;
            case 1:
                levels[0] = base / 2;
                levels[1] = base;
                levels[2] = base * 2;
                levels[3] = base * 4;
                levels[4] = base * 8;
                break;
            case 2:
                levels[0] = base / 4;
                levels[1] = base / 2;
                levels[2] = base;
                levels[3] = base * 2;
                levels[4] = base * 4;
                break;
            case 4:
                levels[0] = base / 16;
                levels[1] = base / 8;
                levels[2] = base / 4;
                levels[3] = base / 2;
                levels[4] = base;
                break;
            case 3:
            default:
                levels[0] = base / 8;
                levels[1] = base / 4;
                levels[2] = base / 2;
                levels[3] = base;
                levels[4] = base * 2;
                break;
        }
    }

    private static void applyImmersiveFlag(View decorView, int visibility) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Clamps to 0 through scrollLimit. scrollToPosition refreshes scrollLimit from the waveform
     * length.
     */
    private int clampScrollOffset(int scrollOffset) {
        if (scrollOffset < 0) {
            return 0;
        } else if (scrollOffset > scrollLimit) {
            return scrollLimit;
        } else {
            return scrollOffset;
        }
    }

    static void applyStage(YoutubePlayActivity youtubePlayActivity, int stage) {
        youtubePlayActivity.loadChordData(stage);
    }

    /**
     * Same scaling as fillLevelArray, applied to one column: the label's width at the current
     * zoom, converted to hundredths of a second, spread over all five zoom rows.
     */
    private void fillLevelTable(int[][] levels, String text, int zoomLevel, int column) {
        float measureText = binding.waveform.symbolPaint.measureText(text);
        int base = binding.waveform.zoomedPixelsToMillis((int) measureText) / 10;
        switch (zoomLevel) {
            case 0:
                levels[0][column] = base;
                levels[1][column] = base * 2;
                levels[2][column] = base * 4;
                levels[3][column] = base * 8;
                levels[4][column] = base * 16;
                break;
            case 1:
                levels[0][column] = base / 2;
                levels[1][column] = base;
                levels[2][column] = base * 2;
                levels[3][column] = base * 4;
                levels[4][column] = base * 8;
                break;
            case 2:
                levels[0][column] = base / 4;
                levels[1][column] = base / 2;
                levels[2][column] = base;
                levels[3][column] = base * 2;
                levels[4][column] = base * 4;
                break;
            case 4:
                levels[0][column] = base / 16;
                levels[1][column] = base / 8;
                levels[2][column] = base / 4;
                levels[3][column] = base / 2;
                levels[4][column] = base;
                break;
            case 3:
            default:
                levels[0][column] = base / 8;
                levels[1][column] = base / 4;
                levels[2][column] = base / 2;
                levels[3][column] = base;
                levels[4][column] = base * 2;
                break;
        }
    }

    /**
     * Blocking youtubedl metadata call. initDownloaders runs it on the io scheduler.
     */
    private VideoInfo fetchVideoInfo() throws Exception {
        YoutubeDLRequest request = new YoutubeDLRequest(videoUrl);
        request.addOption("-f", "best");
        return YoutubeDL.getInstance().getInfo(request);
    }

    private void updateDisplay() {
        try {
            if (youtubePlayer != null && !hostActivity.isFinishing()) {
                int nowMs = youtubePlayer.getCurrentTimeMillis();
                // A new player reading resets the extrapolation. A repeated reading is advanced by
                // the real time since the last pass. Example: three passes 40 ms apart that all
                // read 5000 give 5000, 5040 and 5080.
                if (lastPlayerTime != nowMs) {
                    accumulatedPlayMs = 0;
                    lastPlayerTime = nowMs;
                } else {
                    // 플레이어 시간이 그대로면 지난 실제 시간을 더해 보간한다
                    if (lastNanoTime != 0L) {
                        accumulatedPlayMs += (int) ((SystemClock.elapsedRealtimeNanos() - lastNanoTime) / 1000000L);
                    }
                    nowMs = lastPlayerTime + accumulatedPlayMs;
                    lastNanoTime = SystemClock.elapsedRealtimeNanos();
                }
                int playbackPx = binding.waveform.millisToZoomedPixels(nowMs);
                // selectionEndMs is the time 2 px before the selection end.
                selectionEndMs = binding.waveform.zoomedPixelsToMillis(selectionEnd - 2);
                binding.waveform.setPlayback(playbackPx);
                // The playhead stays centred, so the target left edge is the playhead minus half
                // the view width.
                scrollToPosition(playbackPx - viewWidth / 2);
                if (loopMode < 1) {
                    binding.waveform.setMarker(0, 0, false, false);
                } else if (loopMode < 2) {
                    WaveformView waveform = binding.waveform;
                    waveform.setMarker(waveform.millisToZoomedPixels(loopStartMs), 0, true, false);
                } else {
                    WaveformView waveform = binding.waveform;
                    waveform.setMarker(waveform.millisToZoomedPixels(loopStartMs), binding.waveform.millisToZoomedPixels(loopEndMs), true, true);
                }
                // In mode 2, playback outside the loop jumps back to its start. Example: a loop
                // from 10000 to 15000 at 15020 seeks to 10000.
                if (loopMode == 2 && nowMs > loopEndMs) {
                    youtubePlayer.seekToMillis(loopStartMs);
                } else if (loopMode == 2) {
                    if (nowMs < loopStartMs) {
                        youtubePlayer.seekToMillis(loopStartMs);
                    }
                }
                // Within 100 ms of the end, the position returns to the selection start and
                // playback pauses.
                if (nowMs > durationMs - 100) {
                    resetPosition(selectionStart);
                    pausePlayback();
                }
                onPlaybackTick(nowMs);
                ProgressBar bar = binding.skbPlaytime;
                if (bar != null && !isSeekDragging) {
                    bar.setProgress(nowMs / 1000);
                }
            }
        } catch (IllegalStateException e) {
            // A released player throws IllegalStateException. It is released and a new player is
            // set up.
            FirebaseCrashlytics.getInstance()
                    .log(TAG + " : 유튜브 release에러 여기로 빠질것으로 예상.");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            youtubePlayer.release();
            reinitializePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fling moves the view by a thirtieth of its velocity and decays by 80 per pass.
        // Example: 400 moves 13, 10, 8, 5 and 2 px, then stops once it is within ±80.
        if (!isDragging) {
            if (flingVelocity != 0) {
                int step = (int) (flingVelocity / 30);
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                currentOffset += step;
                // The centre of the view may not pass the waveform end or the left edge go below
                // 0; either limit stops the fling.
                if (currentOffset + viewWidth / 2 > scrollLimit) {
                    currentOffset = scrollLimit - viewWidth / 2;
                    flingVelocity = 0;
                }
                if (currentOffset < 0) {
                    currentOffset = 0;
                    flingVelocity = 0;
                }
                baseOffset = currentOffset;
                // While isDragging2 is false, the player seeks to follow the centre of the flung
                // view.
                if (!isDragging2) {
                    int seekMs = binding.waveform.zoomedPixelsToMillis(baseOffset + viewWidth / 2);
                    youtubePlayer.seekToMillis(seekMs);
                }
            } else {
                currentOffset = baseOffset;
            }
        } else {
            // While the finger is down, the view centre is the target. A playing player seeks to
            // it if it lies inside the video and pauses otherwise; a player that is not playing
            // goes through startPlayback.
            int seekMs = binding.waveform.zoomedPixelsToMillis(currentOffset + viewWidth / 2);
            if (isPlaying) {
                if (seekMs >= 0 && seekMs < durationMs) {
                    youtubePlayer.seekToMillis(seekMs);
                } else {
                    pausePlayback();
                }
            } else {
                startPlayback(currentOffset + viewWidth / 2);
            }
        }
        binding.waveform.setRegion(selectionStart, selectionEnd, currentOffset);
        binding.waveform.invalidate();
        // A pending play waits until the activity is not paused, the player reports ready and no
        // seek happened in this pass.
        if (isPlayPending && !isPaused && isPlayerReady && !isSeeking) {
            isPlayPending = false;
            youtubePlayer.play();
        }
        // isSeeking lasts for a single display pass.
        isSeeking = false;
    }

    static boolean isActivityDestroyed(YoutubePlayActivity youtubePlayActivity) {
        return youtubePlayActivity.isDestroyed2;
    }

    private ByteBuffer audioBuffer;
    private int maxPos;
    List<ChordAndTime> chordAndTimeList;
    private long loadingLastUpdateTime;
    private boolean loadingKeepGoing;
    private int startPosition;
    ChordLoaderThread chordLoaderThread;
    private String songKey;
    private int previousTime;
    private int offset;
    private int playEndMsec;
    private int markerPosition;
    private int tickCount;
    private boolean showAds;
    private long lastTickTime;
    private boolean playerReady;
    File cacheFile;
    private int repeatCount;
    private boolean isRepeating;
    private int repeatStart;
    private boolean isFullScreen;
    private boolean isAdLoaded;
    private int repeatEnd;
    private int seekOffset;
    private String downloadUrl;
    private boolean isDownloaded;
    private int downloadProgress;
    private boolean chordsLoadingInBackground;

    static void callHandleMode(YoutubePlayActivity activity, int mode) {
        activity.loadChordData(mode);
    }

    // Fills the widths with the space the tablature text of the given option needs.
    private void fillTablatureWidths(int[] widths, int zoomLevel, int option) {
        float measureText;
        if (option != 0) {
            if (option == 1) {
                measureText = binding.waveform.chordPaint.measureText("#c330033");
            } else if (option == 2) {
                measureText = binding.waveform.fourStringPaint.measureText("$3333");
            } else if (option == 4) {
                measureText = binding.waveform.fourStringPaint.measureText("$2012");
            } else if (option == 3) {
                measureText = binding.waveform.fourStringPaint.measureText("$1344");
            } else {
                measureText = 0.0F;
            }
        } else {
            measureText = 0.0F;
        }
        fillLevelArray(widths, binding.waveform.zoomedPixelsToMillis((int) measureText) / 10, zoomLevel);
    }

    private static void ignoreThrowable(Throwable throwable) throws Exception {}

    /**
     * Used while the player is not ready. It sets the playhead from the player's time, sets the
     * one-time scroll goal and animates a fling like updateDisplay, but against maxPos and offset
     * instead of scrollLimit and currentOffset.
     */
    private void updatePlaybackPosition() {
        YouTubePlayer player = this.youtubePlayer;
        if (player != null) {
            int now = player.getCurrentTimeMillis();
            WaveformView waveformView = binding.waveform;
            waveformView.zoomedPixelsToMillis(waveformView.getMeasuredWidth() / 2);
            int position = binding.waveform.millisToZoomedPixels(now);
            binding.waveform.setPlayback(position);
            setOffsetGoal(now);
            // At or past playEndMsec the extrapolation and scroll goal are reset.
            if (now >= playEndMsec) {
                resetPlaybackState();
            }
            if (!touchDragging) {
                int velocity = (int) this.flingVelocity;
                if (velocity != 0) {
                    // Let the fling slow down a little on every tick.
                    int step = velocity / 30;
                    if (velocity > 80) {
                        this.flingVelocity = velocity - 80;
                    } else if (velocity < -80) {
                        this.flingVelocity = velocity + 80;
                    } else {
                        this.flingVelocity = 0;
                    }
                    offset += step;
                    int halfWidth = this.viewWidth / 2;
                    if (offset + halfWidth > maxPos) {
                        offset = maxPos - halfWidth;
                        this.flingVelocity = 0;
                    }
                    if (offset < 0) {
                        offset = 0;
                        this.flingVelocity = 0;
                    }
                    offsetGoal = offset;
                } else {
                    offset = offsetGoal;
                }
            }
            binding.waveform.setRegion(selectionStart, selectionEnd, offset);
            binding.waveform.invalidate();
        }
    }

    static boolean isPlayerReady(YoutubePlayActivity activity) {
        return activity.playerReady;
    }

    static void callRefreshScreen(YoutubePlayActivity activity) {
        activity.updateDisplay();
    }

    /**
     * mode 201 or 202 lays out the server's list; 500 reads the database and, if it holds no
     * chords, extracts them from the SoundFile on a new thread; other values only reset the view.
     * The waveform then receives the maps, and billing and ads start unless extraction is still
     * running.
     */
    private void loadChordData(int mode) {
        try {
            int option = getTablatureOption();
            tablatureOption = option;
            binding.waveform.setmTablatureOption(option);
            ChordNotationConverter formatter = new ChordNotationConverter();
            binding.waveform.setSoundFile(soundFile);
            binding.waveform.setTextScale(density);
            maxPos = binding.waveform.getLevelLength();
            int zoomLevel = binding.waveform.getZoomLevel();
            float measureText = binding.waveform.symbolPaint.measureText("M");
            int textWidth = binding.waveform.zoomedPixelsToMillis((int) measureText) / 10;
            int[] widths = new int[5];
            fillLevelArray(widths, textWidth, zoomLevel);
            int[] tabWidths = new int[5];
            fillTablatureWidths(tabWidths, zoomLevel, tablatureOption);
            // A fresh list per call; only the extraction path fills it.
            this.lyricLines = new ArrayList<>();
            if (mode != 201 && mode != 202) {
                if (mode == 500) {
                    ChordDatabaseHelper helper = new ChordDatabaseHelper(getApplicationContext(), null, 1);
                    database = openDatabase();
                    String id = this.videoId;
                    int count = helper.getChordCount(id, songKey);
                    if (count != 0) {
                        String[] columns = new String[count];
                        chordNames = new String[count];
                        chordTimes = new int[count];
                        chordMap.clear();
                        chordNumberMap.clear();
                        chordFontMap.clear();
                        int[] timeDiffs = new int[count];
                        int[] chordWidths = new int[count];
                        int[][] tablature = new int[5][count];
                        List<String> times = new ArrayList<>();
                        List<String> chords = new ArrayList<>();
                        for (int index = 0; index < count; index++) {
                            try {
                                String timeText = helper.getChordTime(index, id, columns);
                                times.add(timeText);
                                String[] parts = timeText.split("\\.");
                                // Example: "3.05" gives 305. A time with no fraction fails here
                                // and skips the entry.
                                int time = Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
                                chordTimes[index] = time;
                                String chord = normalizeChordName(formatter, helper.getChordName(index, id, columns));
                                chordNames[index] = chord;
                                chords.add(chord);
                                recordChordFingering(chord, index, chordWidths, time, tabWidths, tablatureOption);
                                String display = formatter.applyPreferencesToDisplay(formatter.toInternalNotation(chord), context);
                                chordMap.put(time, display);
                                chordNumberMap.put(time, index);
                                fillLevelTable(tablature, display, zoomLevel, index);
                                if (index == 0) {
                                    timeDiffs[0] = 0;
                                } else {
                                    timeDiffs[index] = time - previousTime;
                                }
                                previousTime = time;
                            } catch (NullPointerException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                        buildFretWindows(count, tablature, widths, timeDiffs);
                        // Chords found locally are uploaded so that the server can make beats for
                        // them.
                        insertMusicRecord(count, times, chords);
                        // Releases ChordLoaderThread, which waits for this value to leave 0.
                        chordsReadyState = 1;
                    } else {
                        // No chords stored yet: read them from the sound file in the background.
                        chordsLoadingInBackground = true;
                        // With no sound file nothing can be extracted. The early return also skips
                        // the scroll reset, billing and ads below.
                        if (soundFile == null) {
                            return;
                        }
                        loadingLastUpdateTime = nowMillis();
                        loadingKeepGoing = true;
                        progressDialog = new ProgressDialog(context, R.style.file_load_progress_dialog);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setTitle(R.string.progress_dialog_title);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage(getString(R.string.progress_dialog_message));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        applyDialogInsets();
                        (loadThread = new Thread() {
                            private void onLoadFinished() {
                                try {
                                    YoutubePlayActivity.getProgressDialog(YoutubePlayActivity.this).dismiss();
                                    YoutubePlayActivity.callFinishLoading(YoutubePlayActivity.this);
                                    YoutubePlayActivity.setLastTickTime(YoutubePlayActivity.this, 0L);
                                    YoutubePlayActivity.setTickCount(YoutubePlayActivity.this, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void run() {
                                StringBuilder builder = new StringBuilder();
                                StringBuilder builder1 = new StringBuilder();
                                StringBuilder builder2 = new StringBuilder();
                                SoundFile file = YoutubePlayActivity.getSoundFile(YoutubePlayActivity.this);
                                YoutubePlayActivity activity = YoutubePlayActivity.this;
                                // Extraction runs on this thread. onDestroy interrupts and joins
                                // it.
                                file.extractChords(builder, builder1, builder2, activity.videoId, activity.context, null);
                                YoutubePlayActivity.this.setResult(YoutubePlayActivity.RESULT_OK);
                                // Recorded audio uses the chord list that extractChords filled and
                                // never looks at the database.
                                if (YoutubePlayActivity.getSourceType(YoutubePlayActivity.this) != null
                                        && YoutubePlayActivity.getSourceType(YoutubePlayActivity.this).equals("record")) {
                                    if (YoutubePlayActivity.getSoundFile(YoutubePlayActivity.this).getChordList().size() != 0) {
                                        YoutubePlayActivity.getBinding(YoutubePlayActivity.this).waveform
                                                .setChordListRef(YoutubePlayActivity.getSoundFile(YoutubePlayActivity.this).getChordList());
                                    }
                                } else {
                                    YoutubePlayActivity activity1 = YoutubePlayActivity.this;
                                    String id2 = activity1.videoId;
                                    // The count is read again here because extractChords may have
                                    // just stored chords that were missing when the first count
                                    // returned zero.
                                    int count2 = helper.getChordCount(id2, YoutubePlayActivity.getSongKey(activity1));
                                    if (count2 != 0) {
                                        String[] columns2 = new String[count2];
                                        YoutubePlayActivity.setChordNames(YoutubePlayActivity.this, new String[count2]);
                                        YoutubePlayActivity.setChordTimes(YoutubePlayActivity.this, new int[count2]);
                                        YoutubePlayActivity.this.chordMap.clear();
                                        YoutubePlayActivity.this.chordNumberMap.clear();
                                        YoutubePlayActivity.this.chordFontMap.clear();
                                        int[] timeDiffs2 = new int[count2];
                                        int[] chordWidths2 = new int[count2];
                                        int[][] tablature2 = new int[5][count2];
                                        List<String> times2 = new ArrayList<>();
                                        List<String> chords2 = new ArrayList<>();
                                        for (int index = 0; index < count2; index++) {
                                            try {
                                                String timeText = helper.getChordTime(index, id2, columns2);
                                                times2.add(timeText);
                                                String[] parts = timeText.split("\\.");
                                                int hundreds = Integer.parseInt(parts[0]) * 100;
                                                int time = Integer.parseInt(parts[1]) + hundreds;
                                                YoutubePlayActivity.getChordTimes(YoutubePlayActivity.this)[index] = time;
                                                String rawChord = helper.getChordName(index, id2, columns2);
                                                String chord = YoutubePlayActivity.this.normalizeChordName(formatter, rawChord);
                                                YoutubePlayActivity.getChordNames(YoutubePlayActivity.this)[index] = chord;
                                                chords2.add(chord);
                                                YoutubePlayActivity.this.recordChordFingering(chord, index, chordWidths2, time,
                                                        tabWidths, YoutubePlayActivity.this.tablatureOption);
                                                String normalized = formatter.toInternalNotation(chord);
                                                String display = formatter.applyPreferencesToDisplay(normalized, YoutubePlayActivity.this.context);
                                                YoutubePlayActivity.this.chordMap.put(time, display);
                                                YoutubePlayActivity.this.chordNumberMap.put(time, index);
                                                ChordEntry line = new ChordEntry("" + time, display);
                                                YoutubePlayActivity.this.lyricLines.add(line);
                                                YoutubePlayActivity.this.fillLevelTable(tablature2, display,
                                                        zoomLevel, index);
                                                if (index == 0) {
                                                    timeDiffs2[0] = 0;
                                                } else {
                                                    timeDiffs2[index] = time
                                                            - YoutubePlayActivity.getPreviousTime(YoutubePlayActivity.this);
                                                }
                                                YoutubePlayActivity.setPreviousTime(YoutubePlayActivity.this, time);
                                            } catch (NullPointerException | IndexOutOfBoundsException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        YoutubePlayActivity.this.buildFretWindows(count2, tablature2, widths,
                                                timeDiffs2);
                                        YoutubePlayActivity.this.insertMusicRecord(count2, times2, chords2);
                                        YoutubePlayActivity.this.chordsReadyState = 1;
                                    }
                                    if (YoutubePlayActivity.this.chordMap.size() != 0) {
                                        YoutubePlayActivity.getBinding(YoutubePlayActivity.this).waveform
                                                .setMap_yallChord(YoutubePlayActivity.this.chordMap);
                                        YoutubePlayActivity.getBinding(YoutubePlayActivity.this).waveform
                                                .setMap_yallaChord_ticketNumbering(YoutubePlayActivity.this.chordNumberMap);
                                        YoutubePlayActivity.getBinding(YoutubePlayActivity.this).waveform
                                                .setMap_yallaChord_guitarTab_fontValue(YoutubePlayActivity.this.chordFontMap);
                                    }
                                }
                                // onLoadFinished is posted to the main handler. It closes the
                                // dialog and starts billing, which was held back while extraction
                                // ran.
                                YoutubePlayActivity.getHandler(YoutubePlayActivity.this).post(() -> onLoadFinished());
                            }
                        }).start();
                    }
                }
            } else {
                // Server path: times with one or two parts are parsed as in reloadChordData, but
                // names are not transposed; chordNames and chordTimes are filled for the diagrams.
                chordMap.clear();
                chordNumberMap.clear();
                chordFontMap.clear();
                int size = chordAndTimeList.size();
                int[] timeDiffs = new int[size];
                int[][] tablature = new int[5][size];
                int[] chordWidths = new int[size];
                chordNames = new String[size];
                chordTimes = new int[size];
                for (int index = 0; index < size; index++) {
                    try {
                        String cvTime = chordAndTimeList.get(index).getCv_time();
                        String[] parts = cvTime.split("\\.");
                        int time;
                        if (parts.length == 2) {
                            int hundreds = Integer.parseInt(parts[0]) * 100;
                            time = Integer.parseInt(parts[1]) + hundreds;
                        } else if (parts.length == 1) {
                            time = Integer.parseInt(parts[0]) * 100;
                        } else {
                            time = 0;
                        }
                        chordTimes[index] = time;
                        String chord = normalizeChordName(formatter, chordAndTimeList.get(index).getChord());
                        chordNames[index] = chord;
                        recordChordFingering(chord, index, chordWidths, time, tabWidths, tablatureOption);
                        String display = formatter.applyPreferencesToDisplay(formatter.toInternalNotation(chord), context);
                        chordMap.put(time, display);
                        chordNumberMap.put(time, index);
                        fillLevelTable(tablature, display, zoomLevel, index);
                        if (index == 0) {
                            timeDiffs[0] = 0;
                        } else {
                            timeDiffs[index] = time - previousTime;
                        }
                        previousTime = time;
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                buildFretWindows(size, tablature, widths, timeDiffs);
            }
            // The scroll state starts again at offset 0 with no fling.
            touchDragging = false;
            offset = 0;
            offsetGoal = 0;
            flingVelocity = 0;
            updateDisplay();
            int end = selectionEnd;
            int max = maxPos;
            if (end > max) {
                selectionEnd = max;
            }
            // songKey is refreshed from the sound file for later database lookups.
            songKey = String.valueOf(soundFile.getSongKey());
            if (chordMap.size() != 0) {
                binding.waveform.setMap_yallChord(chordMap);
                binding.waveform.setMap_yallaChord_ticketNumbering(chordNumberMap);
                binding.waveform.setMap_yallaChord_guitarTab_fontValue(chordFontMap);
            } else if (soundFile.getChordList().size() != 0) {
                binding.waveform.setChordListRef(soundFile.getChordList());
            }
            updatePlayButtonImage();
            // While extraction runs, callFinishLoading sets up billing afterwards instead.
            if (!chordsLoadingInBackground) {
                setupBilling();
                AnalyticsLogger.logEvent("\uc5ec\uae30\uc11c \ud50c\ub808\uc774\uc2a4\ud1a0\uc5b4 \uc5f0\uacb0111");
            }
            lastTickTime = 0L;
            tickCount = 0;
            if (showAds && !isSubscribed) {
                adController.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showResultDialog(e, getResources().getString(R.string.loading_error_180));
        } catch (OutOfMemoryError e) {
            showResultDialog(e, getResources().getString(R.string.loading_error_180));
        }
    }

    /**
     * Blocking youtubedl run; downloadCallback receives its progress.
     */
    private YoutubeDLResponse executeDownload(YoutubeDLRequest request) throws Exception {
        return YoutubeDL.getInstance().execute(request, downloadCallback);
    }

    private boolean checkParameters(String videoId, int duration, char difficulty, String title, String channelName, int analysisVersion,
            HashMap<String, String> headers) {
        // A null videoId passes this check; only an empty string fails.
        if (videoId != null && videoId.isEmpty()) {
            return false;
        }
        // The duration is in whole seconds and must be positive; a '\0' difficulty counts as
        // missing.
        if (duration <= 0) {
            return false;
        }
        if (difficulty == '\0') {
            return false;
        }
        // A null title or channelName passes; a non-null one must be 1 to 100 characters long.
        if (title != null && (title.isEmpty() || title.length() > 100)) {
            return false;
        }
        if (channelName != null && (channelName.isEmpty() || channelName.length() > 100)) {
            return false;
        }
        if (analysisVersion <= 0) {
            return false;
        }
        // The check fails unless headers holds a non-null "EvsaDexKey" entry. Passing null for
        // headers throws a NullPointerException instead of returning false.
        return headers.get("EvsaDexKey") != null;
    }
    private String sourceUrl;
    List<ChordEntry> chordEntries;
    private Typeface roboto;
    private int chordTableMode;
    private boolean isAdPending;
    int currentTime;
    private boolean isPaused2;
    private boolean isActive;
    private boolean isAdded;
    private int nextBeatTime;
    private int currentBeatTime;
    private int currentBeatIndex;
    private boolean isDestroyed;


    static ActivityYoutubePlayBinding getBinding(YoutubePlayActivity activity) {
        return activity.binding;
    }

    static long getNowMillis(YoutubePlayActivity activity) {
        return activity.nowMillis();
    }


    /**
     * Reacts on the UI thread to the first musicHave answer. For 201 and 202, loadState 2 and
     * downloadState 1 mark the chords as coming from the server, and a silent WAV is written and
     * loaded so the waveform has audio to draw. For 500 youtubedl is set up and the audio fetched,
     * provided the views exist. Other codes do nothing.
     */
    private void onDownloadStatus(int status) {
        if (status != 201 && status != 202) {
            if (status == 500 && binding != null && binding.waveform != null) {
                runOnUiThread(()->{
                    initDownloaders();

                });
            }
        } else {
            loadState=2;
            downloadState=1;
            // Nothing more happens once onDestroy has run.
            if(!isDestroyed2){
                if(isAdPending){
                    isAdShown=true;
                    adController.loadAd();
                }
                AnalyticsLogger.logEvent("1번탐");
                prepareWavFile();
                resetPlayer();
            }
        }
    }



    /**
     * youtubedl names the file from the title and extension in its config, so the directory is
     * scanned and any file other than config.txt becomes the audio path. When several are found,
     * the last one listed wins.
     */
    private void onDownloadComplete(File pathResult, YoutubeDLResponse response) throws Exception {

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

        // -1 is the same value enqueueDownload returns when the file already exists and no
        // download is started.
        startDownload(-1L);

        isBusy =false;
    }



    private boolean isValidChordData(String videoId, int videoDuration, String videoTitle, String artistName, String who,
                                     int analysisVersion, char difficulty, int chordCount,
                                     List<String> timeList, List<String> chordList, HashMap<String, String> headers){

        // Checks stop at the first failing field. Zero in the duration, analysisVersion or
        // chordCount and a '\0' difficulty all count as missing. Titles and artist names must be 1
        // to 100 characters long, and the chord and time lists must be the same length.
        if(videoId.isEmpty() ) {
            // Unlike checkParameters, a null string here throws NullPointerException instead of
            // passing.
            return false;
        }else if(videoDuration==0) {
            return false;
        }else if(videoTitle.isEmpty() || videoTitle.length()>100) {
            return false;
        }else if(artistName.isEmpty() || artistName.length()>100){
            return false;
        }else if(who.isEmpty()) {
            return false;
        }else if(analysisVersion==0) {
            return false;
        }else if(difficulty=='\0'){
            return false;
        }else if(chordCount==0){
            return false;
        }else if(chordList.size()!=timeList.size()) {
            return false;
        }else if(headers.get("EvsaDexKey")==null) {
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


    /**
     * Empties the music folder, then starts DownloadTask unless the target file exists. Returns 1
     * when the file was missing (the task starts only while not finishing) and -1 when it exists,
     * which startDownload loads at once.
     */
    private long enqueueDownload(String url, String label, String fileName, boolean flag) {

        audioFilePath=getFilesDir().toString()+ File.separator+"music"+File.separator+fileName;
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

        File musicFile=new File(audioFilePath);
        if(!musicFile.exists()){
             if (!isFinishing()) {
                 downloadTask= new DownloadTask(this);
                 downloadTask.execute(url,this.audioFilePath);
             }
            return 1L;
        }
        return -1L;

    }


    /**
     * Shows the download error toast and clears the busy flag; no dialog or retry follows.
     */
    private void onDownloadError(Throwable e) throws Exception {
        Toast.makeText(this, R.string.youtube_douwnload_error, Toast.LENGTH_LONG).show();
        isBusy =false;
    }

    // Every entry needs both a chord and a time
    private boolean hasCompleteChordTimes(List<ChordAndTime> list) {
        // A null list fails; an empty list passes.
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

    static SQLiteDatabase getDatabase(YoutubePlayActivity activity) {
        return activity.openDatabase();
    }

    // Snaps the position to the current beat, shows its chord and moves on to the next beat
    private void updateChordAt(int positionMs, ChordNotationConverter renderer) {
        this.currentBeatTime = positionMs / 10;
        int i = 0;
        int beatIndex;
        while (true) {
            // beatIndex falls back to 0 when no beat starts after the position.
            if (i >= beatTimes.length) {
                beatIndex = 0;
                break;
            }
            if (beatTimes[i] > currentBeatTime) {
                beatIndex = i - 1;
                currentBeatTime = beatTimes[beatIndex];
                break;
            }
            i++;
        }
        this.currentBeatIndex = beatIndex;
        String[][] table;
        // chordTableMode selects the table in the same way as instrumentType does in advanceChord.
        if (chordTableMode == 5) {
            table = chordTable;
        } else if (chordTableMode == 6) {
            table = chordTable2;
        } else {
            table = chordTable;
        }
        String beatName = chordNames[beatIndex];
        for (int row = 0; row < table.length; row++) {
            if (beatName.equals(table[row][0])) {
                String[] entry = table[row];
                String label = entry[1];
                // The chord text is parsed, formatted and then transposed by beatOffset, so a key
                // change shows up on the next beat update without rebuilding the table.
                String chord = ChordTransposer.transpose(
                        renderer.applyPreferencesToDisplay(renderer.toInternalNotation(normalizeChordName(renderer, entry[0])), context), beatOffset);
                runOnUiThread(() -> displayChord(label, chord));
            }
        }
        // On the last beat the index stays and nextBeatTime keeps its value.
        if (currentBeatIndex < beatTimes.length - 1) {
            currentBeatIndex = currentBeatIndex + 1;
            nextBeatTime = beatTimes[currentBeatIndex];
        }
    }

    /**
     * In landscape the four instrument buttons are drawn white; portrait is left unchanged.
     */
    private void applyLandscapeColors() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.ibTabGuitar.setColorFilter(Color.parseColor("#ffffff"));
            binding.tvTabGuitar.setTextColor(Color.parseColor("#ffffff"));
            binding.ibTabUkulele.setColorFilter(Color.parseColor("#ffffff"));
            binding.tvTabUkulele.setTextColor(Color.parseColor("#ffffff"));
            binding.ibTabMandolin.setColorFilter(Color.parseColor("#ffffff"));
            binding.tvTabMandolin.setTextColor(Color.parseColor("#ffffff"));
            binding.ibTabBanjo.setColorFilter(Color.parseColor("#ffffff"));
            binding.tvTabBanjo.setTextColor(Color.parseColor("#ffffff"));
        }
    }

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


    /**
     * Writes a silent WAV named after the title (slashes become spaces, cut to 55 characters) into
     * the emptied music folder, lasting the video's length. The file becomes audioFilePath, which
     * resetPlayer loads.
     */
    private void prepareWavFile(){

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
        // 0.05 is added to videoDurationSeconds. This happens before the float cast, while the
        // value is still in whole seconds.
        float toTime=(float) (videoDurationSeconds+0.05);
        try {
            writeWavFile(file,fromTime, toTime);
            // chordsReadyState is set to 1 only when writing succeeds. If an IOException occurs, it
            // keeps its previous value.
            chordsReadyState=1;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * While playing, a call acts as pause. Otherwise the start time depends on the position:
     * before the selection it is the selection start, past its end the waveform end, inside it the
     * selection end. The display is then refreshed from the player.
     */
    private void startPlayback(int startPosition) {
        if (isPlaying) {
            pausePlayback();
            return;
        }
        if (youtubePlayer == null) {
            return;
        }
        try {
            if (startPosition < selectionStart) {
                playStartMs = binding.waveform.zoomedPixelsToMillis(selectionStart);
            } else if (startPosition > selectionEnd) {
                playStartMs = binding.waveform.zoomedPixelsToMillis(maxPos);
            } else {
                playStartMs = binding.waveform.zoomedPixelsToMillis(selectionEnd);
            }
            updatePlaybackPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called each time the player is set up. isActive makes the next billing connection show the
     * subscription dialog.
     */
    private void resetFlags() {
        isPaused2 = false;
        hasStarted = false;
        isActive = true;
    }

    static boolean getIsOffline(YoutubePlayActivity activity) {
        return activity.isOffline;
    }

    static void doLoadAudio(YoutubePlayActivity activity) {
        activity.prepareChords();
    }

    /**
     * Starts the server side of loading: reports the locale, then sends musicHave with requestType
     * 2 so that the answer goes to onDownloadStatus.
     */
    private void prepareChords() {
        try {
            getLocalization();
            checkMusicHave(2);
        } catch (Exception e) {
            e.printStackTrace();
            showResultDialog(e, getResources().getString(R.string.loading_error_170));
        }
    }

    /**
     * Loads audioFilePath as a SoundFile on a worker thread behind a progress dialog. On success,
     * loadChordData runs on the UI thread with 201 when the chords came from the server and 500
     * otherwise.
     */
    private void restartAudioLoad() {
        audioFile = new File(this.audioFilePath);

        loadStartTime = nowMillis();
        isLoading = true;
        isPaused = false;

        // The interstitial is loaded here unless onDownloadStatus has already loaded it.
        if (isAdPending && !isAdShown) {
            adController.loadAd();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(context,R.style.file_load_progress_dialog);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setMessage(getString(R.string.progress_dialog_message));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(this::onDialogCancel);

        progressDialog.show();
        applyDialogInsets();

        final SoundFile.ProgressListener listener =
                new SoundFile.ProgressListener() {
                    @Override
                    public boolean onProgress(double fractionComplete) {
                        try {
                            long now = nowMillis();

                            // Progress updates are throttled to one per 100 ms. The shared start
                            // time doubles as the last tick.
                            if (now - getLastTickTime(YoutubePlayActivity.this) > 100) {

                                getProgressDialog(YoutubePlayActivity.this).setProgress((int) (getProgressDialog(YoutubePlayActivity.this).getMax() * fractionComplete));

                                setLastTickTime(YoutubePlayActivity.this, now);
                            }

                        }catch(Exception e) {
                            e.printStackTrace();
                        }

                        // The listener returns isLoading, which onDestroy clears.
                        return isLoadingActive(YoutubePlayActivity.this);
                    }
                };


        // Load the sound file in a background thread
        workerThread = new Thread() {
            public void run() {
                try {
                    setSoundFile(YoutubePlayActivity.this, SoundFile.create(getCacheFile(YoutubePlayActivity.this).getAbsolutePath(),
                            listener, context,null,null,null));


                    // A null SoundFile means the file could not be read. The message names the
                    // file's extension, or says it has none.
                    if (getSoundFile(YoutubePlayActivity.this) == null) {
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
                // If loading was cancelled while paused, the activity finishes.
                if (isLoadingActive(YoutubePlayActivity.this)) {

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
                loadChordData(downloadState == 1 ? 201 : 500);
            }
            private void showErrorText(String s) {
                YoutubePlayActivity.showErrorDialog(YoutubePlayActivity.this,new Exception(),s);
            }
        };
        workerThread.start();

    }

    /**
     * Initialises youtubedl and FFmpeg; a failure is only printed. Then the video info is fetched
     * on the io scheduler, and the result is handled on the main thread unless onDestroy disposed
     * it.
     */
    private void initDownloaders()
    {
        initState=1;

        try{
            YoutubeDL.getInstance().init(getApplication());
            FFmpeg.getInstance().init(getApplication());
        } catch (YoutubeDLException e) {
            e.printStackTrace();
        }


        Disposable downloadRequest = Single.fromCallable(this::fetchVideoInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoInfoLoaded, e -> onDownloadError(e));

        disposables.add(downloadRequest);


    }

    static int getLoadState(YoutubePlayActivity activity) {
        return activity.loadState;
    }

    static void doSetupChordTimeline(YoutubePlayActivity activity, int count, int[][] chordRows, int[] times, int[] indexes) {
        activity.buildFretWindows(count, chordRows, times, indexes);
    }


    /**
     * Same load as restartAudioLoad, used after a download. Here no ad is loaded, no existing
     * dialog is dismissed first, and a null SoundFile also closes the dialog.
     */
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
        progressDialog.setOnCancelListener(this::onDialogCancel);

        progressDialog.show();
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

                        return isLoadingActive(YoutubePlayActivity.this);
                    }
                };


        // Load the sound file in a background thread
        workerThread = new Thread() {
            public void run() {
                try {
                    setSoundFile(YoutubePlayActivity.this, SoundFile.create(getCacheFile(YoutubePlayActivity.this).getAbsolutePath(),
                            listener, context,null,null,null));


                    if (getSoundFile(YoutubePlayActivity.this) == null) {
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
                if (isLoadingActive(YoutubePlayActivity.this)) {

                    final Runnable runnable = this::onLoaded;
                    getUiHandler(YoutubePlayActivity.this).post(runnable);
                } else if (getIsPaused(YoutubePlayActivity.this)) {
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
                loadChordData(downloadState == 1 ? 201 : 500);
            }
            private void showErrorText(String s) {
                YoutubePlayActivity.showErrorDialog(YoutubePlayActivity.this,new Exception(),s);
            }
        };
        workerThread.start();

    }

    private int previousIndex=0;// 과거 listIndex
    private boolean isPlayerInitialized = false;
    private boolean isLoaderOk;

    private boolean isMoving = false;

    private String audioTitle;

    private int preOffset = 0;
    private boolean initialized = false;
    File cacheDir;
    private int selectedIndex;
    private boolean isPaused3;
    private boolean isLoginPending3;

    /**
     * Writes a youtubedl config that extracts mp3 audio into the music folder under the video's
     * title, then runs the download on the io scheduler. onDownloadComplete finds the actual file
     * name.
     */
    private void downloadAudio(String fileName) {
        audioFilePath =
                getFilesDir().toString() + File.separator + "music" + File.separator + fileName;

        AnalyticsLogger.logEvent("현재 파일경로?"+audioFilePath);

        File directory =
                new File(getFilesDir().toString() + File.separator + "music");
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } else {
            directory.mkdir();
        }

        // One option per line. The output template puts the file in the music folder named by
        // title and extension.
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
        File configFile = new File(directory, "config.txt");
        try {
            FileOutputStream out = new FileOutputStream(configFile);
            out.write(configString.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The download starts only when no file exists at audioFilePath. Since the folder was just
        // emptied, this is true unless fileName names the folder itself.
        if (!audioFile.exists()) {

            isLoaderOk = true;
            if (!isFinishing()) {
                YoutubeDLRequest request = new YoutubeDLRequest(videoUrl);
                request.addOption(
                        "--config-location",
                        configFile.getAbsolutePath());

                Disposable task =
                        Single.fromCallable(
                                        () -> {
                                            return executeDownload(request);
                                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        (youtubeDLResponse) -> {
                                            onDownloadComplete(directory, youtubeDLResponse);
                                        },
                                        e -> {
                                            onDownloadError(e);
                                        });

                disposables.add(task);
            }
        }
    }

    static int getStoredIndex(YoutubePlayActivity activity) {
        return activity.currentIndex;
    }

    static void setPlayerPosition(YoutubePlayActivity activity, int sel) {
        activity.setOffsetGoal(sel);
    }

    @SuppressLint("SetTextI18n")
    private void bindPickerListeners() {

        binding.horizontalNumberPicker.setOnValueChangedListener(
                (s, oldVal, newVal) -> {
                    scheduleUpdate(s, oldVal, newVal);
                });
        binding.horizontalNumberPicker.setOnClickListener(
                (view) -> {
                    onResetClick(view);
                });
    }

    /**
     * Binds the loaded SoundFile to the waveform once, skipping this when it already has one, and
     * hands over the chord maps or else the SoundFile's own chord list. The extrapolation clock is
     * reset afterwards.
     */
    private void setupWaveformView() {


        roboto = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");

        binding.title.setText(this.songTitle);
        binding.channelTitle.setText(this.artistName);


        // RESOLUTION
        DisplayMetrics dm = new DisplayMetrics();
        YoutubePlayActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        binding.waveform.setListener(this);
        binding.waveform.setContext(this);

        waveformOffset = 0;
        if (binding.waveform != null && soundFile != null && !binding.waveform.hasSoundFile()) {
            binding.waveform.setSoundFile(soundFile);

            binding.waveform.setTextScale(density);

            binding.waveform.setmTablatureOption(fontMode);

            waveformOffset = binding.waveform.getLevelLength();

            if (this.chordMap.size() != 0) {

                binding.waveform.setMap_yallChord(this.chordMap);
                binding.waveform.setMap_yallaChord_ticketNumbering(this.chordNumberMap);
                binding.waveform.setMap_yallaChord_guitarTab_fontValue(this.chordFontMap);

            } else {
                if (soundFile.getChordList().size() != 0) {
                    binding.waveform.setChordListRef(soundFile.getChordList());
                }
            }
        }

        if (youtubePlayer != null) {
            try {
                updateDisplay();
            } catch (IllegalStateException unused) {
                initYoutubePlayer();
            }
        }
        lastNanoTime = 0;
        accumulatedPlayMs = 0;
    }


    /**
     * Sets up the YouTube view and installs its state and playback listeners. The first cue picks
     * the start: the saved position after a configuration change or an onResume rebuild, otherwise
     * the beginning of the video.
     */
    private void initYoutubePlayer() {
        AnalyticsLogger.logEvent("설마 이거 두번타????");
        resetFlags();
        binding.youTubePlayerView.initialize(
                "develop",
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(
                            YouTubePlayer.Provider provider,
                            YouTubePlayer player,
                            boolean wasRestored) {

                        if (player != null && !wasRestored) {
                            if (getDownloadProgress(YoutubePlayActivity.this) == 1) {
                                try {
                                    player.cueVideo(videoId, getResumePositionMs(YoutubePlayActivity.this));
                                    setScaleLevel(YoutubePlayActivity.this, 0);
                                } catch (IllegalStateException e) {
                                    handlePlayerError(YoutubePlayActivity.this);
                                }
                            } else if (getBeatStatus(YoutubePlayActivity.this) == 1) {
                                try {
                                    player.cueVideo(videoId, getResumePositionMs(YoutubePlayActivity.this));
                                    setSavedPosition(YoutubePlayActivity.this, 0);
                                } catch (IllegalStateException e){
                                    handlePlayerError(YoutubePlayActivity.this);
                                }
                            } else {
                                try {
                                    player.cueVideo(videoId);
                                } catch (IllegalStateException e) {
                                    handlePlayerError(YoutubePlayActivity.this);
                                }
                            }
                        }

                        player.setShowFullscreenButton(false);

                        youtubePlayer = player;

                        player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

                        player.setPlayerStateChangeListener(
                                new YouTubePlayer.PlayerStateChangeListener() {

                                    @Override
                                    public void onLoaded(String s) {
                                        // Now that the duration is known, the chord request
                                        // starts, on the first load only.
                                        videoDurationSeconds = youtubePlayer.getDurationMillis() / 1000;
                                        durationMs = youtubePlayer.getDurationMillis();

                                        if (playCount < 1) {
                                            updateStep(YoutubePlayActivity.this, 1);
                                            playCount += 1;
                                        }

                                        int totalDurationSeconds = youtubePlayer.getDurationMillis() / 1000;
                                        AnalyticsLogger.logEventWithParam(TAG, "새로구한 전체시간은 ? : " + totalDurationSeconds);

                                        String cDuration = getFormattedTime(YoutubePlayActivity.this, totalDurationSeconds);
                                        getBinding(YoutubePlayActivity.this).tvFulltime.setText(cDuration);

                                        getBinding(YoutubePlayActivity.this).skbPlaytime.setMax(totalDurationSeconds);

                                        // The seek bar works in whole seconds, with its maximum
                                        // set to the video length.
                                        getBinding(YoutubePlayActivity.this)
                                                .skbPlaytime
                                                .setOnSeekBarChangeListener(
                                                        new SeekBar.OnSeekBarChangeListener() {

                                                            @Override
                                                            public void onProgressChanged(
                                                                    SeekBar seekBar,
                                                                    int progress,
                                                                    boolean fromUser) {

                                                                String cDuration = getFormattedTime(YoutubePlayActivity.this, progress);

                                                                getBinding(YoutubePlayActivity.this).tvNowtime.setText(cDuration);
                                                            }

                                                            @Override
                                                            public void onStartTrackingTouch(SeekBar seekBar) {
                                                                AnalyticsLogger.logEventWithParam(TAG, "setOnSeekBarChangeListener - onStartTrackingTouch() - 드래그를 시작할때");
                                                                isSeekDragging = true;
                                                            }

                                                            @Override
                                                            public void onStopTrackingTouch(SeekBar seekBar) {
                                                                AnalyticsLogger.logEventWithParam(TAG, "setOnSeekBarChangeListener - onStopTrackingTouch() - 드래그를 멈출때");
                                                                isSeekDragging = false;

                                                            if(youtubePlayer != null) {
                                                                // Example: progress 75 seeks to 75000 ms. The chord
                                                                // index and extrapolation restart from there.
                                                                youtubePlayer.seekToMillis(seekBar.getProgress() * 1000);

                                                                setSelectedIndex(YoutubePlayActivity.this, 0);
                                                                setAccumulatedPlayMs(YoutubePlayActivity.this, 0);

                                                                refreshView(YoutubePlayActivity.this);
                                                            }
                                                            }
                                                        });
                                    }

                                    @Override
                                    public void onLoading() {}

                                    @Override
                                    public void onVideoStarted() {
                                        getBinding(YoutubePlayActivity.this)
                                                .skbPlaytime.setVisibility(View.VISIBLE);
                                        // The thumb is hidden with alpha 0 on a mutated drawable,
                                        // so other users of the shared drawable are not changed.
                                        getBinding(YoutubePlayActivity.this)
                                                .skbPlaytime.getThumb()
                                                .mutate()
                                                .setAlpha(0);
                                    }

                                    @Override
                                    public void onAdStarted() {}

                                    @Override
                                    public void onVideoEnded() {
                                        // controlsEnabled set to true marks the video as ended,
                                        // which onPlaying reads through isDataReady.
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
                                    public void onPaused() {
                                        refreshView2(YoutubePlayActivity.this);
                                        runStateRefresh(YoutubePlayActivity.this);
                                    }

                                    @Override
                                    public void onStopped() {
                                        refreshView2(YoutubePlayActivity.this);
                                        runStateRefresh(YoutubePlayActivity.this);
                                    }

                                    @Override
                                    public void onPlaying() {
                                        AnalyticsLogger.logEvent("이거 갑자기 왜타는거지?");
                                        // Runs when the video plays without having ended and the
                                        // audio is loaded. Extrapolation and the scroll goal
                                        // restart from the player's time.
                                        if (!isDataReady(YoutubePlayActivity.this)
                                                && isLoaded(YoutubePlayActivity.this)) {
                                            setAccumulatedPlayMs(YoutubePlayActivity.this, 0);
                                            setSeekPosition(YoutubePlayActivity.this, 0L);
                                            setPlayerPosition(YoutubePlayActivity.this, player.getCurrentTimeMillis());
                                            setHasError(YoutubePlayActivity.this, false);
                                            runStateRefresh(YoutubePlayActivity.this);
                                        }
                                        setControlsEnabled(YoutubePlayActivity.this, false);
                                        // while the video plays, each redraw of the waveform moves it on (onDrawn)
                                        setPlayerReady(YoutubePlayActivity.this, true);
                                        refreshView(YoutubePlayActivity.this);
                                    }

                                    @Override
                                    public void onBuffering(boolean z) {
                                        refreshView2(YoutubePlayActivity.this);
                                    }

                                    @Override
                                    public void onSeekTo(int i) {
                                        refreshView(YoutubePlayActivity.this);
                                        setShouldResume(YoutubePlayActivity.this, true);

                                        if (player.isPlaying() == true) {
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
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                        String errorMessage =
                                getString(R.string.youtube_update);
                        if (!isActivityDestroyed(YoutubePlayActivity.this)) {
                            showSnackbar(errorMessage, Snackbar.LENGTH_INDEFINITE, false);
                        }
                        if (error.isUserRecoverableError()) {
                            error.getErrorDialog(getHostActivity(YoutubePlayActivity.this), 0).show();
                        }
                    }
                });
    }

    /**
     * delta is the finger's current x. The offset moves by its distance from the touch start.
     * Example: base 1000, start 300 and x 250 give 1050.
     */
    @Override
    public void onDrag(float delta) {
        try{
            currentOffset = clampScrollOffset((int) (baseOffset + (touchStartX - delta))); // 웨이브폼 이동시 최대 최소 값 설정

            if(isPlayerReady) {
                updateDisplay();

            } else {
                updatePlaybackPosition();
            }

        } catch (IllegalStateException e) {
            youtubePlayer.release();
            hasError = true;
        }



    }

    @Override
    public void onDown(float xPos) {
        isDragging = true;
        touchStartX = xPos;
        flingVelocity = 0;
        touchStartTime = nowMillis(); // 0.3 기준으로 시작 시간 설정
    }

    @Override
    public void onUp() {
        isDragging = false; // 터치끝
        baseOffset = currentOffset; // 현재 웨이브폼 offset 최신화

        long pressTimeMillis = (nowMillis() - touchStartTime); // 총 터치 시간

        if (pressTimeMillis < 300) { // 탭시 재생관련 작업
            if (isPlayerReady) {
                // The tapped x plus the offset becomes a time. Outside the video only the
                // extrapolation is reset.
                int pos =
                        binding.waveform.zoomedPixelsToMillis((int)(currentOffset + touchStartX));
                if ((pos < 0) || (pos >= durationMs)) {
                    resetPlaybackState();
                } else {
                    youtubePlayer.seekToMillis(pos);
                    updateDisplay();
                }
            } else{ // 플레이어 준비 상태가 아닐때
                startPlayback((int) (currentOffset + touchStartX));
            }
        }
    }
    /**
     * The velocity is negated, so a swipe to the left (negative vx) scrolls forward in time.
     * updateDisplay plays out the fling.
     */
    @Override
    public void onFling(float vx) {
        isDragging = false;
        baseOffset = currentOffset;
        flingVelocity = -vx;
        updateDisplay();


    }
    /**
     * Result 0 with a ready client either shows the subscription dialog (isActive) or saves the
     * Play Store date, restores purchases and checks removeSubscription. Result 3 shows a Play
     * Store error or check. Any other result shows an error dialog only when responseCode is above
     * 1.
     */
    @Override
    public void onConnectionStatus(int billingResult, int responseCode) { // google play 인터넷 연결 상태
        if (billingResult == 0 && SubscribeBillingManager.billingClient.isReady()) {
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
                removeSubscription();
            }
        } else if (billingResult == 3) {
            if (isActive) {
                AnalyticsLogger.logEvent(
                        "onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
                AppUtils.showPlayStoreErrorDialog(context);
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
                AppUtils.showPlayStoreErrorDialog(this.context);
            }
        }
    }


    @Override
    public void onBillingDisconnected(int responseCode) {
    }

    /**
     * The selection, length and offset are read back from the waveform after it changes zoom, and
     * the scroll state follows them.
     */
    @Override
    public void onZoomOut() {
        binding.waveform.zoomOut();

        selectionStart = binding.waveform.getStart();
        selectionEnd = binding.waveform.getEnd();

        waveformOffset = binding.waveform.getLevelLength();
        currentOffset = binding.waveform.getOffset();
        baseOffset = currentOffset;
        updateDisplay();
    }


    @Override
    public void setSubscribed(boolean subscribed) {}

    /**
     * Request code 0 is the one given to the player's error dialog; returning from it shows the
     * update toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            Toast.makeText(this.context, getString(R.string.youtube_update), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRestoreSuccess() {}

    @Override
    public void onPermissionRevoked() {}

    /**
     * Maps a name through chordEquivalents, where the first match wins. A name with no entry that
     * contains "m7b5/" loses its bass note: "Bm7b5/F" becomes "Bm7b5".
     */
    String normalizeChordName(ChordNotationConverter converter, String chordName) {

        String normalized = chordName;
        boolean found = false;

        for (int i = 0; i < converter.chordEquivalents.length; i++) {
            if (chordName.equals(converter.chordEquivalents[i][0])) {
                normalized = converter.chordEquivalents[i][1];
                found = true;
                break;
            }
        }
        if (!found) {
            if (chordName.contains("m7b5/")) {
                normalized = chordName.substring(0, chordName.indexOf("/"));
            }
        }
        return normalized;


    }

    /**
     * Callers pass the chord index as lineCount, the chord time as curListIndex and the tablature
     * option as maxLineCount. Option 0 records nothing. Otherwise five blank slots are filled by
     * applyPreset or, failing that, applyFingeringPattern, and stored in chordFontMap under the
     * chord time.
     */
    void recordChordFingering(
            String curChordName,
            int lineCount,
            int[] stringOffsets,
            int curListIndex,
            int[] fretOffsets,
            int maxLineCount) {

        if (maxLineCount != 0) {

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
                fingeringTable = ChordTable2.chordFingerings;
            } else if (instrumentType == 4) {
                fingeringTable = ChordTable.CHORDS;
            } else if (instrumentType == 3) {
                fingeringTable = ChordFingeringsAlternate.fingerings;
            }
            if (fingeringTable != null) {
                for (int row = 0; row < fingeringTable.length; row++) {
                    // Only slash chords can match here: the part before "/" is looked up, so "C/G"
                    // uses the "C" row.
                    if (chordName.contains("/")
                            && chordName.substring(0, chordName.indexOf("/"))
                                    .equals(fingeringTable[row][0])) {
                        if (lineCount == 0) {
                            stringOffsets[0] = 0;
                        } else {
                            // stringOffsets[lineCount] is the time since the last matched chord,
                            // in hundredths of a second.
                            stringOffsets[lineCount] =
                                    curListIndex - previousIndex;
                        }

                        boolean cleared = false;
                        String[] previousFingering = new String[5];
                        for (int i = 0; i < 5; i++) {
                            fretStrings[i] = fingeringTable[row][1];
                            // A previous slot is blanked when that gap does not exceed the slot's
                            // tablature width. Example: a gap of 30 against widths 10, 20, 40, 80,
                            // 160 blanks slots 2 to 4.
                            if (lineCount != 0 && stringOffsets[lineCount] - fretOffsets[i] <= 0) {
                                previousFingering[i] = "";
                                cleared = true;
                            } else {
                                previousFingering[i] = lastFingering[i];
                            }
                        }

                        if (cleared) {
                            for (int i = 0; i < 5; i++) {

                            }
                            chordFontMap.put(previousIndex, previousFingering);
                        }
                        previousIndex = curListIndex;
                        lastFingering = fretStrings.clone();
                        for (String fingering : lastFingering) {

                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Snackbar.make throws IllegalArgumentException when it finds no suitable parent; the update
     * message is then shown in a dialog that finishes the activity.
     */
    public void showSnackbar(String text, int duration, boolean changeTextColor) {
        try {
            Snackbar snackbar;
            if (changeTextColor) {
                snackbar =
                        Snackbar.make(findViewById(R.id.youtube_layout), text, duration)
                                .setAction(
                                        "OK",
                                        (view) -> {
                                            noopView(view);
                                        });

            } else {
                snackbar = Snackbar.make(findViewById(R.id.youtube_layout), text, duration);
            }
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setSingleLine(false);
            snackbar.show();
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
    private String titleSuffix; private String pendingTitle;
    private String creationTime;
    private int dirtyFlag;
    private int viewSize;
    private boolean isLoading3;

    @Override
    @SuppressLint("SetTextI18n")
    public void onConfigurationChanged(Configuration newConfig) {
        configChangeState =1;
        isLoaded=0;

        // Before the waveform exists, the change is only remembered, and resetPlayer replays it
        // later.
        if(binding.waveform != null){
            int zoomLevel = binding.waveform.getZoomLevel();

            super.onConfigurationChanged(newConfig);

            //가로 화면 처리
            inflateLayout();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionsIfNeeded();
            }

            loadTypefaces();

            instrumentPanelShown = false;

            updateNotationVisibility();

            SystemBarUtils.configureStatusBar(getWindow(), YoutubePlayActivity.this);

            SystemBarUtils.hideNavigationBars(getWindow(), YoutubePlayActivity.this);

            updateTypefaceForMode();

            //리스너등록
            initViews();

            applyInstrumentTabs();

            bindAllListeners();

            checkTabletLayout();

            bindPickerListeners();

            setupChordDisplay();

            updateChordView();

            subscribeToErrors();

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                try {
                    if (youtubePlayer != null) {
                        // The current position is saved into resumePositionMs before the player is
                        // released. onResume passes this same value back to the player.
                        resumePositionMs = youtubePlayer.getCurrentTimeMillis();
                        youtubePlayer.release();
                        hasError = true;
                    } else {
                        youtubePlayer.release();
                        hasError = true;
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    finish();
                }

                if (beatStatus == 1) {
                    String themeColor = getThemeColor();
                    binding.ibTabBeat.setColorFilter(Color.parseColor(themeColor));
                    binding.tvTabBeat.setTextColor(Color.parseColor(themeColor));
                }

                // The transposition survives rotation, so the new picker and label are set back to
                // it.
                binding.horizontalNumberPicker.setValue(beatOffset);
                binding.tvCapoWhiteNum.setText("" + beatOffset);

                initPlayerControls();

                initYoutubePlayer();

                setupWaveformView();

                binding.waveform.setZoomLevel(zoomLevel);

                // The zoom level is set, then onZoomIn reads the selection and offset back from
                // the waveform; at level 0 it zooms in once more.
                if (soundFile != null) {
                    if (binding.waveform.hasSoundFile()) {
                        onZoomIn();
                        updateDisplay();

                        if (zoomLevel == 0) {
                            onZoomIn();
                        }
                    }
                }
            }
        }else{
            super.onConfigurationChanged(newConfig);
            isLooping = true;
            configuration = newConfig;
        }
        // Runs in both branches, then the navigation bar is hidden again for the new window.
        updateDisplay();
        hideSystemBars();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissionsIfNeeded();
        inflateLayout();
        initState();
        loadTypefaces();
        MobileAds.initialize(context, status -> handleNoop(status));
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
        checkTabletLayout();
        subscribeToErrors();
    }

    @Override
    protected void onDestroy() {
        // Set first so that ChordLoaderThread and onDownloadStatus see it and stop.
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

        try {
            // Downloaded and generated audio is deleted with the screen.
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
                // The task's wake lock is released before cancelling, since cancel(true) may not
                // let the task reach its own release.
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
        // instead of blocking the join; the chord analysis ends when its thread is interrupted.
        isLoading = false;
        if (loadThread != null) loadThread.interrupt();
        waitForThread(workerThread);
        waitForThread(loadThread);
        workerThread = null; loadThread = null;

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The player is released here; binding is cleared last, so late callbacks such as
        // markBeatReady skip their work.
        if(youtubePlayer != null) {
            youtubePlayer.release();
            hasError = true;
        }
        soundFile = null;

        ViewReleaser.release(getWindow().getDecorView());
        System.gc();

        // The "isMove" flag is stored as false when the screen closes.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isMove", false);
        editor.apply();

        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (youtubePlayer != null) {
            try {
                resumePositionMs = youtubePlayer.getCurrentTimeMillis();
                youtubePlayer.release();
            }catch (IllegalStateException e) {
                youtubePlayer.release();
                hasError = true;
                initYoutubePlayer();
            }
        }

        // Extrapolation and the scroll goal start fresh on return.
        resetPlaybackState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.logEvent("onActivityResumed " + getClass().getSimpleName());

        currentVideoTitle = PreferenceUtils.getStringPref(context, "SubscribeEmail");
        setupChordDisplay();

        Intent intent = getIntent();
        videoId = intent.getStringExtra("id");

        if(youtubePlayer != null){
            try {
                resetFlags();
                youtubePlayer.cueVideo(videoId, resumePositionMs);
                updateDisplay();
                hasError = true;
            }catch (IllegalStateException e) {
                isLoaded = 1;
                youtubePlayer.release();
                hasError = true;
                initYoutubePlayer();
            }
        }

        SystemBarUtils.hideNavigationBars(getWindow(), YoutubePlayActivity.this);
        SystemBarUtils.configureStatusBar(getWindow(), YoutubePlayActivity.this);

        // When the stored subscription email equals the signed-in user's, the subscription
        // permission and item-subscription flags are read from preferences.
        if (firebaseUser != null) {
            String email = firebaseUser.getEmail();

            if(email!=null && email.equals("owner@app.example")){
                isLoginPending = true;
            }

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
    public void onDrawn() {
        viewSize = viewWidth = binding.waveform.getMeasuredWidth();

        if(baseOffset != currentOffset  && !isDragging2) {

            updateDisplay();

        }else if(isPlayerReady){

            updateDisplay();

        }else if(dirtyFlag != 0){
            // 움직일때 함수 호출
            updateDisplay();
        }

    }

    @Override
    public void onZoomIn() {

        binding.waveform.zoomIn();
        selectionStart = binding.waveform.getStart();
        selectionEnd = binding.waveform.getEnd();

        waveformOffset = binding.waveform.getLevelLength();

        baseOffset = binding.waveform.getOffset();
        currentOffset = baseOffset;

        Log.v("노래정지", "EditActivity - waveformZoomIn() - updateDisplay()호출");
        updateDisplay();

    }

    /**
     * Exact-name match against the instrument's table. A chord named "N" is checked row by row,
     * blanks all five slots and counts as applied.
     */
    boolean applyPreset(String chordName, int lineCount, int[] stringOffsets, int curListIndex, String[] fretStrings, int[] fretOffsets, int instrumentType){
        boolean success = false;
        String[][] data = null;
        boolean preSame = true;

        // instrumentType selects the fingering table: 1, 2, 3 or 4. Any other value leaves data
        // null, and the method returns false without touching the arrays.
        if(instrumentType == 1) data = ChordFingeringsGuitar.fingerings;
        else if(instrumentType == 2) data = ChordTable2.chordFingerings;
        else if(instrumentType == 4) data = ChordTable.CHORDS;
        else if(instrumentType == 3) data = ChordFingeringsAlternate.fingerings;


        if(data != null) {
            for (int z = 0; z < data.length; z++) {

                if (chordName.equals(data[z][0])) {

                    if (lineCount == 0)
                    {
                        stringOffsets[0] = 0;
                    }
                    else
                    {
                        // Gap since the last matched chord, in hundredths of a second, as in
                        // applyFingeringPattern.
                        stringOffsets[lineCount] = (curListIndex - previousIndex);
                    }

                    String[] premsg = new String[5];
                    for (int j = 0; j < 5; j++) {

                        fretStrings[j] = data[z][1];

                        // A slot is blanked in the saved previous fingering when the distance is
                        // not greater than that slot's fretOffsets value. Any blank marks the
                        // previous entry as changed.
                        if(lineCount != 0 && (stringOffsets[lineCount] - fretOffsets[j]) <= 0){
                            premsg[j] = "";
                            preSame = false;
                        }else{
                            premsg[j] = lastFingering[j];
                        }
                    }

                    if(!preSame){
                        for(String str: premsg){
                        }

                        chordFontMap.put(previousIndex, premsg);
                    }

                    previousIndex = curListIndex;
                    // A copy is kept so that later writes into the caller's fretStrings array do
                    // not change the remembered fingering.
                    lastFingering = fretStrings.clone();

                    for(String str: lastFingering){

                    }

                    success = true;
                    break;

                } else if (chordName.equals("N")) {

                    for(int j=0; j<5; j++) {
                        fretStrings[j] = "";
                    }

                    success = true;
                    break;
                }
            }
        }

        return success;
    }

    /**
     * Reads the video the screen was started for (extras id, title, channelTitle) and creates what
     * the later steps use: the server clients, the history row, the database and the ad loader.
     */
    private void initState() {
        context = this;
        hostActivity = this;
        preferences = getSharedPreferences("isMove", MODE_PRIVATE);
        Intent intent = getIntent();
        songTitle = intent.getStringExtra("title");
        artistName = intent.getStringExtra("channelTitle");
        prepareVideo(intent.getStringExtra("id"));
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        // One Retrofit service instance is shared by all three service fields.
        apiService = chordService = musicService = ApiManager.getInstance().create(ApiService.class);
        subscribeApi = ApiManager.getInstance().create(SubscribeApi.class);
        chordDatabase = EvsadexDB.getInstance(context);
        chordStore = new HistoryEntry();
        // the loop buttons are tinted with this colour while a loop point is set
        chordText = textColor;
        // the login state ("4" = guest) that the subscription prompt (shareVideo) is shown for
        logTag = PreferenceUtils.getDatePref(context, "loginState");
        // The ad loader needs the signed-in user; it checks the ad removal and the subscription itself.
        if (firebaseUser != null) {
            adController = new InterstitialAdLoader(context, this, logTag,
                    PreferenceUtils.getNullableStringPref(context, "SubscribeEmail"), firebaseUser, supportEmail);
        }
        // Ads need a loader and the boolean preference being false.
        showAds = adController != null && !PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw");
    }

    /**
     * videoUrl is the watch URL that youtubedl downloads and the history row uses as its id.
     */
    private void prepareVideo(String id) {
        videoId = id;
        videoUrl = "https://www.youtube.com/watch?v=" + id;
    }

    private void initCreatedDate() {
        createdDate = new Date();
    }

    @SuppressLint("NewApi")
    private void requestPermissionsIfNeeded() {
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void initViews() {
        setTitleTexts(songTitle, artistName);
        initGuitarTab();
        updateNotationVisibility();
        binding.tvCapoWhiteNum.setText("" + beatOffset);
    }

    private void initPlayerControls() {
        updatePlayButtonImage();
        bindPickerListeners();
    }

    // Keyboard diagrams come from ChordShapes, staff notation from ChordChart
    private void setupChordDisplay() {
        chordTable = ChordShapes.chordShapes;
        chordTable2 = ChordChart.chordTable;
    }

    /**
     * Needs a player and at least two chord times, the same guard as onPlaybackTick.
     */
    private void updateChordView() {
        if (youtubePlayer != null && chordTimes != null && chordTimes.length > 1) {
            updateChordDisplay(youtubePlayer.getCurrentTimeMillis());
        }
    }

    // The keyboard (5) and staff (6) diagrams follow the playback time
    private void onPlaybackTick(int timeMs) {
        if ((instrumentType == 5 || instrumentType == 6) && chordTimes != null && chordTimes.length > 1) {
            updateChordDisplay(timeMs);
        }
    }

    /**
     * The staff chart uses the notation font; all other modes use the keyboard font.
     */
    private void displayChord(String diagram, String chordName) {
        binding.tvPiano.setTypeface(instrumentType == 6 ? notationTypeface : keyboardTypeface);
        binding.tvPiano.setText(diagram);
        binding.tvPianoChord.setText(chordName);
    }

    private String getThemeColor() {
        return accentColor;
    }

    private void setInstrumentIconColor(String color) {
        binding.ibTabStringInstrument.setColorFilter(Color.parseColor(color));
        binding.tvTabStringInstrument.setTextColor(Color.parseColor(color));
    }

    // The chosen string instrument becomes the tablature drawn under the chords
    private void reloadChords() {
        // Saved to the "couFile" preferences, where getTablatureOption reads it with a default of
        // 1.
        getSharedPreferences("couFile", MODE_PRIVATE).edit().putInt("tablatureOption", instrumentType).apply();
        downloadMode = instrumentType;
        reloadChordData();
    }

    private int getTablatureOption() {
        return getSharedPreferences("couFile", MODE_PRIVATE).getInt("tablatureOption", 1);
    }

    // Keyboard and staff modes (downloadMode) are the instrument the diagrams are drawn for
    private void resetFretState() {
        instrumentType = downloadMode;
    }

    private void applyTabletLayout() {
        isLargeChordView = true;
        applyChordTextSize();
    }

    private void bindClickHandlers() {
        binding.ibYoutubeBack.setOnClickListener(v -> onBackClick(v));
        binding.imgBtnBack.setOnClickListener(v -> onExitClick(v));
    }

    private void bindZoomButtons() {
        binding.ibRepeatUp.setOnClickListener(v -> onStepClick(v));
        binding.ibRepeatDown.setOnClickListener(v -> onStepClick(v));
    }

    // Each tap steps the A-B loop: start at the current time, then end, then off
    private void onStepClick(View view) {
        if (youtubePlayer == null) {
            return;
        }
        int now = youtubePlayer.getCurrentTimeMillis();
        if (loopMode == 0) {
            loopStartMs = now;
            loopMode = 1;
        } else if (loopMode == 1 && now > loopStartMs) {
            loopEndMs = now;
            loopMode = 2;
        } else {
            loopMode = 0;
            loopStartMs = 0;
            loopEndMs = 0;
        }
        applyLoopModeColors();
    }

    // The key button shows and hides the transposition picker
    private void onZoomClick(View view) {
        if (binding.horizontalNumberPicker.getVisibility() == View.VISIBLE) {
            binding.horizontalNumberPicker.setVisibility(View.GONE);
            setIndicatorOff();
        } else {
            binding.horizontalNumberPicker.setVisibility(View.VISIBLE);
            setIndicatorOn();
        }
    }

    // Keeps the playhead in view: the waveform scrolls to the given left edge unless the user moves it
    private void scrollToPosition(int position) {
        scrollLimit = binding.waveform.getLevelLength();
        if (!isDragging && flingVelocity == 0) {
            baseOffset = clampScrollOffset(position);
        }
    }

    /**
     * Seeks to the time under the given pixel and scrolls there, clamped to the waveform.
     */
    private void resetPosition(int position) {
        youtubePlayer.seekToMillis(binding.waveform.zoomedPixelsToMillis(position));
        baseOffset = clampScrollOffset(position);
    }

    /**
     * Pauses only a player that is playing, but clears isPlaying and redraws the button either
     * way.
     */
    private void pausePlayback() {
        if (youtubePlayer != null && youtubePlayer.isPlaying()) {
            youtubePlayer.pause();
        }
        isPlaying = false;
        updatePlayButtonImage();
    }

    // The time extrapolated since the player's last report starts again, and a new scroll goal may be set
    private void resetPlaybackState() {
        offsetGoalSet = false;
        lastNanoTime = 0L;
        accumulatedPlayMs = 0;
    }

    /**
     * Drops the old player reference before creating a new one.
     */
    private void reinitializePlayer() {
        youtubePlayer = null;
        hasError = true;
        initYoutubePlayer();
    }

    /**
     * Writes a silent 16-bit mono WAV file from fromTime to toTime seconds: the waveform of a video
     * whose chords come from the server, so its audio is not downloaded.
     */
    private void writeWavFile(File file, float fromTime, float toTime) throws IOException {
        int sampleRate = 8000;
        // Two bytes per sample at 8000 Hz. Example: 183.05 seconds gives 1,464,400 samples, which
        // is 2,928,800 bytes of zeros after the header.
        int dataSize = Math.max(0, (int) ((toTime - fromTime) * sampleRate)) * 2;
        try (FileOutputStream out = new FileOutputStream(file)) {
            SoundFile.writeWavHeader(out, sampleRate, 1, dataSize);
            byte[] silence = new byte[8192];
            // Written in 8 KB blocks; the last block is cut to the bytes that remain.
            for (int written = 0; written < dataSize; written += silence.length) {
                out.write(silence, 0, Math.min(silence.length, dataSize - written));
            }
        }
    }

    /**
     * Asks the server to make the beats of the chords it holds (musicId, chordId); the beat tab is
     * turned on when it answers 200, otherwise the beats are marked as failed.
     */
    private void requestBeatMake(long musicId, long chordId) {
        HashMap<String, String> headers = new HashMap<>();
        try {
            headers.put("EvsaDexKey", Base64Encoder.encode("YOUR_EVSADEX_KEY"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        chordService.requestBeatMake(headers, new BeatMake(musicId, chordId, videoId)).enqueue(new Callback<BeatMakeResponse>() {
            @Override
            public void onResponse(Call<BeatMakeResponse> call, Response<BeatMakeResponse> response) {
                BeatMakeResponse body = response.body();
                if (body != null && body.getCode() == 200) {
                    // Success is applied on the UI thread, because markBeatReady tints views.
                    runOnUiThread(() -> markBeatReady(chordId));
                } else {
                    finishBeatMarking();
                }
            }

            @Override
            public void onFailure(Call<BeatMakeResponse> call, Throwable t) {
                finishBeatMarking();
            }
        });
    }

    /**
     * True once any chord has been placed in chordMap.
     */
    static boolean isChordsReady(YoutubePlayActivity activity) {
        return activity.chordMap.size() != 0;
    }

    static ProgressDialog getProgressDialog(YoutubePlayActivity activity) {
        return activity.progressDialog;
    }

    /** The first answer to musicHave: 201/202 prepare the waveform for the server's chords, 500 fetches the audio. */
    static void postMusicHaveResult(YoutubePlayActivity activity, int code) {
        activity.runOnUiThread(() -> activity.onDownloadStatus(code));
    }

    /** A later answer to musicHave, once the audio is loaded: the chords are laid out at once. */
    static void postMusicRecheckResult(YoutubePlayActivity activity, int code) {
        activity.runOnUiThread(() -> activity.loadChordData(code));
    }

    static void clearSoundState(YoutubePlayActivity activity) {
        activity.setupWaveformView();
    }

    static void setDragging(YoutubePlayActivity activity, boolean dragging) {
        activity.isDragging2 = dragging;
    }

    static void setHandler(YoutubePlayActivity activity, Handler handler) {
        activity.handler = handler;
    }

    static boolean isDownloadStarted(YoutubePlayActivity activity) {
        return activity.isDownloading;
    }

    static void callFinishLoading(YoutubePlayActivity activity) {
        activity.chordsLoadingInBackground = false;
        activity.setupBilling();
    }

    static void setTickCount(YoutubePlayActivity activity, int count) {
        activity.tickCount = count;
    }

    static SoundFile getSoundFile(YoutubePlayActivity activity) {
        return activity.soundFile;
    }

    static String getSourceType(YoutubePlayActivity activity) {
        return activity.sourceUrl;
    }

    static String getSongKey(YoutubePlayActivity activity) {
        return activity.songKey;
    }

    static void setChordNames(YoutubePlayActivity activity, String[] names) {
        activity.chordNames = names;
    }

    static String[] getChordNames(YoutubePlayActivity activity) {
        return activity.chordNames;
    }

    static void setChordTimes(YoutubePlayActivity activity, int[] times) {
        activity.chordTimes = times;
    }

    static int[] getChordTimes(YoutubePlayActivity activity) {
        return activity.chordTimes;
    }

    static int getPreviousTime(YoutubePlayActivity activity) {
        return activity.previousTime;
    }

    static void setPreviousTime(YoutubePlayActivity activity, int time) {
        activity.previousTime = time;
    }

    static Handler getHandler(YoutubePlayActivity activity) {
        return activity.handler;
    }

    static long getLastTickTime(YoutubePlayActivity activity) {
        return activity.loadStartTime;
    }

    /** True while the audio is being loaded, false once the load was cancelled. */
    static boolean isLoadingActive(YoutubePlayActivity activity) {
        return activity.isLoading;
    }

    static boolean getIsPaused(YoutubePlayActivity activity) {
        return activity.isPaused;
    }

    static File getCacheFile(YoutubePlayActivity activity) {
        return activity.audioFile;
    }

    /** Paused, stopped or buffering: the waveform stops following the player until it plays again. */
    static void refreshView2(YoutubePlayActivity activity) {
        activity.resetPlaybackState();
        activity.isPlayerReady = false;
        activity.updatePlayButtonImage();
    }

    static void refreshView(YoutubePlayActivity activity) {
        activity.updateDisplay();
    }

    /** 1 after a configuration change, when the player cues the video at the saved position. */
    static int getDownloadProgress(YoutubePlayActivity activity) {
        return activity.configChangeState;
    }

    /** The player position saved in onPause and onConfigurationChanged. */
    static int getResumePositionMs(YoutubePlayActivity activity) {
        return activity.resumePositionMs;
    }

    /** 1 when onResume had to set the player up again. */
    static int getBeatStatus(YoutubePlayActivity activity) {
        return activity.isLoaded;
    }

    static void handlePlayerError(YoutubePlayActivity activity) {
        activity.reinitializePlayer();
    }

    /** Step 1 (the video is loaded and its length known): the server is asked for its chords. */
    static void updateStep(YoutubePlayActivity activity, int step) {
        activity.loadingStep = step;
        if (step == 1) {
            activity.prepareChords();
        }
    }

    static void setSelectedIndex(YoutubePlayActivity activity, int index) {
        activity.chordIndex2 = index;
    }

    static void setSeekToPosition(YoutubePlayActivity activity, boolean seeking) {
        activity.isSeeking = seeking;
    }

    static void setControlsEnabled(YoutubePlayActivity activity, boolean enabled) {
        activity.controlsEnabled = enabled;
    }

    /** True from the end of the video until it plays again (onVideoEnded / onPlaying). */
    static boolean isDataReady(YoutubePlayActivity activity) {
        return activity.controlsEnabled;
    }

    /** True once the audio of the video is loaded. */
    static boolean isLoaded(YoutubePlayActivity activity) {
        return activity.isLooping2;
    }

    /** The clock reading from which the position between two player reports is extrapolated. */
    static void setSeekPosition(YoutubePlayActivity activity, long nanoTime) {
        activity.lastNanoTime = nanoTime;
    }

    static void setHasError(YoutubePlayActivity activity, boolean error) {
        activity.hasError = error;
    }

    static void setPlayerReady(YoutubePlayActivity activity, boolean ready) {
        activity.isPlayerReady = ready;
    }

    static boolean isPendingLoop(YoutubePlayActivity activity) {
        return activity.isRepeating;
    }

    static void setPendingLoop(YoutubePlayActivity activity, boolean pending) {
        activity.isRepeating = pending;
    }

    /**
     * Fetches a URL into the given path in 1 KB chunks, publishing percent progress under a
     * partial wake lock capped at five minutes. Success broadcasts "EvsaDexDownload" to this app's
     * package, and startDownload's receiver turns that into a local load.
     */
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
            cacheDir = null;

            try {
                URL url = new URL(voids[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength is -1 when the length is unknown. Progress is then not
                // published, and the length check at the end fails.
                fileLength = connection.getContentLength();
                bi = new BufferedInputStream(url.openStream(), 8192);
                cacheDir = new File(voids[1]);

                fos = new FileOutputStream(cacheDir);
                byte data[] = new byte[1024];

                while ((count = bi.read(data)) != -1) {

                    // cancel(true) from onDestroy stops the loop at the next chunk.
                    if(isCancelled()) {
                        bi.close();
                        return false;
                    }

                    total += count;

                    if (fileLength > 0) {
                        // Example: 3 MB of 12 MB gives 25.
                        int percent = (int) ((total * 100) / fileLength);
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
                return (cacheDir.length() == fileLength);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if(result) {
                Intent intent = new Intent("EvsaDexDownload");
                // setPackage keeps the broadcast within this app.
                intent.setPackage("com.rendavio.evsadex");
                sendBroadcast(intent);
            } else {
                runOnUiThread(this::showLoadError);
            }
        }

        private void showLoadError() {
            showMessage(YoutubePlayActivity.this, getResources().getString(R.string.loading_error_160));
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            if(getProgressDialog(YoutubePlayActivity.this) != null)
                getProgressDialog(YoutubePlayActivity.this).setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // The lock times out after five minutes even when the download is still running.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                wakeLock.acquire(5 * 60 * 1000L);
            }
        }
    }

}
