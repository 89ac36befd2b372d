/*
 * Lets the user choose between removing ads and subscribing. On create it reads the signed-in
 * Firebase user and the stored subscription preferences, then styles and wires the two option
 * views. Either tap builds a new SubscribeBillingManager and sets purchaseMode. A successful
 * connection result in onConnectionStatus opens InAppBillingActivity for mode 0 or
 * SubScribeActivity otherwise, and may then report a subscription held without permission to the
 * server. Connection failures show the Play Store error dialog, and results arriving while the
 * screen is paused are ignored.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubScribeActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubscribeBillingManager;

import app.binding.PurchaseSelectBinding;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.Base64Encoder;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;
import app.util.TextStyleUtils;

import api.ApiManager;
import api.SubscribeApi;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Chooses between one-time billing and subscription products.
public class PurchaseSelectActivity extends AppCompatActivity implements SubscribeBillingManager.BillingListener

{

    PurchaseSelectBinding binding;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser currentUser;
    private SubscribeApi apiService;

    private Typeface robotoMedium, notoSansKrMedium;
    private Context context;
    private boolean isActive = true;
    /**
     * True only when a user is signed in, the stored subscription e-mail equals that user's
     * e-mail, and the SubscribePermission preference is set; otherwise it stays false.
     */
    private boolean hasPermission = false;
    /**
     * Set under the same e-mail check as hasPermission, from the itemSubscribe preference.
     */
    private boolean hasSubscription = false;

    private String loginState = "";
    private String subscribeEmail;
    /**
     * 0 for the ads option and 1 for the subscription; it defaults to 0, so onConnectionStatus
     * opens InAppBillingActivity when neither option set it.
     */
    private int purchaseMode;
    private SubscribeBillingManager subscribeHelper;



    private void loadTypefaces(){ robotoMedium = Typeface.createFromAsset(context.getAssets(),"Roboto-Medium.ttf");
        notoSansKrMedium = Typeface.createFromAsset(context.getAssets(),"NotoSansKR-Medium.ttf");
        binding.tvRmAdmob.setText(R.string.ads_remove);
        binding.tvSubscribe.setText(R.string.subscription);

        TextStyleUtils.applyTextStyle(binding.tvRmAdmob, robotoMedium, notoSansKrMedium, 20, 18);
        TextStyleUtils.applyTextStyle(binding.tvSubscribe, robotoMedium, notoSansKrMedium, 20, 18);
    }

    private void initUserState(){
        // context is assigned first, because loadTypefaces and clearSubscriptionData read it;
        // onCreate therefore runs this method before them.
        context = this;
        SystemBarUtils.configureStatusBarWithLayout(getWindow(), this, binding.contentLayout);
        SystemBarUtils.hideNavigationBars(getWindow(), this);

        // When nobody is signed in, currentUser is null and both permission flags keep their false
        // defaults.
        firebaseAuth = FirebaseAuth.getInstance();  currentUser = firebaseAuth.getCurrentUser();
        subscribeEmail = PreferenceUtils.getStringPref(this, "SubscribeEmail");
        loginState = PreferenceUtils.getNullableStringPref(this, "loginState");
        apiService = ApiManager.getInstance().create(SubscribeApi.class);

        if(currentUser != null){ String currentUserEmail = currentUser.getEmail();
            // The comparison is exact and case-sensitive, so a stored e-mail that differs only in
            // letter case leaves both flags false.
            if ( subscribeEmail.equals(currentUserEmail) ){ AnalyticsLogger.logEvent("권한부여준비");
                hasPermission = PreferenceUtils.getBooleanPref(this,"SubscribePermission");
                hasSubscription = PreferenceUtils.getBooleanPref(this,"itemSubscribe");
            }
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onAdsOptionClicked(View v) {
        // Each tap builds a fresh manager with this activity for all three arguments; the screen
        // to open is chosen later in onConnectionStatus from purchaseMode.
        subscribeHelper = new SubscribeBillingManager(this, this,this);
        purchaseMode = 0;
    }

    private void onSubscriptionClicked(View v) {

        // A loginState of "4" blocks subscribing and shows the premium dialog; any other value
        // starts the flow with mode 1.
        if ( !loginState.equals("4")) {

            subscribeHelper = new SubscribeBillingManager(this, this,this);
            purchaseMode = 1;
        } else {
            AppUtils.showMessageDialog(this,
                    getResources().getString(R.string.main_setting_premium_title),
                    getResources().getString(R.string.main_setting_premium_msg)
            );
        }


    }


    private void inflateLayout() { binding = PurchaseSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }


    // Owned subscription item without permission: report it to the server and reset the stored e-mail.
    private void clearSubscriptionData(){
        // hasSubscription can only be true if a user was signed in during initUserState, which is
        // why currentUser is dereferenced without a check. SubscribeEmail is read again from
        // preferences rather than taken from the field.
        if(!hasPermission && hasSubscription){ subscribeEmail = PreferenceUtils.getNullableStringPref(context, "SubscribeEmail");
            String currentUserEmail = currentUser.getEmail(); String uid = currentUser.getUid();
            AnalyticsLogger.logEvent("삭제메서드 탐");

            if ( subscribeEmail.equals(currentUserEmail) ){
                AnalyticsLogger.logEvent("삭제 준비"); String token = null;
                // If encoding throws, token stays null and the request still goes out with that
                // header value.
                try{ token = Base64Encoder.encode(( "YOUR_API_KEY" )); }
                catch (UnsupportedEncodingException e){ e.printStackTrace(); }

                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("EvsaDexKey",token);

                // The call is asynchronous: failures are ignored, and any response, successful or
                // not, sets SubscribeEmail to None.
                apiService.updateSubscribeUser(headerMap,
                        new SubscribeUserUpdate(uid,currentUserEmail)
                ).enqueue(new Callback<SubscribeServerResponse>(){

                    @Override
                    public void onFailure(Call<SubscribeServerResponse> call,Throwable t){}

                    @Override
                    public void onResponse(Call<SubscribeServerResponse> call,Response<SubscribeServerResponse> response) {
                        SubscribeServerResponse result = response.body(); AnalyticsLogger.logEvent("서버 통신 완료 TODO 로컬 데이터 삭제");
                        PreferenceUtils.putStringPref(context,
                                "SubscribeEmail","None");
                    }
                });
            }
        }
    }
    private void bindBackButton() {
        binding.ibtnBack.setOnClickListener(this::onBackClicked);
    }

    private void bindAdsOptionButton() {
        binding.viewRmAdmob.setOnClickListener(this::onAdsOptionClicked);
    }

    private void bindSubscriptionButton() {
        binding.viewSubscribe.setOnClickListener(this::onSubscriptionClicked);
    }




    @Override
    public void setSubscribed(final boolean value) {
    }
    @Override
    public void onRestoreSuccess(){}
    @Override
    public void onSkuLoaded(final String subscription, final Boolean skuLoaded) {
    }
    @Override
    public void onBillingDisconnected(final int result){

    }

    @Override
    public void onPermissionRevoked() {

    }

    @Override
    public void onConnectionStatus(final int result,int count) {
        // Ignored while paused; onResume sets isActive back to true.
        if(isActive) {

            if (result == BillingResponseCode.OK && SubscribeBillingManager.billingClient.isReady()) {

                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결 되어있습니다.");
                if(purchaseMode == 0){
                    startActivity(new Intent(this, InAppBillingActivity.class));
                }
                else{
                    startActivity(new Intent(this, SubScribeActivity.class));
                }

                // Runs after the next screen is started on every successful connection, but it
                // acts only when a subscription is held without permission.
                clearSubscriptionData();
            }
            else if (result == 3) {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - 인터넷 연결 후, Goole Play App을 실행해주세요.");
                AppUtils.showPlayStoreErrorDialog(context);

            }
            else {
                AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play와 연결에 문제가 있습니다, 인터넷 확인 후, 다시 이용해주세요.");
                // Other failures show the dialog only when count is above 1, for example 2.
                if (count > 1)
                    AppUtils.showPlayStoreErrorDialog(context);
            }
        }
    }



    @Override

    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The binding must exist before initUserState styles the bars and loadTypefaces sets the
        // label text.
        inflateLayout();
        initUserState();
        loadTypefaces();
        bindBackButton();
        bindAdsOptionButton();
        bindSubscriptionButton();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-enabled on each resume so connection results are handled again after returning to
        // this screen; the navigation bars are hidden again as well.
        isActive = true;
        SystemBarUtils.hideNavigationBars(getWindow(), this);
    }
}
