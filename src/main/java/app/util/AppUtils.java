/*
 * Static helpers that show Android alert dialogs for subscription, login and store problems, plus
 * plain message dialogs. Each one builds, creates and shows its dialog at once. The store-error
 * dialog falls back to the store-missing dialog when no activity can open the store. Two helpers
 * cast the given Context to Activity, so they need an Activity.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.extractor2.utils.LogUtils;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubScribeActivity;

public class AppUtils {
    /**
     * 구독 기능으로 이동
     */
    public static void showSubscribeDialog(Context context, String loginStatus) {
        LogUtils.log("loginState" + loginStatus);

        // A status of "4" gets the login-required dialog, whose buttons only dismiss it. Any other
        // value gets the subscribe dialog, whose OK opens SubScribeActivity. A null status throws
        // NullPointerException here, after the log line has already run.
        if (!loginStatus.equals("4")) {
            new AlertDialog.Builder(context).setTitle(R.string.subscribe_move_title).setMessage(R.string.subscribe_move_msg).setPositiveButton("OK", (dialog, which) -> {
                Intent intent = new Intent(context, SubScribeActivity.class);
                context.startActivity(intent);
            }).setNegativeButton("Cancel", (dialog, which) -> {
            }).create().show();
        } else {
            new AlertDialog.Builder(context).setTitle(R.string.need_login_title).setMessage(R.string.need_login_msg).setPositiveButton("OK", (dialog, which) -> {
            }).setNegativeButton("Cancel", (dialog, which) -> {
            }).create().show();
        }
    }

    /**
     * 스토어 이동
     */
    public static void showPlayStoreErrorDialog(Context context) {
        // No dialog is shown for an Activity that is finishing, and a Context that is not an
        // Activity throws ClassCastException.
        if (!((Activity) context).isFinishing()) {
            try {
                new AlertDialog.Builder(context).setTitle(R.string.sub_playstore_error_title).setMessage(R.string.sub_playstore_error_message).setPositiveButton("OK", (dialog, which) -> {
                    Uri uri = Uri.parse("https://play.google.com");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // Tying the intent to the store's package means a device without the store has
                    // no handler, so startActivity throws and the fallback dialog appears instead
                    // of a browser.
                    intent.setPackage("com.android.vending");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showPlayStoreMissingDialog(context);
                    }
                }).setNegativeButton("Cancel", (dialog, which) -> {
                }).create().show();

            } catch (ActivityNotFoundException e) {
                showPlayStoreMissingDialog(context);
            }
        }
    }

    /**
     * 스토어 없는경우
     */
    public static void showPlayStoreMissingDialog(Context context) {
        // The dialog is not cancelable, so back presses and outside taps do not dismiss it and
        // only OK closes it.
        new AlertDialog.Builder(context).setTitle(R.string.playstore_not_exist_title)
                .setMessage(R.string.playstore_not_exist_msg)
                .setPositiveButton("OK", (dialog, which) -> {
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 메시지 다이얼로그
     */
    public static void showMessageDialog(Context context, String title, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle(title).setMessage(message).setPositiveButton("OK", (dialog, which) -> {});
        androidx.appcompat.app.AlertDialog nameDialog = builder.create();
            nameDialog.show();
    }

    /**
     * 메시지다이얼로그 + activity finish
     */
    public static void showMessageAndFinish(Context context, String title, String message) {
        Activity activity = (Activity) context;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // Dismissing the dialog by back press or an outside tap leaves the activity open; only OK
        // finishes it.
        builder.setTitle(title).setMessage(message).setPositiveButton("OK", (dialog, which) -> { activity.finish(); });
        androidx.appcompat.app.AlertDialog nameDialog = builder.create();
            nameDialog.show();
    }
}
