package com.rendavio.evsadex.activity.youtube;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.View;

import ads.AdController;
import api.ApiService;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTime;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.yausername.youtubedl_android.DownloadProgressCallback;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLRequest;
import com.yausername.youtubedl_android.YoutubeDLResponse;
import database.ChordDatabaseHelper;
import databinding.ActivityYoutubePlayBinding;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import model.LyricLine;
import app.util.AnalyticsLogger;
import util.ChordFormatter;

/**
 * Hosts the YouTube player alongside a waveform view that scrolls in step with playback and draws
 * the song's chords, taken from the local database, from a list handed in, or read from the sound
 * file on a background thread.
 */
public class YoutubePlayActivity extends YouTubeBaseActivity implements WaveformView.WaveformListener,
        View.OnTouchListener, SubscribeBillingManager.BillingListener {
    private ByteBuffer audioBuffer;
    public Context context;
    private ApiService apiService;
    private float density;
    private int maxPos;
    List<ChordAndTime> chordAndTimeList;
    private int selectionStart;
    private int selectionEnd;
    private long loadingLastUpdateTime;
    private boolean loadingKeepGoing;
    private ProgressDialog progressDialog;
    private int startPosition;
    private SoundFile soundFile;
    ChordLoaderThread chordLoaderThread;
    private String songKey;
    public SQLiteDatabase database;
    private int previousTime;
    private ActivityYoutubePlayBinding binding;
    private boolean touchDragging;
    private int offset;
    private int offsetGoal;
    private int flingVelocity;
    private int viewWidth;
    List<LyricLine> lyricLines;
    private int playEndMsec;
    private int markerPosition;
    private AdController adController;
    private SharedPreferences preferences;
    private float touchStartX;
    private Thread loadThread;
    com.google.android.youtube.player.b_2 youtubePlayer;
    private Typeface typeface;
    private int[] chordTimes;
    private int tickCount;
    private int touchStartOffset;
    String videoTitle;
    private String[] chordNames;
    String videoId;
    HashMap<Integer, String> chordMap;
    HashMap<Integer, Integer> chordNumberMap;
    HashMap<Integer, String[]> chordFontMap;
    private boolean showAds;
    private boolean isSubscribed;
    private long lastTickTime;
    private boolean playerReady;
    BroadcastReceiver receiver;
    File cacheFile;
    private int repeatCount;
    int tablatureOption;
    int chordCount;
    private int currentChordIndex;
    private boolean isPaused;
    private boolean isRepeating;
    private int repeatStart;
    private boolean isFullScreen;
    private boolean isAdLoaded;
    private int repeatEnd;
    private int seekOffset;
    private String downloadUrl;
    private boolean isDownloaded;
    private int downloadProgress;
    private int downloadState;
    private final DownloadProgressCallback downloadProgressCallback;
    private boolean chordsLoadingInBackground;

    static void callHandleMode(YoutubePlayActivity activity, int mode) {
        activity.handleMode(mode);
    }

    // Fills the widths with the space the tablature text of the given option needs.
    private void fillTablatureWidths(int[] widths, int zoomLevel, int option) {
        float measureText;
        if (option != 0) {
            if (option == 1) {
                // Each tablature option has its own sample string, measured to reserve horizontal
                // room. Option 0 and any unlisted option reserve no width.
                measureText = binding.waveformView.tabPaint.measureText("#c330033");
            } else if (option == 2) {
                measureText = binding.waveformView.tabNumberPaint.measureText("$3333");
            } else if (option == 4) {
                measureText = binding.waveformView.tabNumberPaint.measureText("$2012");
            } else if (option == 3) {
                measureText = binding.waveformView.tabNumberPaint.measureText("$1344");
            } else {
                measureText = 0.0F;
            }
        } else {
            measureText = 0.0F;
        }
        // The measured pixels are turned into milliseconds and then divided by 10, which puts them
        // in the same hundredths of a second used for chord times.
        fillWidths(widths, binding.waveformView.pixelsToMillis((int) measureText) / 10, zoomLevel);
    }

    private static void ignoreThrowable(Throwable throwable) throws Exception {}

    private void updatePlaybackPosition() {
        com.google.android.youtube.player.b_2 player = this.youtubePlayer;
        if (player != null) {
            int now = player.e();
            WaveformView waveformView = binding.waveformView;
            waveformView.pixelsToMillis(waveformView.getMeasuredWidth() / 2);
            int position = binding.waveformView.millisToPixels(now);
            binding.waveformView.setPlayback(position);
            // The goal puts the current playback pixel in the middle of the view; it only takes
            // effect in the non-fling branch below.
            setOffsetGoal(position - this.viewWidth / 2);
            // The end check runs on every tick, so playEndMsec has to be set before the player
            // starts ticking or playback will end at once.
            if (now >= playEndMsec) {
                onPlaybackEnd();
            }
            // While the user is dragging, the offset is left to the touch handler and the playback
            // position does not move the view.
            if (!touchDragging) {
                int velocity = this.flingVelocity;
                if (velocity != 0) {
                    // Let the fling slow down a little on every tick.
                    int step = velocity / 30;
                    // Velocity falls by 80 per tick toward zero, and anything within 80 of zero
                    // stops at once, so the sign never flips and the fling can't overshoot into
                    // the opposite direction.
                    if (velocity > 80) {
                        this.flingVelocity = velocity - 80;
                    } else if (velocity < -80) {
                        this.flingVelocity = velocity + 80;
                    } else {
                        this.flingVelocity = 0;
                    }
                    offset += step;
                    int halfWidth = this.viewWidth / 2;
                    // Clamping uses half the view width because the offset is the left edge while
                    // the playhead sits in the middle; the view may not scroll past the point
                    // where the middle reaches maxPos.
                    if (offset + halfWidth > maxPos) {
                        offset = maxPos - halfWidth;
                        this.flingVelocity = 0;
                    }
                    // The zero check runs after the right-edge clamp so that a waveform narrower
                    // than half the view ends at offset 0 rather than at a negative value.
                    if (offset < 0) {
                        offset = 0;
                        this.flingVelocity = 0;
                    }
                    // The goal is pulled along with the fling so that, once velocity reaches zero,
                    // the else branch does not snap the view back to an older goal.
                    offsetGoal = offset;
                } else {
                    // With no fling and no drag, the view jumps straight to the goal set from the
                    // playback position above, keeping the playhead centered.
                    offset = offsetGoal;
                }
            }
            binding.waveformView.setParameters(selectionStart, selectionEnd, offset);
            binding.waveformView.invalidate();
        }
    }

    static boolean isPlayerReady(YoutubePlayActivity activity) {
        return activity.playerReady;
    }

    static void callRefreshScreen(YoutubePlayActivity activity) {
        activity.refreshScreen();
    }

    private void loadChordData(int mode) {
        try {
            int option = getTablatureOption();
            tablatureOption = option;
            binding.waveformView.setmTablatureOption(option);
            ChordFormatter formatter = new ChordFormatter();
            binding.waveformView.setSoundFile(soundFile);
            binding.waveformView.applyDensity(density);
            maxPos = binding.waveformView.getMaxPosition();
            int zoomLevel = binding.waveformView.getZoomLevel();
            float measureText = binding.waveformView.textPaint.measureText("M");
            // This is the same unit change as for tablature: the width of one "M" in pixels
            // becomes hundredths of a second, so it can be compared with chord time gaps.
            int textWidth = binding.waveformView.pixelsToMillis((int) measureText) / 10;
            int[] widths = new int[5];
            fillWidths(widths, textWidth, zoomLevel);
            int[] tabWidths = new int[5];
            fillTablatureWidths(tabWidths, zoomLevel, tablatureOption);
            this.lyricLines = new ArrayList<>();
            // Modes 201 and 202 take chords from chordAndTimeList, mode 500 takes them from the
            // database or the sound file, and any other mode loads no chords but still resets the
            // scroll state below.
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
                                // A stored time of "12.34" becomes 12*100+34 = 1234, in hundredths
                                // of a second. A value with no dot throws
                                // IndexOutOfBoundsException, which is caught, so that chord is
                                // skipped and its slots keep null or 0.
                                int time = Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
                                chordTimes[index] = time;
                                String chord = formatChord(formatter, helper.getChordName(index, id, columns));
                                chordNames[index] = chord;
                                chords.add(chord);
                                computeChordWidth(chord, index, chordWidths, time, tabWidths, tablatureOption);
                                String display = formatter.toDisplay(formatter.normalize(chord), context);
                                // Chords are keyed by time, so two chords at the same time keep
                                // only the later display string in chordMap and the later index in
                                // chordNumberMap.
                                chordMap.put(time, display);
                                chordNumberMap.put(time, index);
                                fillTablature(tablature, display, zoomLevel, index);
                                if (index == 0) {
                                    timeDiffs[0] = 0;
                                } else {
                                    // Each diff is measured from the previous chord that parsed
                                    // successfully, because previousTime is left unchanged when a
                                    // row throws.
                                    timeDiffs[index] = time - previousTime;
                                }
                                previousTime = time;
                            } catch (NullPointerException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                        applyChordLayout(count, tablature, widths, timeDiffs);
                        storeChords(count, times, chords);
                    } else {
                        // No chords stored yet: read them from the sound file in the background.
                        chordsLoadingInBackground = true;
                        if (soundFile == null) {
                            return;
                        }
                        loadingLastUpdateTime = getCurrentTime();
                        loadingKeepGoing = true;
                        progressDialog = new ProgressDialog(context, R.style.file_load_progress_dialog);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setTitle(R.string.progress_dialog_title);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage(getString(R.string.progress_dialog_message));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        onLoadingStarted();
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
                                file.extractChords(builder, builder1, builder2, activity.videoId, activity.context, null);
                                YoutubePlayActivity.this.setResult(YoutubePlayActivity.RESULT_OK);
                                // Recorded audio uses the chord list that extractChords filled and
                                // never looks at the database.
                                if (YoutubePlayActivity.getSourceType(YoutubePlayActivity.this) != null
                                        && YoutubePlayActivity.getSourceType(YoutubePlayActivity.this).equals("record")) {
                                    if (YoutubePlayActivity.getSoundFile(YoutubePlayActivity.this).getChordList().size() != 0) {
                                        YoutubePlayActivity.getBinding(YoutubePlayActivity.this).waveformView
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
                                                String chord = YoutubePlayActivity.this.formatChord(formatter, rawChord);
                                                YoutubePlayActivity.getChordNames(YoutubePlayActivity.this)[index] = chord;
                                                chords2.add(chord);
                                                YoutubePlayActivity.this.computeChordWidth(chord, index, chordWidths2, time,
                                                        tabWidths, YoutubePlayActivity.this.tablatureOption);
                                                String normalized = formatter.normalize(chord);
                                                String display = formatter.toDisplay(normalized, YoutubePlayActivity.this.context);
                                                YoutubePlayActivity.this.chordMap.put(time, display);
                                                YoutubePlayActivity.this.chordNumberMap.put(time, index);
                                                LyricLine line = new LyricLine("" + time, display);
                                                YoutubePlayActivity.this.lyricLines.add(line);
                                                YoutubePlayActivity.callFillTablature(YoutubePlayActivity.this, tablature2, display,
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
                                        YoutubePlayActivity.callApplyChordLayout(YoutubePlayActivity.this, count2, tablature2, widths,
                                                timeDiffs2);
                                        YoutubePlayActivity.callStoreChords(YoutubePlayActivity.this, count2, times2, chords2);
                                    }
                                    if (YoutubePlayActivity.this.chordMap.size() != 0) {
                                        YoutubePlayActivity.getBinding(YoutubePlayActivity.this).waveformView
                                                .setMap_yallChord(YoutubePlayActivity.this.chordMap);
                                        YoutubePlayActivity.getBinding(YoutubePlayActivity.this).waveformView
                                                .setMap_yallaChord_ticketNumbering(YoutubePlayActivity.this.chordNumberMap);
                                        YoutubePlayActivity.getBinding(YoutubePlayActivity.this).waveformView
                                                .setMap_yallaChord_guitarTab_fontValue(YoutubePlayActivity.this.chordFontMap);
                                    }
                                }
                                // Dismissing the dialog and finishing the load have to happen on
                                // the UI thread, so they are posted to the handler instead of
                                // being run here.
                                YoutubePlayActivity.getHandler(YoutubePlayActivity.this).post(() -> onLoadFinished());
                            }
                        }).start();
                    }
                }
            } else {
                chordMap.clear();
                chordNumberMap.clear();
                chordFontMap.clear();
                // chordAndTimeList must not be null in modes 201 and 202; a null list throws here,
                // and the outer catch reports it as a loading error.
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
                        // A time string with no fractional part counts as whole units, so "7"
                        // becomes 700. Any other shape maps to time 0.
                        if (parts.length == 2) {
                            int hundreds = Integer.parseInt(parts[0]) * 100;
                            time = Integer.parseInt(parts[1]) + hundreds;
                        } else if (parts.length == 1) {
                            time = Integer.parseInt(parts[0]) * 100;
                        } else {
                            time = 0;
                        }
                        chordTimes[index] = time;
                        String chord = formatChord(formatter, chordAndTimeList.get(index).getChord());
                        chordNames[index] = chord;
                        computeChordWidth(chord, index, chordWidths, time, tabWidths, tablatureOption);
                        String display = formatter.toDisplay(formatter.normalize(chord), context);
                        chordMap.put(time, display);
                        chordNumberMap.put(time, index);
                        fillTablature(tablature, display, zoomLevel, index);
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
                applyChordLayout(size, tablature, widths, timeDiffs);
            }
            // Scroll state is reset after the chord layout is built, so the view always reopens at
            // the start of the waveform.
            touchDragging = false;
            offset = 0;
            offsetGoal = 0;
            flingVelocity = 0;
            updateDisplay();
            int end = selectionEnd;
            int max = maxPos;
            // The selection end is clamped to the waveform length, because a shorter sound file
            // can leave it past the end.
            if (end > max) {
                selectionEnd = max;
            }
            // soundFile must not be null on this path, or the outer catch reports a loading error.
            songKey = String.valueOf(soundFile.getSongKey());
            // Chords built from times and names take priority; the sound file's own chord list is
            // only used when chordMap stayed empty.
            if (chordMap.size() != 0) {
                binding.waveformView.setMap_yallChord(chordMap);
                binding.waveformView.setMap_yallaChord_ticketNumbering(chordNumberMap);
                binding.waveformView.setMap_yallaChord_guitarTab_fontValue(chordFontMap);
            } else if (soundFile.getChordList().size() != 0) {
                binding.waveformView.setChordListRef(soundFile.getChordList());
            }
            updateButtons();
            if (!chordsLoadingInBackground) {
                connectBilling();
                AnalyticsLogger.log("\uc5ec\uae30\uc11c \ud50c\ub808\uc774\uc2a4\ud1a0\uc5b4 \uc5f0\uacb0111");
            }
            lastTickTime = 0L;
            tickCount = 0;
            // Ads are shown only when they are enabled and the user has no subscription.
            if (showAds && !isSubscribed) {
                adController.show(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLoadingError(e, getResources().getString(R.string.loading_error_180));
        } catch (OutOfMemoryError e) {
            showMemoryError(e, getResources().getString(R.string.loading_error_180));
        }
    }

    private YoutubeDLResponse executeDownload(YoutubeDLRequest request) throws Exception {
        return YoutubeDL.getInstance().execute(request, downloadProgressCallback);
    }

    private boolean checkParameters(String value, int count, char separator, String first, String second, int limit,
            HashMap<String, String> headers) {
        // A null value passes this check; only an empty string fails.
        if (value != null && value.isEmpty()) {
            return false;
        }
        if (count <= 0) {
            return false;
        }
        if (separator == '\0') {
            return false;
        }
        // A null first or second passes; a non-null one must be 1 to 100 characters long.
        if (first != null && (first.isEmpty() || first.length() > 100)) {
            return false;
        }
        if (second != null && (second.isEmpty() || second.length() > 100)) {
            return false;
        }
        if (limit <= 0) {
            return false;
        }
        // The check fails unless headers holds a non-null "EvsaDexKey" entry. Passing null for
        // headers throws a NullPointerException instead of returning false.
        return headers.get("EvsaDexKey") != null;
    }
}
