/*
 * Stand-in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android Player
 * API (not served by any registry): the activity that hosts a YouTubePlayerView. A plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Unlike the real YouTubeBaseActivity, this empty class passes no lifecycle events to its
 * YouTubePlayerViews, so their players are not paused or released with the activity.
 */
public class YouTubeBaseActivity extends Activity {
}
