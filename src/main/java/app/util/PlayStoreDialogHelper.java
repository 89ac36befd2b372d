/*
 * Records the current date under the "PlayStoreConnection" preference and, on a later check, shows
 * a non-cancelable dialog whose OK button opens the Play Store once more than three whole days
 * have passed since that date. savePlayStoreDate and showPlayStoreCheck share that key and the
 * yyyy/MM/dd format. If nothing was saved, getDatePref returns today's date, so no dialog appears.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rendavio.evsadex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayStoreDialogHelper {

    // 🔹 마지막 PlayStore 연결 확인 날짜 저장
    public static void savePlayStoreDate(Context context) {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = sdf.format(currentDate);
        PreferenceUtils.putStringPref(context, "PlayStoreConnection", dateString);
    }

    // 마지막 연결 후 3일이 지났으면 Google Play 스토어 연결 다이얼로그 띄우기
    public static void showPlayStoreCheck(Context context) {
        final Date currentDate = new Date();
        final SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
        String s_date;

        // 마지막 저장된 날짜 로드
        s_date = PreferenceUtils.getDatePref(context, "PlayStoreConnection");

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy/MM/dd");

        try {
            Date strDate = sdFormat.parse(s_date);

            // The parsed date has no time part, so it is midnight of the saved day, and the hours
            // already elapsed today count toward the difference in seconds.
            long diff = (currentDate.getTime() - strDate.getTime()) / 1000;
            long sec_per_day = 86400;

            // Integer division floors to whole days, so 345600 s gives 4 and shows the dialog,
            // while 3.9 days gives 3 and shows nothing.
            if (diff / sec_per_day > 3) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.play_store_connection_title)
                        .setMessage(R.string.play_store_connection_msg)
                        .setPositiveButton("OK", (dialog, which) -> openPlayStore(context, dialog, which))
                        .setCancelable(false)
                        .create().show();

                AnalyticsLogger.logEvent("3일 이상 차이남 강제 연결 로직");

            }
        } catch (ParseException e) {
            // A stored string that does not parse is only logged, and no dialog is shown.
            e.printStackTrace();
        }
    }

    // Play 스토어 앱을 여는 메서드
    private static void openPlayStore(Context context, DialogInterface dialog, int which) {
        String url = "https://play.google.com";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.android.vending");
        // The intent is limited to the Play Store package, so startActivity throws
        // ActivityNotFoundException when that package cannot handle it.
        context.startActivity(intent);
    }
}
