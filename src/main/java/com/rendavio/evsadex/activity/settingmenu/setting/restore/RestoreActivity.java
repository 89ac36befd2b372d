/*
 * Restores earlier purchases from a settings screen: one row asks BillingManager for the in-app
 * purchase history, and the other asks SubscribeBillingManager to restore subscriptions after
 * checking the saved login state. Both managers are created in onResume and report back through
 * the callback methods below. A callback that arrives while the screen is stopped cannot show a
 * dialog, so it records its outcome in the restoreRequested, subRestorePending,
 * inappRestorePending and inappRestoreFailed flags. onResume then replays that outcome as a titled
 * loading dialog. The resumed flag, set in onResume and cleared in onStop, decides which of these
 * two paths a callback takes.
 */
package com.rendavio.evsadex.activity.settingmenu.setting.restore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.inapp.BillingManager;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseDTO;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;

import app.binding.RestoreBinding;

import app.util.LoadingDialogs;
import app.util.TextStyleUtils;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;

public class RestoreActivity extends AppCompatActivity implements BillingManager.BillingCallback, SubscribeBillingManager.BillingListener {

    private RestoreBinding binding;
    private Context context;
    private String loginState;
    /**
     * True between onResume and onStop; callbacks check it to choose between showing a dialog now
     * and leaving a flag for onResume to act on.
     */
    private boolean resumed=false;
    /**
     * restoreRequested marks a subscription restore that is waiting for its outcome, and
     * subRestorePending records a successful outcome that arrived while the screen was stopped;
     * the two in-app flags do the same for a purchase-history query, and inappRestoreFailed is set
     * true only by error 504.
     */
    private boolean restoreRequested=false, subRestorePending=false, inappRestorePending=false, inappRestoreFailed=false;
    /**
     * Both managers stay null until the first onResume, which Android always runs after onCreate
     * and before any click can reach the restore handlers.
     */
    private BillingManager billingManager;
    private SubscribeBillingManager subscribeManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBinding();
        initWindow();
        applyFonts();
        setupCloseButton();
        setupRestoreButton();
        setupSubscribeRestoreButton();
    }

    private void initWindow() {
        context = this;
        loginState = PreferenceUtils.getNullableStringPref(this, "loginState");
        SystemBarUtils.configureStatusBar(getWindow(), this);
        SystemBarUtils.hideNavigationBars(getWindow(), this);
    }

    private void applyFonts() {
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface notoSansKR = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Regular.ttf");
        TextStyleUtils.applyTextStyle(binding.tvRestoreRemoveAds, roboto, notoSansKR, 19, 17);
        TextStyleUtils.applyTextStyle(binding.tvRestoreSubscribe, roboto, notoSansKR, 19, 17);
    }


    private void initBinding() {
        binding = RestoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void setupCloseButton() {
        binding.imgBtnBack.setOnClickListener(this::onCloseClick);
    }

    private void setupRestoreButton() {
        binding.consRestoreRemoveAds.setOnClickListener(this::onRestoreClick);
    }

    private void setupSubscribeRestoreButton() {
        binding.consRestoreSubscribe.setOnClickListener(this::onRestoreButtonClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onRestoreClick(View view) {
        // Clearing restoreRequested matters because onResume checks it first; if it were left
        // true, a pending in-app outcome would be hidden behind the subscription branches.
        inappRestorePending = true;
        restoreRequested = false;
        billingManager.queryPurchaseHistory();
    }

    private void onRestoreButtonClick(View view) {
        // login state "4" means no user is signed in
        if(!loginState.equals("4")){
            restoreRequested = true;
            // Clearing the in-app flags and any earlier subscription result means onResume reports
            // only the outcome of this request.
            inappRestorePending = false;
            subRestorePending = false;
            LoadingDialogs.showLoading(this);
            subscribeManager.restoreSubsPurchases();
        }else {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.need_login_title)
                    .setMessage(R.string.need_login_msg)
                    .setPositiveButton("OK", (dialog, which) -> onNeedLoginPositive(dialog, which))
                    .setNegativeButton("Cancel", (dialog, which) -> onNeedLoginNegative(dialog, which))
                    .create()
                    .show();
        }
    }

    private static void onNeedLoginPositive(DialogInterface dialog, int which) {

    }

    private static void onNeedLoginNegative(DialogInterface dialog, int which) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume builds each manager; later resumes reuse it and reconnect only when the
        // shared static billingClient is no longer ready.
        if (billingManager == null) { billingManager = new BillingManager(this, this, this); }
        else if (!BillingManager.billingClient.isReady()) {
            billingManager.connectBillingClient(2);
        }
        if (subscribeManager == null) {subscribeManager = new SubscribeBillingManager(this, this, this);}
        else if (!SubscribeBillingManager.billingClient.isReady()) {
            subscribeManager.connectBillingClient();
        }
        // This is set before the replay below so that callbacks fired from here on show their
        // dialogs directly.
        resumed = true;
        // Replays a stored outcome. For example, the user taps the subscription row, leaves the
        // app, and setSubscribed(true) arrives while the screen is stopped; subRestorePending
        // becomes true, so on return the success message is shown and both flags are cleared. If
        // restoreRequested is still true but nothing set subRestorePending, the no-history message
        // is shown instead.
        if (restoreRequested && subRestorePending){
            LoadingDialogs.dismissLoading();
            LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.sub_restore_title),
                    getResources().getString(R.string.sub_restore_message));
            restoreRequested = false;
            subRestorePending = false;
        }
        else if (restoreRequested) {
            LoadingDialogs.dismissLoading();
            LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.no_purchase_history_title),
                    getResources().getString(R.string.no_purchase_history));
            restoreRequested = false;
            subRestorePending = false;
        } else if (inappRestorePending && inappRestoreFailed) {
            LoadingDialogs.dismissLoading();
            LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.sub_restore_title),
                    getResources().getString(R.string.inapp_message_504));
            inappRestorePending = false;
            inappRestoreFailed = false;
        } else if (inappRestorePending) {
            LoadingDialogs.dismissLoading();
            LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.sub_restore_title),
                    getResources().getString(R.string.inapp_message_501));
            inappRestorePending = false;
            inappRestoreFailed = false;
        }

    }

    @Override
    public void onRemoveAdsRetrieved() {
    }

    @Override
    public void onRemoveAdsGiven() {
    }

    @Override
    public void setSubscribed(boolean isSubscribed) {
        if (isSubscribed) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.sub_restore_title),
                        getResources().getString(R.string.sub_restore_message));
                restoreRequested = false;
            }else {
                subRestorePending = true;
            }
        } else {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.no_purchase_history_title),
                        getResources().getString(R.string.no_purchase_history));
                restoreRequested = false;
            }else {
                subRestorePending = false;
            }
        }
    }



    @Override
    public void onAcknowledgeFailed(BillingResult billingResult, PurchaseDTO purchaseDTO) {

    }

    @Override
    public void onBillingSetupFinished2(int responseCode) {

    }

    @Override
    public void onPurchaseResult(BillingResult billingResult) {

    }

    @Override
    public void onPurchaseError(int errorCode) {
        if (errorCode == 500) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_500));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        } else if (errorCode == 501) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_501));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        } else if (errorCode == 502) {
            if (resumed) {

                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_502));
            }else {
                inappRestoreFailed = false;
            }
        } else if (errorCode == 503) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_503));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        } else if (errorCode == 504) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.sub_restore_title),
                        getResources().getString(R.string.inapp_message_504));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = true;
            }
        } else if (errorCode == 505) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_505));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        } else if (errorCode == 506) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_506));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        } else if (errorCode == 507) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_507));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        } else if (errorCode == 508) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_508));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        } else if (errorCode == 509) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_509));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        }else if (errorCode == 510) {
            if (resumed) {
                LoadingDialogs.dismissLoading();
                LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.purchase_recept_error),
                        getResources().getString(R.string.inapp_message_510));
                inappRestorePending = false;
            }else {
                inappRestoreFailed = false;
            }
        }
    }

    @Override
    public void onConnectionStatus(int status, int index){}

    @Override
    public void onSkuLoaded(String s, Boolean aBoolean) {

    }



    @Override
    public void onSkuDetailsLoaded(Boolean isNew) {
    }

    @Override
    public void onPermissionRevoked() {
        if (resumed) {
            LoadingDialogs.dismissLoading();
            LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.no_purchase_history_title),
                    getResources().getString(R.string.no_purchase_history));
            restoreRequested = false;
        }else {
            subRestorePending = false;
        }
    }

    @Override
    public void onRestoreSuccess() {
        if (resumed) {
            LoadingDialogs.dismissLoading();
            LoadingDialogs.showTitledLoading(context, getResources().getString(R.string.sub_restore_title),
                    getResources().getString(R.string.sub_timeout_restore_message));
            restoreRequested = false;
        }else {
            subRestorePending = true;
        }

    }

    @Override
    public void onBillingDisconnected(int reason) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so between those two calls a callback still
        // treats the screen as visible.
        resumed = false;
    }

    @Override
    public void onPurchaseProgress(int value, int maxValue) {
        if(maxValue==0) {
            LoadingDialogs.showTitledLoading(this, getResources().getString(R.string.no_purchase_history_title),
                    getResources().getString(R.string.no_purchase_history));
        } else {
            LoadingDialogs.showLoading(this);
        }
    }


}
