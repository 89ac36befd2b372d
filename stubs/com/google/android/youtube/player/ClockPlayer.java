/*
 * Part of the stand-in for the YouTube Android Player API (not served by any registry): the player
 * that YouTubePlayerView.initialize hands out. It shows no video. A cued video gets the length that
 * the replacement server's video info gives for it (/youtube-dl/info, the catalogue's duration);
 * play advances the position with the clock, and pause, seek and the video's end are reported to
 * the listeners on the main thread, as the real player does.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import api.ApiManager;

class ClockPlayer implements YouTubePlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String videoId;
    private int durationMs;
    private int positionMs;        // position when last started, paused or sought
    private long startedAt;        // uptime when play began; valid while playing
    private boolean playing;
    private boolean released;
    private final Runnable endCheck = this::checkEnd;

    /** Asks the replacement server for the video's length; 0 when it does not know the video. */
    static int fetchDurationMillis(String videoId) {
        String base = ApiManager.getYoutubeSearchUrl().replace("/youtube/v3/search", "");
        try {
            URL url = new URL(base + "/youtube-dl/info?v=" + URLEncoder.encode(videoId, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) return 0;
            try (InputStream in = connection.getInputStream()) {
                JsonObject info = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return info.get("duration").getAsInt() * 1000;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private void check() {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
    }

    @Override
    public void cueVideo(String videoId) {
        cueVideo(videoId, 0);
    }

    @Override
    public void cueVideo(String videoId, int timeMillis) {
        check();
        pauseClock();
        this.videoId = videoId;
        this.positionMs = Math.max(0, timeMillis);
        if (stateListener != null) stateListener.onLoading();
        new Thread(() -> {
            int duration = fetchDurationMillis(videoId);
            main.post(() -> {
                if (released || !videoId.equals(this.videoId)) return;
                // fetchDurationMillis gives 0 for every failure, being offline included, so each
                // failure is reported here as NOT_PLAYABLE, where the real player reports a lost
                // connection as NETWORK_ERROR.
                if (duration <= 0) {
                    if (stateListener != null) stateListener.onError(ErrorReason.NOT_PLAYABLE);
                    return;
                }
                durationMs = duration;
                positionMs = Math.min(positionMs, durationMs);
                if (stateListener != null) stateListener.onLoaded(videoId);
            });
        }).start();
    }

    @Override
    public void play() {
        check();
        if (playing || durationMs <= 0) return;
        if (positionMs >= durationMs) positionMs = 0;
        boolean first = positionMs == 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (first && stateListener != null) stateListener.onVideoStarted();
        if (playbackListener != null) playbackListener.onPlaying();
        main.postDelayed(endCheck, durationMs - positionMs);
    }

    @Override
    public void pause() {
        check();
        if (!playing) return;
        pauseClock();
        if (playbackListener != null) playbackListener.onPaused();
    }

    private void pauseClock() {
        if (playing) {
            positionMs = getCurrentTimeMillis();
            playing = false;
        }
        main.removeCallbacks(endCheck);
    }

    private void checkEnd() {
        if (!playing) return;
        int now = getCurrentTimeMillis();
        if (now < durationMs) {
            main.postDelayed(endCheck, durationMs - now);
            return;
        }
        positionMs = durationMs;
        playing = false;
        if (playbackListener != null) playbackListener.onStopped();
        if (stateListener != null) stateListener.onVideoEnded();
    }

    @Override
    public void release() {
        pauseClock();
        released = true;
        stateListener = null;
        playbackListener = null;
    }

    @Override
    public void seekToMillis(int milliSeconds) {
        check();
        positionMs = Math.max(0, durationMs > 0 ? Math.min(milliSeconds, durationMs) : milliSeconds);
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            main.removeCallbacks(endCheck);
            main.postDelayed(endCheck, Math.max(0, durationMs - positionMs));
        }
        if (playbackListener != null) playbackListener.onSeekTo(positionMs);
    }

    @Override
    public boolean isPlaying() {
        check();
        return playing;
    }

    @Override
    public int getCurrentTimeMillis() {
        check();
        if (!playing) return positionMs;
        long now = positionMs + (SystemClock.uptimeMillis() - startedAt);
        return (int) Math.min(now, durationMs);
    }

    @Override
    public int getDurationMillis() {
        check();
        return durationMs;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        check();   // there is no fullscreen button: no video is shown
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        check();   // there are no controls to style: no video is shown
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        check();
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        check();
        playbackListener = listener;
    }
}
