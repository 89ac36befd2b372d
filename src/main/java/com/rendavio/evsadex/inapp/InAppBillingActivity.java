/*
 * Screen for buying, restoring and showing the state of a single ad-removal purchase. onResume
 * creates a BillingManager, or calls its reconnect when the manager's shared static client is not
 * ready. The manager then reports back through the BillingListener callbacks, which this class
 * turns into button text, product text and snackbars. The purchase and restore buttons share one
 * timestamp so repeat taps within a second are ignored. Ownership is read from AdRemovalChecker
 * under a fixed product identifier, both on create and when the manager says the item was given.
 * Test buttons for consuming and revoking are wired up but hidden at the end of initViews.
 */
package com.rendavio.evsadex.inapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.billingclient.api.BillingResult;
import com.google.android.material.snackbar.Snackbar;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.util.Logger;
import com.rendavio.evsadex.util.AdRemovalChecker;
import com.rendavio.evsadex.inapp.data.PurchaseDTO;

public class InAppBillingActivity extends AppCompatActivity implements BillingManager.BillingListener {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "InAppBillingActivity";

    /** 변수선언 START! ======================================== */
    TextView descriptionView;
    /**
     * Both this view and descriptionView are filled only when onSkuDetailsResponse reports
     * success.
     */
    TextView priceView;

    /**
     * Its label switches between the owned and purchase strings depending on AdRemovalChecker.
     */
    Button removeAdsButton;

    CoordinatorLayout coordinatorLayout; // 스넥바를 쓰기 위해 꼭 필요함.

    /** 구매버튼을 누른 후 결제대기중에 여러번 누르는 오류를 방지하기 위한 시간변수 */
    private long lastClickTime = 0;

    /**
     * Application context set in onCreate, used for toasts and ownership lookups.
     */
    Context context;
    Activity activity;
    /**
     * Null until the first onResume, so a tap before then finds no manager.
     */
    BillingManager billingManager;

