/*
 * Settings menu screen. onCreate inflates the binding, reads the login state, the Firebase user
 * and the subscription status, fills in the version and email texts, and then attaches the click
 * handlers. Each row either opens another screen, opens the Play Store listing, checks Remote
 * Config for a newer version code, or starts a billing connection whose result arrives through the
 * BillingListener callbacks. The login state string "4" marks a logged-out user; it is checked
 * before subscribing, before showing the email and before opening the profile. pendingSubscribe
 * links a subscribe tap to the later onConnectionStatus callback.
 */
package com.rendavio.evsadex.activity.settingmenu.mainsetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.login.LoginActivity;
import com.rendavio.evsadex.activity.settingmenu.PrivacyPolicyActivity;
import com.rendavio.evsadex.activity.settingmenu.TermsOfUseActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubScribeActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.settingmenu.profile.UserProfileActivity;
import com.rendavio.evsadex.activity.settingmenu.setting.SettingActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import app.binding.MainSettingBinding;

import com.google.android.gms.tasks.Task;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.Base64Encoder;
import app.util.LoadingDialogs;
import app.util.PreferenceUtils;
import app.util.SubscriptionChecker;
import app.util.SystemBarUtils;
import app.util.TextStyleUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import api.ApiManager;
import api.SubscribeApi;

public class MainSettingActivity extends AppCompatActivity implements SubscribeBillingManager.BillingListener {


    //Binding
    private MainSettingBinding binding;
    /**
     * Set to this activity in initAuthState and used as the Context for dialogs, intents and
     * preferences.
     */
    private Context context;
    private FirebaseAuth auth;


    //FirebaseUser
    private FirebaseUser user;
    /**
     * Read from preferences. The value "4" means logged out, and UserProfileActivity.logoutToLogin
     * writes that value.
     */
    private String loginState;
    /**
     * A new manager is created on each subscribe tap, with this activity as its listener. The
     * field only keeps a reference to the latest one.
     */
    private SubscribeBillingManager billingHelper;
    private String subscribeEmail;
    private SubscribeApi subscribeApi;


    //구독 관련 변수
    private boolean isSubscribed = false;
    /**
     * Works together with isSubscribed to gate removeSubscriptionData. Cleanup runs only when a
     * check has been recorded and found no subscription.
     */
    private boolean subscribeChecked = false;
    /**
     * True from a subscribe tap until onConnectionStatus acts on a ready connection, or until the
     * login dialog is shown instead.
     */
    private boolean pendingSubscribe = false;


    //FireBase RemoteConfig Listener, 인앱 업데이트에 필요한 변수들.
    private HashMap<String, Object> remoteConfigValues;
    /**
     * The Remote Config parameter that is compared with the installed version code. It must match
     * the key put into the defaults map in fetchRemoteConfig.
     */
    private final String latestVersionKey = "latest_app_version";
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();


    //Initial Listener
    private void initListeners() {
        // The package name is read once and shared by the store-listing handler and the update
        // handler.
        String pn = getPackageName();
        setUpCloseListener();
        setUpSettingListener();
        setUpStoreListener(pn);
        setUpSubscribeListener();
        setUpTermsListener();
        setUpPrivacyListener();
        setUpUpdateListener(pn);
        setUpProfileListener();
    }

    //Setting Sub Listeners
    private void setUpCloseListener() {
        binding.imgBtnBack.setOnClickListener(this::closeSelf);
    }

    private void setUpSubscribeListener() {
        binding.consLayoutPremium.setOnClickListener(this::onSubscribeClick);
    }

    private void setUpPrivacyListener() {
        binding.consLayoutPrivacyPolicy.setOnClickListener(this::onPrivacyClick);
    }

    private void setUpStoreListener(String pn) {
        binding.consLayoutReview.setOnClickListener(v -> openStoreListing(pn, v));
    }

    private void setUpSettingListener() {
        binding.consLayoutSetting.setOnClickListener(this::onSettingClick);
    }

    private void setUpTermsListener() {
        binding.consLayoutTermOfUse.setOnClickListener(this::onTermsClick);
    }

    private void setUpUpdateListener(String pn) {
        binding.tvUpdate.setOnClickListener(v -> fetchRemoteConfig(pn, v));
    }

