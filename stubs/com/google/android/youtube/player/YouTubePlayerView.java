/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView of the YouTube Android Player
 * API (not served by the registry): a plain frame that takes the player's place in
 * activity_youtube_play and activity_youtube_play2, so those layouts inflate. It shows no video;
 * initialize hands the screen a ClockPlayer, which keeps the video's time.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    /** The constructor the layout inflater calls. */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the listener a player on the main thread, as the real view does once it is ready. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Unlike the real view, this accepts a context that is not a YouTubeBaseActivity, and any
        // non-empty key succeeds without being checked with YouTube.
        post(() -> {
            if (developerKey == null || developerKey.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, new ClockPlayer(), false);
            }
        });
    }
}