    /** 메소드선언 START! ======================================== */
    private void initViews() {
        // coordinatorLayout must be set before any showSnackbar call, since every snackbar is
        // attached to it.
        coordinatorLayout = findViewById(R.id.myCoordinatorLayout);
        TextView productIdView = findViewById(R.id.tv_ads_product_id);
        descriptionView = findViewById(R.id.tv_ads_description);
        priceView = findViewById(R.id.tv_ads_price);
        removeAdsButton = findViewById(R.id.btn_remove_ads);
        removeAdsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 구매버튼을 누른 후 결제대기중에 여러번 누르는 오류를 방지하기 위한 코드
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    // A tap at 5000 ms is stored. A tap at 5600 ms (600 ms later) is ignored, and
                    // one at 6100 ms goes through. Only accepted taps move the timestamp.
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                if (billingManager != null) {
                    // 결제 서비스가 준비되어 있다면 결제 시작
                    if (BillingManager.billingClient.isReady() && billingManager.skuDetails != null) {
                        billingManager.launchPurchaseFlow(billingManager.skuDetails);

                    } else {
                        Toast.makeText(InAppBillingActivity.this, getString(R.string.inapp_cannot_purchase), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InAppBillingActivity.this, getString(R.string.inapp_cannot_purchase), Toast.LENGTH_SHORT).show();
                }
            }
        });

        /** 인앱상품 소비시키기 START!!! ========================================
         * 테스트용 소비 버튼 */
        final Button consumeButton = findViewById(R.id.btn_consume);
        // Test-only button, hidden at the end of this method.
        consumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "I pressed the consumption button.", Toast.LENGTH_SHORT).show();
                billingManager.consumePurchase();
            }
        });

        /** 상품 복원버튼 */
        final TextView restoreButton = findViewById(R.id.btn_restore);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 구매버튼을 누른 후 결제대기중에 여러번 누르는 오류를 방지하기 위한 코드
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                // Shares lastClickTime with the purchase button, so a restore tap within a second
                // of a purchase tap is also dropped.
                lastClickTime = SystemClock.elapsedRealtime();
                billingManager.restorePurchases();
            }
        });

        /** 테스트 상품회수 버튼 */
        final Button revokeButton = findViewById(R.id.btn_revoke);
        revokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String productID = "aXNPd25lZFJlbW92ZUFkcw";
                boolean isGiven = false; //상품권한회수
                // Writes not-owned for the same identifier that onCreate and onRemoveAdsGiven
                // read, then resets the label to match.
                AdRemovalChecker.setItemOwned(context, productID, isGiven);
                Toast.makeText(context, "The item was retrieved.", Toast.LENGTH_SHORT).show();
                removeAdsButton.setText(R.string.inapp_purchase);
            }
        });

        // Both test buttons end up GONE, so their listeners stay attached but cannot be reached.
        revokeButton.setVisibility(View.GONE);
        consumeButton.setVisibility(View.GONE);
    }

    /** 서로 다른 클래스의 메소드 연결하기 START! ======================================== */
    @Override
    public void onRemoveAdsGiven() {
        Logger.logWithTag(TAG, "onCompletedGiveRemoveAds() - 들어옴 ");
        // Ownership is re-read instead of assumed, and the label is set either way.
        if (AdRemovalChecker.isItemOwned(context, "aXNPd25lZFJlbW92ZUFkcw")) {
            removeAdsButton.setText(getString(R.string.inapp_owned));
        } else {
            removeAdsButton.setText(getString(R.string.inapp_purchase));
        }
    }
    @Override
    public void onBillingSetupFinished(int responseCode) {
        Logger.logWithTag(TAG, "onCompletedBillingSetupFinished() - 들어옴");
        // Play Billing response code 0 is OK and 3 is billing unavailable. Success only logs,
        // while every failure shows the same indefinite disconnect snackbar with no action.
        if (responseCode == 0 && BillingManager.billingClient.isReady()) {
            Logger.logWithTag(TAG, "onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");
        } else if (responseCode == 3) {
            Logger.logWithTag(TAG, "onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
            showSnackbar(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, false);
        } else {
            Logger.logWithTag(TAG, "onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
            showSnackbar(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, false);
        }
    }
    @Override
    public void onBillingDisconnected(int responseCode) {
        Logger.logWithTag(TAG, "onCompletedBillingServiceDisconnected() - 들어옴");
        // Only code 3 tells the user; any other code is only logged while a retry is assumed.
        if (responseCode == 3) {
            Logger.logWithTag(TAG, "onCompletedBillingServiceDisconnected() - Goole Play와 연결이 되지 않습니다, 나중에 다시 시도해주세요.");
            showSnackbar(getString(R.string.inapp_disconnect), Snackbar.LENGTH_INDEFINITE, false);
        } else {
            Logger.logWithTag(TAG, "onCompletedBillingServiceDisconnected() - Goole Play와 재연결을 시도중입니다... " + responseCode);
        }
    }

    @Override
    public void onSkuDetailsResponse(Boolean success) {
        Logger.logWithTag(TAG, "onCompletedSkuDetailsResponse() - 들어옴");
        if (success) {
            Logger.logWithTag(TAG, "onCompletedSkuDetailsResponse() - 상품 디테일이 존재한다.");
            // Relies on skuDetails being set whenever success is true.
            priceView.setText(billingManager.skuDetails.c());
            descriptionView.setText(billingManager.skuDetails.a());
        } else {
            Logger.logWithTag(TAG, "onCompletedSkuDetailsResponse() - 상품정보를 확인할 수 없습니다, 인터넷을 확인해주세요.");
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult, PurchaseDTO purchase) {
        // Any non-zero code means acknowledgement failed; the snackbar gets an OK button because
        // it stays until dismissed.
        if (billingResult.getResponseCode() != 0) {
            Logger.logWithTag(TAG, "onCompletedAcknowledgePurchaseResponse() - 확정처리중에 문제가 발생했다.");
            showSnackbar(getString(R.string.inapp_purchase_acknowledge_fail), Snackbar.LENGTH_INDEFINITE, true);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult) {
        // Only code 0 shows the processing message. Codes 1, 7 and 4 (cancelled, already owned,
        // unavailable) and every other non-zero code end with no message.
        if (billingResult.getResponseCode() == 0) {
            Logger.logWithTag(TAG, "onCompletedPurchasesUpdated() - 구매성공 들어옴.");
            showSnackbar(getString(R.string.inapp_purchase_processing), Snackbar.LENGTH_INDEFINITE, false);
        } else if (billingResult.getResponseCode() != 1 && billingResult.getResponseCode() != 7
                && billingResult.getResponseCode() != 4) {
            // 그 밖의 결과는 따로 안내하지 않는다.
            billingResult.getResponseCode();
        }
    }

    @Override
    public void onValidateReceiptResult(int responseCode) {
        Logger.logWithTag(TAG, "onCompletedvalidateReceipt() - 들어옴.");
        // Codes 500 to 510 each map to their own message string with an OK button; any other code
        // shows nothing.
        if (responseCode == 500) {
            showSnackbar(getString(R.string.inapp_message_500), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 501) {
            showSnackbar(getString(R.string.inapp_message_501), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 502) {
            showSnackbar(getString(R.string.inapp_message_502), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 503) {
            showSnackbar(getString(R.string.inapp_message_503), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 504) {
            showSnackbar(getString(R.string.inapp_message_504), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 505) {
            showSnackbar(getString(R.string.inapp_message_505), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 506) {
            showSnackbar(getString(R.string.inapp_message_506), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 507) {
            showSnackbar(getString(R.string.inapp_message_507), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 508) {
            showSnackbar(getString(R.string.inapp_message_508), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 509) {
            showSnackbar(getString(R.string.inapp_message_509), Snackbar.LENGTH_INDEFINITE, true);
        } else if (responseCode == 510) {
            showSnackbar(getString(R.string.inapp_message_510), Snackbar.LENGTH_INDEFINITE, true);
        }
    }

    @Override
    public void onPurchaseHistoryResponse(int restoredAdsCount, int queryingAdsCount) {
        Logger.logWithTag(TAG, "onCompletedPurchaseHistoryResponse() - count : " + restoredAdsCount);
        // No queried purchases gives the no-history message. Otherwise the restored and queried
        // counts are appended, for example "1/2" when one of two was restored.
        if (queryingAdsCount == 0) {
            showSnackbar(getString(R.string.no_purchase_history), Snackbar.LENGTH_INDEFINITE, true);
        } else {
            showSnackbar(getString(R.string.inapp_restoring) + restoredAdsCount + "/" + queryingAdsCount, Snackbar.LENGTH_INDEFINITE, false);
        }
    }

    @Override
    public void onBillingNoop() {

    }

    /** 콜백 메소드 선언 START! ========================================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);

        Logger.logWithTag(TAG, "======================================");
        Logger.logWithTag(TAG, "onCreate()생명주기에 들어왔다.");
        Logger.logWithTag(TAG, "onCreate()생명주기에 들어왔다.");
        Logger.logWithTag(TAG, "======================================");
        // The context is stored before initViews, whose test buttons use it. The ownership check
        // comes after initViews so the button already exists.
        context = getApplicationContext();
        activity = this;

        initViews();

        // Only the owned case changes the label; otherwise the layout's own text stays.
        if (AdRemovalChecker.isItemOwned(context, "aXNPd25lZFJlbW92ZUFkcw")) {
            removeAdsButton.setText(getString(R.string.inapp_owned));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.logWithTag(TAG, "======================================");
        Logger.logWithTag(TAG, "onResume()생명주기에 들어왔다.");
        Logger.logWithTag(TAG, "onResume()생명주기에 들어왔다.");
        Logger.logWithTag(TAG, "======================================");
        // billingClient is static, so its readiness is checked on the class rather than on this
        // manager. Reconnecting is tried only on later resumes, and the limit 2 is handed to
        // reconnect.
        if (billingManager == null) {
            billingManager = new BillingManager(context, activity, this);
        } else {
            if (!BillingManager.billingClient.isReady()) {
                Logger.logWithTag(TAG, "onResume() - isReady가 되어있지않아서 다시 연결해야한다.");
                final int MAX_RECONNECT = 2;
                billingManager.reconnect(MAX_RECONNECT);
            }
        }
    }

    /** 스넥바 커스텀 START! ======================================== */
    public void showSnackbar(String msg, int duration, boolean showAction) {
        Snackbar mySnackbar;
        if (showAction) {
            // Both branches build the same snackbar. The empty action only adds an OK button, and
            // tapping it dismisses the bar.
            mySnackbar = Snackbar.make(coordinatorLayout, msg, duration);
            mySnackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            mySnackbar = Snackbar.make(coordinatorLayout, msg, duration);
        }

        // 스낵바의 뷰 레이아웃 전체를 받아온다.
        View mySnakbarView = mySnackbar.f();
        // 레이아웃에서 Id를 기준으로 TextView를 찾아 여러 줄을 허용한다.
        TextView tv = (TextView) mySnakbarView.findViewById(R.id.snackbar_text);
        // Allows long messages, such as the restore text with counts, to wrap instead of being cut
        // to one line.
        tv.setSingleLine(false);
        // 화면에 보여준다.
        mySnackbar.k();
    }

}