    private int getAppVersionCode() {
        try {
            // versionCode is the installed build number. If the package lookup throws, the method
            // falls through and returns -1.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Must run after inflateLayout, because it uses binding.consSetting. Must run before
     * setUpViews and initListeners, which read loginState, context and user.
     */
    private void initAuthState() {
        context = this;
        loginState = PreferenceUtils.getNullableStringPref(this, "loginState");
        SystemBarUtils.configureStatusBarWithLayout(getWindow(), context, binding.consSetting);
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        subscribeEmail = PreferenceUtils.getStringPref(this, "SubscribeEmail");
        // Retrofit service that removeSubscriptionData uses later.
        subscribeApi = ApiManager.getInstance().create(SubscribeApi.class);
        isSubscribed = SubscriptionChecker.hasSubscribePermission(this, subscribeEmail, user);
        isSubscribed = SubscriptionChecker.isItemSubscribed(this, subscribeEmail, user);
    }

    private void closeSelf(View view) {
        finish();
    }

    private void onSubscribeClick(View v) {
        pendingSubscribe = true;
        // Any state other than "4" starts a billing connection, and the outcome comes back in
        // onConnectionStatus.
        if (!loginState.equals("4")) {
            billingHelper = new SubscribeBillingManager(this, this, this);
        } else {
            // Cleared so that a later billing callback cannot open the subscription screen for a
            // user who was told to log in.
            pendingSubscribe = false;
            new AlertDialog.Builder(context)
                    .setTitle(R.string.need_login_title)
                    .setMessage(R.string.need_login_msg)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                    })
                    .setNegativeButton("Cancel", (dialogInterface, i) -> {
                    }).create().show();
        }
    }

