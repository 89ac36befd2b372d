/*
 * Hosts the settings screen: it inflates the bound layout, styles the title text, adjusts the
 * system bars and lets the display helper apply the saved display preferences to its container.
 * Three buttons close the screen, open the chord-name dialog, or create a new billing manager. The
 * billing manager then reports back through the listener callbacks. Only onConnectionStatus acts:
 * on a good connection it opens the restore screen, and otherwise it logs the problem and may show
 * a Play Store error dialog.
 */
package com.rendavio.evsadex.activity.settingmenu.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;
import com.rendavio.evsadex.activity.settingmenu.setting.restore.RestoreActivity;

import display.DisplaySetter;

import chord.dialog.ChordNameSettingDialog;

import app.binding.SettingBinding;

import app.util.AppUtils;
import app.util.AnalyticsLogger;
import app.util.SystemBarUtils;

public class SettingActivity extends AppCompatActivity implements SubscribeBillingManager.BillingListener {
    private SharedPreferences prefs;
    private DisplaySetter displaySetter;
    private SubscribeBillingManager billingManager;
    /**
     * Holds the activity itself, so the error dialogs in onConnectionStatus can use it as their
     * context.
     */
    private Context context;
    private SettingBinding binding;

    private void applyTypeface() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        binding.titleText.setTypeface(typeface);
        binding.subtitleText.setTypeface(typeface);
    }

    private void initialize() {
        // Mode 0 is Context.MODE_PRIVATE. These preferences are read only by applyDisplaySettings,
        // so initialize must run before it.
        this.prefs = getSharedPreferences("couFile", 0);
        this.context = this;
        this.displaySetter = new DisplaySetter();
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        // Needs binding.rootLayout, which is why bindLayout runs before initialize in onCreate.
        SystemBarUtils.configureStatusBarWithLayout(getWindow(), this, binding.rootLayout);
    }

    private void showChordSettingDialog(View view){
        ChordNameSettingDialog dlg = new ChordNameSettingDialog();
        dlg.show(getSupportFragmentManager(), "chordSettingDialogNew");
    }
    private void closeScreen(View view) {
        finish();
    }

    private void startBilling(View view) {
        // Each tap builds a fresh manager and replaces the previous reference. Its results arrive
        // through this activity's listener methods, chiefly onConnectionStatus.
        this.billingManager = new SubscribeBillingManager(this, this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the binding must exist before any step touches its views, and prefs
        // and displaySetter must be set by initialize before applyDisplaySettings uses them.
        bindLayout();
        initialize();
        applyTypeface();
        initCloseButton();
        initChordSettingButton();
        initBillingButton();
        applyDisplaySettings();

    }

    private void bindLayout() {
        binding = SettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
    private void initChordSettingButton() {
        binding.chordSettingButton.setOnClickListener(this::showChordSettingDialog);
    }
    private void initCloseButton() {
        binding.closeButton.setOnClickListener(this::closeScreen);
    }

    private void initBillingButton() {
        binding.billingButton.setOnClickListener(this::startBilling);
    }

    private void applyDisplaySettings() {
        this.displaySetter.apply(binding.displayContainer, prefs);
    }

    public void showProgress(){
        binding.progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        binding.progressLayout.setVisibility(View.GONE);
    }
    @Override
    public void onRestoreSuccess() {

    }

    @Override
    public void onPermissionRevoked() {

    }

    @Override
    public void onBillingDisconnected(int requestCode) {

    }

    @Override
    public void setSubscribed(boolean status) {

    }

    @Override
    public void onSkuLoaded(String commerceType, Boolean status) {

    }

    @Override
    public void onConnectionStatus(int resultCode, int billingConnectCnt) {

        // Both conditions are needed: a result code of 0 alone does not open the restore screen
        // unless the shared billingClient also reports ready.
        if(resultCode == 0 && SubscribeBillingManager.billingClient.isReady()){
            AnalyticsLogger.logEvent("이거타는거 맞나?");
            startActivity(new Intent(this, RestoreActivity.class));
        }else if(resultCode == 3){
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
            AppUtils.showPlayStoreErrorDialog(context);
        }else{
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
            if(billingConnectCnt > 1){
                AppUtils.showPlayStoreErrorDialog(context);
            }
        }
    }
}
