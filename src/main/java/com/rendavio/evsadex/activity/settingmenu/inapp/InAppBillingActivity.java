/*
 * Remove-ads purchase screen. On create it inflates the binding, builds a SubscribeBillingManager,
 * checks Play Services, picks tablet or phone font sizes and wires the buttons. On resume it
 * creates the BillingManager, or reconnects it when that manager's shared static client is not
 * ready. Both managers report back through the listener methods below. Billing outcomes become
 * indefinite snackbars and analytics events, a loaded product fills the price text, and a ready
 * subscription connection opens SubScribeActivity. The purchase row only shows a sale-expired
 * dialog, and the consume and revoke buttons are hidden.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.google.android.material.snackbar.Snackbar;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseDTO;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubScribeActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;

import app.binding.ActivityInAppBillingBinding;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.PlayStoreDialogHelper;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;
import app.util.TabletChecker;
import app.util.TextStyleUtils;

import playservices.PlayServicesChecker;
import playservices.PlayServicesDialog;

// Entry point for the in-app billing flow.
public class InAppBillingActivity extends AppCompatActivity implements BillingManager.BillingCallback, SubscribeBillingManager.BillingListener

{
    /**
     * Passed as the first argument of each logEventWithParam call in this class, so events from
     * this screen share one label; the logEvent calls in onConnectionStatus do not use it.
     */
    private static final String tag = "InAppBillingActivity";

    /**
     * Time of the last accepted restore tap, taken from SystemClock.elapsedRealtime, used to drop
     * repeated taps within 1000 ms.
     */
    private long lastClickTime;

    private Context context;
    private Activity activity;

    /**
     * Stays null until the first onResume creates it, so the click handlers and updateSkuPrice
     * that dereference it rely on resume having run.
     */
    BillingManager billingManager;
    /**
     * Created in initFields with this activity for all three arguments; its connection outcome is
     * handled in onConnectionStatus.
     */
    SubscribeBillingManager subscribeHelper;

    boolean busy = false;

    private ActivityInAppBillingBinding binding;
    /**
     * Set from TabletChecker in initFields, which onCreate runs before loadTypefaces;
     * updateSkuPrice also reads it to choose its sizes.
     */
    private boolean isWideScreen = false;
    //---Font 설정---------------------------------------------------------//
    private boolean useDefaultFont = true;

    /**
     * Filled by loadTypefaces; updateSkuPrice styles the price with robotoMedium and
     * notoSansKrMedium, so those must already be loaded when the price arrives.
     */
    private Typeface robotoRegular, robotoMedium, notoSansKrMedium,notoSansKrRegular;
    /**
     * Cleared in onPause; while it is false, onConnectionStatus neither opens a screen nor shows a
     * dialog.
     */
    private boolean isActive = true;
    /**
     * Reads the four font files from assets on every create, then applies one of two size sets
     * depending on isWideScreen.
     */
    private void loadTypefaces(){

        robotoRegular =  Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(context.getAssets(),"Roboto-Medium.ttf");
        notoSansKrMedium = Typeface.createFromAsset(context.getAssets(),"NotoSansKR-Medium.ttf");
        notoSansKrRegular = Typeface.createFromAsset(context.getAssets(),"NotoSansKR-Regular.ttf");

        if(isWideScreen){
            applyLargeFonts();

        }else{
            applySmallFonts();
        }
    }

    private void initFields(){
        // context and activity both refer to this activity; checkPlayServices and loadTypefaces
        // read them, so onCreate must call this method before those.
        context = this;
        activity = this;
        subscribeHelper = new SubscribeBillingManager(this, this, this);

        // Reads binding, so inflateLayout must already have run.
        SystemBarUtils.configureStatusBarWithLayout(getWindow(), context, binding.inappConstraintLayout);
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        // Computed here rather than in loadTypefaces, because loadTypefaces branches on it right
        // after loading the fonts.
        isWideScreen = TabletChecker.isTablet(getWindowManager());
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSaleExpiredClicked(View view) {
        AppUtils.showMessageDialog(this,
                getResources().getString(R.string.remove_ads_sale_expired_title),
                getResources().getString(R.string.remove_ads_sale_expired_msg)
        );
    }
    /**
     * Uses billingManager, which onResume creates; the button wired to this handler is hidden in
     * bindButtons.
     */
    private void onConsumeClicked(View v) {
        Toast.makeText(context,"I pressed the consumption button.",Toast.LENGTH_SHORT).show();
        billingManager.consumeTestPurchases();
    }

    private void onRestoreClicked(View v) {
        // A tap less than 1000 ms after the last accepted one returns early. For example, a tap at
        // 5000 ms followed by one at 5400 ms queries the purchase history only once.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        billingManager.queryPurchaseHistory();
    }

    /**
     * 내부데이터에 저장된 값을 false 로 지우는 것이다.
     */
    private void onRetrieveClicked(View v) {

        // Only local preferences change here, and no billing call is made; the revoke button that
        // triggers this is hidden in bindButtons.
        PreferenceUtils.putBooleanPref(context,"aXNPd25lZFJlbW92ZUFkcw",false);
        Toast.makeText(context,"The item was retrieved.",Toast.LENGTH_SHORT).show();

    }



    // 광고제거의 Google Play 등록상품 가격을 set 해준다.
    private void updateSkuPrice(){
        // Reads removeAdsDetails from billingManager; this method is only reached through
        // onSkuDetailsLoaded with true. The text is the store price, then " / ", then the
        // everlasting label.
        binding.tvAdsPrice.setText(billingManager.removeAdsDetails.getPrice()+" / "+getString(R.string.subscribe_everlasting));

        // Tablets get the pair 18/16 and phones 17/15, passed to TextStyleUtils together with the
        // Roboto and Noto Sans KR medium faces.
        if(isWideScreen){
            TextStyleUtils.applyTextStyle(binding.tvAdsPrice, robotoMedium, notoSansKrMedium, 18, 16);
        }else{
            TextStyleUtils.applyTextStyle(binding.tvAdsPrice, robotoMedium, notoSansKrMedium, 17, 15);
        }


    }

    /**
     * Phone sizes: each styled text is 2 below its value in applyLargeFonts, for example the
     * product title at 20/18 against 22/20.
     */
    private void applySmallFonts() {
        TextStyleUtils.applyTextStyle(binding.tvAdsProductId, robotoMedium, notoSansKrMedium, 20, 18);
        // The price and inquiry e-mail only get a typeface here, so their size comes from the
        // layout until updateSkuPrice restyles the price.
        binding.tvAdsPrice.setTypeface(robotoRegular);
        binding.tvInquiryEmail.setTypeface(robotoRegular);
        TextStyleUtils.applyTextStyle(binding.tvAdsDescription, robotoRegular, notoSansKrRegular, 15, 13);
        TextStyleUtils.applyTextStyle(binding.tvAdsDescriptionRedColor, robotoRegular, notoSansKrRegular, 15, 13);
        TextStyleUtils.applyTextStyle(binding.btnRevoke, robotoRegular, notoSansKrRegular, 15, 13);
        TextStyleUtils.applyTextStyle(binding.tvInquiry, robotoRegular, notoSansKrRegular, 15, 13);
        TextStyleUtils.applyTextStyle(binding.btnRestore, robotoRegular, notoSansKrRegular, 15, 13);
    }

    /**
     * Tablet sizes, 2 above applySmallFonts for each text styled through TextStyleUtils.
     */
    private void applyLargeFonts() {
        TextStyleUtils.applyTextStyle(binding.tvAdsProductId, robotoMedium, notoSansKrMedium, 22, 20);
        binding.tvAdsPrice.setTypeface(robotoRegular);
        binding.tvInquiryEmail.setTypeface(robotoRegular);
        TextStyleUtils.applyTextStyle(binding.tvAdsDescription, robotoRegular, notoSansKrRegular, 17, 15);
        TextStyleUtils.applyTextStyle(binding.tvAdsDescriptionRedColor, robotoRegular, notoSansKrRegular, 17, 15);
        TextStyleUtils.applyTextStyle(binding.btnRevoke, robotoRegular, notoSansKrRegular, 17, 15);
        TextStyleUtils.applyTextStyle(binding.tvInquiry, robotoRegular, notoSansKrRegular, 17, 15);
        TextStyleUtils.applyTextStyle(binding.btnRestore, robotoRegular, notoSansKrRegular, 17, 15);

        // 이메일은 별도로 처리하자
        binding.tvInquiryEmail.setTextSize(13.0f);
    }




    @SuppressLint("SetTextI18n")
    @Override
    public void onSkuDetailsLoaded(final Boolean loaded) {
        AnalyticsLogger.logEventWithParam(tag, "onCompletedSkuDetailsResponse() - 들어옴" );
        // loaded is a boxed Boolean and is unboxed here, so callers must pass a non-null value.
        if ( loaded ) {
            AnalyticsLogger.logEventWithParam(tag, "onCompletedSkuDetailsResponse() - 상품 디테일이 존재한다." );
            // Posted with runOnUiThread so the text views are changed on the main thread,
            // whichever thread delivers this callback.
            runOnUiThread(this::updateSkuPrice);
        }
        else {
            AnalyticsLogger.logEventWithParam(tag, "onCompletedSkuDetailsResponse() - 상품정보를 확인할 수 없습니다, 인터넷을 확인해주세요." );
        }
    }


    @Override
    public void onPurchaseProgress(final int count, int totalRestoredPurchases) {
        AnalyticsLogger.logEventWithParam(tag, "onCompletedPurchaseHistoryResponse() - count : " + count);
        // A total of zero gets a no-history message with an OK action. Otherwise the message shows
        // progress without an action, for example the restoring label followed by 2/5 when count
        // is 2 of 5.
        if ( totalRestoredPurchases == 0 ){
            showSnackbar(getString(R.string.no_purchase_history) ,Snackbar.LENGTH_INDEFINITE,true);
        }
        else{
            showSnackbar(getString(R.string.inapp_restoring)+count+"/"+totalRestoredPurchases,Snackbar.LENGTH_INDEFINITE,false);
        }

    }

    @Override
    public void onPurchaseResult(final BillingResult result) {
        // Only OK shows a message; the cancelled, already-owned and unavailable codes are matched
        // but do nothing, and other codes fall through silently.
        if ( result.getResponseCode() == BillingResponseCode.OK){
            AnalyticsLogger.logEventWithParam(tag, "onCompletedPurchasesUpdated() - 구매성공 들어옴.");
            showSnackbar(getString(R.string.inapp_purchase_processing) ,Snackbar.LENGTH_INDEFINITE,false);
        }
        else if (result.getResponseCode() == BillingResponseCode.USER_CANCELED){
        }
        else if (result.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED){
        }
        else if (result.getResponseCode() == BillingResponseCode.ITEM_UNAVAILABLE){
        }

    }

    @Override
    public void onPurchaseError(final int billingVerificationCode){

        AnalyticsLogger.logEventWithParam(tag, "onCompletedvalidateReceipt() - 들어옴." );
        // Codes 500 through 510 each map to their own inapp_message string, shown with an OK
        // action; any other code only logs the entry event.
        if(billingVerificationCode == 500){
            showSnackbar(getString(R.string.inapp_message_500),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 501){
            showSnackbar(getString(R.string.inapp_message_501),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 502){
            showSnackbar(getString(R.string.inapp_message_502),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 503){
            showSnackbar(getString(R.string.inapp_message_503),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 504){
            showSnackbar(getString(R.string.inapp_message_504),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 505){
            showSnackbar(getString(R.string.inapp_message_505),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 506){
            showSnackbar(getString(R.string.inapp_message_506),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 507){
            showSnackbar(getString(R.string.inapp_message_507),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 508){
            showSnackbar(getString(R.string.inapp_message_508),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 509){
            showSnackbar(getString(R.string.inapp_message_509),Snackbar.LENGTH_INDEFINITE,true);
        }
        else if(billingVerificationCode == 510){
            showSnackbar(getString(R.string.inapp_message_510),Snackbar.LENGTH_INDEFINITE,true);
        }

    }

    @Override
    public void onAcknowledgeFailed(final BillingResult result, final PurchaseDTO purchase) {
        // The failure snackbar appears only for a non-OK code, so an OK result passed here has no
        // visible effect.
        if ( result.getResponseCode() != BillingResponseCode.OK ) {
            AnalyticsLogger.logEventWithParam(tag, "onCompletedAcknowledgePurchaseResponse() - 확정처리중에 문제가 발생했다." );
            showSnackbar(getString(R.string.inapp_purchase_acknowledge_fail) ,Snackbar.LENGTH_INDEFINITE, true);
        }
    }

    @Override
    public void onRemoveAdsRetrieved() {
    }

    @Override
    public void onRemoveAdsGiven() {
        AnalyticsLogger.logEventWithParam(tag, "onCompletedGiveRemoveAds() - 들어옴 ");
    }

    @Override
    public void onBillingSetupFinished2(final int result) {
        AnalyticsLogger.logEventWithParam(tag, "onCompletedBillingSetupFinished() - 들어옴");
        // Checks the static billingClient held by BillingManager, so readiness is that shared
        // client's state; a ready connection only logs.
        if ( result == BillingResponseCode.OK && BillingManager.billingClient.isReady() ){
            AnalyticsLogger.logEventWithParam(tag, "onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");
        }
        else if (result == BillingResponseCode.BILLING_UNAVAILABLE){
            AnalyticsLogger.logEventWithParam(tag, "onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
            showSnackbar(getString(R.string.inapp_disconnect) ,Snackbar.LENGTH_INDEFINITE,false);
        }
        else{
            AnalyticsLogger.logEventWithParam(tag, "onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
            showSnackbar(getString(R.string.inapp_disconnect) ,Snackbar.LENGTH_INDEFINITE,false);
        }

    }

    @Override
    public void onBillingDisconnected(final int result){
        AnalyticsLogger.logEventWithParam(tag, "onCompletedBillingServiceDisconnected() - 들어옴");
        // Only BILLING_UNAVAILABLE reaches the user; any other code just logs with the code
        // appended.
        if(result == BillingResponseCode.BILLING_UNAVAILABLE){
            AnalyticsLogger.logEventWithParam(tag, "onCompletedBillingServiceDisconnected() - Goole Play와 연결이 되지 않습니다, 나중에 다시 시도해주세요.");
            showSnackbar(getString(R.string.inapp_disconnect) ,Snackbar.LENGTH_INDEFINITE,false);
        }
        else{
            AnalyticsLogger.logEventWithParam(tag, "onCompletedBillingServiceDisconnected() - Goole Play와 재연결을 시도중입니다... "+result);
        }
    }

    // Shows the update dialog unless Play Services reports status 1 or 2.
    public void checkPlayServices() {

        // Uses context and activity, so initFields must already have run; any status other than 1
        // or 2, including unknown values, opens the dialog.
        int code = PlayServicesChecker.getStatus(context);
        switch (code) {

            case 1:
            case 2:
                break;
            default:
                new PlayServicesDialog(context)
                        .show(activity);

        }
    }


    /**
     * b decides whether an OK action is attached. Its listener is empty, so tapping OK only
     * dismisses the indefinite bar, and snackbars without it stay until replaced.
     */
    public void showSnackbar(String message, int time, boolean b) {
        Snackbar s;
        if ( b ) {
            s = Snackbar.make(
                            binding.getRoot(), message,
                            time
                    )
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        else {
            s = Snackbar.make(
                    binding.getRoot(), message,
                    time
            );
        }
        View view = s.getView();
        // Turning single-line mode off lets long billing messages wrap instead of being cut short.
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        tv.setSingleLine(false);

        s.show();
    }

    private void inflateLayout() {
        // Runs first in onCreate, since every later step reads binding.
        binding = ActivityInAppBillingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
    private void bindBackButton() {
        binding.imgBtnBack.setOnClickListener(this::onBackClicked);
    }
    private void bindButtons() {

        // The purchase row is wired to the sale-expired dialog, not to billingManager.
        binding.consRemoveAdsPurchase.setOnClickListener(this::onSaleExpiredClicked);
        binding.btnConsume.setOnClickListener(this::onConsumeClicked);

        binding.btnRestore.setOnClickListener(this::onRestoreClicked);
        binding.btnRevoke.setOnClickListener(this::onRetrieveClicked);
        // Revoke and consume keep their listeners but are hidden here, so they cannot be reached
        // from this screen.
        binding.btnRevoke.setVisibility(View.GONE);
        binding.btnConsume.setVisibility(View.GONE);
    }


    /**
     * These SubscribeBillingManager callbacks are left empty; onConnectionStatus is the only
     * subscription callback this screen acts on.
     */
    @Override
    public void setSubscribed(final boolean value) {}
    @Override
    public void onSkuLoaded(final String subscription, final Boolean skuLoaded) {}
    @Override
    public void onRestoreSuccess(){

    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the binding first, then context, the system bars and the tablet flag,
        // then the Play Services check and fonts that read them, and finally the click listeners.
        inflateLayout();
        initFields();
        checkPlayServices();
        loadTypefaces();
        bindBackButton();
        bindButtons();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // After this, connection results delivered to onConnectionStatus are dropped.
        isActive = false;
    }

    @Override
    public void onConnectionStatus(final int result,int count) {
        // For example, a result that arrives after onPause opens no screen and shows no dialog.
        if(isActive) {

            // OK with a ready shared client records the Play Store date, then opens
            // SubScribeActivity on top of this screen.
            if (result == BillingResponseCode.OK && SubscribeBillingManager.billingClient.isReady()) {

                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");


                PlayStoreDialogHelper.savePlayStoreDate(InAppBillingActivity.this);
                startActivity(new Intent(this, SubScribeActivity.class));

            }
            else if (result == 3) {
                // Result 3 shows the Play Store error dialog immediately, whatever the count.
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
                AppUtils.showPlayStoreErrorDialog(context);

            }
            else {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
                // Other failures show the dialog only when count is above 1, so count 1 only logs,
                // while count 2 also shows the dialog.
                if (count > 1)
                    AppUtils.showPlayStoreErrorDialog(context);
            }
        }
    }

    @Override
    public void onPermissionRevoked() {

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The first resume creates the manager with this activity for all three arguments; later
        // resumes reuse it and reconnect only when the static client is not ready.
        if(billingManager == null){
            billingManager = new BillingManager(this, this,this);

        }else if(!BillingManager.billingClient.isReady()) {
            AnalyticsLogger.logEventWithParam(tag, "onResume() - isReady가 되어있지않아서 다시 연결해야한다.");
            billingManager.connectBillingClient(2);
        }

    }
}
