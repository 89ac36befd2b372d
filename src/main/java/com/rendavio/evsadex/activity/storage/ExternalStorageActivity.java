/*
 * Opens Dropbox storage for subscribers. A tap on the Dropbox row either lists the Dropbox files,
 * starts Dropbox sign-in, or, when the stored subscription permission is missing, creates a
 * SubscribeBillingManager. The connection result handled in onConnectionStatus then leads to the
 * subscription screen or to a Play Store error dialog. onResume refreshes both gates that
 * onStorageClick reads: the Dropbox link state from checkDropboxToken and the SubscribePermission
 * preference.
 */
package com.rendavio.evsadex.activity.storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.dropbox.core.android.Auth;
import com.rendavio.evsadex.activity.dropbox.DropboxFileListActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubScribeActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;

import app.binding.ActivityExternalStorageBinding;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.PlayStoreDialogHelper;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;

public class ExternalStorageActivity extends AppCompatActivity implements SubscribeBillingManager.BillingListener {

    /**
     * Read by onStorageClick; it becomes true once a Dropbox access token is stored or has just
     * been obtained.
     */
    boolean dropboxLinked = false;
    /**
     * billingReady is set true in onResume and false in onPause, and onConnectionStatus does
     * nothing while it is false, so billing results arriving in the background are dropped rather
     * than opening screens.
     */
    private boolean billingReady = true, subscribePermission = false;
    private ActivityExternalStorageBinding binding;
    private SubscribeBillingManager subscribeManager;
    private Context context;


    @Override public void setSubscribed(boolean isSubscribed) {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBinding();
        initSubscription();
        setupStorageButton();
        setupCloseButton();
    }

    private void initBinding() {
        binding = ActivityExternalStorageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void setupCloseButton() {
        binding.imgBtnBack.setOnClickListener(this::onCloseClick);
    }

    private void setupStorageButton() {
        binding.consDropBox.setOnClickListener(this::onStorageClick);
    }

    @Override protected void onResume() {
        super.onResume();
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        SystemBarUtils.configureStatusBar(getWindow(), this);
        checkDropboxToken();
        billingReady = true;
        // Reread on every resume, so a permission gained on the subscription screen takes effect
        // when the user comes back here.
        subscribePermission = PreferenceUtils.getBooleanPref(this, "SubscribePermission");
    }

    private void checkDropboxToken() {
        // Returning from Dropbox sign-in also passes through onResume, so a token issued by the
        // Dropbox SDK is picked up here and saved in the DropBox preferences; once it is saved,
        // later checks skip the SDK call.
        SharedPreferences prefs = getSharedPreferences("DropBox", Context.MODE_PRIVATE);
        if (prefs.getString("DropBoxAccessToken", null) == null) {
            String accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("DropBoxAccessToken", accessToken);
                editor.apply();
                dropboxLinked = true;
            } else {
                dropboxLinked = false;
            }
        } else {
            dropboxLinked = true;
        }
    }

    @Override public void onRestoreSuccess() {

    }

    @Override public void onSkuLoaded(String s, Boolean aBoolean) {

    }


    @Override public void onPermissionRevoked() {

    }

    @Override protected void onPause() {
        super.onPause();
        billingReady = false;
    }


    /**
     * Only a response of OK with the shared static client ready opens the subscription screen,
     * after the Play Store date is recorded. An unavailable billing service always shows the Play
     * Store error dialog, while other failures show it only when actionCode is above 1.
     */
    @Override public void onConnectionStatus(int responseCode, int actionCode) {
        if (billingReady) {
            if (responseCode == BillingResponseCode.OK && SubscribeBillingManager.billingClient.isReady()) {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");
                PlayStoreDialogHelper.savePlayStoreDate(this);
                Intent intent = new Intent(this, SubScribeActivity.class);
                startActivity(intent);
            } else if (responseCode == BillingResponseCode.BILLING_UNAVAILABLE) {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
                AppUtils.showPlayStoreErrorDialog(context);
            } else {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
                if(actionCode > 1){
                    AppUtils.showPlayStoreErrorDialog(context);
                }
            }
        }
    }

    @Override public void onBillingDisconnected(int i) {

    }

    private void initSubscription() {
        context = this;
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        SystemBarUtils.configureStatusBarWithLayout(getWindow(), this, binding.container);
        subscribePermission = PreferenceUtils.getBooleanPref(this, "SubscribePermission");
    }


    private void onCloseClick(View view) {
        finish();
    }

    private void onStorageClick(View view) {
        // Without the subscription permission, the tap only constructs a billing manager with this
        // activity as its listener, a new one on each tap, and navigation is left to
        // onConnectionStatus.
        if (subscribePermission) {
            if (dropboxLinked) {
                Intent intent = new Intent(this, DropboxFileListActivity.class);
                startActivity(intent);
            } else {
                Auth.startOAuth2Authentication(this, "YOUR_DROPBOX_APP_KEY");
            }
        } else {
            subscribeManager = new SubscribeBillingManager(this, this, this);
        }
    }
}
