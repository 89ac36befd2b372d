/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube Android
 * Player API (not served by any registry): why a player could not be initialised.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, NETWORK_ERROR, DEVELOPER_KEY_INVALID;

    /** Only a network failure is something the user can mend (by going online). */
    public boolean isUserRecoverableError() {
        return this == NETWORK_ERROR;
    }

    /**
     * The real dialog leads the user to install or update the YouTube app and reports back under
     * requestCode; this one only shows the result's name, and requestCode is ignored.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube player: " + name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
