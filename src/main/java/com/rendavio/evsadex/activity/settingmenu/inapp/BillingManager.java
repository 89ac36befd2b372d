/*
 * Handles a single in-app product with the Play Billing client, checks each purchase against a
 * remote server and keeps a copy of each receipt in the local AppDatabase. The constructor builds
 * one shared client and connects it in a mode picked from the host activity. When setup succeeds,
 * the client loads product details and/or clears local receipts. A purchase, whether it arrives
 * through onPurchasesUpdated or queryPurchaseHistory, goes into handlePurchase2: it is stored
 * locally, validated by the server and, when needed, acknowledged with Play, and then the local
 * and remote rows are updated and the remove-ads preference is set. checkRefunds syncs
 * acknowledged rows from the server, and finishRefundCheck may then clear that preference and
 * reconnect. Results reach the host through BillingCallback, with failures passed as integer codes
 * to onPurchaseError.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.util.AnalyticsLogger;
import app.util.Base64Encoder;
import app.util.PreferenceUtils;

import api.ApiManager;
import api.SubscribeApi;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.AppDatabase;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseDTO;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseServerResponse;
import com.rendavio.evsadex.activity.settingmenu.setting.restore.RestoreActivity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Set by onSkuDetailsResponse when the query returns removeAdsSku, so it stays null until a
     * mode 2, 3 or 4 connection has finished its product query.
     */
    SkuDetails removeAdsDetails;
    /**
     * Holds the last purchase list from queryPurchaseHistory or consumeTestPurchases and is
     * overwritten on each call; later calls read the new list, not this field.
     */
    List<Purchase> purchases;

    // 구매성공 메세지 중복방지용 마지막 표시 시각
    private long lastPurchaseMessageTime;

    /**
     * Set true in handlePurchase2 once a PENDING purchase has exactly one local row.
     * validateReceiptForPending clears it in every branch that ends its server check, and the
     * PURCHASED branches copy it into notified.
     */
    private boolean pending = false;
    /**
     * When true, validateReceiptForPending keeps most of its error codes from the listener. It
     * becomes true only when a PURCHASED purchase is handled while pending is still set, and it
     * resets to false on every other path through handlePurchase2.
     */
    private boolean notified = false;
    /**
     * Counts disconnects reported by onBillingServiceDisconnected and is reset to 0 by each
     * successful setup, so the retry limit applies to failures in a row rather than to the life of
     * the object.
     */
    int reconnectCount = 0;

    /**
     * Used only in instanceof checks. It picks the connection mode in the constructor, and it
     * gates onPurchasesUpdated so that purchase results are handled only while the host is
     * InAppBillingActivity.
     */
    private Activity activity;

    BillingCallback listener;

    /**
     * Static and shared by every BillingManager, and each constructor replaces it with a client
     * whose PurchasesUpdatedListener is the new instance. Purchase updates therefore reach only
     * the most recently built manager, and older instances that call methods on it use the new
     * connection.
     */
    public static BillingClient billingClient;
    private Context context;

    //상품설정 1) 광고제거
    public static String removeAdsSku = "remove_ads";

    //상품설정 2) 평생구독
    private String everlastingSubscribeSku = "everlasting_subscribe";

    /**
     * The host implements these callbacks. Setup reports the raw response code, the product query
     * reports whether removeAdsSku was found, purchase flows report Play results or the integer
     * codes listed in this class, and the give and retrieve callbacks follow each change to the
     * remove-ads preference.
     */
    public interface BillingCallback {
        void onSkuDetailsLoaded(Boolean isLoaded);
        void onPurchaseResult(BillingResult purchaseresult);
        void onPurchaseError(int purchaseError);
        void onAcknowledgeFailed(BillingResult purchaseresult, PurchaseDTO purchasedto);

        void onRemoveAdsGiven();
        void onRemoveAdsRetrieved();

        void onBillingSetupFinished2(int initial);
        void onPurchaseProgress(int current, int total);
        void onBillingDisconnected(int count);
    }


    int originType = 0;
    /**
     * Builds the shared client before connecting, because connectBillingClient and every later
     * query use the static field. An existing client has its connection ended first so that its
     * service binding is released before the reference is replaced.
     */
    public BillingManager(Context mContext, Activity activity, BillingCallback mbillingCallback) {

        context = mContext;
        this.activity = activity;
        listener = mbillingCallback;

        //기존 클라이언트가 있으면 연결을 끊고 새로 만든다.
        if(billingClient == null){
            AnalyticsLogger.logEventWithParam("BillingManager3", "BillingManager3()- 생성자 - mbillingClient 새로 만들었음.");
            billingClient = BillingClient
                    .newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }else{
            AnalyticsLogger.logEventWithParam("BillingManager3", "BillingManager3()- 생성자 - mbillingClient 이미 있어서, 연결끊고 새로 만듦.");
            // Ends the previous client's connection; the old instance is never reused, and the
            // freshly built client below takes its place in the static field.
            billingClient.endConnection();
            billingClient = BillingClient
                    .newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }

        // Selects the setup mode: 2 for InAppBillingActivity (product details only), 3 for
        // MenuFragmentActivity (details plus local cleanup), 4 for RestoreActivity (details only).
        // Any other activity leaves the client built but unconnected until something calls
        // connectBillingClient.
        if(activity instanceof InAppBillingActivity) {
            AnalyticsLogger.logEventWithParam("BillingManager3", "BillingManager3()- 생성자 - InAppBillingActivity에서 실행되었음.");
            originType = 2;
            connectBillingClient(2);
        }else if(activity instanceof MenuFragmentActivity) {
            AnalyticsLogger.logEventWithParam("BillingManager3", "BillingManager3()- 생성자 - MenuActivity 실행되었음.");
            originType = 3;
            connectBillingClient(3);
        }else if(activity instanceof RestoreActivity) {
            originType = 4;
            connectBillingClient(4);
        }

    }

    /**
     * Inserts the receipt only when no local row has the same purchase token, so repeated
     * deliveries of one purchase never create a second row. With one existing row it keeps that
     * row and does not refresh it from the new DTO, and with two or more it only logs.
     */
    private void insertLocalDB2(PurchaseDTO purchaseDTO){
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        AnalyticsLogger.logEventWithParam("BillingManager3", "insertLocalDB - 들어옴");
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");

        AppDatabase mdb = AppDatabase.getInstance(context);
        String purchase_token = purchaseDTO.getPurchase_token();
        PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadOnePurchaseForPurchase_token(purchase_token);

        if(resultPurchaseLists != null){
            if(resultPurchaseLists.length == 1){
                AnalyticsLogger.logEventWithParam("BillingManager3", "insertLocalDB() - resultPurchaseLists.length가 1일때, 이미 값이 있으므로 그냥 놔둔다.");
            }else if(resultPurchaseLists.length == 0){
                AnalyticsLogger.logEventWithParam("BillingManager3", "insertLocalDB() - resultPurchaseLists.length가 0일때, 값이 없으므로 insert를 한다.");
                mdb.getPurchaseDAO().insertPurchase(purchaseDTO);
            }else{
                AnalyticsLogger.logEventWithParam("BillingManager3", "insertLocalDB() - resultPurchaseLists.length가 이상하다.");
            }
        }else{
            AnalyticsLogger.logEventWithParam("BillingManager3", "insertLocalDB() - resultPurchaseLists가 null이다. - 여기로 떨어질 경우는 없을것으로 추측.");
        }
    }

    /**
     * Sends one local row to the server's synchronize endpoint and copies the server's version
     * back into the local table. pcount and totalcount are passed through to finishRefundCheck so
     * that the last row's callback can run the final tally.
     */
    private void syncRemoteToLocal(PurchaseDTO purchaseDTO, int pcount, int totalcount){

        AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeFromRemoteDBToLocalDB() 들어옴.");

        String evsadex = null;
        try {
            evsadex = Base64Encoder.encode("YOUR_EVSADEX_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The encoded key goes into the EvsaDexKey header. If encoding throws, evsadex stays null,
        // the check below fails and no request is made, so that row never reaches
        // finishRefundCheck.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", evsadex);


        if(headers.get("EvsaDexKey") != null){

            Call<PurchaseServerResponse> surgery = ApiManager.getInstance().create(SubscribeApi.class)
                    .synchronizePurchase(headers, purchaseDTO);
            surgery.enqueue(new Callback<PurchaseServerResponse>() {
                @Override
                public void onFailure(Call<PurchaseServerResponse> call, Throwable t) {
                    AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - onFailure()에 들어왔다.");
                    if(t != null){
                        AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - onFailure() - t : " + t);
                        if(t.getMessage() != null){
                            if (t.getMessage().contains("No address associated with hostname")) {
                                // 별도 처리 없음
                            }
                        }
                    }else{
                        AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - onFailure() - t 가 null이다.");
                    }
                    // Even a failed network call counts as done for this row, so that the final
                    // row can still run the refund tally and reconnect.
                    finishRefundCheck(pcount, totalcount);
                }

                @Override
                public void onResponse(Call<PurchaseServerResponse> call, Response<PurchaseServerResponse> response) {
                    AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - onResponse()에 들어왔다.");
                    if(response != null){
                        AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - response 값이 있다.");
                        PurchaseServerResponse purchaseServerResponse = response.body();
                        if(purchaseServerResponse != null){
                            AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - purchaseServerResponse 값이 있다.");
                            if(purchaseServerResponse.getPurchaseDTO() != null){
                                PurchaseDTO purchaseDTO = purchaseServerResponse.getPurchaseDTO();
                                int errorid = purchaseServerResponse.getCode();

                                // Only codes 200 and 502 update the local row and finish the row.
                                // Any other code, a null body or a missing DTO only logs, and
                                // finishRefundCheck is not called for that row.
                                if(errorid == 200 || errorid == 502){
                                    updateLocalFromServer(purchaseDTO);
                                    finishRefundCheck(pcount, totalcount);
                                }else{
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - 내 서버에 에러가 떳는듯");
                                }


                            }else{
                                AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - purchaseServerResponse.getPurchaseDTO() 값이 null이다.");
                            }
                        }else {
                            AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - purchaseServerResponse 값이 null이다.");
                        }
                    }else{
                        AnalyticsLogger.logEventWithParam("BillingManager3", "synchronizeDB - response값이 null이다.");
                    }
                }
            });
        }


    }

    //pending말고 원격체크할때
    private void finishRefundCheck(int pcount, int totalcount){
        // Acts only for the call whose index equals the total. For example, with 3 rows the calls
        // (1,3) and (2,3) do nothing and (3,3) runs the tally, whichever way those calls were
        // reached.
        if(pcount == totalcount){
            //광고제거 원격체크 로컬갯수 구함
            AppDatabase mdb = AppDatabase.getInstance(context);
            PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadAllPurchase();

            int removeadscount = 0;
            int voidedcount = 0;
            // Counts rows for the literal "remove_ads" that the server marks as acknowledged, and
            // how many of those carry a voided source other than -1, which toPurchaseDTO uses for
            // a row the server has not voided.
            for(PurchaseDTO purchaseDTO: resultPurchaseLists){
                if(purchaseDTO.getL_sku().equals("remove_ads") && purchaseDTO.getG_acknowledgement_state() == 1){
                    removeadscount++;
                    if(!(purchaseDTO.getV_voided_source() == -1)){
                        voidedcount++;
                    }
                }
            }
            // The grant is revoked only while the remove-ads preference is set. Example: 2
            // acknowledged rows with 2 voided gives 2 <= 2 and revokes, while 2 rows with 1 voided
            // keeps the grant. With no acknowledged rows the check is 0 <= 0, so the grant is
            // revoked.
            if(PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw")){
                if(removeadscount <= voidedcount){
                    retrieveRemoveAds2();
                }
            }
            // Restarts the connection in mode 3, which reloads product details and runs
            // checkConsumable2, so rows that have just been marked as voided are removed locally.
            connectBillingClient(3);
        }
    }

    /**
     * When Play reports OK for the consume call, the matching local row is removed so the table
     * matches the consumed state. On any other code the row stays and only the code is logged.
     */
    private void onConsumeResult(Purchase purchase, BillingResult billingResult, String purchaseToken){
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            AnalyticsLogger.logEventWithParam("BillingManager3", "consumeForTest() - 소비성공");
            deleteConsumedPurchase(purchase); //테스트를 위해 로컬에서 영수증 삭제
        }else{
            AnalyticsLogger.logEventWithParam("BillingManager3", "consumeForTest() - 소비실패, billingResult.getResponseCode() : "+billingResult.getResponseCode());
        }
    }

    /**
     * Asks Play for the INAPP purchases it currently holds. Handling continues asynchronously in
     * onPurchaseHistoryResponse, so nothing has been granted or revoked when this method returns.
     */
    public void queryPurchaseHistory(){
        AnalyticsLogger.logEventWithParam("BillingManager3", "getCachePurchaseHistory() - 들어옴");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> onPurchaseHistoryResponse(billingResult, list));
    }

    /**
     * Each purchase that contains either product ID is run through handlePurchase2, and progress
     * is reported as (count so far, list size). For example, two matching purchases report (1,2)
     * and then (2,2). Each purchase with neither ID reports (count,0) and clears the grant, and an
     * empty list reports (0,0) and clears it.
     */
    private void onPurchaseHistoryResponse(BillingResult billingResult, List<Purchase> list){
        purchases = list;
        if(purchases.size() != 0){
            int count = 0;
            for(Purchase purchase: purchases) {
                // The sku lists of the purchases are checked for both product IDs.
                // everlastingSubscribeSku is consulted only here; the product query and
                // finishRefundCheck handle removeAdsSku alone.
                if(purchase.getSkus().contains(removeAdsSku) || purchase.getSkus().contains(everlastingSubscribeSku)){
                    count++;
                    listener.onPurchaseProgress(count, purchases.size());
                    AnalyticsLogger.logEventWithParam("BillingManager3", "getCachePurchaseHistory() - count : "+count);
                    AnalyticsLogger.logEventWithParam("BillingManager3", "getCachePurchaseHistory() - 구글캐시에서 구매이력 확인");
                    onPurchaseSeen(purchase);
                    handlePurchase2(purchase);
                }else{
                    AnalyticsLogger.logEventWithParam("BillingManager3", "getCachePurchaseHistory() - 구매이력이 없는듯하다.");
                    listener.onPurchaseProgress(count, 0);
                    retrieveRemoveAds2();
                }
            }
        }else{
            AnalyticsLogger.logEventWithParam("BillingManager3", "getCachePurchaseHistory() - 구매이력이 없는듯하다222222222.");
            listener.onPurchaseProgress(0,0);
            retrieveRemoveAds2();
        }
    }

    /**
     * A result counts as found only when the code is OK and the list is non-empty. The details are
     * then kept in removeAdsDetails and the listener receives true once for each matching entry.
     * Other products in the list are only logged.
     */
    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList){
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() != 0){
            AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - ok");
            boolean foundRemoveAds = false;
            for (SkuDetails sku : skuDetailsList) {
                String skuCode = sku.getSku();
                AnalyticsLogger.logEventWithParam("BillingManager3", "=============================================================================");
                AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - sku : "+skuCode);
                if (removeAdsSku.equals(skuCode)) {
                    removeAdsDetails = sku;
                    foundRemoveAds = true;
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - getDescription() : "+sku.getDescription());
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - getOriginalJson() : "+sku.getOriginalJson());
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - getTitle() : "+sku.getTitle());
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - getType() : "+sku.getType());
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - getPrice() : "+sku.getPrice());
                    listener.onSkuDetailsLoaded(true);
                }
                AnalyticsLogger.logEventWithParam("BillingManager3", "=============================================================================");
            }
            //상품정보가 없을때
            if(!foundRemoveAds){
                // Reached when the query succeeded but no entry matched removeAdsSku, so the host
                // always receives a false in that case.
                listener.onSkuDetailsLoaded(false);
            }
        }else{
            AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - 상품정보가 없다.");

            if(skuDetailsList != null){
                AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - skuDetailsList : "+skuDetailsList);
                AnalyticsLogger.logEventWithParam("BillingManager3", "onSkuDetailsResponse - skuDetailsList.size() : "+skuDetailsList.size());
            }

            // Covers a non-OK code, a null list and an empty list alike. The size is logged only
            // when a list exists.
            listener.onSkuDetailsLoaded(false);

        }

    }

    // 구매 항목 확인용 훅, 현재는 하는 일이 없다.
    private void onPurchaseSeen(Purchase purchase) {
    }

    // 로컬DB 변경 후 호출되는 훅, 현재는 하는 일이 없다.
    private void onLocalDbUpdated() {
    }

    // 로컬값 삭제 전 호출되는 훅, 현재는 하는 일이 없다.
    private void onPurchaseDiscarded(PurchaseDTO purchase) {
    }

    /**
     * Clears the remove-ads preference and then tells the host. Callers include finishRefundCheck,
     * when every acknowledged remove-ads row is voided, and onPurchaseHistoryResponse, when no
     * matching purchase is found.
     */
    private void retrieveRemoveAds2() {
        AnalyticsLogger.logEventWithParam("BillingManager3", "=================================================");
        AnalyticsLogger.logEventWithParam("BillingManager3", "retrieveRemoveAds() - 광고제거 아이템을 회수했다.");
        AnalyticsLogger.logEventWithParam("BillingManager3", "=================================================");
        PreferenceUtils.putBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw", false);
        listener.onRemoveAdsRetrieved();
    }

    /**
     * Formats the current time with the device's default time zone in the pattern yyyy-MM-dd
     * HH:mm:ss. The result is written as the local acknowledgement date.
     */
    private String getNowDate() {
        long epochtime = System.currentTimeMillis();
        AnalyticsLogger.logEventWithParam("BillingManager3", "setNowDate() - epochtime : " + epochtime);
        Date date = new Date(epochtime);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Saves the receipt locally first, so that hasSingleLocalRecord and the server callbacks can
     * find it by token. It then branches on the Play state: PURCHASED goes to validateReceipts,
     * PENDING to validateReceiptForPending, and any other state reports 505.
     */
    private void handlePurchase2(Purchase purchase) {
        AnalyticsLogger.logEventWithParam("BillingManager3", "handlePurchase() - 들어옴");

        // 구매시작과 동시에 로컬에 저장되는 값, 후 영수증확인하여 값을 세팅한다.
        PurchaseDTO purchaseDTO = toPurchaseDTO(purchase);
        insertLocalDB2(purchaseDTO); //purchaseToken이 없으면 인서트, 있으면 그대로 둔다.

        // The acknowledged and unacknowledged branches below run the same steps. Acknowledgement
        // is decided later by the server's reply in validateReceipts and getPurchaseStatus, not by
        // purchase.isAcknowledged here.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //아직 확정되지 않았다면
            if (!purchase.isAcknowledged()) {
                //단일영수증인지 확인한다.
                if(hasSingleLocalRecord(purchaseDTO)){
                    // notified copies pending: if a pending check is still in progress when the
                    // completed purchase arrives, the pending handler's error dialogs are
                    // suppressed so the user does not see a cancellation message for a purchase
                    // that went through.
                    if(pending){
                        notified = true;
                    }else{
                        notified = false;
                    }
                    //영수증확인한다.
                    validateReceipts(purchaseDTO);
                }else{
                    // 여기로 떨어질 경우는 없을것으로 추측
                    AnalyticsLogger.logEventWithParam("BillingManager3", "handlePurchase - local에 insert가 되지 않았다.");
                    listener.onPurchaseError(500);
                    notified = false;
                }
            }
            //이미 확정된 상태라면
            else {
                // Also reached for acknowledged purchases redeemed with promo codes. The same
                // server validation then leads to status 2 and the grant rather than a second
                // acknowledgement.
                AnalyticsLogger.logEventWithParam("BillingManager3", "handlePurchase() - 이미 확정처리가 되어있다, or 프로모션코드 구입시 여기로 떨어짐.");
                if(hasSingleLocalRecord(purchaseDTO)){
                    if(pending){
                        notified = true;
                    }else{
                        notified = false;
                    }
                    //영수증확인한다.
                    validateReceipts(purchaseDTO);
                }else{
                    // 여기로 떨어질 경우는 없을것으로 추측
                    AnalyticsLogger.logEventWithParam("BillingManager3", "handlePurchase - local에 insert가 되지 않았다.");
                    listener.onPurchaseError(500);
                    notified = false;
                }
            }
        }
        //보류중인 상태일때
        else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            notified = false; // 보류중인 상태면, notification값은 false가 되어야한다.
            // 단일영수증인지 확인한다.
            if(hasSingleLocalRecord(purchaseDTO)){
                // pending is set only after the single-row check passes, so a failed insert
                // reports 500 without leaving the flag on.
                pending = true;
                //영수증확인한다.
                validateReceiptForPending(purchaseDTO);
            }else{
                AnalyticsLogger.logEventWithParam("BillingManager3", "handlePurchase - local에 insert가 되지 않았다.");
                listener.onPurchaseError(500);
            }
        }
        //구매도 보류도 아닌 상태
        else {
            // Covers states other than PURCHASED and PENDING, for example an unspecified state. No
            // local validation follows, but the row saved above is left in place.
            AnalyticsLogger.logEventWithParam("BillingManager3", "handlePurchase - PurchaseState가 PURCHASED || PENDING이 아니다.");
            listener.onPurchaseError(505);
            notified = false;
        }
    }

    /**
     * Writes l_acknowledged=1 and the current time into the DTO passed in, then updates the row
     * for its token or inserts it if none exists. The argument is changed in place, so the
     * caller's object carries the new values afterwards. type only selects the log banner.
     */
    private void updateLocalAcknowledge(PurchaseDTO purchaseDTO, int type) {
        if(type == 1){
            AnalyticsLogger.logEventWithParam("BillingManager3", "==========================================================");
            AnalyticsLogger.logEventWithParam("BillingManager3", "purchase_processing - updateLocalDBForAcknowledge - 들어옴");
            AnalyticsLogger.logEventWithParam("BillingManager3", "==========================================================");
        }else if(type == 2){
            AnalyticsLogger.logEventWithParam("BillingManager3", "==========================================================");
            AnalyticsLogger.logEventWithParam("BillingManager3", "pending_processing - updateLocalDBForAcknowledge - 들어옴");
            AnalyticsLogger.logEventWithParam("BillingManager3", "=========================================================");
        }

        AppDatabase mdb = AppDatabase.getInstance(context);
        PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadOnePurchaseForPurchase_token(purchaseDTO.getPurchase_token());

        if(resultPurchaseLists != null){
            if(resultPurchaseLists.length == 1){
                AnalyticsLogger.logEventWithParam("BillingManager3", "updateLocalDBForAcknowledge() - resultPurchaseLists.length가 1일때, update한다.");
                String nowDate = getNowDate();
                purchaseDTO.setL_acknowledged(1);
                purchaseDTO.setL_acknowledged_date(nowDate);
                mdb.getPurchaseDAO().updatePurchase(purchaseDTO);
            }else if(resultPurchaseLists.length == 0){
                AnalyticsLogger.logEventWithParam("BillingManager3", "updateLocalDBForAcknowledge() - resultPurchaseLists.length가 0일때, 값이 없으므로 insert를 한다.");
                String nowDate = getNowDate();
                purchaseDTO.setL_acknowledged(1);
                purchaseDTO.setL_acknowledged_date(nowDate);
                mdb.getPurchaseDAO().insertPurchase(purchaseDTO);
            }else{
                AnalyticsLogger.logEventWithParam("BillingManager3", "updateLocalDBForAcknowledge() - resultPurchaseLists.length가 이상하다.");
            }
            // Runs after a single-row update or an insert, and also after the duplicate-row case
            // that only logs.
            onLocalDbUpdated();
        }else{
            AnalyticsLogger.logEventWithParam("BillingManager3", "updateLocalDBForAcknowledge() - resultPurchaseLists가 null이다. - 여기로 떨어질 경우는 없을것으로 추측.");
        }
    }

    /**
     * Overwrites the local row with the server's DTO, but only when exactly one row has that
     * token. With zero or duplicate rows nothing is written, and getPurchaseStatus then reads the
     * old or missing row.
     */
    private void updateLocalFromServer(PurchaseDTO purchaseDTO) {
        AppDatabase mdb = AppDatabase.getInstance(context);
        PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadOnePurchaseForPurchase_token(purchaseDTO.getPurchase_token());
        if(resultPurchaseLists != null && resultPurchaseLists.length == 1){
            mdb.getPurchaseDAO().updatePurchase(purchaseDTO);
            AnalyticsLogger.logEventWithParam("BillingManager3", "===============================================================");
            AnalyticsLogger.logEventWithParam("BillingManager3", "원격에서 가져온값으로 업데이트한 로컬값을 확인한다.");
            AnalyticsLogger.logEventWithParam("BillingManager3", "===============================================================");
            onLocalDbUpdated();
        }
    }

    /**
     * Re-reads the local row, which updateLocalAcknowledge has just marked acknowledged, and posts
     * it to the server's verify endpoint. If the server confirms the acknowledgement (status 2),
     * the grant is given. The same network failures are mapped to 509, 507 or 500 as in
     * validateReceipts, but without the 510 case.
     */
    private void updateRemoteAcknowledge(PurchaseDTO purchaseDTO, int type) {
        if(type == 1){
            AnalyticsLogger.logEventWithParam("BillingManager3", "===========================================================");
            AnalyticsLogger.logEventWithParam("BillingManager3", "purchase_processing - updateRemoteDBForAcknowledge - 들어옴");
            AnalyticsLogger.logEventWithParam("BillingManager3", "===========================================================");
        }else if(type == 2){
            AnalyticsLogger.logEventWithParam("BillingManager3", "==========================================================");
            AnalyticsLogger.logEventWithParam("BillingManager3", "pending_processing - updateRemoteDBForAcknowledge - 들어옴");
            AnalyticsLogger.logEventWithParam("BillingManager3", "==========================================================");
        }

        AppDatabase mdb = AppDatabase.getInstance(context);
        PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadOnePurchaseForPurchase_token(purchaseDTO.getPurchase_token());

        if(resultPurchaseLists != null){
            if(resultPurchaseLists.length == 1){
                String evsadex = null;
                try {
                    evsadex = Base64Encoder.encode("YOUR_EVSADEX_KEY");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                HashMap<String, String> headers = new HashMap<>();
                headers.put("EvsaDexKey", evsadex);

                // The stored row is sent rather than the argument, so the request carries whatever
                // the local table holds after the acknowledgement update, including fields filled
                // from earlier server replies.
                PurchaseDTO localPurchaseDTO = resultPurchaseLists[0];
                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - getL_acknowledged() : " + purchaseDTO.getL_acknowledged());
                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - getL_acknowledged_date()" + purchaseDTO.getL_acknowledged_date());

                if(headers.get("EvsaDexKey") != null){
                    Call<PurchaseServerResponse> surgery = ApiManager.getInstance().create(SubscribeApi.class)
                            .verifyPurchase(headers, localPurchaseDTO);
                    surgery.enqueue(new Callback<PurchaseServerResponse>() {
                        @Override
                        public void onFailure(Call<PurchaseServerResponse> call, Throwable t) {
                            AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - onFailure()에 들어왔다.");
                            if(t != null){
                                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - onFailure() - t : " + t);
                                // Failure messages are matched as text: a DNS failure gives 509, a
                                // failed connection 507, and anything else, including a null
                                // Throwable, gives 500.
                                if(t.getMessage() != null && t.getMessage().contains("No address associated with hostname")){
                                    listener.onPurchaseError(509);
                                }else if(t.getMessage() != null && t.getMessage().contains("Failed to connect to")){
                                    listener.onPurchaseError(507);
                                }else{
                                    listener.onPurchaseError(500);
                                }
                            }else{
                                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - onFailure() - t 가 null이다.");
                                listener.onPurchaseError(500);
                            }
                        }

                        @Override
                        public void onResponse(Call<PurchaseServerResponse> call, Response<PurchaseServerResponse> response) {
                            AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - onResponse()에 들어왔다.");
                            if(response != null){
                                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - response값이 있다.");
                                PurchaseServerResponse purchaseServerResponse = response.body();
                                if(purchaseServerResponse != null){
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - purchaseServerResponse 값이 있다.");
                                    int errorid = purchaseServerResponse.getCode();
                                    // Code 200 with a DTO first refreshes the local row, and
                                    // getPurchaseStatus then reads the outcome back from the
                                    // table, not from the reply object.
                                    if(errorid == 200){
                                        if(purchaseServerResponse.getPurchaseDTO() != null){
                                            PurchaseDTO purchaseDTO = purchaseServerResponse.getPurchaseDTO();
                                            updateLocalFromServer(purchaseDTO);
                                            int status = getPurchaseStatus(purchaseDTO);
                                            if(status == 0){
                                                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - 상품state가 이상하다.");
                                                listener.onPurchaseError(501);
                                            }else if(status == 1){
                                                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - 확정되있어야하는데, 안되있다.......?");
                                                listener.onPurchaseError(500);
                                            }else if(status == 2){
                                                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - 받아온 영수증에서 확정이 되어있는것을 확인함.");
                                                giveRemoveAds();
                                                // Uses the monotonic clock so that two success
                                                // replies within one second show only one success
                                                // message. Example: replies at 5000 ms and 5600 ms
                                                // differ by 600 < 1000, so the second is muted. The
                                                // time is stored on every success, so a third reply
                                                // at 6400 ms (800 ms after the second) is muted too.
                                                // The grant above is written each time.
                                                if(SystemClock.elapsedRealtime() - lastPurchaseMessageTime < 1000L){
                                                    AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - 구매성공메세지 중복방지.");
                                                }else{
                                                    listener.onPurchaseError(504);
                                                    AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - 구매성공 메세지를 띄웠다.");
                                                }
                                                lastPurchaseMessageTime = SystemClock.elapsedRealtime();
                                            }
                                        }else{
                                            AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - purchaseServerResponse.getPurchaseDTO() 값이 null이다.");
                                            listener.onPurchaseError(500);
                                        }
                                    }else if(errorid == 500){
                                        listener.onPurchaseError(500);
                                    }else if(errorid == 501){
                                        listener.onPurchaseError(501);
                                    }else if(errorid == 502){
                                        AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - 취소된 상품으로 확인된다.");
                                        if(purchaseServerResponse.getPurchaseDTO() != null){
                                            PurchaseDTO purchaseDTO = purchaseServerResponse.getPurchaseDTO();
                                            updateLocalFromServer(purchaseDTO);
                                        }
                                        listener.onPurchaseError(502);
                                    }else if(errorid == 503){
                                        listener.onPurchaseError(503);
                                    }
                                }else{
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - purchaseServerResponse 값이 null이다.");
                                    listener.onPurchaseError(500);
                                }
                            }else{
                                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge - response값이 null이다.");
                                listener.onPurchaseError(500);
                            }
                        }
                    });
                }else{
                    AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge() - header에 넣을 evsadex key가 없다 - - 여기로 떨어질 경우는 없을것으로 추측.");
                }
            }else{
                AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge() - 로컬에 저장된 값이 1개가 아니다 - 여기로 떨어질 경우는 없을것으로 추측.");
            }
        }else{
            AnalyticsLogger.logEventWithParam("BillingManager3", "updateRemoteDBForAcknowledge() - resultPurchaseLists가 null이다. - 여기로 떨어질 경우는 없을것으로 추측.");
        }
    }

    private void validateReceipts(PurchaseDTO purchaseDTO) {
        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts 들어옴.");

        // 로컬에서 아직 확정되지 않은 영수증이면 실패시 510을 보낸다.
        boolean notAcknowledged = purchaseDTO.getL_acknowledged() == 0;

        // notAcknowledged is captured from the DTO before the async call, so it reflects Play's
        // isAcknowledged at the moment of the purchase. While it is true, every failure path below
        // reports 510 instead of its specific code, so the host sees one code for any receipt not
        // yet acknowledged.
        String evsadex = null;
        try {
            evsadex = Base64Encoder.encode("YOUR_EVSADEX_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", evsadex);

        if(headers.get("EvsaDexKey") != null){
            Call<PurchaseServerResponse> surgery = ApiManager.getInstance().create(SubscribeApi.class)
                    .verifyPurchase(headers, purchaseDTO);
            surgery.enqueue(new Callback<PurchaseServerResponse>() {
                @Override
                public void onFailure(Call<PurchaseServerResponse> call, Throwable t) {
                    AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - onFailure()에 들어왔다.");
                    if(t != null){
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - onFailure() - t : " + t);
                        // For an acknowledged receipt, failures map as in updateRemoteAcknowledge:
                        // a DNS message gives 509, a failed connection 507, and anything else 500.
                        if(t.getMessage() != null && t.getMessage().contains("No address associated with hostname")){
                            if(notAcknowledged){
                                listener.onPurchaseError(510);
                            }else{
                                listener.onPurchaseError(509);
                            }
                        }else if(t.getMessage() != null && t.getMessage().contains("Failed to connect to")){
                            if(notAcknowledged){
                                listener.onPurchaseError(510);
                            }else{
                                listener.onPurchaseError(507);
                            }
                        }else if(notAcknowledged){
                            listener.onPurchaseError(510);
                        }else{
                            listener.onPurchaseError(500);
                        }
                    }else{
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - onFailure() - t 가 null이다.");
                        if(notAcknowledged){
                            listener.onPurchaseError(510);
                        }else{
                            listener.onPurchaseError(500);
                        }
                    }
                }

                @Override
                public void onResponse(Call<PurchaseServerResponse> call, Response<PurchaseServerResponse> response) {
                    AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - onResponse()에 들어왔다.");
                    if(response != null){
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - response값이 있다.");
                        PurchaseServerResponse purchaseServerResponse = response.body();
                        if(purchaseServerResponse != null){
                            AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - purchaseServerResponse 값이 있다.");
                            int errorid = purchaseServerResponse.getCode();
                            // On code 200 the server's DTO is stored locally before
                            // getPurchaseStatus reads it, so the decision below depends on the
                            // server's state and acknowledgement fields as written to the table.
                            if(errorid == 200){
                                if(purchaseServerResponse.getPurchaseDTO() != null){
                                    PurchaseDTO purchaseDTO = purchaseServerResponse.getPurchaseDTO();
                                    updateLocalFromServer(purchaseDTO);
                                    int status = getPurchaseStatus(purchaseDTO);
                                    if(status == 0){
                                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - 상품state가 이상하다.");
                                        if(notAcknowledged){
                                            listener.onPurchaseError(510);
                                        }else{
                                            listener.onPurchaseError(501);
                                        }
                                    }else if(status == 1){
                                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - 확정을 해야하는 상태");
                                        // Status 1 means the server reports the purchase as bought
                                        // but not acknowledged, so the acknowledgement goes to
                                        // Play now. The server DTO is passed, and
                                        // updateLocalAcknowledge later changes it in place.
                                        acknowledgePurchase(purchaseDTO, 1);
                                    }else if(status == 2){
                                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - 확정이 이미 잘 되어 있는 상태");
                                        // Status 2 reports success and grants the product without
                                        // a further acknowledgement. This path does not use the
                                        // one-second duplicate check from updateRemoteAcknowledge.
                                        listener.onPurchaseError(504);
                                        giveRemoveAds();
                                    }
                                }else{
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - purchaseServerResponse.getPurchaseDTO() 값이 null이다.");
                                    if(notAcknowledged){
                                        listener.onPurchaseError(510);
                                    }else{
                                        listener.onPurchaseError(500);
                                    }
                                }
                            }else if(errorid == 500){
                                if(notAcknowledged){
                                    listener.onPurchaseError(510);
                                }else{
                                    listener.onPurchaseError(500);
                                }
                            }else if(errorid == 501){
                                if(notAcknowledged){
                                    listener.onPurchaseError(510);
                                }else{
                                    listener.onPurchaseError(501);
                                }
                            }else if(errorid == 502){
                                // Code 502 always reports 502, whatever notAcknowledged holds, and
                                // first stores the server's copy of the row if one was returned.
                                AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - 취소된 상품으로 확인된다.");
                                if(purchaseServerResponse.getPurchaseDTO() != null){
                                    PurchaseDTO purchaseDTO = purchaseServerResponse.getPurchaseDTO();
                                    updateLocalFromServer(purchaseDTO);
                                }
                                listener.onPurchaseError(502);
                            }else if(errorid == 503){
                                listener.onPurchaseError(503);
                            }
                        }else{
                            AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - purchaseServerResponse 값이 null이다.");
                            if(notAcknowledged){
                                listener.onPurchaseError(510);
                            }else{
                                listener.onPurchaseError(500);
                            }
                        }
                    }else{
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceipts - response값이 null이다.");
                        if(notAcknowledged){
                            listener.onPurchaseError(510);
                        }else{
                            listener.onPurchaseError(500);
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps a Play purchase to a new local row. The l_ fields come from the purchase and device,
     * and server-owned fields start at -1 until a server reply overwrites them through
     * updateLocalFromServer. l_check_signature starts at 0.
     */
    private PurchaseDTO toPurchaseDTO(Purchase purchase) {
        PurchaseDTO purchaseDTO = new PurchaseDTO();
        purchaseDTO.setPurchase_token(purchase.getPurchaseToken());
        // Only the first product ID is kept, so a purchase with several products is stored under
        // its first one.
        purchaseDTO.setL_sku(purchase.getSkus().get(0));
        purchaseDTO.setL_purchase_state(purchase.getPurchaseState());
        purchaseDTO.setL_purchase_time(purchase.getPurchaseTime());
        Date date = new Date(purchase.getPurchaseTime());
        purchaseDTO.setL_purchase_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        purchaseDTO.setL_order_id(purchase.getOrderId());
        // Stores the device's default zone ID with the purchase date, because that date is
        // formatted in the same default zone.
        purchaseDTO.setL_time_zone(TimeZone.getDefault().getID());
        purchaseDTO.setL_check_signature(0);
        purchaseDTO.setL_signature(purchase.getSignature());
        // 서버에서 받기 전까지는 -1로 둔다.
        purchaseDTO.setG_purchase_state(-1);
        purchaseDTO.setG_purchase_type(-1);
        purchaseDTO.setV_voided_source(-1);
        purchaseDTO.setV_voided_reason(-1);
        // l_acknowledged mirrors Play's flag at mapping time; validateReceipts reads it to decide
        // whether failures report 510.
        if(purchase.isAcknowledged()){
            purchaseDTO.setL_acknowledged(1);
        }else{
            purchaseDTO.setL_acknowledged(0);
        }
        return purchaseDTO;
    }

    /**
     * Builds a fresh DTO from the consumed purchase and deletes the row matching it, so that
     * receipts for consumed items do not survive locally.
     */
    private void deleteConsumedPurchase(Purchase purchase) {
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        AnalyticsLogger.logEventWithParam("BillingManager3", "deleteLocalDB - 들어옴");
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        PurchaseDTO purchaseDTO = toPurchaseDTO(purchase);
        AppDatabase mdb = AppDatabase.getInstance(context);
        mdb.getPurchaseDAO().deletePurchase(purchaseDTO);
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        AnalyticsLogger.logEventWithParam("BillingManager3", "소비후, 삭제된 로컬DB확인");
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        //로컬디비 삭제 리스너
        onLocalDbUpdated();
    }

    /**
     * Deletes exactly the row object passed in, as loaded by checkConsumable2, and then runs the
     * local-update hook.
     */
    private void deleteLocalRecord(PurchaseDTO purchaseDTO) {
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        AnalyticsLogger.logEventWithParam("BillingManager3", "deleteLocalDB - 들어옴");
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        AppDatabase mdb = AppDatabase.getInstance(context);
        mdb.getPurchaseDAO().deletePurchase(purchaseDTO);
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        AnalyticsLogger.logEventWithParam("BillingManager3", "로컬데이터 삭제후, 전체 로컬DB확인");
        AnalyticsLogger.logEventWithParam("BillingManager3", "===================================");
        //로컬디비 삭제 리스너
        onLocalDbUpdated();
    }

    /**
     * Returns true only when exactly one row has this token. Both none and duplicates count as
     * false, and the PURCHASED and PENDING branches of handlePurchase2 report 500 in that case.
     */
    private boolean hasSingleLocalRecord(PurchaseDTO purchaseDTO) {
        boolean option = false;

        AppDatabase mdb = AppDatabase.getInstance(context);
        String purchase_token = purchaseDTO.getPurchase_token();
        PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadOnePurchaseForPurchase_token(purchase_token);

        if(resultPurchaseLists != null){
            if(resultPurchaseLists.length == 1){
                option = true;
            }
        }
        if(!option){
            AnalyticsLogger.logEventWithParam("BillingManager3", "doubleCheckInsertLocalDB - 로컬 값이 이상하게 들어간것 같다.");
        }
        return option;
    }

    /**
     * Requests details for removeAdsSku alone as an INAPP product. The result arrives
     * asynchronously in onSkuDetailsResponse.
     */
    private void querySkuDetails() {

        List<String> skuList = new ArrayList<> ();
        skuList.add(removeAdsSku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> onSkuDetailsResponse(billingResult, skuDetailsList));

    }

    /**
     * Sets the remove-ads preference to true, which finishRefundCheck later checks against the
     * voided counts, and notifies the host.
     */
    private void giveRemoveAds() {
        AnalyticsLogger.logEventWithParam("BillingManager3", "=============================================");
        AnalyticsLogger.logEventWithParam("BillingManager3", "giveRemoveAds() - 광고제거 아이템을 지급했다.");
        AnalyticsLogger.logEventWithParam("BillingManager3", "=============================================");
        PreferenceUtils.putBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw", true);
        listener.onRemoveAdsGiven();
    }

    /**
     * Play calls this on the shared client's listener, which is the latest instance. Results are
     * acted on only when the host is InAppBillingActivity; from other hosts every update is
     * ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        AnalyticsLogger.logEventWithParam("BillingManager3", "onPurchasesUpdated() - 들어옴");

        if(activity instanceof InAppBillingActivity){
            // 구매요청후 반환값
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
                AnalyticsLogger.logEventWithParam("BillingManager3", "onPurchasesUpdated() - 구매 ok 리스폰스를 받았다. : " + billingResult.getResponseCode());

                // Each purchase in an OK update is reported and then run through handlePurchase2,
                // which starts the server check.
                for(Purchase purchase : purchases){
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onPurchasesUpdated() - 지금 구매한 상품에 대한 로그");

                    // 보류중이었던 경우에는 아직 보류중인 구매일때만 결과를 전달한다.
                    if(pending){
                        // While a pending check is running, the raw result is forwarded only for
                        // purchases still in PENDING state. A completed purchase goes to
                        // handlePurchase2 alone and its outcome arrives through onPurchaseError.
                        if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                                && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
                            listener.onPurchaseResult(billingResult);
                        }
                    }else{
                        listener.onPurchaseResult(billingResult);
                    }

                    onPurchaseSeen(purchase);

                    handlePurchase2(purchase);

                }
            } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
                AnalyticsLogger.logEventWithParam("BillingManager3", "onPurchasesUpdated() - 유저가 취소함.");
                listener.onPurchaseResult(billingResult);
            } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                AnalyticsLogger.logEventWithParam("BillingManager3", "onPurchasesUpdated() - 이미 소유하고 있음.");
                listener.onPurchaseResult(billingResult);
            } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                AnalyticsLogger.logEventWithParam("BillingManager3", "onPurchasesUpdated() - 아이템 사용불가.");
                listener.onPurchaseResult(billingResult);
            } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR){
                AnalyticsLogger.logEventWithParam("BillingManager3", "onPurchasesUpdated() - 에러발생.");
                listener.onPurchaseResult(billingResult);
            }else {
                AnalyticsLogger.logEventWithParam("BillingManager3", "onPurchasesUpdated() - 뭔가 다른 리스폰스를 받았다 billingResult.getResponseCode() : " + billingResult.getResponseCode());
                listener.onPurchaseResult(billingResult);
            }

        }
    }

    /**
     * Reads the stored row for the token and turns it into a next step: 2 when the server state is
     * 0 and acknowledgement state is 1, 1 when the state is 0 and acknowledgement state is
     * anything else, and 0 otherwise. Example: state 0 with acknowledgement 0 returns 1, so
     * validateReceipts acknowledges.
     */
    private int getPurchaseStatus(PurchaseDTO purchaseDTO){
        // 결과값으로 로컬에 업데이트 된 값을 조회해서 가져온다.
        AppDatabase mdb = AppDatabase.getInstance(context);
        PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadOnePurchaseForPurchase_token(purchaseDTO.getPurchase_token());
        if(resultPurchaseLists != null){
            if(resultPurchaseLists.length == 1){
                // 구매이후에, 영수증확인하여, 다음 할 작업 정하기
                AnalyticsLogger.logEventWithParam("BillingManager3", "===============================================");
                AnalyticsLogger.logEventWithParam("BillingManager3", "구매이후에, 영수증확인하여, 다음 할 작업 정하기");
                AnalyticsLogger.logEventWithParam("BillingManager3", "===============================================");
                // purchase_state가 purchased 일때
                if(resultPurchaseLists[0].getG_purchase_state() == 0 ){
                    if(resultPurchaseLists[0].getG_acknowledgement_state() == 1){
                        //이미 확정이 잘 되어있는 상태
                        return 2;
                    }
                    else{
                        // 확정을 해야하는상태
                        return 1;
                    }
                }
                // purchased가 아닐때
                else{
                    return 0;
                }
            }
        }
        // A missing row or duplicate rows also return 0, which callers report as 501, or 510 for
        // an unacknowledged receipt.
        return 0;
    }


    /**
     * Checks a pending purchase with the server. Each handler clears pending and shows its error
     * only when notified is false.
     */
    private void validateReceiptForPending(PurchaseDTO purchaseDTO){

        // The reply's s_pending_notification decides the result: 1 only clears pending, 2 reports
        // 506. Almost every path ends by setting pending to false, so the next purchase update is
        // no longer treated as pending.
        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending 들어옴.");

        String evsadex = null;
        try {
            evsadex = Base64Encoder.encode("YOUR_EVSADEX_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", evsadex);


        if(headers.get("EvsaDexKey") != null){

            // Uses the separate pending endpoint; the reply's DTO is written locally as in the
            // other checks.
            Call<PurchaseServerResponse> surgery = ApiManager.getInstance().create(SubscribeApi.class)
                    .verifyPendingPurchase(headers, purchaseDTO);
            surgery.enqueue(new Callback<PurchaseServerResponse>() {
                @Override
                public void onFailure(Call<PurchaseServerResponse> call, Throwable t) {
                    AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - onFailure()에 들어왔다.");
                    if(t != null){
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - onFailure() - t : " + t);
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - onFailure() - t.getMessage() : " + t.getMessage());
                        if(t.getMessage() != null){
                            // Messages are matched in order: "Failed to connect" gives 507,
                            // "timeout" 508, a DNS failure 509 and anything else 500. A message
                            // containing several of these gets the first match.
                            if (t.getMessage().contains("Failed to connect")) {
                                if(!notified){
                                    listener.onPurchaseError(507);
                                }
                                pending = false;
                            }else if(t.getMessage().contains("timeout")){
                                if(!notified){
                                    listener.onPurchaseError(508);
                                }
                                pending = false;
                            }else if(t.getMessage().contains("No address associated with hostname")){
                                if(!notified){
                                    listener.onPurchaseError(509);
                                }
                                pending = false;
                            }else{
                                if(!notified){
                                    listener.onPurchaseError(500);
                                }
                                pending = false;
                            }
                        }else{
                            if(!notified){
                                listener.onPurchaseError(500);
                            }
                            pending = false;
                        }

                    }else{
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - onFailure() - t 가 null이다.");
                        if(!notified){
                            listener.onPurchaseError(500);
                        }
                        pending = false;
                    }

                }

                @Override
                public void onResponse(Call<PurchaseServerResponse> call, Response<PurchaseServerResponse> response) {
                    AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - onResponse()에 들어왔다.");
                    if(response != null){
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - response값이 있다.");
                        PurchaseServerResponse purchaseServerResponse = response.body();
                        if(purchaseServerResponse != null){
                            int errorid = purchaseServerResponse.getCode();
                            // Code 200 stores the returned row locally before acting on its
                            // notification value. Codes other than 200, 500 and 502 leave pending
                            // set.
                            if(errorid == 200){
                                if(purchaseServerResponse.getPurchaseDTO() != null){
                                    PurchaseDTO purchaseDTO = purchaseServerResponse.getPurchaseDTO();

                                    AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - purchaseServerResponse.getPurchaseDTO() 값이 있다.");
                                    updateLocalFromServer(purchaseDTO);

                                    PurchaseDTO purchaseDTO2 = purchaseServerResponse.getPurchaseDTO();
                                    // The same reply DTO is read twice; the notification value
                                    // comes from the server's copy, not from the local table.
                                    int sd = purchaseDTO2.getS_pending_notification();
                                    // 1: 보류 후 최종구매로 넘어간 경우, 2: 보류 후 최종취소로 넘어간 경우

                                    if(sd == 1){
                                        // 최종구매로 넘어간것이므로, 업데이트만 해준다.
                                        pending = false;
                                    }else if(sd == 2){
                                        // 취소로 넘어감, 메시지창은 띄운다.
                                        if(!notified){
                                            listener.onPurchaseError(506);
                                        }

                                        pending = false;
                                    }
                                }else{
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - purchaseServerResponse.getPurchaseDTO() 값이 null이다.");
                                    // This path reports 500 whatever notified holds.
                                    listener.onPurchaseError(500);
                                    pending = false;
                                }

                            }else if(errorid == 500){
                                if(!notified){
                                    listener.onPurchaseError(500);
                                }
                                pending = false;
                            }else if(errorid == 502){
                                // A cancelled pending purchase stores the server's row if one came
                                // back, which later lets checkConsumable2 remove it by its
                                // notification value.
                                if(purchaseServerResponse.getPurchaseDTO() != null){
                                    PurchaseDTO purchaseDTO = purchaseServerResponse.getPurchaseDTO();
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - 취소된 상품이다.");
                                    updateLocalFromServer(purchaseDTO);
                                }
                                if(!notified){
                                    listener.onPurchaseError(502);
                                }
                                pending = false;

                            }
                        }else{
                            AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - purchaseServerResponse null이다.");
                            if(!notified){
                                listener.onPurchaseError(500);
                            }
                            pending = false;
                        }
                    }else{
                        AnalyticsLogger.logEventWithParam("BillingManager3", "validateReceiptForPending - response값이 null이다.");
                        if(!notified){
                            listener.onPurchaseError(500);
                        }
                        pending = false;
                    }
                }
            });
        }


    }

    /**
     * Sends the acknowledgement to Play. On OK it updates the local row first and then the remote
     * one, because updateRemoteAcknowledge loads the local row and sends it, so reversing the
     * order would send l_acknowledged=0. Any other code goes to onAcknowledgeFailed with both the
     * result and the DTO.
     */
    private void acknowledgePurchase(PurchaseDTO purchaseDTO, int type) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchaseDTO.getPurchase_token())
                        .build();
        billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener()
                    {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                if(type == 1){
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "====================================================================");
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "purchase_processing - acknowledgePurchaseResponseListener - 확정성공");
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "====================================================================");
                                }else if(type == 2){
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "===================================================================");
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "pending_processing - acknowledgePurchaseResponseListener - 확정성공");
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "===================================================================");
                                }
                                //로컬용 디비 업데이트
                                updateLocalAcknowledge(purchaseDTO, type);
                                //리모트용 디비 업데이트
                                updateRemoteAcknowledge(purchaseDTO, type);
                            }else{
                                if(type == 1){
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "=====================================================================================================================");
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "purchase_processing - acknowledgePurchaseResponseListener - 확정실패, billingResult.getResponseCode() : "+billingResult.getResponseCode());
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "=====================================================================================================================");
                                }else if(type == 2){
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "=====================================================================================================================");
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "pending_processing - acknowledgePurchaseResponseListener - 확정실패, billingResult.getResponseCode() : "+billingResult.getResponseCode());
                                    AnalyticsLogger.logEventWithParam("BillingManager3", "=====================================================================================================================");
                                }
                                // Neither database is touched on failure, so the local row stays
                                // unacknowledged, and checkConsumable2 deletes it if the server's
                                // acknowledgement state reads 0.
                                listener.onAcknowledgeFailed(billingResult, purchaseDTO);
                            }
                        }
                    }
        );
    }




    /**
     * Loops over all local rows with a running 1-based index. Each row either syncs with the
     * server or goes straight to finishRefundCheck with its index, so only the row with index
     * equal to the length triggers the tally. An empty table triggers neither the tally nor the
     * reconnect.
     */
    public void checkRefunds(){
        AnalyticsLogger.logEventWithParam("BillingManager3", "refundCheck() 들어옴.");
        //로컬 영수증 중 확정되고 환불되지 않은, 프로모션이 아닌 값만 원격과 동기화한다.
        AppDatabase mdb = AppDatabase.getInstance(context);
        PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadAllPurchase();

        int j = 0;
        for(PurchaseDTO purchaseDTO: resultPurchaseLists) {
            j++;
            // Example: three rows where only the third is unacknowledged. Rows 1 and 2 sync with
            // indexes (1,3) and (2,3), while row 3 calls finishRefundCheck(3,3) at once and runs
            // the tally.
            if(purchaseDTO.getG_acknowledgement_state() == 1 && purchaseDTO.getV_voided_source() == -1 && purchaseDTO.getG_purchase_type() != 1){
                syncRemoteToLocal(purchaseDTO, j, resultPurchaseLists.length);
            }else{
                finishRefundCheck(j, resultPurchaseLists.length);
            }
        }

    }

    /**
     * Consumes every held purchase whose first product ID is removeAdsSku, so the product can be
     * bought again. Each successful consume also deletes its local row through onConsumeResult.
     */
    public void consumeTestPurchases(){
        AnalyticsLogger.logEventWithParam("BillingManager3", "consumeForTest() - 들어옴");
        // This is a synchronous query on the shared client, so the client must already be
        // connected when this method runs.
        purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

        if(purchases != null){
            for(Purchase purchase :  purchases){
                AnalyticsLogger.logEventWithParam("BillingManager3", "consumeForTest() - 구매이력에 대한 아이템");
                onPurchaseSeen(purchase);

                if(purchase.getSkus().get(0).equals(removeAdsSku)){

                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    // This local variable shadows the BillingCallback field, so inside this loop
                    // the name listener refers to the consume callback.
                    ConsumeResponseListener listener = (billingResult, purchaseToken) -> onConsumeResult(purchase, billingResult, purchaseToken);
                    billingClient.consumeAsync(consumeParams, listener);

                }else{
                    AnalyticsLogger.logEventWithParam("BillingManager3", "consumeForTest() - 광고제거가 아닌, 다른것의 확정처리가 필요하다.");
                }
            }
        }else{
            AnalyticsLogger.logEventWithParam("BillingManager3", "consumeForTest() - 구매이력이 없는듯하다.");
        }


    }

    /**
     * The table is loaded once before the loop, so rows deleted inside it are still iterated. Each
     * block tests the row independently, so one row can match more than one condition.
     */
    public void checkConsumable2() {
        AnalyticsLogger.logEventWithParam("BillingManager3", "checkConsumable() 들어옴.");
        AppDatabase mdb = AppDatabase.getInstance(context);
        PurchaseDTO[] resultPurchaseLists = mdb.getPurchaseDAO().loadAllPurchase();
        for(PurchaseDTO purchaseDTO: resultPurchaseLists) {

            AnalyticsLogger.logEvent("타긴탔나?"+purchaseDTO.getG_purchase_state());

            // Deletes a row that is acknowledged, voided (source other than -1) and has
            // consumption state 0, or, in the branch below, one with server purchase state 1.
            if(purchaseDTO.getG_acknowledgement_state() == 1 && !(purchaseDTO.getV_voided_source() == -1)
                    && purchaseDTO.getG_consumption_state() == 0) {
                AnalyticsLogger.logEventWithParam("BillingManager3", "===========================================");
                AnalyticsLogger.logEventWithParam("BillingManager3", "소비하려고 고른값 확인 - 환불이 확인된 상태");
                AnalyticsLogger.logEventWithParam("BillingManager3", "===========================================");
                onPurchaseDiscarded(purchaseDTO);
                // remove purchase from local DB
                deleteLocalRecord(purchaseDTO);
            }else if(purchaseDTO.getG_purchase_state() == 1){
                AnalyticsLogger.logEventWithParam("BillingManager3", "===========================================");
                AnalyticsLogger.logEventWithParam("BillingManager3", "소비하려고 고른값 확인 - 상품이 취소된 상태");
                AnalyticsLogger.logEventWithParam("BillingManager3", "===========================================");
                onPurchaseDiscarded(purchaseDTO);
                // remove purchase from local DB
                deleteLocalRecord(purchaseDTO);
            }

            // 확정되지 않은 로컬값 제거
            if(purchaseDTO.getG_acknowledgement_state() == 0){
                // Rows whose server acknowledgement state reads 0 are deleted whatever their other
                // fields hold.
                AnalyticsLogger.logEventWithParam("BillingManager3", "================================================");
                AnalyticsLogger.logEventWithParam("BillingManager3", "영수증 확인이 안된, 3일뒤 자동환불될 로컬값 제거");
                AnalyticsLogger.logEventWithParam("BillingManager3", "================================================");
                onPurchaseDiscarded(purchaseDTO);
                deleteLocalRecord(purchaseDTO);
            }
            // 펜딩된 결제체크
            if(purchaseDTO.getL_purchase_state() == 2 && purchaseDTO.getS_pending_notification() == 2){
                // l_purchase_state holds the Play state copied by toPurchaseDTO, so 2 marks a
                // purchase stored while PENDING. Notification 2 (cancelled) or 0 (never resolved)
                // gets it removed.
                AnalyticsLogger.logEventWithParam("BillingManager3", "======================================================");
                AnalyticsLogger.logEventWithParam("BillingManager3", "pending된 결제에서 취소된 값, 로컬에서 삭제하기전 확인");
                AnalyticsLogger.logEventWithParam("BillingManager3", "======================================================");
                onPurchaseDiscarded(purchaseDTO);
                // check for pending acknowledgement, and delete locally
                deleteLocalRecord(purchaseDTO);
            }
            //보류됬다가 상태가 확인이 안된체로 남아있다면 로컬값만 지운다.
            else if(purchaseDTO.getL_purchase_state() == 2 && purchaseDTO.getS_pending_notification() == 0){
                AnalyticsLogger.logEventWithParam("BillingManager3", "============================================================================================");
                AnalyticsLogger.logEventWithParam("BillingManager3", "pending된 결제에서 취소인지, 성공인지도 모르겠고, 로컬값만 남겨져있는상태는 로컬값을 지운다.");
                AnalyticsLogger.logEventWithParam("BillingManager3", "=============================================================================================");
                onPurchaseDiscarded(purchaseDTO);
                deleteLocalRecord(purchaseDTO);
            }
        }
    }

    /**
     * type picks the work done after a successful setup: 1 runs the cleanup only, 2 and 4 load
     * product details, and 3 does both. Other values only report the setup code.
     */
    public void connectBillingClient(int type) {
        Log.v("연결시작 탔습니다", "탔습니다");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AnalyticsLogger.logEventWithParam("BillingManager3", "onBillingSetupFinished() 가 호출되었다.");

                // The host gets the raw setup code before any branch, so it is told about failures
                // as well as OK.
                listener.onBillingSetupFinished2(billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onBillingSetupFinished() - OK");
                    // A successful setup resets the disconnect count, so the retry limit starts
                    // over for the next run of failures.
                    reconnectCount = 0;

                    if(type == 1){
                        checkConsumable2();

                    }else if(type == 2){
                        querySkuDetails();
                    }else if(type == 3){
                        querySkuDetails();
                        checkConsumable2();

                    }else if(type == 4){
                        querySkuDetails();
                    }


                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onBillingSetupFinished()- 연결에 문제가 있음. - BILLING_UNAVAILABLE");
                }else{
                    AnalyticsLogger.logEventWithParam("BillingManager3", "onBillingSetupFinished()- 연결에 문제가 있음. billingResult.getResponseCode() : \" + billingResult.getResponseCode()");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                AnalyticsLogger.logEventWithParam("BillingManager3", "onBillingServiceDisconnected() 가 호출되었다.");

                // 3번째 끊김까지는 다시 연결을 시도한다.
                reconnectCount++;
                AnalyticsLogger.logEventWithParam("BillingManager3", "reconnectCount : " + reconnectCount);
                // Example: the first and second disconnects report 1 and 2 and reconnect with the
                // same type, and the third reports 3 and stops. The check is an exact match on 3.
                if(reconnectCount == 3){
                    listener.onBillingDisconnected(reconnectCount);
                    return;
                }

                listener.onBillingDisconnected(reconnectCount);
                // Retries with the original type, so a reconnect repeats the same post-setup work
                // once setup succeeds.
                connectBillingClient(type);

            }
        });
    }

}
