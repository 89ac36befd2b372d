/*
 * Runs the splash screen: on creation it starts a background thread that initializes the YoutubeDL
 * library and updates its binary, copies bundled demo songs from raw resources into app-private
 * storage, and asks the Play Core AppUpdateManager whether an in-app update is due. Every route to
 * LoginActivity goes through scheduleLoginNavigation, which posts the storage permission request
 * after one second; either permission outcome starts LoginActivity and finishes this screen. The
 * fields updateStatus, updateFailed and permissionRequested are read and written by update
 * callbacks, delayed handlers and activity results to decide whether navigation may go ahead.
 * onResume re-queries update info, so a downloaded flexible update shows a restart snackbar.
 */
package com.rendavio.evsadex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.login.LoginActivity;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLException;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import app.util.AnalyticsLogger;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    /**
     * Holds this activity; it is used for the files directory and the update manager, and cast
     * back to Activity to launch the update flow.
     */
    Context context = this;
    private AppUpdateManager appUpdateManager;
    TextView textView;
    /**
     * Set to 1 while an update flow started by handleUpdateInfo is pending and 0 otherwise;
     * checkAndProceed holds back navigation while it is 1, and retryNavigation navigates only
     * while it is 0.
     */
    private int updateStatus = 0;
    /**
     * Set when the update flow returns a non-OK result; onActivityResult then schedules navigation
     * itself, and checkAndProceed stops doing so.
     */
    private boolean updateFailed = false;
    /**
     * Guard that lets the permission dialog, and so the LoginActivity launch, happen only once,
     * although several paths call scheduleLoginNavigation.
     */
    private boolean permissionRequested = false;
    /**
     * Kept as a field so the same listener instance can be unregistered later.
     */
    InstallStateUpdatedListener installStateListener;

    private void showRestartSnackbar() {
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.activity_splash),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        // The snackbar is indefinite, so it stays until RESTART is tapped, which calls
        // completeUpdate.
        snackbar.setAction("RESTART", this::onRestartClicked);
        snackbar.setActionTextColor(getResources().getColor(R.color.update_snackbar));
        snackbar.show();
        // Unregistering here means later install states no longer reach onInstallStatus.
        unregisterInstallListener();
    }

    private void unregisterInstallListener() {
        // The null checks let this run from onDestroy even when initAppUpdateManager never
        // registered a listener.
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    private void onInstallStatus(InstallState state) {
        // Only the DOWNLOADED state is acted on; other install states are ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showRestartSnackbar();
        }
    }

    private void checkPendingUpdate() {
        // Only a successful task reaches onPendingUpdateResult; if the task fails, navigation is
        // left to the other paths.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(SplashActivity.this::onPendingUpdateResult);
    }

    private void copyDemoSongs() {

        // mkdir creates only the last folder level, which is enough because the files directory
        // already exists.
        final String DEMO_FOLDER = context.getFilesDir().toString() + File.separator + "EvsaDexDemoSong";
        File demoDir = new File(DEMO_FOLDER);
        if (!demoDir.exists()) {
            demoDir.mkdir();
        }

        // The demo song names come from the field names of R.raw, found by reflection. Only
        // the three names listed below are copied.
        Field[] ID_Fields = R.raw.class.getFields();
        for (int i = 0; i < ID_Fields.length; i++) {
            // Looks the id up by name at run time, which yields the same id the R.raw field holds.
            int demoSongRawId = this.getRawResourceId(ID_Fields[i].getName());
            String demoSongName = ID_Fields[i].getName();
            if (demoSongName.equals("chopsticks") || demoSongName.equals("starting") || demoSongName.equals("thinking_about")) {
                // The underscore is turned into a space, so the copied file is named "Thinking
                // about.mp3".
                if (demoSongName.equals("thinking_about"))
                    demoSongName = "thinking about";
                copyRawSong(demoSongRawId, demoSongName);
            }

        }
    }

    /**
     * The first letter is upper-cased to build the file name. For example, "thinking about"
     * becomes "EvsaDexDemoSong/Thinking about.mp3". The name must not be empty, or substring
     * fails.
     */
    private void copyRawSong(int rawSongId, String demoSongName) {
        // The same folder path is rebuilt here; if the folder is missing, FileOutputStream throws
        // an IOException that the catch below swallows.
        final String DEMO_FOLDER = context.getFilesDir().toString() + File.separator + "EvsaDexDemoSong";
        String firstLetter = demoSongName.substring(0, 1).toUpperCase();
        String afterLetter = demoSongName.substring(1);
        String demoPathName = DEMO_FOLDER + "/" + firstLetter + afterLetter + ".mp3";
        try {
            InputStream rawFileInputStream = getResources().openRawResource(rawSongId);
            // FileOutputStream truncates an existing file, so the demo songs are copied again on
            // every launch.
            FileOutputStream demoMp3OutStream = new FileOutputStream(demoPathName);
            byte[] readBuffer = new byte[2048];

            int readLength = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // readLength bytes actually filled.
            while ((readLength = rawFileInputStream.read(readBuffer)) > 0) {
                demoMp3OutStream.write(readBuffer, 0, readLength);
            }
            demoMp3OutStream.close();
            rawFileInputStream.close();
        } catch (IOException e) {
            // copying the demo songs is best-effort
        }

    }

    private int getRawResourceId(String fieldName) {
        String packageName = getPackageName();
        // getIdentifier returns 0 when no raw resource has that name.
        return getResources().getIdentifier(fieldName, "raw", packageName);
    }

    private void initAppUpdateManager() {
        appUpdateManager = AppUpdateManagerFactory.create(context);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // The listener is registered here so that download progress of a flexible update started
        // later reaches onInstallStatus.
        installStateListener = this::onInstallStatus;
        appUpdateManager.registerListener(installStateListener);
        // The info task completes asynchronously, and its success callback runs on the main
        // thread.
        appUpdateInfoTask.addOnSuccessListener(
                (OnSuccessListener<AppUpdateInfo>) appUpdateInfo ->
                        handleUpdateInfo(appUpdateInfo));

    }

    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // An immediate update is chosen only when the staleness in days is present and at least 5, and the store
        // allows that update type. Otherwise the code falls back to a flexible update when that
        // type is allowed.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.clientVersionStalenessDays() != null
                && appUpdateInfo.clientVersionStalenessDays() >= 5
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // Set before launching the flow so that a checkAndProceed running afterwards does not
            // navigate away from the update.
            updateStatus = 1;
            startImmediateUpdate(appUpdateInfo);

        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            updateStatus = 1;
            startFlexibleUpdate(appUpdateInfo);
        }
    }

    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            // Request code 0 is what onActivityResult matches to recognize this flow's result.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, (Activity) context, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            // If the flow cannot be launched, the pending mark is cleared and the splash moves on
            // to navigation.
            updateStatus = 0;
            scheduleLoginNavigation();
        }
    }

    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, (Activity) context, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            updateStatus = 0;
            scheduleLoginNavigation();
        }
    }

    private void checkAndProceed() {
        // Runs one second after onCreate and navigates only when no update flow is pending, none
        // has failed and permission was not yet requested.
        if (updateStatus != 1 && !updateFailed && !permissionRequested) {
            AnalyticsLogger.logEvent("누가 먼저 실행이될까?");
            scheduleLoginNavigation();
        }
    }

    private void scheduleUpdateCheck() {
        // A Handler built without a Looper binds to the calling thread's looper, which is the main
        // one because callers go through runOnUiThread.
        final Handler handler = new Handler();
        handler.postDelayed(() -> checkAndProceed(), 1000);
    }

    private void scheduleStoragePermission() {
        final Handler handler = new Handler();
        handler.postDelayed(() -> requestStoragePermission(), 1000);
    }

    private void requestStoragePermission() {
        if (!permissionRequested) {
            // Set before the dialog appears, so repeat calls from other delayed paths return at
            // once.
            permissionRequested = true;
            AnalyticsLogger.logEvent("어차피 난 한번만 실행될건데?");
            // API 33 and higher asks for READ_MEDIA_AUDIO; older versions ask for
            // READ_EXTERNAL_STORAGE. In both branches LoginActivity starts whether the permission
            // is granted or denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                TedPermission.create()
                        .setRationaleTitle(R.string.permission_title)
                        .setRationaleMessage(R.string.permission_storage_message)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.READ_MEDIA_AUDIO)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .check();
            } else {
                TedPermission.create()
                        .setRationaleTitle(R.string.permission_title)
                        .setRationaleMessage(R.string.permission_storage_message)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .check();
            }
        }
    }

    private void onRestartClicked(View view) {
        // Installs the downloaded flexible update, which restarts the app.
        appUpdateManager.completeUpdate();
    }

    private void retryNavigation() {
        // Navigates only when no update flow is marked pending.
        if (updateStatus == 0) {
            scheduleLoginNavigation();
        }
    }

    private void scheduleRetryNavigation() {
        final Handler retryHandler = new Handler();
        retryHandler.postDelayed(() -> retryNavigation(), 500);
    }

    private void onPendingUpdateResult(AppUpdateInfo appUpdateInfo) {
        // Both checks run; a downloaded update shows the snackbar and can still take the retry
        // path below.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showRestartSnackbar();
        }
        // A developer-triggered update already in progress, such as an immediate update that was
        // interrupted, is resumed as an immediate flow.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            startImmediateUpdate(appUpdateInfo);
        } else {
            AnalyticsLogger.logEvent("여기탔으요..?");
            // Otherwise navigation is retried after 500 ms through scheduleRetryNavigation.
            runOnUiThread(this::scheduleRetryNavigation);
        }
    }

   /**
    * Runs off the main thread, and nothing waits for it, so navigation can happen before it
    * finishes. The durations are divided by 1000 in integer math, so 2750 ms is logged as 2
    * seconds.
    */
   private class InitThread extends Thread {
       @Override
       public void run() {
           try {
               AnalyticsLogger.logEventWithParam(SplashActivity.getTag(), "스플래시 - 초기화를 합니다.");
               long startTime = SystemClock.elapsedRealtime();
               // init must run before updateYoutubeDL; if it throws, the update step is skipped
               // and the error is only logged.
               YoutubeDL.getInstance().init(getApplication());
               AnalyticsLogger.logEventWithParam(SplashActivity.getTag(), "스플래시 - 초기화끝났습니다.");
               long endTime = SystemClock.elapsedRealtime();
               AnalyticsLogger.logEventWithParam(SplashActivity.getTag(), "스플래시 - 초기화에 걸린시간 : " + (endTime - startTime)/1000);
               AnalyticsLogger.logEventWithParam(SplashActivity.getTag(), "스플래시 - 바이너리 업데이트를 합니다.");
               long startTime1 = SystemClock.elapsedRealtime();
               YoutubeDL.getInstance().updateYoutubeDL(getApplication());
               AnalyticsLogger.logEventWithParam(SplashActivity.getTag(), "스플래시 - 바이너리 업데이트가 끝났습니다. 합니다.");
               long endTime1 = SystemClock.elapsedRealtime();
               AnalyticsLogger.logEventWithParam(SplashActivity.getTag(), "스플래시 - 바이너리 업데이트에 걸린시간 : " + (endTime1 - startTime1)/1000);

           } catch (YoutubeDLException e) {
               e.printStackTrace();
               AnalyticsLogger.logEventWithParam(SplashActivity.getTag(), "failed to initialize youtubedl-android" + e);
           }
       }
   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAppUpdateManager();
        setContentView(R.layout.activity_splash);
        textView = findViewById(R.id.textView3);
        // The thread is started and not joined, so the splash does not wait for library setup.
        InitThread initThread = new InitThread();
        initThread.start();
        // The demo songs are copied synchronously on the main thread during onCreate.
        copyDemoSongs();
        runOnUiThread(this::scheduleUpdateCheck);
    }

    private void scheduleLoginNavigation() {
        // Every route to LoginActivity goes through here, so permissionRequested can guard them
        // all.
        runOnUiThread(this::scheduleStoragePermission);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops install callbacks after the activity is gone.
        unregisterInstallListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreate, so on a normal launch both
        // checkAndProceed and retryNavigation may schedule navigation; permissionRequested lets
        // only the first through.
        checkPendingUpdate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A non-OK result with request code 0 means the update flow was cancelled or failed; it is
        // marked failed and the splash moves on.
        if (requestCode == 0 && resultCode != Activity.RESULT_OK) {
            updateFailed = true;
            AnalyticsLogger.logEvent("업데이트 흐름실패 ResultCode:" + resultCode);
            scheduleLoginNavigation();
        } else if (requestCode == 0) {
            updateStatus = 0;
            scheduleLoginNavigation();
        }
    }



    /**
     * Supplies the tag that InitThread attaches to its analytics events.
     */
    static String getTag() {
        return TAG;
    }
}