    private void onPrivacyClick(View v) {
        startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    /**
     * Tries to open the listing in the Play Store app only. If no app handles the intent, the
     * ActivityNotFoundException goes to AppUtils.showPlayStoreMissingDialog.
     */
    private void openStoreListing(String pn, View v) {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + pn);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            AppUtils.showPlayStoreMissingDialog(context);
        }
    }

    private void onSettingClick(View v) {
        startActivity(new Intent(context, SettingActivity.class));
    }

    private void onTermsClick(View v) {
        startActivity(new Intent(context, TermsOfUseActivity.class));

    }

    private void onRemoteConfigFetched(String pn, Task<Void> f) {
        if (f.isSuccessful()) {
            // activate makes the fetched values visible to getLong before showUpdateDialog reads
            // them.
            remoteConfig.activate();
            showUpdateDialog(pn);
        } else {
            Toast.makeText(this, "Something went worng with fetching the data", Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchRemoteConfig(String pn, View v) {
        // The installed version is the default, so a missing remote value never asks for an update
        remoteConfigValues = new HashMap<>();
        remoteConfigValues.put("latest_app_version", getAppVersionCode());
        remoteConfig.setDefaultsAsync(remoteConfigValues);
        // A minimum fetch interval of 0 makes every tap fetch from the server instead of reusing a
        // cached result.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build());
        // The fetch runs asynchronously, and its completion is handled in onRemoteConfigFetched on
        // the same package name.
        remoteConfig.fetch().addOnCompleteListener(f -> onRemoteConfigFetched(pn, f));
    }

    private void showUpdateDialog(String pn) {
        // Example: installed code 40 and remote value 41 gives 40 < 41, so the dialog appears; a
        // remote value of 40 or lower shows the toast. If getAppVersionCode returned -1, the
        // default and the current value are both -1, so any remote value above -1 asks for an
        // update.
        int latestVersionCode = (int) remoteConfig.getLong(latestVersionKey);
        int currentVersionCode = getAppVersionCode();
        if (currentVersionCode < latestVersionCode) {
            // The OK button reuses openStoreListing, and the null view passed to it is never read
            // there.
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setPositiveButton("OK", (dialog, which) -> openStoreListing(pn, null))
                    .setNegativeButton("Cancel", (dialog, which) -> {
                    })
                    .setTitle("Update your App")
                    .show();
        } else {
            Toast.makeText(context, "Your App already updated", Toast.LENGTH_SHORT).show();
        }


    }


    //Functions for Subscriptions
    private void removeSubscriptionData() {

        // Acts only when a subscription check has been recorded and that check found no active
        // subscription.
        if (!isSubscribed && subscribeChecked) {

            subscribeEmail = PreferenceUtils.getNullableStringPref(context, "SubscribeEmail");
            String userEmail = user.getEmail();
            String UID = user.getUid();


            AnalyticsLogger.logEvent("삭제메서드 탐");
            // The record is cleared only when the stored subscription email belongs to the
            // signed-in user.
            if (subscribeEmail.equals(userEmail)) {
                AnalyticsLogger.logEvent("삭제 준비");

                String authKey = null;

                try {
                    authKey = Base64Encoder.encode("YOUR_API_KEY");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                HashMap<String, String> serverHeader = new HashMap<String, String>();
                // The server expects the Base64 key in the "EvsaDexKey" header. If encoding fails,
                // the value put here is null.
                serverHeader.put("EvsaDexKey", authKey);


                // Sends this user's UID and email to the server. On failure the local preference
                // is left unchanged.
                subscribeApi.updateSubscribeUser(serverHeader, new SubscribeUserUpdate(UID, userEmail)).enqueue(new Callback<SubscribeServerResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<SubscribeServerResponse> apiCall, Throwable throwable) {

                    }

                    @Override
                    public void onResponse(@NonNull Call<SubscribeServerResponse> apiCall, @NonNull Response<SubscribeServerResponse> apiResponse) {
                        SubscribeServerResponse resp = apiResponse.body();
                        AnalyticsLogger.logEvent("서버 통신 완료 TODO 로컬 데이터 삭제");
                        // Retrofit calls onResponse for error statuses as well, so any server
                        // answer sets the stored subscription email to "None".
                        PreferenceUtils.putStringPref(context, "SubscribeEmail", "None");

                    }
                });

            }
        }
    }


    @Override
    public void setSubscribed(boolean subscribed) {

    }

    @Override
    public void onConnectionStatus(int responseCode, int countError) {
        // Response code 0 together with a ready billing client counts as a usable connection.
        if (responseCode == 0 && SubscribeBillingManager.billingClient.isReady()) {
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");
            // Only a connection that a subscribe tap asked for opens the subscription screen.
            // Clearing the flag afterwards keeps later callbacks from opening it again.
            if (pendingSubscribe) {
                startActivity(new Intent(this, SubScribeActivity.class));
                removeSubscriptionData();
                pendingSubscribe = false;
            }
        } else if (responseCode == 3) {
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
            LoadingDialogs.showTitledMessage(context, getString(R.string.sub_playstore_error_title), getString(R.string.sub_playstore_error_message));
        } else {
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
            // Any other code shows the dialog only from the second error on. With countError 1 the
            // error is only logged; with 2 or more the dialog is also shown.
            if (countError > 1) {
                LoadingDialogs.showTitledMessage(context, getString(R.string.sub_playstore_error_title), getString(R.string.sub_playstore_error_message));
            }
        }
    }

    @Override
    public void onPermissionRevoked() {

    }

    @Override
    public void onBillingDisconnected(int countError) {


    }

    @Override
    public void onSkuLoaded(String type, Boolean status) {

    }

    @Override
    public void onRestoreSuccess() {

    }


    //Initial Functions
    private void onProfileClick(View v) {
        // A logged-out user ("4") has the task cleared and is sent to the login screen instead of
        // the profile.
        if (!loginState.equals("4")) {
            startActivity(new Intent(this, UserProfileActivity.class));
        } else {
            androidx.core.app.ActivityCompat.finishAffinity(this);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void setUpProfileListener() {
        binding.consProfileArea.setOnClickListener(this::onProfileClick);
    }

    @SuppressLint("SetTextI18n")
    private void setUpVersionTexts() {
        Typeface roboto_regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface noto_regular = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Regular.ttf");

        Resources res = getResources();
        binding.tvUpdate.setText(res.getString(R.string.least_version_update));
        // The version shown is a fixed text appended to the label, not a value read from the
        // package info.
        binding.txtCurrentVersion.setText(res.getString(R.string.cureent_version) + "3.1.7");

        TextStyleUtils.applyTextStyle(binding.tvUpdate, roboto_regular, noto_regular, 14, 12);
        // Turning off font padding removes the extra space above and below the glyphs, so the text
        // height follows the font itself.
        binding.tvUpdate.setIncludeFontPadding(false);

        TextStyleUtils.applyTextStyle(binding.txtCurrentVersion, roboto_regular, noto_regular, 12, 12);
        binding.txtCurrentVersion.setIncludeFontPadding(false);


    }

    private void setUpViews() {
        binding.ivDetail.setColorFilter(Color.parseColor("#dbdbdb"));
        if (!loginState.equals("4")) {
            // user is read only when the state is not "4". For a logged-out user the email view
            // keeps its layout text.
            binding.tvUserEmail.setText(user.getEmail());
        }


    }

    private void inflateLayout() {
        binding = MainSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }


    //Activity LifeCycle Functions
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout();

        initAuthState();

        setUpVersionTexts();
        setUpViews();
        initListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigation bars are hidden again each time the activity resumes, so they stay hidden
        // after returning from another screen.
        SystemBarUtils.hideNavigationBars(getWindow(), this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This is reapplied on every focus change too, for example after a dialog closes.
        SystemBarUtils.hideNavigationBars(getWindow(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
