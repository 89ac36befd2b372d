/*
 * Subscription screen that offers month, year and everlasting products, shows their prices as the
 * billing manager reports them, and starts purchase, restore and connection-status messages
 * through the BillingListener callbacks. A purchase click runs restorePurchases on a worker thread
 * that the click handler joins, then checks a stored preference, and only then asks the manager to
 * connect for the chosen SKU. A separate timer thread later launches the purchase flow if the
 * manager has a selected SKU. Three flags are shared across these paths: billingConnected gates
 * every purchase and restore click, callbacksEnabled mutes connection callbacks while paused, and
 * restoreMessageShown keeps restore snackbars from stacking.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.google.android.material.snackbar.Snackbar;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.room.EvsadexDB;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.binding.SubscribeBinding;
import app.chord.SubscribePurchase;
import app.util.AnalyticsLogger;
import app.util.PlayStoreDialogHelper;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;
import app.util.TabletChecker;
import app.util.TextStyleUtils;
import playservices.PlayServicesChecker;
import playservices.PlayServicesDialog;

public class SubScribeActivity extends AppCompatActivity implements SubscribeBillingManager.BillingListener {
  /**
   * Created in initState and read by all purchase, restore and price paths; onResume builds a new
   * one only if this is null.
   */
  SubscribeBillingManager billing;
  private SubscribeBinding binding;
  /**
   * Set after the first restore-related snackbar is shown, and reset only by onRestoreClick, so
   * each restore request shows at most one success or timeout message.
   */
  private boolean restoreMessageShown = false;
  private EvsadexDB database;
  private Context context;
  private Activity activity;
  /**
   * These three ids are matched against the ids passed to onSkuLoaded and are handed to
   * purchaseSku on a click.
   */
  private String monthSkuId = "month_subscribe";
  private String yearSkuId = "year_subscribe";
  private String everlastingSkuId = "everlasting_subscribe";
  /**
   * Each flag makes its price text get written once; a repeated onSkuLoaded call for the same id
   * is ignored after that.
   */
  private boolean monthLoaded = false;
  private boolean yearLoaded = false;
  private boolean everlastingLoaded = false;
  private boolean isTablet = false;
  private Typeface robotoTypeface;
  private Typeface notoTypeface;

  /**
   * Starts true and is only ever set to false in this class, by connection failures, so after one
   * failure every purchase or restore click shows the disconnect snackbar until the screen is
   * recreated.
   */
  private boolean billingConnected = true;
  /**
   * False between onPause and onResume, so connection callbacks that arrive while the screen is in
   * the background are dropped.
   */
  private boolean callbacksEnabled = true;
  private String roomLog = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: initState needs the binding from inflateLayout, applyFonts needs isTablet and
    // context from initState, and loadRoomData needs the database from initState.
    super.onCreate(savedInstanceState);
    inflateLayout();
    initState();
    applyFonts();
    checkPlayServices();
    initViews();
    loadRoomData();
  }

  @Override
  protected void onPause() {
    super.onPause();
    callbacksEnabled = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Because initState already creates billing, this branch only runs if the field is null;
    // normally a resume just reconnects when the shared static client is not ready.
    if (billing == null)
      billing = new SubscribeBillingManager(context, activity, this);
    else if (!SubscribeBillingManager.billingClient.isReady())
      billing.connectBillingClient();
    callbacksEnabled = true;
  }

  @Override
  public void onSkuLoaded(String sku_id, Boolean check) {
    // A false check is ignored. runOnUiThread is used because the price views must be updated on
    // the main thread while this callback may come from another thread.
    if (check) {
      if (sku_id.equals(monthSkuId) && !monthLoaded) {
        runOnUiThread(this::showMonthPrice);
      } else if (sku_id.equals(yearSkuId) && !yearLoaded) {
        runOnUiThread(this::showYearPrice);
      } else if (sku_id.equals(everlastingSkuId) && !everlastingLoaded) {
        runOnUiThread(this::showEverlastingPrice);
      }
    }
  }

  @Override
  public void onPermissionRevoked() {
    Snackbar.make(binding.getRoot(), this.getString(R.string.sub_restore_denied_message), Snackbar.LENGTH_INDEFINITE)
        .setAction("OK", SubScribeActivity::dismissRestoreDenied).show();
  }

  @Override
  public void setSubscribed(boolean subscribed) {
    // A true result shows the success snackbar once per restore request; a false result always
    // shows the failure snackbar and also blocks a later timeout message.
    if (subscribed) {
      if (!restoreMessageShown) {
        Snackbar.make(binding.getRoot(), this.getString(R.string.sub_restore_message), Snackbar.LENGTH_INDEFINITE)
            .setAction("OK", SubScribeActivity::dismissRestoreSuccess).show();
        restoreMessageShown = true;
      }
    } else {
      Snackbar.make(binding.getRoot(), this.getString(R.string.sub_restore_fail_msg), Snackbar.LENGTH_INDEFINITE)
          .setAction("OK", SubScribeActivity::dismissRestoreFailed).show();
      restoreMessageShown = true;
    }
  }

  @Override
  public void onRestoreSuccess() {
    // Shows the timeout-restore message only if no restore snackbar has been shown since the last
    // restore click.
    if (!restoreMessageShown) {
      Snackbar.make(binding.getRoot(), getString(R.string.sub_timeout_restore_message), Snackbar.LENGTH_INDEFINITE)
          .setAction("OK", SubScribeActivity::ignoreClick).show();
      restoreMessageShown = true;
    }
  }

  @Override
  public void onConnectionStatus(int resultCode, int count) {
    if (!callbacksEnabled)
      return;

    // OK alone is not enough; if the client is not ready, the else branch runs. For example, count
    // 1 with an error code only logs, while count 2 shows the snackbar and disables the purchase
    // buttons.
    if (resultCode == BillingResponseCode.OK && SubscribeBillingManager.billingClient.isReady()) {
      AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");
      PlayStoreDialogHelper.savePlayStoreDate(this);
    } else if (resultCode == BillingResponseCode.BILLING_UNAVAILABLE) {
      AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
      // Passing true adds an OK action that closes this screen.
      showMessage(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, true);
      this.billingConnected = false;
    } else {
      AnalyticsLogger.logEvent(
          "onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
      if (count > 1) {
        showMessage(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, true);
        this.billingConnected = false;
      }
    }
  }

  @Override
  public void onBillingDisconnected(int resultCode) {
    if (!callbacksEnabled)
      return;

    // Unlike a setup failure, a disconnect shows a snackbar without the OK action and leaves
    // billingConnected unchanged; other codes are only logged.
    if (resultCode == BillingResponseCode.BILLING_UNAVAILABLE) {
      AnalyticsLogger.logEvent("onCompletedBillingServiceDisconnected() - Goole Play와 연결이 되지 않습니다, 나중에 다시 시도해주세요.");
      showMessage(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, false);
    } else {
      AnalyticsLogger.logEvent("onCompletedBillingServiceDisconnected() - Goole Play와 재연결을 시도중입니다... " + resultCode);
    }
  }

  private void loadRoomData() {
    // Reads every stored purchase row on the IO scheduler and passes the list to logRoomItems on
    // the main thread.
    database.subscribeDao().getAll()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::logRoomItems);
  }
  
  /**
   * Runs restorePurchases and then a 200 ms pause on a new thread. join makes the caller, which is
   * the click handler on the UI thread, wait for both, so the preference check that follows sees
   * whatever restorePurchases stored before it returned.
   */
  private void syncBillingAndWait() throws InterruptedException {
    Thread syncThread = new Thread() {
      public void run() {
        super.run();
        billing.restorePurchases();
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    };
    syncThread.start();
    syncThread.join();
  }

  private void initViews() {
    bindCloseButton();
    bindMonthButton();
    bindYearButton();
    bindEverlastingButton();
    bindRestoreButton();
    bindConsumeButton();
    bindPermissionButton();
  }

  private void bindConsumeButton() {
    binding.btnConsume.setOnClickListener(this::onConsumeClick);
  }

  private void bindEverlastingButton() {
    binding.consSubscribeEver.setOnClickListener(this::onEverlastingClick);
  }

  private void bindMonthButton() {
    binding.consSubscribeMonth.setOnClickListener(this::onMonthClick);
  }

  private void bindRestoreButton() {
    binding.btnRestore.setOnClickListener(this::onRestoreClick);
  }

  private void bindPermissionButton() {
    binding.btnRevoke.setOnClickListener(this::onPermissionClick);
  }

  private void bindCloseButton() {
    binding.imgBtnBack.setOnClickListener(this::onCloseClick);
  }

  private void bindYearButton() {
    binding.consSubscribeYear.setOnClickListener(this::onYearClick);
  }

  private void inflateLayout() {
    binding = SubscribeBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
  }

  /**
   * context and activity both refer to this screen. The revoke and consume buttons are hidden
   * here, so their handlers cannot be reached through the normal layout.
   */
  private void initState() {
    context = this;
    activity = this;
    database = EvsadexDB.getInstance(context);
    billing = new SubscribeBillingManager(context, activity, this);
    SystemBarUtils.configureStatusBarWithLayout(getWindow(), context, binding.consSubscribe);
    SystemBarUtils.hideNavigationBars(getWindow(), this);
    binding.btnRevoke.setVisibility(View.GONE);
    binding.btnConsume.setVisibility(View.GONE);
    isTablet = TabletChecker.isTablet(getWindowManager());
  }

  private void applyFonts() {
    robotoTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
    notoTypeface = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Medium.ttf");

    // isTablet must already be set by initState, or the phone sizes are always used.
    if (isTablet) {
      applyTabletTextStyle();
    } else {
      applyDefaultTextStyle();
    }
  }

  public void checkPlayServices() {
    int Result = PlayServicesChecker.getStatus(context);
    // Any status other than 1 or 2 shows the dialog
    if (Result != 1 && Result != 2)
      new PlayServicesDialog(context).show(activity);
  }

  /**
   * Differs from the default style only for tvContainRemoveAds (16/14 instead of 17/15) and
   * tvSubscribeDesc (11/9 instead of 10/8).
   */
  private void applyTabletTextStyle() {
    TextStyleUtils.applyTextStyle(binding.tvSubscribe, robotoTypeface, notoTypeface, 20, 18);
    TextStyleUtils.applyTextStyle(binding.tvContainRemoveAds, robotoTypeface, notoTypeface, 16, 14);
    TextStyleUtils.applyTextStyle(binding.btnRestore, robotoTypeface, notoTypeface, 15, 13);
    TextStyleUtils.applyTextStyle(binding.tvRestoreInfo, robotoTypeface, notoTypeface, 15, 13);
    TextStyleUtils.applyTextStyle(binding.tvSubscribeDesc, robotoTypeface, notoTypeface, 11, 9);
    binding.tvMonth.setTypeface(robotoTypeface);
    binding.tvEver.setTypeface(robotoTypeface);
    binding.tvYear.setTypeface(robotoTypeface);
  }

  private void applyDefaultTextStyle() {
    TextStyleUtils.applyTextStyle(binding.tvSubscribe, robotoTypeface, notoTypeface, 20, 18);
    TextStyleUtils.applyTextStyle(binding.tvContainRemoveAds, robotoTypeface, notoTypeface, 17, 15);
    TextStyleUtils.applyTextStyle(binding.btnRestore, robotoTypeface, notoTypeface, 15, 13);
    TextStyleUtils.applyTextStyle(binding.tvRestoreInfo, robotoTypeface, notoTypeface, 15, 13);
    TextStyleUtils.applyTextStyle(binding.tvSubscribeDesc, robotoTypeface, notoTypeface, 10, 8);
    binding.tvMonth.setTypeface(robotoTypeface);
    binding.tvEver.setTypeface(robotoTypeface);
    binding.tvYear.setTypeface(robotoTypeface);
  }

  /**
   * The four empty handlers below exist only so the snackbars have an OK action; a Snackbar
   * dismisses itself when its action is clicked.
   */
  private static void dismissRestoreSuccess(View view) {
  }

  private static void dismissRestoreFailed(View view) {
  }

  private static void dismissRestoreDenied(View view) {
  }

  private static void ignoreClick(View view) {
  }

  @SuppressLint("SetTextI18n")
  private void showYearPrice() {
    // Joins the store price with a localized period label, for example a price of "$9.99" and a
    // label of "year" give "$9.99 / year". A null yearSku would throw here, so this runs only
    // after onSkuLoaded reports the id as loaded.
    binding.tvYearPrice.setText(billing.yearSku.getPrice() + " / " + getString(R.string.subscribe_year));
    if (isTablet) {
      TextStyleUtils.applyTextStyle(binding.tvYearPrice, robotoTypeface, notoTypeface, 18, 16);
    } else {
      TextStyleUtils.applyTextStyle(binding.tvYearPrice, robotoTypeface, notoTypeface, 17, 15);
    }
    yearLoaded = true;
  }

  @SuppressLint("SetTextI18n")
  private void showMonthPrice() {
    binding.tvMonthPrice.setText(billing.monthSku.getPrice() + " / " + getString(R.string.subscribe_month));
    if (isTablet) {
      TextStyleUtils.applyTextStyle(binding.tvMonthPrice, robotoTypeface, notoTypeface, 18, 16);
    } else {
      TextStyleUtils.applyTextStyle(binding.tvMonthPrice, robotoTypeface, notoTypeface, 17, 15);
    }
    monthLoaded = true;
  }

  @SuppressLint("SetTextI18n")
  private void showEverlastingPrice() {
    binding.tvEverPrice.setText(billing.everlastingSku.getPrice() + " / " + getString(R.string.subscribe_everlasting));
    if (isTablet) {
      TextStyleUtils.applyTextStyle(binding.tvEverPrice, robotoTypeface, notoTypeface, 18, 16);
    } else {
      TextStyleUtils.applyTextStyle(binding.tvEverPrice, robotoTypeface, notoTypeface, 17, 15);
    }
    everlastingLoaded = true;
  }

  /**
   * Reachable only if the hidden button is made visible; the handler shows a toast and passes the
   * call straight to consumeTestPurchases.
   */
  private void onConsumeClick(View view) {
    Toast.makeText(context, "소비 버튼 누름", Toast.LENGTH_SHORT).show();
    billing.consumeTestPurchases();
  }

  /**
   * Same flow as the month and year clicks. First sync purchases and wait, then, if the preference
   * does not mark the user as subscribed, connect for this SKU and wait, then start the timer that
   * launches the purchase. An InterruptedException skips the remaining steps.
   */
  private void onEverlastingClick(View view) {
    if (billingConnected) {
      try {
        syncBillingAndWait();
        // A true value means an earlier restore or purchase recorded the subscription, so only a
        // toast is shown.
        if (!PreferenceUtils.getBooleanPref(context, "SubscribePermission")) {
          purchaseSku(everlastingSkuId);
          startPurchaseTimeout();
        } else {
          Toast.makeText(context, getString(R.string.already_purchase), Toast.LENGTH_SHORT).show();
        }

      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    } else {
      showMessage(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, true);
    }
  }

  private void onMonthClick(View view) {
    if (billingConnected) {
      try {
        syncBillingAndWait();
        if (!PreferenceUtils.getBooleanPref(context, "SubscribePermission")) {
          purchaseSku(monthSkuId);
          startPurchaseTimeout();
        } else {
          Toast.makeText(context, getString(R.string.already_purchase), Toast.LENGTH_SHORT).show();
        }

      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    } else {
      showMessage(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, true);
    }
  }

  private void onRestoreClick(View view) {
    if (billingConnected) {
      AnalyticsLogger.logEvent("복구 함수 호출");
      // Cleared before the restore request so the callbacks it triggers can show their snackbar
      // again.
      restoreMessageShown = false;
      billing.restoreSubsPurchases();
    } else {
      showMessage(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, true);
    }
  }

  private void onPermissionClick(View view) {
    // Stores false under the key taken from the sub_permission string resource; the button is
    // hidden in initState.
    PreferenceUtils.putBooleanPref(context, context.getString(R.string.sub_permission), false);
    Toast.makeText(context, "권한 회수 버튼 누름", Toast.LENGTH_SHORT).show();
  }

  private void onCloseClick(View view) {
    finish();
  }

  private void onYearClick(View view) {
    if (billingConnected) {
      try {
        syncBillingAndWait();
        if (!PreferenceUtils.getBooleanPref(context, "SubscribePermission")) {
          purchaseSku(yearSkuId);
          startPurchaseTimeout();
        } else {
          Toast.makeText(context, getString(R.string.already_purchase), Toast.LENGTH_SHORT).show();
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    } else {
      showMessage(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, true);
    }
  }

  /**
   * Runs connectBillingClientFor on a new thread and joins it, so the click handler waits until
   * that call returns. selectedSku may still be filled in later, which is why the timer checks it.
   */
  private void purchaseSku(String sku) throws InterruptedException {
    Thread billingConnectedThread = new Thread() {
      public void run() {
        super.run();
        billing.connectBillingClientFor(sku);
      }
    };
    billingConnectedThread.start();
    billingConnectedThread.join();
  }

  /**
   * This thread is not joined, so the click handler returns at once. After 200 ms it checks
   * billing, client readiness and selectedSku; if any is missing it shows a toast, otherwise it
   * launches the purchase flow from this worker thread.
   */
  private void startPurchaseTimeout() {
    Thread runTimeout = new Thread() {
      private void showCannotPurchaseToast() {
        Toast.makeText(context, getString(R.string.inapp_cannot_purchase), Toast.LENGTH_SHORT)
            .show();
      }

      public void run() {
        super.run();
        try {
          // Gives the billing client a moment to load the selected product
          Thread.sleep(200);
          if (billing == null || !SubscribeBillingManager.billingClient.isReady()
              || billing.selectedSku == null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            // A Toast needs a Looper thread, so it is posted to the main looper instead of being
            // shown from this worker thread; a delay of 0 runs it at the next chance.
            uiHandler.postDelayed(this::showCannotPurchaseToast, 0L);
          } else {
            billing.launchPurchaseFlow(billing.selectedSku);
          }

        } catch (InterruptedException e) {
          e.printStackTrace();
        }

      }
    };
    runTimeout.start();
  }

  /**
   * The raw list is treated as SubscribePurchase rows. The fields of all rows are joined with no
   * separators into a single analytics event, and roomLog is cleared afterwards so the next call
   * starts empty.
   */
  private void logRoomItems(List list) throws Exception {
    List<SubscribePurchase> purchaseList = list;
    for (SubscribePurchase subPurchase : purchaseList) {
      roomLog += subPurchase.getEmail();
      roomLog += subPurchase.getItemName();
      roomLog += subPurchase.getPurchaseDate();
    }
    AnalyticsLogger.logEvent("Room 값:" + roomLog);
    roomLog = "";
  }

  public void showMessage(String msg, int len, boolean disconnectType) {
    Snackbar snack;
    // Only when disconnectType is true does the OK action close the screen; otherwise the
    // indefinite snackbar stays until it is replaced.
    if (disconnectType)
      snack = Snackbar.make(this.binding.getRoot(), msg, len).setAction("OK", this::onSnackbarFinish);
    else
      snack = Snackbar.make(this.binding.getRoot(), msg, len);
    TextView snackbarTextView = snack.getView()
        .findViewById(R.id.snackbar_text);
    // Turns off single-line mode so a long disconnect message is not forced onto one line.
    snackbarTextView.setSingleLine(false);
    snack.show();
  }

  private void onSnackbarFinish(View view) {
    finish();
  }
}
