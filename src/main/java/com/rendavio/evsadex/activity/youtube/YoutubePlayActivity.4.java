package com.rendavio.evsadex.activity.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.soundfile.SoundFile;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLRequest;
import com.yausername.youtubedl_android.mapper.VideoInfo;

import databinding.YoutubePlayBinding;
import model.ChordSection;
import api.SubscribeApi;
import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.Base64Encoder;
import app.util.PreferenceUtils;

import io.reactivex.exceptions.UndeliverableException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubePlayActivity extends YouTubeBaseActivity implements WaveformView.WaveformListener, View.OnTouchListener, SubscribeBillingManager.BillingListener {

    private static final String logTag2 = YoutubePlayActivity.class.getSimpleName();
    public static int[][] fretWindows = new int[5][];
    private String subscribeEmail;
    public Context context;
    private Activity hostActivity;
    private int scrollLimit;
    private int selectionStart;
    private int selectionEnd;
    private long loadStartTime;
    AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    private SoundFile soundFile;
    private String videoTitle;
    private SubscribeApi subscribeApi;
    FirebaseUser firebaseUser;
    private YoutubePlayBinding binding;
    private boolean isDragging;
    private int currentOffset;
    private int baseOffset;
    private int flingVelocity;
    private int viewWidth;
    private int selectionEndMs;
    List<ChordSection> chordList2;
    private int durationMs;
    private boolean isPlaying;
    private Typeface headlineTypeface;
    private Typeface robotoTypeface;
    private boolean shouldResume;
    private int downloadMode;
    private SharedPreferences preferences;
    private float touchStartX;
    private Typeface boldTypeface;
    YouTubePlayer youtubePlayer;
    private Typeface typeface;
    private int[] levelsBuffer;
    private int accumulatedPlayMs;
    private int lastPlayerTime;
    private String[] chordNames;
    String videoUrl;
    private long lastNanoTime;
    private int savedPosition;
    private int configChangeState;
    private boolean isDestroyed2;
    private boolean isPlayPending;
    private boolean isPaused;
    private boolean isPlayerReady;
    private boolean isSeeking;
    private int beatOffset;
    private boolean hasStarted;
    private boolean isLoading2;
    private boolean isTablet;
    private boolean hasPendingLayout;
    private boolean isDragging2;
    private int chordIndex;
    private boolean isLoginPending;
    private boolean hasItemSubscription;
    // 0: 구간 없음, 1: 시작 지점만, 2: 시작과 끝 지점
    private int loopMode;
    private int loopStartMs;
    private int loopEndMs;
    private String logTag;
    boolean isSeekDragging;
    private final String keyPrefix;
    private boolean hasStartedPlayback;

    private void updateTitleTexts(String title, String subtitle) {
        binding.titleText.setText(title);
        binding.subtitleText.setText(subtitle);
    }

    private void applyTintColor(String colorHex) {
        binding.tintIcon.setColorFilter(Color.parseColor(colorHex));
        binding.tintLabel.setTextColor(Color.parseColor(colorHex));
    }

    static void setPlaying(YoutubePlayActivity youtubePlayActivity, boolean playing) {
        youtubePlayActivity.isPlaying = playing;
    }

    /**
     * Runs only when no login is pending and an item subscription exists. The server update is
     * sent only if the stored subscription email equals the signed-in user's email. A null stored
     * email throws here.
     */
    private void removeSubscription() {
        if (!isLoginPending && hasItemSubscription) {
            subscribeEmail = PreferenceUtils.getNullableStringPref(context, "SubscribeEmail");
            String email = firebaseUser.getEmail();
            String userId = firebaseUser.o1();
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

    private void shareVideo() {
        AppUtils.share(context, logTag);
    }

    private void applyTintAndHideLabel(String colorHex) {
        binding.tintIcon.setColorFilter(Color.parseColor(colorHex));
        binding.tintLabel.setTextColor(Color.parseColor(colorHex));
        binding.scoreModeLayout.setVisibility(View.GONE);
        hideIndicator();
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
            refreshTabletViews();
            isTablet = true;
            // A layout requested before the tablet check is applied once here, then the flag is
            // cleared so it does not run again.
            if (hasPendingLayout) {
                hasPendingLayout = false;
                handlePendingLayout();
            }
        }
    }

    private static void handleNoop(r5.b_2 status) {
    }

    private void showFailureDialog(CharSequence message) {
        CharSequence title = getResources().getText(R.string.alert_title_failure);
        // No dialog is built while the host is finishing, so finish() is never triggered from a
        // dialog that cannot show.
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
        binding.playButton.setOnClickListener(v -> onPlayClick(v));
    }

    private void closeOnDialog(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * Any exception marks the result as cancelled before the dialog shows. Pressing OK finishes
     * the activity in both cases.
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
        binding.stepButton.setOnClickListener(v -> onStepClick(v));
    }

    private void applyTitleTexts(String title, String subtitle) {
        binding.titleText.setText(title);
        binding.subtitleText.setText(subtitle);
    }

    static void setScaleLevel(YoutubePlayActivity youtubePlayActivity, int scaleLevel) {
        youtubePlayActivity.configChangeState = scaleLevel;
    }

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
        binding.titleText.setText(title);
        binding.subtitleText.setText(subtitle);
    }

    private void updateTypefaceForMode() {
        if (downloadMode == 5 || downloadMode == 6) {
            binding.scoreModeLayout.setVisibility(View.VISIBLE);
            showIndicator();
            if (downloadMode == 5) {
                binding.titleText.setTypeface(boldTypeface);
                refreshLabels();
            } else {
                binding.titleText.setTypeface(typeface);
                refreshLabels();
            }
        } else {
            binding.scoreModeLayout.setVisibility(View.GONE);
            hideIndicator();
        }
    }

    static void setTitleParts(YoutubePlayActivity youtubePlayActivity, String[] trimmedText) {
        youtubePlayActivity.chordNames = trimmedText;
    }

    private void bindNavigationClicks() {
        binding.zoomButton.setOnClickListener(v -> onZoomClick(v));
        binding.pauseButton.setOnClickListener(v -> onPauseClick(v));
    }

    private static void noopThrowing() throws Exception {
    }

    static void setSavedPosition(YoutubePlayActivity youtubePlayActivity, int position) {
        youtubePlayActivity.savedPosition = position;
    }

    /**
     * Modes 5 and 6 differ only in the highlighted button and label and the title typeface. Both
     * reset beat offset, fret state and controls.
     */
    @SuppressLint("SetTextI18n")
    private void presentModeFive(String title, String subtitle) {
        resetScoreView();
        // Closes an open panel before switching mode, so the panel flag and its visibility stay in
        // step.
        if (isLoading2) {
            binding.panelLayout.setVisibility(View.GONE);
            isLoading2 = false;
        }
        applyChordStyle(title, subtitle, binding.fullScoreButton, binding.fullScoreLabel);
        applyTintColor(subtitle);
        downloadMode = 5;
        binding.scoreModeLayout.setVisibility(View.VISIBLE);
        binding.titleText.setTypeface(boldTypeface);
        binding.titleText.setTextColor(Color.parseColor("#191919"));
        resetFretState();
        refreshLabels();
        updateTabVisibility();
        binding.beatOffsetText.setText("0");
        beatOffset = 0;
        binding.beatOffsetPicker.setValue(0);
        resetControls();
        showIndicator();
    }

    /**
     * Unwraps UndeliverableException to its cause first. Null, argument and state errors are
     * handed to the thread's uncaught handler. Everything else, including InterruptedException
     * after it is logged, is only written to the log.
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
     * API 30 and up hides only the navigation bar, and it shows again briefly on swipe. Older
     * versions reapply the immersive flags each time system UI visibility changes.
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
        binding.chordListButton.setOnClickListener(v -> onChordListClick(v));
    }

    private void dismissAndFinishLater(DialogInterface dialog, int id) {
        finish();
    }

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
        binding.restartButton.setOnClickListener(v -> onRestartClick(v));
    }

    private void finishOnDialogOk(DialogInterface dialog, int id) {
        finish();
    }

    private void hidePanel() {
        isLoading2 = false;
        binding.panelLayout.setVisibility(View.GONE);
    }

    static void setPaused(YoutubePlayActivity youtubePlayActivity, boolean paused) {
        youtubePlayActivity.isPaused = paused;
    }

    @SuppressLint("SetTextI18n")
    private void presentModeSix(String title, String subtitle) {
        resetScoreView();
        if (isLoading2) {
            binding.panelLayout.setVisibility(View.GONE);
            isLoading2 = false;
        }
        applyChordStyle(title, subtitle, binding.simpleScoreButton, binding.simpleScoreLabel);
        applyTintColor(subtitle);
        downloadMode = 6;
        binding.scoreModeLayout.setVisibility(View.VISIBLE);
        binding.titleText.setTypeface(typeface);
        binding.titleText.setTextColor(Color.parseColor("#191919"));
        resetFretState();
        refreshLabels();
        updateTabVisibility();
        binding.beatOffsetText.setText("0");
        beatOffset = 0;
        binding.beatOffsetPicker.setValue(0);
        resetControls();
        showIndicator();
    }

    private static void noopView(View v) {
    }

    private void showPanel() {
        isLoading2 = true;
        binding.panelLayout.setVisibility(View.VISIBLE);
    }

    static void runStateRefresh(YoutubePlayActivity youtubePlayActivity) {
        youtubePlayActivity.refreshWaveform();
    }

    /**
     * Blocks the caller until the thread ends. An interrupt is only printed, so the wait may end
     * early.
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
     * Swaps the two 2-byte halves of every 4-byte group in place. Example: bytes A B C D become C
     * D A B. Buffers whose length is not a multiple of 4 are left untouched, and an empty buffer
     * passes through unchanged.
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
     * The same ladder as fillLevelTable, written into a flat 5-element array. Integer division
     * makes small bases collapse to 0 on the low rows, for example base 10 at zoom 4 gives 0.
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
     * Keeps the scroll offset within [0, scrollLimit].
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
        youtubePlayActivity.loadChords(stage);
    }

    /**
     * Fills one column of five zoom rows. The base is the time span of the text's drawn width,
     * divided by 10. Row index equals zoom level when that row holds base. Each row up doubles the
     * value and each row down halves it. Example: with base 80 at zoom 2, rows 0 to 4 hold 20, 40,
     * 80, 160, 320.
     */
    private void fillLevelTable(int[][] levels, String text, int zoomLevel, int column) {
        float measureText = binding.waveform.textPaint.measureText(text);
        int base = binding.waveform.pixelsToMillisecs((int) measureText) / 10;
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
            // Zoom 3 and any unknown level share this layout, so an out-of-range zoom never leaves
            // the column unset.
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
     * Asks youtube-dl for the "best" format of videoUrl. This blocks, so call it off the main
     * thread.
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
                int playbackPx = binding.waveform.millisecsToPixels(nowMs);
                selectionEndMs = binding.waveform.pixelsToMillisecs(selectionEnd - 2);
                binding.waveform.setPlayback(playbackPx);
                // Scrolls so the playhead sits at the horizontal centre of the view.
                scrollToPosition(playbackPx - viewWidth / 2);
                // loopMode selects the drawn loop markers. 0 draws none, 1 draws only the start
                // marker with an end pixel of 0, and 2 draws both.
                if (loopMode < 1) {
                    binding.waveform.setLoopRange(0, 0, false, false);
                } else if (loopMode < 2) {
                    WaveformView waveform = binding.waveform;
                    waveform.setLoopRange(waveform.millisecsToPixels(loopStartMs), 0, true, false);
                } else {
                    WaveformView waveform = binding.waveform;
                    waveform.setLoopRange(waveform.millisecsToPixels(loopStartMs), binding.waveform.millisecsToPixels(loopEndMs), true, true);
                }
                // Looping is enforced only with both points set. Any time outside [loopStartMs,
                // loopEndMs] jumps back to loopStartMs.
                if (loopMode == 2 && nowMs > loopEndMs) {
                    youtubePlayer.seekToMillis(loopStartMs);
                } else if (loopMode == 2) {
                    if (nowMs < loopStartMs) {
                        youtubePlayer.seekToMillis(loopStartMs);
                    }
                }
                // Treats anything within the last 100 ms as the end. Playback returns to
                // selectionStart and pauses, so it never has to reach the exact duration.
                if (nowMs > durationMs - 100) {
                    resetPosition(selectionStart);
                    handlePause();
                }
                onPlaybackTick(nowMs);
                ProgressBar bar = binding.seekProgressBar;
                if (bar != null && !isSeekDragging) {
                    // Progress bar units are whole seconds. It is left alone while the user drags
                    // the seek bar, so ticks do not fight the thumb.
                    bar.setProgress(nowMs / 1000);
                }
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance()
                    .log(logTag2 + " : 유튜브 release에러 여기로 빠질것으로 예상.");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            youtubePlayer.release();
            reinitializePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scroll handling runs even if the player block above threw, so fling decay and drag
        // seeking still advance on every tick.
        if (!isDragging) {
            if (flingVelocity != 0) {
                // Fling step is a thirtieth of the velocity per tick, while the velocity itself
                // decays by 80 a tick until it is within ±80, then snaps to 0. Example: 600 moves
                // 20 px, then 520 moves 17 px, and so on.
                int step = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                currentOffset += step;
                // Stops the fling once the view centre would pass scrollLimit. The offset is
                // capped at scrollLimit minus half the view width.
                if (currentOffset + viewWidth / 2 > scrollLimit) {
                    currentOffset = scrollLimit - viewWidth / 2;
                    flingVelocity = 0;
                }
                // Clamps the left edge. This runs after the right-edge clamp, so when scrollLimit
                // is less than half the view width the offset ends at 0, not at a negative value.
                if (currentOffset < 0) {
                    currentOffset = 0;
                    flingVelocity = 0;
                }
                baseOffset = currentOffset;
                // A fling seeks the player to the new centre only when isDragging2 is false.
                if (!isDragging2) {
                    int seekMs = binding.waveform.pixelsToMillisecs(baseOffset + viewWidth / 2);
                    youtubePlayer.seekToMillis(seekMs);
                }
            } else {
                currentOffset = baseOffset;
            }
        } else {
            // While dragging, the millisecond position under the view centre is the seek target.
            int seekMs = binding.waveform.pixelsToMillisecs(currentOffset + viewWidth / 2);
            if (isPlaying) {
                // Only seeks inside [0, durationMs). A drag past either end pauses playback, so
                // the player is never sent an out-of-range seek.
                if (seekMs >= 0 && seekMs < durationMs) {
                    youtubePlayer.seekToMillis(seekMs);
                } else {
                    handlePause();
                }
            } else {
                startPlayback(currentOffset + viewWidth / 2);
            }
        }
        binding.waveform.setParameters(selectionStart, selectionEnd, currentOffset);
        binding.waveform.invalidate();
        // A deferred play starts only once the player is ready, not paused, and no seek flag was
        // set this tick. isSeeking is cleared right after, so a seek delays play by one tick.
        if (isPlayPending && !isPaused && isPlayerReady && !isSeeking) {
            isPlayPending = false;
            youtubePlayer.play();
        }
        isSeeking = false;
    }

    /**
     * Returns isDestroyed2 as-is.
     */
    static boolean isRunningState(YoutubePlayActivity youtubePlayActivity) {
        return youtubePlayActivity.isDestroyed2;
    }

}
