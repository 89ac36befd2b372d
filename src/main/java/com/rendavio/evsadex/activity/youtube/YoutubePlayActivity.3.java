package com.rendavio.evsadex.activity.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ads.AdController;
import binding.YoutubePlayBinding;
import app.chord.HistoryEntry;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.shawnlin.numberpicker.NumberPicker;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTime;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.yausername.youtubedl_android.DownloadProgressCallback;
import database.ChordDatabaseHelper;
import java.util.HashMap;
import java.util.List;
import lyric.LyricLine;
import app.util.AnalyticsLogger;
import util.ChordNameHelper;
import util.ChordTextFormatter;

public class YoutubePlayActivity extends YouTubeBaseActivity implements WaveformView.WaveformListener,
        View.OnTouchListener, SubscribeBillingManager.BillingListener {
    private static final String TAG = YoutubePlayActivity.class.getSimpleName();
    /**
     * Static, so these five rows are shared by every instance of this activity and outlive it.
     */
    public static int[][] fretWindows = new int[5][];
    public Context context;
    private float density;
    private int waveformOffset;
    List<ChordAndTime> chordList;
    private boolean isAlertPending;
    private boolean alertDismissed;
    private SoundFile soundFile;
    private Handler handler;
    private HistoryEntry chordStore;
    long chordId;
    private String tableName;
    public SQLiteDatabase database;
    private int previousChordTime;
    private YoutubePlayBinding binding;
    private boolean isDragging;
    private int baseOffset;
    private int lastScrollOffset;
    List<LyricLine> lyricLines;
    private boolean hasStarted;
    private int downloadMode;
    private AdController adController;
    YouTubePlayer youtubePlayer;
    private int fontMode;
    String videoUrl;
    HashMap<Integer, String> chordMap;
    HashMap<Integer, Integer> chordNumberMap;
    HashMap<Integer, String[]> chordFontMap;
    private long lastNanoTime;
    private boolean isDialogActive;
    int tablatureOption;
    int beatStatus;
    private boolean isPaused;
    Configuration configuration;
    private boolean isLoading;
    private boolean isOffline;
    private boolean controlsEnabled;
    private boolean shouldResume;
    private int beatOffset;
    private long lastTapTime;
    private int downloadState;
    private boolean isSeekScheduled;
    private boolean hasLoaded;
    private boolean hasError;
    private int currentIndex;
    private boolean isLargeChordView;
    private int loopMode;
    private String chordText;
    private String accentColor;
    private final DownloadProgressCallback downloadCallback;
    boolean isSeekDragging;
    private final String keyPrefix;
    private boolean isPlayingIndicator;

    /**
     * loopMode 0 tints both loop buttons with accentColor, 1 tints only the start button with
     * chordText, and any other value tints both with chordText. Both strings must be valid color
     * strings, or Color.parseColor throws IllegalArgumentException.
     */
    private void applyLoopModeColors() {

        if (loopMode == 0) {
            binding.loopStartButton.setColorFilter(Color.parseColor(accentColor));
            binding.loopEndButton.setColorFilter(Color.parseColor(accentColor));
        } else if (loopMode == 1) {
            binding.loopStartButton.setColorFilter(Color.parseColor(chordText));
            binding.loopEndButton.setColorFilter(Color.parseColor(accentColor));
        } else {
            binding.loopStartButton.setColorFilter(Color.parseColor(chordText));
            binding.loopEndButton.setColorFilter(Color.parseColor(chordText));
        }

        if (hasLoaded == true) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (loopMode == 0) {
                    binding.loopStartButton.setColorFilter(Color.parseColor(accentColor));
                    binding.loopEndButton.setColorFilter(Color.parseColor(accentColor));
                } else if (loopMode == 1) {
                    binding.loopStartButton.setColorFilter(Color.parseColor(chordText));
                    binding.loopEndButton.setColorFilter(Color.parseColor(accentColor));
                } else {
                    binding.loopStartButton.setColorFilter(Color.parseColor(chordText));
                    binding.loopEndButton.setColorFilter(Color.parseColor(chordText));
                }
            }
        }

    }

    private void setIndicatorOff() {

        isPlayingIndicator = false;
        binding.transposeIcon.setColorFilter(Color.parseColor("#707070"));
        binding.transposeText.setTextColor(Color.parseColor("#707070"));
    }

    /**
     * Reloads only when the picker has stopped on the stored offset. This is the second step
     * queued by scheduleUpdate.
     */
    private void refreshCount() {
        if (beatOffset == binding.transposePicker.getValue()) {
            reloadChordData();
            binding.transposeText.setText("" + beatOffset);
        }
    }

    @SuppressLint("SetTextI18n")
    private void applyInstrumentTabs() {

        String str = getThemeColor();

        // Modes 1 to 4 also swap the shared instrument tab's icon and label and then apply the
        // landscape highlight. Modes 5 and 6 tint only their own button, and other values change
        // nothing.
        switch (downloadMode) {
            case 1:
                binding.instrumentTabIcon.setColorFilter(Color.parseColor(str));
                binding.instrumentTabIcon.setImageResource(R.drawable.ic_tab_guitar);
                binding.instrumentTabLabel.setTextColor(Color.parseColor(str));
                binding.instrumentTabLabel.setText("Guitar");

                binding.guitarButton.setColorFilter(Color.parseColor(str));
                binding.guitarLabel.setTextColor(Color.parseColor(str));
                applyInstrumentHighlight();

                break;
            case 2:
                binding.instrumentTabIcon.setColorFilter(Color.parseColor(str));
                binding.instrumentTabIcon.setImageResource(R.drawable.ic_tab_ukulele);
                binding.instrumentTabLabel.setTextColor(Color.parseColor(str));
                binding.instrumentTabLabel.setText("Ukulele");

                binding.ukuleleButton.setColorFilter(Color.parseColor(str));
                binding.ukuleleLabel.setTextColor(Color.parseColor(str));
                applyInstrumentHighlight();

                break;
            case 3:
                binding.instrumentTabIcon.setColorFilter(Color.parseColor(str));
                binding.instrumentTabIcon.setImageResource(R.drawable.ic_tab_mandolin);
                binding.instrumentTabLabel.setTextColor(Color.parseColor(str));
                binding.instrumentTabLabel.setText("Mandolin");

                binding.mandolinButton.setColorFilter(Color.parseColor(str));
                binding.mandolinLabel.setTextColor(Color.parseColor(str));
                applyInstrumentHighlight();

                break;
            case 4:
                binding.instrumentTabIcon.setColorFilter(Color.parseColor(str));
                binding.instrumentTabIcon.setImageResource(R.drawable.ic_tab_banjo);
                binding.instrumentTabLabel.setTextColor(Color.parseColor(str));
                binding.instrumentTabLabel.setText("Banjo");

                binding.banjoButton.setColorFilter(Color.parseColor(str));
                binding.banjoLabel.setTextColor(Color.parseColor(str));
                applyInstrumentHighlight();

                break;
            case 5:
                binding.fifthModeButton.setColorFilter(Color.parseColor(str));
                binding.fifthModeLabel.setTextColor(Color.parseColor(str));
                break;

            case 6:
                binding.sixthModeButton.setColorFilter(Color.parseColor(str));
                binding.sixthModeLabel.setTextColor(Color.parseColor(str));
                break;

            default:
                break;
        }
    }

    private void setIndicatorOn() {

        isPlayingIndicator = true;
        binding.transposeIcon.setColorFilter(Color.parseColor("#ffffff"));
        binding.transposeText.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Two delayed steps on the main thread: the offset is stored after 200 ms, and after 500 ms
     * the chords are reloaded only if the picker still shows that same value. While the picker
     * keeps moving, the earlier callbacks therefore skip the costly reload, and only the settled
     * value triggers one.
     */
    private void scheduleUpdate(NumberPicker picker, int oldValue, int newValue) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(() -> setBeatOffset(newValue), 200); // 첫 번째 실행
        handler.postDelayed(() -> refreshCount(), 500); // 두 번째 실행
    }

    @SuppressLint("ResourceAsColor")
    private void applySystemUiFlags() {

        // In portrait the light-status-bar flag is set alone and then XOR-toggled, which leaves it
        // cleared along with every other visibility flag. In landscape it stays set. Below API 23
        // nothing changes.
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

    private void hideOverlayIfVisible() {

        // Hides the overlay only once per scheduled seek; the flag always ends false here.
        if (isSeekScheduled) {
            binding.overlayView.setVisibility(View.GONE);
            isSeekScheduled = !isSeekScheduled;
        }
    }

    /**
     * Resets the transpose on a double tap. A tap more than 350 ms after the recorded one only
     * records its own time. A tap within 350 ms sets the value to 0. The recorded time is not
     * moved by a reset, so further taps inside the same 350 ms window reset again.
     */
    private void onResetClick(View view) {

        // 350ms 안에 다시 누르면 값을 0으로 초기화
        if (System.currentTimeMillis() > lastTapTime + 350) {
            lastTapTime = System.currentTimeMillis();
        }
        else if (System.currentTimeMillis() <= lastTapTime + 350) {
            binding.transposePicker.setValue(0);
            beatOffset = 0;
            reloadChordData();
            binding.transposeText.setText("" + beatOffset);
        }
    }

    /**
     * Rebuilds every chord lookup map from one of two sources: the in-memory chordList when
     * downloadState is 1, otherwise the rows stored in the database for videoUrl. Both paths
     * transpose each chord by beatOffset before storing it, so this must run again whenever the
     * transpose value changes.
     */
    private void reloadChordData() {
        try {
            int tablature = tablatureOption = getTablatureOption();
            binding.waveformView.setmTablatureOption(tablature);
            ChordNameHelper chordNameHelper = new ChordNameHelper();
            binding.waveformView.setSoundFile(soundFile);
            binding.waveformView.applyDensity(density);
            waveformOffset = binding.waveformView.maxPos();
            int zoomLevel = binding.waveformView.getZoomLevel();
            float letterWidth = binding.waveformView.textPaint.measureText("M");
            int labelStep = binding.waveformView.scaleLength((int) letterWidth) / 10;
            int[] labelOffsets = new int[5];
            computeLabelOffsets(labelOffsets, labelStep, zoomLevel);
            int[] fretPositions = new int[5];
            computeFretPositions(fretPositions, zoomLevel, tablatureOption);

            if (downloadState == 1) {
                chordMap.clear();
                chordNumberMap.clear();
                chordFontMap.clear();
                int size = chordList.size();
                int[] timeGaps = new int[size];
                int[][] levels = new int[5][size];
                int[] fingerings = new int[size];

                for (int i = 0; i < size; i++) {
                    try {
                        // 시간 문자열 "초.백분초" 를 백분초 단위로 변환
                        String[] timeParts = chordList.get(i).getCv_time().split("\\.");
                        int time;
                        if (timeParts.length == 2) {
                            time = Integer.parseInt(timeParts[0]) * 100 + Integer.parseInt(timeParts[1]);
                        } else if (timeParts.length == 1) {
                            time = Integer.parseInt(timeParts[0]) * 100;
                        } else {
                            time = 0;
                        }
                        String chord = ChordTextFormatter.transpose(normalizeChordName(chordNameHelper, chordList.get(i).getChord()), beatOffset);
                        recordChordFingering(chord, i, fingerings, time, fretPositions, tablatureOption);
                        String displayChord = chordNameHelper.formatForDisplay(chordNameHelper.resolveChord(chord), context);
                        // Maps are keyed by this time, so two chords with the same time keep only
                        // the later one, while chordNumberMap points that time at the later index.
                        chordMap.put(time, displayChord);
                        chordNumberMap.put(time, i);
                        fillLevelTable(levels, displayChord, zoomLevel, i);
                        if (i == 0) {
                            timeGaps[0] = 0;
                        } else {
                            // The gap is measured from the last row that parsed successfully,
                            // because previousChordTime is only updated at the end of a good row.
                            // Example: 1234 following 1000 gives a gap of 234.
                            timeGaps[i] = time - previousChordTime;
                        }
                        previousChordTime = time;
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                drawChordTimeline(size, levels, labelOffsets, timeGaps);
            } else {
                // Unlike the list path, this path needs both the seconds and hundredths parts. A
                // time without a dot throws IndexOutOfBoundsException, and that row is skipped.
                ChordDatabaseHelper chordDbHelper = new ChordDatabaseHelper(getApplicationContext(), null, 1);
                database = openDatabase();
                String videoUrl = this.videoUrl;
                int count = chordDbHelper.getChordCount(videoUrl, tableName);
                // With no stored rows, the maps are not cleared, so the previous chords remain on
                // screen.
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
                            String[] timeParts = chordDbHelper.getChordTime(i, videoUrl, chordBuffer).split("\\.");
                            int time = Integer.parseInt(timeParts[0]) * 100 + Integer.parseInt(timeParts[1]);
                            String chord = ChordTextFormatter.transpose(normalizeChordName(chordNameHelper, chordDbHelper.getChordName(i, videoUrl, chordBuffer)), beatOffset);
                            recordChordFingering(chord, i, fingerings, time, fretPositions, tablatureOption);
                            String displayChord = chordNameHelper.formatForDisplay(chordNameHelper.resolveChord(chord), context);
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
                    drawChordTimeline(count, levels, labelOffsets, timeGaps);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(e, "File open error!, Please try again");
        }
    }

    private void onBackClick(View view) {

        finish();
    }

    /**
     * Takes whole seconds and returns minutes and zero-padded seconds: 125 gives "2:05" and 7
     * gives "0:07". Minutes are not padded or capped, so 3700 gives "61:40".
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

    private void togglePlayback() {
        try {
            YouTubePlayer player = this.youtubePlayer;
            if (player != null) {
                if (player.isPlaying()) {
                    this.youtubePlayer.pause();
                    binding.playButton.setImageResource(R.drawable.ic_play_border_white);
                } else {
                    this.youtubePlayer.play();
                    binding.playButton.setImageResource(R.drawable.ic_pause_border_white);
                }
            }
        } catch (IllegalStateException e) {
            this.youtubePlayer.b();
        }
    }

    private void onExitClick(View view) {

        hasError = true;
        finish();
    }

    /**
     * Does nothing until the binding exists. Otherwise it stores the id, moves beatStatus to 1
     * (finishBeatMarking later sets 2) and tints the marker control in the theme color.
     */
    private void updatePlaybackPosition(long chordId) {

        long temp = chordId;

        if (binding != null) {
            this.chordId = temp;

            beatStatus = 1;

            String str = getThemeColor();
            binding.markerButton.setColorFilter(Color.parseColor(str));
            binding.markerLabel.setTextColor(Color.parseColor(str));
        }
    }

    private void updatePlayButtonImage() {
        YouTubePlayer player = this.youtubePlayer;
        if (player != null) {
            if (player.isPlaying()) {
                AnalyticsLogger.debug(TAG,
                        "ChangeImageOfPlayButton - \uc720\ud29c\ube0c \ud50c\ub808\uc774\uc5b4 - \ud50c\ub808\uc774\uc0c1\ud0dc => \uc911\uc9c0\uc774\ubbf8\uc9c0\ub85c");
                binding.playButton.setImageResource(R.drawable.ic_pause_border_white);
            } else {
                AnalyticsLogger.debug(TAG,
                        "ChangeImageOfPlayButton - \uc720\ud29c\ube0c \ud50c\ub808\uc774\uc5b4 - \uc911\uc9c0\uc0c1\ud0dc => \ud50c\ub808\uc774\uc774\ubbf8\uc9c0\ub85c");
                binding.playButton.setImageResource(R.drawable.ic_play_border_white);
            }
        } else {
            AnalyticsLogger.debug(TAG,
                    "ChangeImageOfPlayButton - \uc720\ud29c\ube0c \ud50c\ub808\uc774\uc5b4 - \ucd08\uae30\ud654 \uc548\ub41c\ub4ef.");
        }
    }

    private void onDialogCancel(DialogInterface dialog) {
        isDialogActive = false;
        finish();
    }

    private void finishBeatMarking() {
        beatStatus = 2;
    }

    private void onAlertDismiss(DialogInterface dialog) {
        isAlertPending = false;
        alertDismissed = true;
    }

    /**
     * Keeps baseOffset between 0 and waveformOffset minus half of lastScrollOffset, and ignores
     * the call while a drag is in progress. Example: waveformOffset 1000 with lastScrollOffset 400
     * caps it at 800. The lower bound is applied last, so a waveform shorter than half the scroll
     * width yields 0 rather than a negative value.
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
     * Text sizes depend on mode, orientation and whether loading finished. Mode 5 keeps the
     * diagram visible; mode 6 hides it only in landscape. Modes other than 5 or 6 leave the sizes
     * untouched in the large view.
     */
    private void applyChordTextSize() {
        if (isLargeChordView) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.chordPanel.setVisibility(View.VISIBLE);
                if (downloadMode == 5) {
                    if (hasLoaded) {
                        binding.chordNameText.setTextSize(100.0F);
                        binding.chordDiagramView.setVisibility(View.VISIBLE);
                    } else {
                        binding.chordNameText.setTextSize(60.0F);
                        binding.chordDiagramView.setVisibility(View.VISIBLE);
                    }
                } else if (downloadMode == 6) {
                    if (hasLoaded) {
                        binding.chordNameText.setTextSize(120.0F);
                        binding.chordDiagramView.setVisibility(View.GONE);
                    } else {
                        binding.chordNameText.setTextSize(80.0F);
                        binding.chordDiagramView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (downloadMode == 5) {
                    if (hasLoaded) {
                        binding.chordNameText.setTextSize(120.0F);
                        binding.chordDiagramView.setVisibility(View.VISIBLE);
                    } else {
                        binding.chordNameText.setTextSize(80.0F);
                        binding.chordDiagramView.setVisibility(View.VISIBLE);
                    }
                } else if (downloadMode == 6) {
                    if (hasLoaded) {
                        binding.chordNameText.setTextSize(150.0F);
                        binding.chordDiagramView.setVisibility(View.VISIBLE);
                    } else {
                        binding.chordNameText.setTextSize(100.0F);
                        binding.chordDiagramView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // The compact view hides the whole chord panel in landscape only, but always resets
            // sizes and hides the diagram.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.chordPanel.setVisibility(View.GONE);
            }
            binding.chordInfoText.setTextSize(20.0F);
            binding.chordNameText.setTextSize(50.0F);
            binding.chordDiagramView.setVisibility(View.GONE);
        }
    }

    private void onAlertCancel(DialogInterface dialog) {
        isAlertPending = false;
        alertDismissed = true;
    }

    /**
     * Once loading has finished in landscape, the four instrument buttons are drawn dark while the
     * mode buttons and tab use lyricBase. The two passed-in views always take startMarker,
     * whatever the state.
     */
    private void applyColorScheme(String startMarker, String lyricBase, ImageButton bpmInputButton, TextView bgImageAlpha) {

        if (hasLoaded == true) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.guitarButton.setColorFilter(Color.parseColor("#191919"));
                binding.guitarLabel.setTextColor(Color.parseColor("#191919"));

                binding.fifthModeButton.setColorFilter(Color.parseColor(lyricBase));
                binding.fifthModeLabel.setTextColor(Color.parseColor(lyricBase));

                binding.sixthModeButton.setColorFilter(Color.parseColor(lyricBase));
                binding.sixthModeLabel.setTextColor(Color.parseColor(lyricBase));

                binding.instrumentTabIcon.setColorFilter(Color.parseColor(lyricBase));
                binding.instrumentTabLabel.setTextColor(Color.parseColor(lyricBase));

                binding.ukuleleButton.setColorFilter(Color.parseColor("#191919"));
                binding.ukuleleLabel.setTextColor(Color.parseColor("#191919"));

                binding.banjoButton.setColorFilter(Color.parseColor("#191919"));
                binding.banjoLabel.setTextColor(Color.parseColor("#191919"));

                binding.mandolinButton.setColorFilter(Color.parseColor("#191919"));
                binding.mandolinLabel.setTextColor(Color.parseColor("#191919"));
            } else {
                binding.guitarButton.setColorFilter(Color.parseColor(lyricBase));
                binding.guitarLabel.setTextColor(Color.parseColor(lyricBase));

                binding.ukuleleButton.setColorFilter(Color.parseColor(lyricBase));
                binding.ukuleleLabel.setTextColor(Color.parseColor(lyricBase));

                binding.banjoButton.setColorFilter(Color.parseColor(lyricBase));
                binding.banjoLabel.setTextColor(Color.parseColor(lyricBase));

                binding.mandolinButton.setColorFilter(Color.parseColor(lyricBase));
                binding.mandolinLabel.setTextColor(Color.parseColor(lyricBase));

                binding.fifthModeButton.setColorFilter(Color.parseColor(lyricBase));
                binding.fifthModeLabel.setTextColor(Color.parseColor(lyricBase));

                binding.sixthModeButton.setColorFilter(Color.parseColor(lyricBase));
                binding.sixthModeLabel.setTextColor(Color.parseColor(lyricBase));
            }
        } else {
            binding.guitarButton.setColorFilter(Color.parseColor(lyricBase));
            binding.guitarLabel.setTextColor(Color.parseColor(lyricBase));

            binding.ukuleleButton.setColorFilter(Color.parseColor(lyricBase));
            binding.ukuleleLabel.setTextColor(Color.parseColor(lyricBase));

            binding.banjoButton.setColorFilter(Color.parseColor(lyricBase));
            binding.banjoLabel.setTextColor(Color.parseColor(lyricBase));

            binding.mandolinButton.setColorFilter(Color.parseColor(lyricBase));
            binding.mandolinLabel.setTextColor(Color.parseColor(lyricBase));

            binding.fifthModeButton.setColorFilter(Color.parseColor(lyricBase));
            binding.fifthModeLabel.setTextColor(Color.parseColor(lyricBase));

            binding.sixthModeButton.setColorFilter(Color.parseColor(lyricBase));
            binding.sixthModeLabel.setTextColor(Color.parseColor(lyricBase));
        }

        bpmInputButton.setColorFilter(Color.parseColor(startMarker));
        bgImageAlpha.setTextColor(Color.parseColor(startMarker));
    }

    /**
     * The teal highlight for the selected instrument is applied only after loading has finished
     * and in landscape. Modes 5 and 6 get no highlight here.
     */
    private void applyInstrumentHighlight() {

        if (hasLoaded == true) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                switch (downloadMode) {
                    case 1:
                        binding.guitarButton.setColorFilter(Color.parseColor("#0a9696"));
                        binding.guitarLabel.setTextColor(Color.parseColor("#0a9696"));
                        break;

                    case 2:
                        binding.ukuleleButton.setColorFilter(Color.parseColor("#0a9696"));
                        binding.ukuleleLabel.setTextColor(Color.parseColor("#0a9696"));
                        break;

                    case 3:
                        binding.mandolinButton.setColorFilter(Color.parseColor("#0a9696"));
                        binding.mandolinLabel.setTextColor(Color.parseColor("#0a9696"));
                        break;

                    case 4:
                        binding.banjoButton.setColorFilter(Color.parseColor("#0a9696"));
                        binding.banjoLabel.setTextColor(Color.parseColor("#0a9696"));
                        break;
                }

            }
        }

    }
}
