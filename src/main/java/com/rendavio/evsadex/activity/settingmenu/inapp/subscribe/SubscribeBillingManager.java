/*
 * Manages Google Play Billing for a monthly subscription, a yearly subscription and a one-time
 * lifetime item. It connects a BillingClient, loads SkuDetails for both product types, and checks
 * existing purchases to set or clear a subscription permission flag in preferences. New purchases
 * reach handlePurchase through the PurchasesUpdatedListener, which acknowledges them, grants the
 * flag, saves a row in the local Room database and then reports the purchase to a server through
 * Retrofit. The server call's response marks the row as sent. Every outcome is reported through
 * the BillingListener, and all Play Billing and Room callbacks arrive asynchronously, so the
 * SkuDetails and user fields stay null until those callbacks run.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import api.ApiManager;

import api.SubscribeApi;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.inapp.InAppBillingActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.PurchaseSelectActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeRestore;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeRestoreResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserInsert;
import com.rendavio.evsadex.activity.settingmenu.mainsetting.MainSettingActivity;
import com.rendavio.evsadex.activity.settingmenu.setting.SettingActivity;
import com.rendavio.evsadex.activity.storage.ExternalStorageActivity;
import com.rendavio.evsadex.activity.youtube.YoutubePlay2Activity;
import com.rendavio.evsadex.activity.youtube.YoutubePlayActivity;
import com.rendavio.evsadex.room.EvsadexDB;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chord.SubscribePurchase;

import app.util.Base64Encoder;
import app.util.AnalyticsLogger;
import app.util.PreferenceUtils;

public class SubscribeBillingManager {
    /**
     * Each SkuDetails field stays null until the matching SKU query returns OK with that product;
     * launchPurchaseFlow should only be given a field that has been filled.
     */
    public SkuDetails monthSku; //정기결제용 월
    public SkuDetails yearSku;  // 정기결제용 연
    public SkuDetails everlastingSku; // 1회 결제용 평생
    /**
     * Set only when selectedProductId equals the loaded SKU id; with the default empty
     * selectedProductId it stays null.
     */
    public SkuDetails selectedSku; //선택한 sku

    /** User Auth **/
    private FirebaseAuth auth;
    private FirebaseUser user;
    private String userId;
    private String userEmail;

    /** DB **/
    private EvsadexDB database;

    /**
     * Static, so every construction replaces it and all instances, including older ones, use the
     * most recently built client.
     */
    public static BillingClient billingClient;
    private String monthSkuId = "month_subscribe"; //구글스토어에 등록한 리스트 키값
    private String yearSkuId = "year_subscribe";
    private String everlastingSkuId = "everlasting_subscribe";
    /**
     * Empty unless connectBillingClientFor stored an id; an empty value never matches a SKU id, so
     * no selectedSku is chosen.
     */
    private String selectedProductId = ""; //선택한 결제상품
    private Context context;
    private Activity activity;
    private BillingListener listener;
    /**
     * Counts disconnects since the last successful setup; an OK setup resets it to 0, and each
     * disconnect callback increments it after deciding whether to reconnect.
     */
    private int retryCount = 0;
    /**
     * Becomes true only in restoreSubsPurchases and false only when the INAPP purchase list comes
     * back empty; while true, finding the lifetime item triggers a server restore request, and
     * revocation can notify the listener an extra time.
     */
    private boolean restoreMode = false;
    /**
     * Once true, later unacknowledged purchases handled by this instance are acknowledged but not
     * saved again, so one instance writes at most one purchase record.
     */
    private boolean purchaseRecorded = false;
    private PurchasesUpdatedListener purchaseListener;
    private AcknowledgePurchaseResponseListener acknowledgeListener;
    private Date requestDate;
    /**
     * Filled only when the INAPP check finds the lifetime item; while it is empty, isRestoreValid
     * returns false and sendRestoreRequest takes its fallback branch.
     */
    private String restoreProductId = ""; //복구용 결제값 저장

    /**
     * Built without a BillingListener, so listener stays null on this path; purchase updates go to
     * onPurchasesUpdated.
     */
    public SubscribeBillingManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        database = EvsadexDB.getInstance(context);
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        purchaseListener = (billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases);
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();

        // The connection starts before acknowledgeListener is assigned; acknowledgeListener is
        // read only in handlePurchase, which runs from later billing callbacks.
        connectBillingClient();

        acknowledgeListener = billingResult -> onAcknowledgeResponse(billingResult);
    }

    /**
     * Same setup as the other constructor, but with a listener that receives connection, SKU and
     * permission events, and with the alternate purchase and acknowledge handlers.
     */
    public SubscribeBillingManager(Context context, Activity activity, BillingListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        database = EvsadexDB.getInstance(context);
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        purchaseListener = (billingResult, purchases) -> onPurchasesQueried(billingResult, purchases);
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();

        connectBillingClient();

        acknowledgeListener = billingResult -> onAcknowledgeResponseAlt(billingResult);
    }

    /**
     * 초기 로드 시 서버로 복구요청하는 로직
     * 현재 결제된 상품이 있는지를 확인하고 결제 아이템이 있다면 디비조회 후 회원가입 해당 이메일 확인
     */
    private void sendRestoreRequest(Purchase purchase) { //서버와 데이터베이스 동기화 체크
        // If encoding throws, base64 stays null, the header map holds a null value, and the
        // validity check below fails.
        String base64 = null;
        try {
            base64 = Base64Encoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("EvsaDexKey", base64);

        // Uses the user captured in the constructor, so the signed-in state at construction time
        // decides which account is restored.
        userId = user.getUid();
        userEmail = user.getEmail();
        String purchaseToken = purchase.getPurchaseToken();
        requestDate = new Date();
        // Produces a fourteen-digit stamp: four-digit year, then month, day, 24-hour hour, minute
        // and second, each two digits.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        //서버로 보낼 데이터
        AnalyticsLogger.logEvent("아이템뭔데" + restoreProductId);
        AnalyticsLogger.logEvent(dateFormat.format(requestDate));
        //1. 서버에서 데이터 가져옴
        AnalyticsLogger.logEvent("서버 복구로직 시작");

        // All five strings must be non-empty and the header key present; otherwise no request is
        // sent and the token alone decides the outcome.
        if(isRestoreValid(purchaseToken, userId, userEmail, restoreProductId, dateFormat.format(requestDate), map)) {
            ApiManager.getInstance().create(SubscribeApi.class).restoreSubscribe(map,
                    new SubscribeRestore(purchaseToken, userId, userEmail, restoreProductId,dateFormat.format(requestDate)))
                    .enqueue(new Callback<SubscribeRestoreResponse>() {
                        @Override
                        public void onFailure(Call<SubscribeRestoreResponse> call, Throwable t) {
                            // A network failure is still reported as a successful restore, and the
                            // locally signed-in email is stored as SubscribeEmail.
                            AnalyticsLogger.logEvent("오류내용:" + t);
                            listener.onRestoreSuccess();
                            PreferenceUtils.putStringPref(context, "SubscribeEmail", userEmail);
                        }

                        @Override
                        public void onResponse(Call<SubscribeRestoreResponse> call, Response<SubscribeRestoreResponse> response) {
                            // The body is read without a status check; when its email equals the
                            // literal "Non" the listener is told the user is not subscribed, and
                            // any other value is stored as SubscribeEmail and reported as
                            // subscribed.
                            SubscribeRestoreResponse subscribeRestoreResponse = response.body();
                            String result = subscribeRestoreResponse.getEmail();
                            AnalyticsLogger.logEvent("값 뭐들어왔나?" + result);
                            if(result.equals("Non")) {
                                listener.setSubscribed(false);
                            } else {
                                PreferenceUtils.putStringPref(context, "SubscribeEmail", result);
                                listener.setSubscribed(true);
                            }
                        }
                    });
        } else { //값이 null값이라면
          // For example, when the purchase has a token but restoreProductId is still empty, the
          // listener gets onRestoreSuccess with the local email; only an empty token leads to
          // onPermissionRevoked.
          if(!TextUtils.isEmpty(purchaseToken)) { //토큰값이 있고 서버로 보낼 값이 null인 경우
              listener.onRestoreSuccess();
              PreferenceUtils.putStringPref(context, "SubscribeEmail", userEmail);
          } else { //토큰값까지 null인경우
              listener.onPermissionRevoked();
          }
        }
    }
    //결제할 상품 loading start
    private void loadAllSkuDetails() {
        // Both queries are asynchronous and their callbacks may arrive in either order; each
        // callback fills its own SkuDetails fields.
        loadSubsSkuDetails();
        loadInAppSkuDetails();
    }

    private void grantSubscriptionPermission() {
        AnalyticsLogger.logEvent("구독 권한 부여");
        // Sets both the sub_permission flag and "itemSubscribe"; revokeSubscriptionPermission
        // clears only sub_permission.
        PreferenceUtils.putBooleanPref(context, context.getString(R.string.sub_permission), true);
        PreferenceUtils.putBooleanPref(context, "itemSubscribe", true);
    }

    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();

        // Only PURCHASED states act: an unacknowledged purchase is acknowledged, granted and
        // recorded, while an already acknowledged one is only granted again. PENDING and other
        // states change nothing.
        if (purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.acknowledgePurchase(params, acknowledgeListener);
            AnalyticsLogger.logEvent("구매함");
            grantSubscriptionPermission();

            // Only the first SKU of the purchase decides whether it is recorded; "remove_ads"
            // purchases are acknowledged and granted but never saved or sent.
            String skuId = purchase.getSkus().get(0);
            AnalyticsLogger.logEvent("아이템은?" + skuId);
            if (!skuId.equals("remove_ads") && !purchaseRecorded) {
                saveSubscriptionRecord(purchase);
            }
            purchaseRecorded = true;
        } else if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            AnalyticsLogger.logEvent("구매된 상태임");
            grantSubscriptionPermission();
        }
    }
    //Sku 결제목록 가져와서 보여주기
    private void onInAppSkuDetails(BillingResult result, List<SkuDetails> details) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (details != null && details.size() != 0) {
                for (SkuDetails skuDetails : details) {
                    everlastingSku = skuDetails;
                    if (skuDetails.getSku().equals(everlastingSkuId)) {
                        if (selectedProductId.equals(everlastingSkuId)) {
                            selectedSku = skuDetails;
                        }
                    }
                    listener.onSkuLoaded(skuDetails.getSku(), true);
                }
            }
        }
    }

    /**
     * When the selected product is reached, break ends the loop before onSkuLoaded is called for
     * it. For example, with selectedProductId "year_subscribe" and entries month then year, month
     * is stored and reported, and year is stored as yearSku and selectedSku but is not reported.
     */
    private void onSubsSkuDetails(BillingResult result, List<SkuDetails> details) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (details != null) {
                for (SkuDetails skuDetails : details) {
                    if (skuDetails.getSku().equals(monthSkuId)) {
                        monthSku = skuDetails;
                        if(selectedProductId.equals(monthSkuId)) {
                            selectedSku = skuDetails;
                            break;
                        }
                    } else if (skuDetails.getSku().equals(yearSkuId)) {
                        yearSku = skuDetails;
                        if(selectedProductId.equals(yearSkuId)) {
                            selectedSku = skuDetails;
                            break;
                        }
                    }
                    listener.onSkuLoaded(skuDetails.getSku(), true);
                }
            }
        }
    }
    //인앱결제 상태 조회
    private void onInAppPurchasesChecked(BillingResult result, List<Purchase> purchases) {
        if (purchases.size() != 0) {
            for (Purchase purchase : purchases) {
                AnalyticsLogger.logEvent("뭐가나오냐?" + purchase.getSkus());
                if (purchase.getSkus().contains(everlastingSkuId)) {
                    AnalyticsLogger.logEvent("구독 구매이력 확인");
                    if (restoreMode) {
                        restoreProductId = everlastingSkuId;
                        sendRestoreRequest(purchase);
                    }
                    handlePurchase(purchase);
                    return;
                } else {
                    AnalyticsLogger.logEvent("구매 이력이 확인되지 않음 권한 회수");
                    revokeSubscriptionPermission();
                }
            }
        } else {
            AnalyticsLogger.logEvent("????구매 이력이 확인되지 않음 권한 회수");
            revokeSubscriptionPermission();
            // Restore mode ends only on this empty-list path.
            restoreMode = false;
        }
    }

    /**
     * Consumes every owned lifetime-item purchase, so the item can be bought again; consumption
     * results are only logged.
     */
    private void onPurchasesForConsume(BillingResult result, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(everlastingSkuId)) {
                // 즉시 소비 처리
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                ConsumeResponseListener listener = (billingResult, purchaseToken) -> onConsumeResult(billingResult, purchaseToken);
                billingClient.consumeAsync(consumeParams, listener);
            } else {
                AnalyticsLogger.logEvent("consumeForTest() - 소비 조건절 안탐");
            }
        }
    }
    private static void onConsumeResult(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AnalyticsLogger.logEvent("consumeForTest() - 소비성공");

        } else {
            AnalyticsLogger.logEvent("consumeForTest() - 소비실패");

        }
    }

    //구독 결제 상태 조회
    private void onSubsPurchasesChecked(BillingResult result, List<Purchase> purchases) {
        if (purchases.size() != 0) {
            for (Purchase purchase : purchases) {
                AnalyticsLogger.logEvent("구독 이력 확인");
                handlePurchase(purchase);
                break;
            }
        } else {
            queryInAppPurchases();
        }
    }
    //구독 복원
    private void onSubsPurchasesRestored(BillingResult result, List<Purchase> purchases) {
        if (purchases.size() != 0) {
            for (Purchase purchase : purchases) {
                AnalyticsLogger.logEvent("구독 이력 확인");
                handlePurchase(purchase);
                onPurchaseProcessing(purchase);
                sendRestoreRequest(purchase);
                break;
            }
        } else {
            queryInAppPurchases();
        }
    }

    /**
     * Runs on the main thread after the Room insert completes, so the server send always follows a
     * stored local record.
     */
    private void onDataSaved(Purchase purchase) throws Exception {
        AnalyticsLogger.logEvent("데이터 저장 완료");
        sendSubscribeToServer(purchase);
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancellations, errors and null lists are ignored; only an OK result with purchases
        // reaches handlePurchase.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private static void onAcknowledgeResponse(BillingResult billingResult) {
        AnalyticsLogger.logEvent("onAcknowledgePurchaseResponse 들어옴");

    }

    private void onPurchasesQueried(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private static void onAcknowledgeResponseAlt(BillingResult billingResult) {
        AnalyticsLogger.logEvent("onAcknowledgePurchaseResponse 들어옴");

    }

    /**
     * 결제완료 후 사용자 구매이력관련 디비 저장(서버와 상관없이 디비에 저장한다)
     */
    @SuppressLint("CheckResult")
    private void saveSubscriptionRecord(Purchase purchase) {
        // Reads the user captured in the constructor; these fields are reused later by
        // sendSubscribeToServer and updateSubscribeFlag.
        userEmail = user.getEmail();
        userId = user.getUid();
        requestDate = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        onPurchaseProcessing(purchase);
        SubscribePurchase subscribePurchase = new SubscribePurchase();
        subscribePurchase.setItemToken(purchase.getPurchaseToken());
        subscribePurchase.setItemName(purchase.getSkus().get(0));
        subscribePurchase.setUid(userId);
        subscribePurchase.setEmail(userEmail);
        subscribePurchase.setPurchaseDate(dateFormat.format(requestDate));
        subscribePurchase.setServerSend("N");
        PreferenceUtils.putStringPref(context, "SubscribeEmail", userEmail);

        database.subscribeDao().insertPurchase(subscribePurchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onDataSaved(purchase));
    }

    private void onPurchaseProcessing(Purchase purchase) {
    }

    //퍼미션 없애야 할때 없애는 부분(현재 결제 이력이 확인되지 않았을 경우)
    private void revokeSubscriptionPermission() {
        // In restore mode on SubScribeActivity the listener is notified here and again after the
        // preference is cleared, so it receives onPermissionRevoked twice.
        if(activity instanceof  SubScribeActivity && restoreMode) {
            listener.onPermissionRevoked();
        }

        AnalyticsLogger.logEvent("구독 권한 제거");
        PreferenceUtils.putBooleanPref(context, context.getString(R.string.sub_permission), false);
        listener.onPermissionRevoked();
    }

    // 구독자 플래그 변경 해야하면 여기서 사용
    @SuppressLint("CheckResult")
    private void updateSubscribeFlag() {
        // Passes "Y" with the userId field, which the preceding save or send has set; the result
        // is subscribed to without handlers.
        database.subscribeDao().updateServerSend("Y", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    //userinsert 값 체크하여 리턴
    private boolean isUserInsertValid(String purchaseToken, String skuName, String userId, String userEmail, HashMap<String, String> map) {
        //값을 보고 null인 값이 있으면 false 값 반환한다.
        if (TextUtils.isEmpty(purchaseToken)) {
            return false;
        }
        if(TextUtils.isEmpty(skuName)) {
            return false;
        }
        if(TextUtils.isEmpty(userId)) {
            return false;
        }
        if(TextUtils.isEmpty(userEmail)) {
            return false;
        }
        if(map.get("EvsaDexKey") == null) {
            return false;
        }

        return true;
    }

    /**
     * Same checks as isUserInsertValid, plus the formatted request date; the order of the checks
     * does not change the result.
     */
    private boolean isRestoreValid(String purchaseToken, String userId, String userEmail, String skuName, String requestDate, HashMap<String, String> map) {
        //값을 보고 null인 값이 있으면 false 값 반환한다.
        if(TextUtils.isEmpty(userId)) {
            return false;
        }
        if(TextUtils.isEmpty(userEmail)) {
            return false;
        }
        if (TextUtils.isEmpty(purchaseToken)) {
            return false;
        }
        if(TextUtils.isEmpty(skuName)) {
            return false;
        }
        if(TextUtils.isEmpty(requestDate)) {
            return false;
        }
        if(map.get("EvsaDexKey") == null) {
            return false;
        }

        return true;
    }

    /**
     * The lifetime item is queried as INAPP, because only subscriptions use the SUBS type.
     */
    private void loadInAppSkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(everlastingSkuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            onInAppSkuDetails(billingResult, skuDetailsList);
        });
    }

    private void loadSubsSkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(monthSkuId);
        skuList.add(yearSkuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            onSubsSkuDetails(billingResult, skuDetailsList);
        });
    }

    private void queryInAppPurchases() {
        AnalyticsLogger.logEvent("인앱결제 구매상태인지 확인");
        // The result goes to onInAppPurchasesChecked, which grants or revokes based on the
        // lifetime item.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> {
            onInAppPurchasesChecked(result, list);
        });
    }

    //구독결제 상태 조회(구글스토어에 값을 받아와서 vip 권한 부여요부를 확인하는 로직)
    public void restorePurchases() {
        AnalyticsLogger.logEvent("복구 함수 호출");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, list) -> {
            onSubsPurchasesChecked(result, list);
        });
    }

    public void restoreSubsPurchases() {
        // Set before the query so that the INAPP fallback, reached when no subscription exists,
        // also knows it is restoring.
        restoreMode = true;
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, list) -> {
            onSubsPurchasesRestored(result, list);
        });
    }

    /**
     * The purchase result does not come back from this call; it arrives later through
     * purchaseListener. The client must already be connected, and skuDetails should be one of the
     * loaded fields.
     */
    public void launchPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * 서버에 데이터 저장(구매성공 이후 데이터베이스 반영필요)
     */
    public void sendSubscribeToServer(Purchase purchase)  {
        // Builds the same header map as sendRestoreRequest; an encoding failure leaves the key
        // null, and validation then blocks the request.
        String base64 = null;
        try {
            base64 = Base64Encoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("EvsaDexKey", base64);
        String purchaseToken = purchase.getPurchaseToken();
        String skuName = purchase.getSkus().get(0);
        AnalyticsLogger.logEvent("아이템?" + skuName);
        // When no user is signed in, the userId and userEmail values left by earlier calls are
        // used.
        if(user != null) {
           userEmail = user.getEmail();
           userId = user.getUid();
        }

        requestDate = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // "remove_ads" is excluded here as well as in handlePurchase, so only subscription and
        // lifetime purchases reach the server.
        if(isUserInsertValid(purchaseToken, skuName, userId, userEmail, map)
        && !skuName.equals("remove_ads")) {
            ApiManager.getInstance().create(SubscribeApi.class).insertSubscribeUser(map,
                    new SubscribeUserInsert(purchaseToken, skuName, userId, userEmail, dateFormat.format(requestDate)))
                    .enqueue(new Callback<SubscribeServerResponse>() {
                @Override
                public void onFailure(Call<SubscribeServerResponse> call, Throwable t) {
                    AnalyticsLogger.logEvent("서버 통신 완료 Error");
                }

                @Override
                public void onResponse(Call<SubscribeServerResponse> call, Response<SubscribeServerResponse> response) {
                    // onResponse runs for any HTTP status, so the local flag is set to "Y"
                    // whenever a response arrives, whatever the body holds.
                    SubscribeServerResponse serverResponse = response.body();
                    updateSubscribeFlag();
                }
            });
        }
    }

    /**
     * The setup status is forwarded only when the activity is one of the listed types. On OK, the
     * status is reported with the old retry count, then the count is reset and SKU details are
     * loaded.
     */
    public void connectBillingClient() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(activity instanceof SubScribeActivity) {
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                } else if(activity instanceof EvsaDexEditActivity) {
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                } else if(activity instanceof YoutubePlayActivity) {
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                } else if(activity instanceof YoutubePlay2Activity) {
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                } else if(activity instanceof PurchaseSelectActivity) {
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                } else if(activity instanceof InAppBillingActivity) {
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                } else if(activity instanceof ExternalStorageActivity) {
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                } else if(activity instanceof SettingActivity) {
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                } else if(activity instanceof MainSettingActivity){
                    listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
                }

                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    retryCount = 0;
                    AnalyticsLogger.logEvent("연결됨");
                    loadAllSkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 3회째 끊김에서는 재연결하지 않음
                if(retryCount == 3) {
                    listener.onBillingDisconnected(retryCount);
                } else {
                    listener.onBillingDisconnected(retryCount);
                    connectBillingClient();
                }
                retryCount++;
            }
        });
    }

    /**
     * Stores the wanted product id before connecting, so the SKU callbacks can fill selectedSku.
     * Here the count is reset before the status is reported, so an OK setup reports 0.
     */
    public void connectBillingClientFor(String skuId) {
        selectedProductId = skuId;

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    retryCount = 0;
                    AnalyticsLogger.logEvent("연결됨");
                    loadAllSkuDetails();
                }
                listener.onConnectionStatus(billingResult.getResponseCode(), retryCount);
            }

            @Override
            public void onBillingServiceDisconnected() {

                if(retryCount == 3) {
                    if (listener != null) {
                        listener.onBillingDisconnected(retryCount);
                    }
                } else {
                    if(listener != null) {
                        listener.onBillingDisconnected(retryCount);
                        // Reconnects through connectBillingClient, which keeps selectedProductId
                        // but uses its own status reporting.
                        connectBillingClient();
                    }
                }
                retryCount++;
            }
        });
    }

    /**
     * Queries owned INAPP purchases and hands them to onPurchasesForConsume, which consumes every
     * lifetime-item purchase.
     */
    public void consumeTestPurchases() {
        // 구매한 상품을 조회합니다
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            onPurchasesForConsume(result, purchases);
        });
    }

    /**
     * Implemented by the calling screen; both SKU callbacks always pass true for isSubscription,
     * and restore results arrive through either onRestoreSuccess or setSubscribed depending on the
     * server path taken.
     */
    public interface BillingListener {
        void onSkuLoaded(String skuId, Boolean isSubscription);
        void onConnectionStatus(int status, int count);
        void onPermissionRevoked();
        void onBillingDisconnected(int count);
        void onRestoreSuccess();
        void setSubscribed(boolean result);
    }
}
