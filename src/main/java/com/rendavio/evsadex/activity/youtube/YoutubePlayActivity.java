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
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import ads.AdController;
import binding.ActivityBinding;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.o_2;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTime;
import com.rendavio.evsadex.activity.youtube.data.LocalizationData;
import com.rendavio.evsadex.room.EvsadexDB;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.yausername.youtubedl_android.DownloadProgressCallback;
import app.chord.HistoryEntry;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import model.ChordItem;
import api.ApiService;
import api.SubscribeApi;
import tasks.DisposableContainer;
import util.ChordLookup;
import util.ChordUtils;
import app.util.PreferenceUtils;

public class YoutubePlayActivity extends YouTubeBaseActivity
        implements WaveformView.WaveformListener,
        View.OnTouchListener, SubscribeBillingManager.BillingListener {

    private class ChordLoaderThread extends Thread {
        long startMs;
        long endMs;

        public ChordLoaderThread(long startMs, long endMs) {
            this.startMs = startMs;
            this.endMs = endMs;
        }

        @Override
        public void run() {
            // When isRunningState reports true, no seek is scheduled.
            if (isRunningState(YoutubePlayActivity.this)) {
                return;
            }
            try {
                // wait until the player has left its initial state
                int state;
                // Polls once a second while playerState is still 0; the field is read from this
                // thread without locking.
                while ((state = playerState) == 0) {
                    Thread.sleep(1000L);
                }
                // Only state 1 leads to a seek; any other non-zero state ends the thread quietly.
                if (state == 1) {
                    scheduleSeek(YoutubePlayActivity.this, startMs, endMs);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted wait resets playback instead of leaving it half started.
                finishAndReset(YoutubePlayActivity.this);
            }
        }
    }

    private class StateWaitThread extends Thread {
        @Override
        public void run() {
            try {
                // When this stored flag is true, the wait is skipped entirely.
                if (PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw")) {
                    return;
                }
                // Polls every 100 ms until the load state is non-zero and the chords are ready, so
                // both must become true or the thread never ends.
                while (getLoadState(YoutubePlayActivity.this) == 0 || !isChordsReady(YoutubePlayActivity.this)) {
                    Thread.sleep(100L);
                }
                // A load state of 1 ends the thread at once.
                if (getLoadState(YoutubePlayActivity.this) == 1) {
                    return;
                }
                getLoadState(YoutubePlayActivity.this);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static final String logTag2 = YoutubePlayActivity.class.getSimpleName();
    /**
     * Five rows, filled in by buildFretWindows.
     */
    public static int[][] fretWindows = new int[5][];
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
    private int maxPositionMs;
    List<ChordAndTime> chordList;
    private int startPositionMs;
    private int endPositionMs;
    StateWaitThread readyWaitThread;
    private SubscribeBillingManager billingHelper;
    private long loadStartTime;
    AlertDialog alertDialog;
    private boolean keepLoading;
    private boolean finishRequested;
    private ProgressDialog progressDialog;
    private Thread workerThread;
    private int downloadStatus;
    private SoundFile soundFile;
    private Handler handler;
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
    o_2 firebaseUser;
    private int displayStart;
    private ActivityBinding binding;
    private int displayEnd;
    private boolean isPlaying;
    private int scrollOffset;
    private int touchStartOffset;
    private int touchStartPos;
    private int touchEndPos;
    private int maxOffset;
    List<ChordItem> chordList2;
    private int offsetGoal;
    private boolean offsetGoalSet;
    private Typeface mediumTypeface;
    private boolean paused;
    private Typeface chordTypeface;
    private boolean touchDragging;
    private int instrumentType;
    private AdController adController;
    private SharedPreferences preferences;
    private float flingVelocity;
    private long touchStartTime;
    private Thread loadThread;
    private Typeface keyboardTypeface;
    com.google.android.youtube.player.b_2 youtubePlayer;
    private Typeface notationTypeface;
    private int[] chordTimes;
    private int autoScrollCount;
    private int playStartMs;
    String videoId;
    String artistName;
    private String[] chordNames;
    String songTitle;
    String videoUrl;
    private int playEndMs;
    int playCount = 0;
    private final int maxSteps;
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
    String[] lastFingering;
    int playerState;
    int adState;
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
    private int transpose;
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
    private String[][] chordTable;
    private String[][] chordTable2;
    private String keyboardPattern;
    private boolean isFirstLoad;
    private boolean isSubscribed;
    private boolean isAdShown;
    private int lastBeat;
    private int beatCount;
    private int beatIndex;
    private String accentColor;
    private String textColor;
    private int retryCount;
    private boolean isLoggedIn;
    private final DisposableContainer disposables;
    private String logTag;
    private final DownloadProgressCallback downloadCallback;
    private EvsadexDB chordDatabase;
    private boolean isLoginPending;
    private boolean subscribePromptPending;
    boolean hasItemSubscription;
    private final String supportEmail;
    private boolean firstResume;

    public YoutubePlayActivity() {
        // maxSteps is final and fixed at 2 for every instance.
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
        // Five empty entries, one per row, the same count as the rows in fretWindows.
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
        transpose = 0;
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
        // Hex colour strings are passed to Color.parseColor when used, so they must stay in
        // #rrggbb form.
        accentColor = "#3ac4c4";
        textColor = "#ffffff";
        retryCount = 0;
        isLoggedIn = false;
        disposables = new DisposableContainer();
        logTag = "";
        downloadCallback = new DownloadProgressCallback() {
            private void updateProgress(float progress) {
                if (getProgressDialog(YoutubePlayActivity.this) != null) {
                    // Fractional progress is cut off, not rounded, so 42.9 shows as 42.
                    getProgressDialog(YoutubePlayActivity.this).setProgress((int) progress);
                }
            }

            @Override
            public void onProgressUpdate(float progress, long etaInSeconds, String line) {
                // The callback is not assumed to run on the UI thread, so the dialog is updated by
                // posting to it.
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
     * These static accessors let the inner threads and callbacks reach private state and methods
     * of the activity.
     */
    static int getDownloadStatus(YoutubePlayActivity activity) {
        return activity.downloadStatus;
    }

    static void scheduleSeek(YoutubePlayActivity activity, long startMs, long endMs) {
        activity.seekToRange(startMs, endMs);
    }

    private long nowMillis() {
        // nanoTime is a monotonic clock rather than wall time, so only differences between two
        // readings are meaningful.
        return System.nanoTime() / 1000000L;
    }

    // For every string, counts how many consecutive steps the shifted fret stays within reach (reset at 3)
    private void buildFretWindows(int count, int[][] frets, int[] offsets, int[] limits) {
        if (count == 0) {
            return;
        }
        // frets and offsets need at least five rows, and every fret row needs at least count
        // entries; the offset of each row is added to all of its frets.
        int[][] shifted = new int[5][count];
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < count; col++) {
                shifted[row][col] = frets[row][col] + offsets[row];
            }
        }
        for (int row = 0; row < 5; row++) {
            // fretWindows is static, so each call replaces the rows seen by every instance of this
            // activity.
            fretWindows[row] = new int[count];
            fretWindows[row][0] = 0;
            for (int col = 1; col < count; col++) {
                int[] window = fretWindows[row];
                window[col] = 0;
                // A step whose limit is above the previous step's shifted fret breaks the run and
                // restarts it at 0.
                if (limits[col] > shifted[row][col - 1]) {
                    window[col] = 0;
                } else {
                    // Otherwise the run grows by one but wraps at 3, so an unbroken row reads 0,
                    // 1, 2, 0, 1, 2, …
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

    static void updateSeekPosition(YoutubePlayActivity activity, int position) {
        activity.updatePlaybackPosition(position);
    }

    private LocalizationData getLocalization() {
        Locale locale;
        // getLocales exists only from API 24; older releases read the single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getApplicationContext().getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        // The third value is the fixed platform tag sent with every request.
        return new LocalizationData(country, language, "AOS");
    }

    private void setupBilling() {
        billingHelper = new SubscribeBillingManager(this, hostActivity, this);
    }

    static boolean isDownloading(YoutubePlayActivity activity) {
        return activity.downloading;
    }

    static void dispatchChordUpdate(YoutubePlayActivity activity, int mode, List list, List list1) {
        activity.applyChordData(mode, list, list1);
    }

    private void resetAutoScroll() {
        // Clearing the flag lets setOffsetGoal take a new goal.
        offsetGoalSet = false;
        autoScrollStartTime = 0L;
        autoScrollCount = 0;
    }

    // Finds the chord that starts at the given time, shows it and moves on to the next one
    private void advanceChord(int timeMs, ChordLookup lookup) {
        // chordTimes holds hundredths of a second, so 12345 ms becomes 1234 before it is compared.
        currentChordTime = timeMs / 10;
        int[] times = chordTimes;
        int found = 0;
        // The first entry later than the current time marks the end of the chord in progress, so
        // the chord shown is the one just before it.
        for (int index = 0; index < times.length; index++) {
            if (times[index] > currentChordTime) {
                found = index - 1;
                currentChordTime = times[found];
                break;
            }
        }
        // When every start time is earlier than the current time, playback is past the last chord
        // and the last index is used.
        currentChordIndex = times[times.length - 1] < currentChordTime ? times.length - 1 : found;
        String[][] table;
        // Only type 6 reads chordTable2; keyboard (5) and every other instrument share chordTable.
        if (instrumentType == 5) {
            table = chordTable;
        } else if (instrumentType == 6) {
            table = chordTable2;
        } else {
            table = chordTable;
        }
        prepareChordTable(table, lookup);
        String chordName = chordNames[currentChordIndex];
        // Every row whose name matches posts its own display, so duplicate names in the table
        // redraw the chord more than once.
        for (String[] row : table) {
            if (chordName.equals(row[0])) {
                String fingering = row[1];
                String label = ChordUtils.transpose(
                        lookup.localizeChord(lookup.lookupChord(normalizeChordName(lookup, row[0])), context),
                        transpose);
                // Drawing goes through runOnUiThread so that this method may be called from a
                // thread other than the UI thread.
                runOnUiThread(() -> displayChord(fingering, label));
            }
        }
        // The next lookup is measured from the old next-chord time, and then the index moves one
        // step on.
        currentChordTime = nextChordTime;
        int index = currentChordIndex;
        // On the last chord the index and nextChordTime stay as they are.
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

    private void setupMenuButton() {
        binding.menuButton.setOnClickListener(view -> onMenuButtonClick(view));
    }

    @SuppressLint({"SetTextI18n", "Range"})
    private void onTabClick(View view) {
        String selectedColor = getSelectedColor();
        int orientation = getResources().getConfiguration().orientation;
        String baseColor = "#191919";
        // Unselected tabs use the light base colour only in landscape with light text turned on.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && useLightText) {
            baseColor = "#ffffff";
        }
        if (view.getId() == R.id.layout_tab_string_instrument) {
            if (!instrumentMenuOpen) {
                showInstrumentMenu();
                refreshInstrumentMenu();
            } else {
                hideInstrumentMenu();
            }
        } else if (view.getId() == R.id.layout_tab_guitar) {
            highlightInstrumentTab(selectedColor, baseColor, binding.guitarIcon, binding.guitarText);
            binding.instrumentIcon.setImageResource(R.drawable.ic_tab_guitar);
            binding.instrumentText.setText("Guitar");
            setInstrumentIconColor(selectedColor);
            // Each string tab sets its instrument number before reloading, so reloadChords and
            // refreshTabView see the new type.
            instrumentType = 1;
            reloadChords();
            refreshTabView();
            hideInstrumentMenu();
        } else if (view.getId() == R.id.layout_tab_ukulele) {
            highlightInstrumentTab(selectedColor, baseColor, binding.ukuleleIcon, binding.ukuleleText);
            binding.instrumentIcon.setImageResource(R.drawable.ic_tab_ukulele);
            binding.instrumentText.setText("Ukulele");
            setInstrumentIconColor(selectedColor);
            instrumentType = 2;
            reloadChords();
            refreshTabView();
            hideInstrumentMenu();
        } else if (view.getId() == R.id.layout_tab_mandolin) {
            highlightInstrumentTab(selectedColor, baseColor, binding.mandolinIcon, binding.mandolinText);
            binding.instrumentIcon.setImageResource(R.drawable.ic_tab_mandolin);
            binding.instrumentText.setText("Mandolin");
            setInstrumentIconColor(selectedColor);
            instrumentType = 3;
            reloadChords();
            refreshTabView();
            hideInstrumentMenu();
        } else if (view.getId() == R.id.layout_tab_banjo) {
            highlightInstrumentTab(selectedColor, baseColor, binding.banjoIcon, binding.banjoText);
            binding.instrumentIcon.setImageResource(R.drawable.ic_tab_banjo);
            binding.instrumentText.setText("Banjo");
            setInstrumentIconColor(selectedColor);
            instrumentType = 4;
            reloadChords();
            refreshTabView();
            hideInstrumentMenu();
        } else if (view.getId() == R.id.layout_tab_keyboard) {
            // Non-subscribers stay on their current tab; the prompt is flagged as pending and a
            // billing manager is created, which reports back through BillingListener.
            if (isSubscribed) {
                selectKeyboardTab(selectedColor, baseColor);
            } else {
                subscribePromptPending = true;
                setupBilling();
            }
        } else if (view.getId() == R.id.layout_tab_staff_notation_tab) {
            if (isSubscribed) {
                selectStaffNotationTab(selectedColor, baseColor);
            } else {
                subscribePromptPending = true;
                setupBilling();
            }
        } else if (view.getId() == R.id.layout_tab_beat) {
            openBeatScreen();
        }
    }

    static File getAudioFile(YoutubePlayActivity activity) {
        return activity.audioFile;
    }

    static void requestSeek(YoutubePlayActivity activity, long positionMs) {
        activity.seekTo(positionMs);
    }

    private void setupInfoButton() {
        binding.infoButton.setOnClickListener(view -> onInfoButtonClick(view));
    }

    /**
     * Synchronized so that only one caller sets the goal; after that, calls do nothing until
     * resetAutoScroll clears offsetGoalSet.
     */
    private synchronized void setOffsetGoal(int timeMs) {
        if (offsetGoalSet) {
            return;
        }
        // Without a player there is nothing to scroll to, and offsetGoalSet stays false so a later
        // call can try again.
        if (youtubePlayer == null) {
            return;
        }
        try {
            // Before the window the goal is its start, past the window it is maxPositionMs, and
            // inside it the goal is the window end.
            if (timeMs < startPositionMs) {
                offsetGoal = binding.waveformView.millisecsToPixels(startPositionMs);
            } else if (timeMs > endPositionMs) {
                offsetGoal = binding.waveformView.millisecsToPixels(maxPositionMs);
            } else {
                offsetGoal = binding.waveformView.millisecsToPixels(endPositionMs);
            }
            offsetGoalSet = true;
            updateDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean isFinishRequested(YoutubePlayActivity activity) {
        return activity.finishRequested;
    }

    /**
     * Used from ChordLoaderThread when its wait is interrupted.
     */
    static void finishAndReset(YoutubePlayActivity activity) {
        activity.resetPlayback();
    }

    /**
     * Returns null when the database cannot be opened, so callers must check for it.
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

    private void showResultDialog(OutOfMemoryError error, CharSequence message) {
        CharSequence title;
        // Only a non-null error cancels the result, and any message without one is titled as a
        // success.
        if (error != null) {
            title = getResources().getText(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.alert_title_success);
        }
        // No dialog is built once the host activity is finishing, because showing one on a
        // finishing window can fail.
        if (!hostActivity.isFinishing()) {
            // The dialog cannot be cancelled, so it closes only through the OK button.
            alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.alert_ok_button,
                            (dialog, which) -> onResultDialogOk(dialog, which)).setCancelable(false).show();
        }
    }

    static Handler getUiHandler(YoutubePlayActivity activity) {
        return activity.handler;
    }

    static void showMessage(YoutubePlayActivity activity, CharSequence message) {
        activity.displayMessage(message);
    }

    private void loadTypefaces() {
        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // The medium face loads from this activity's assets and the rest from context; both must
        // point at the same app assets.
        Typeface regularTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface symbolTypeface = Typeface.createFromAsset(context.getAssets(), "Chord Symbols.ttf");
        keyboardTypeface = Typeface.createFromAsset(context.getAssets(), "KeyboardChordDiagramRegular-dPLx.ttf");
        notationTypeface = Typeface.createFromAsset(context.getAssets(), "LASSUS.TTF");
        binding.titleText.setTypeface(regularTypeface);
        binding.subtitleText.setTypeface(regularTypeface);
        binding.guitarText.setTypeface(mediumTypeface);
        binding.guitarText.setTextSize(14.0F);
        binding.ukuleleText.setTypeface(mediumTypeface);
        binding.ukuleleText.setTextSize(14.0F);
        binding.mandolinText.setTypeface(mediumTypeface);
        binding.mandolinText.setTextSize(14.0F);
        binding.banjoText.setTypeface(mediumTypeface);
        binding.banjoText.setTextSize(14.0F);
        binding.chordSymbolText.setTypeface(symbolTypeface);
        binding.chordSymbolText.setTextColor(Color.parseColor("#ff3120"));
        binding.chordDiagramText.setTextColor(Color.parseColor("#191919"));
    }

    // Shows the chord for the given playback time, or an empty diagram before the first chord
    private void updateChordDisplay(int timeMs) {
        ChordLookup lookup = new ChordLookup();
        // Times of 10 ms or less always show the empty diagram.
        if (timeMs > 10) {
            int time = timeMs / 10;
            // Moving past the next chord time steps forward, and moving before the current chord
            // time means a backward seek.
            if (time > nextChordTime) {
                advanceChord(timeMs, lookup);
            } else if (time < currentChordTime) {
                // chordTimes needs at least two entries; anything before the second entry counts
                // as being before the first chord, so the diagram is cleared.
                if (time < chordTimes[1]) {
                    if (instrumentType == 5) {
                        binding.chordDiagramText.setText(keyboardPattern);
                    } else {
                        // Every instrument except the keyboard shares this one empty-diagram glyph
                        // string.
                        binding.chordDiagramText.setText("`\u2208");
                    }
                    binding.chordSymbolText.setText("");
                } else {
                    findPreviousChord(timeMs, lookup);
                }
            } else if (time < chordTimes[1]) {
                if (instrumentType == 5) {
                    binding.chordDiagramText.setText(keyboardPattern);
                } else {
                    binding.chordDiagramText.setText("`\u2208");
                }
                binding.chordSymbolText.setText("");
            } else {
                advanceChord(timeMs, lookup);
            }
        } else {
            if (instrumentType == 5) {
                binding.chordDiagramText.setText(keyboardPattern);
            } else {
                binding.chordDiagramText.setText("`\u2208");
            }
            binding.chordSymbolText.setText("");
        }
    }

    static AdController getAdController(YoutubePlayActivity activity) {
        return activity.adController;
    }

    static void showErrorDialog(YoutubePlayActivity activity, Exception error, CharSequence message) {
        activity.displayErrorDialog(error, message);
    }

    @SuppressLint("SetTextI18n")
    private void initGuitarTab() {
        instrumentType = 1;
        String selectedColor = getSelectedColor();
        binding.instrumentIcon.setImageResource(R.drawable.ic_tab_guitar);
        binding.instrumentText.setText("Guitar");
        binding.instrumentIcon.setColorFilter(Color.parseColor(selectedColor));
        binding.instrumentText.setTextColor(Color.parseColor(selectedColor));
        binding.guitarIcon.setColorFilter(Color.parseColor(selectedColor));
        binding.guitarText.setTextColor(Color.parseColor(selectedColor));
    }

    // Keyboard (5) and staff notation (6) each have their own layout
    private void updateNotationVisibility() {
        int type = instrumentType;
        // Any type other than 5 or 6 hides both layouts.
        if (type == 5) {
            binding.staffNotationLayout.setVisibility(View.GONE);
            binding.keyboardLayout.setVisibility(View.VISIBLE);
        } else if (type == 6) {
            binding.staffNotationLayout.setVisibility(View.VISIBLE);
            binding.keyboardLayout.setVisibility(View.GONE);
        } else {
            binding.staffNotationLayout.setVisibility(View.GONE);
            binding.keyboardLayout.setVisibility(View.GONE);
        }
    }

    static boolean isPaused(YoutubePlayActivity activity) {
        return activity.paused;
    }

    static void requestDisplayUpdate(YoutubePlayActivity activity) {
        activity.updateDisplay();
    }
}
