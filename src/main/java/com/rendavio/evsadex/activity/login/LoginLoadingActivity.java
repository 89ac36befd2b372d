/*
 * Routes a signed-in user after login. onCreate reads the LoginType extra and, for "1", "2" or
 * "3", loads the local Room rows for the current Firebase uid. A row whose uid differs, or whose
 * ServerSend is anything other than "N", opens the menu and finishes the activity. When no row did
 * that, startRegisterInfoCheck builds the key header and asks the server for the user's
 * registration. A server record with a uid is stored in Room before the menu opens, a record
 * without one leads to AdditionalInformationActivity, and a missing body or network failure shows
 * a Retry dialog.
 */
package com.rendavio.evsadex.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelect;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelectResponse;
import com.rendavio.evsadex.room.EvsadexDB;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import api.ApiManager;
import api.ApiService;

import app.binding.ActivityLoginLoadingBinding;

import app.chord.InputMsg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AnalyticsLogger;
import app.util.Base64Encoder;
import app.util.SystemBarUtils;

public class LoginLoadingActivity extends AppCompatActivity {

    private FirebaseAuth auth;
    /**
     * Overwritten in initialize from the LoginType extra; routeByLoginType compares it, and
     * goToAdditionalInfo passes it on to the next screen.
     */
    private String loginType = "";
    private EvsadexDB db = null;
    /**
     * Filled from the server response in fetchRegisterInfo and then inserted into Room by
     * saveUserInfo.
     */
    private InputMsg userInfo;
    private ApiService api;
    private ActivityLoginLoadingBinding binding;

    /**
     * All three accepted login types take the same path. Any other value starts no query and
     * leaves this loading screen as it is.
     */
    private void routeByLoginType() {
        AnalyticsLogger.logEvent("뭔데?" + loginType);
        if (loginType.equals("1"))
        {
            queryUserList();
        } else if (loginType.equals("2")){
            queryUserList();
        } else if (loginType.equals("3"))
        {
            queryUserList();
        }
    }

    /**
     * Must run before routeByLoginType, because the query and every later step read auth, db and
     * api from here.
     */
    private void initialize() {
        loginType = getIntent().getStringExtra("LoginType");
        auth = FirebaseAuth.getInstance();
        SystemBarUtils.configureStatusBar(getWindow(), this);
        SystemBarUtils.hideNavigationBars(getWindow(), this);

        db = EvsadexDB.getInstance(this);
        userInfo = new InputMsg();
        api = ApiManager.getInstance().create(ApiService.class);

        AnalyticsLogger.logEvent("Room값?" + db);
    }

    /**
     * Called on the main thread with the Room rows for the current uid; when no row opened the
     * menu (none, or only this user's unsent entry "N"), the server is asked.
     */
    private void handleUserList(FirebaseUser user, List list) throws Exception {
        for(InputMsg msg : (List<InputMsg>) list){
            // Entries of this user that were not yet sent to the server are skipped
            if (user.getUid().equals(msg.getUid())
                    && msg.getServerSend().equals("N")) {
                continue;
            } else {
                // startActivity and finish only schedule the switch, so the loop still visits the
                // remaining rows. The isFinishing check below is what stops the server request
                // from also starting.
                startActivity(new Intent(LoginLoadingActivity.this, MenuFragmentActivity.class));
                finish();
            }
        }

        // Reached with an empty list or only skipped rows; once finish() was called, isFinishing()
        // is true and the server is not asked.
        if (!isFinishing()) startRegisterInfoCheck();
    }

    private void goToMenu() throws Exception {
        startActivity(new Intent(LoginLoadingActivity.this, MenuFragmentActivity.class));
        finish();
    }

    /**
     * registerInfoCompleted comes from hasApiKey. When it is false, the call is only logged and no
     * screen change or dialog follows.
     */
    private void fetchRegisterInfo(boolean registerInfoCompleted, HashMap<String, String> key) {
        FirebaseUser firebaseUser = auth.getCurrentUser();

        if (registerInfoCompleted) {
            // The request identifies the user only by the current Firebase uid.
            RegisterInfoSelect select = new RegisterInfoSelect(firebaseUser.getUid());

            api.selectRegisterInfo(key, select).enqueue(new Callback<RegisterInfoSelectResponse>() {
                @Override
                public void onResponse(Call<RegisterInfoSelectResponse> call, Response<RegisterInfoSelectResponse> response) {

                    // body() is null on an unsuccessful HTTP response: the user may ask again.
                    RegisterInfoSelectResponse selectResponse = response.body();
                    if (selectResponse == null) {
                        showServerError();
                        return;
                    }
                    String selectUid = selectResponse.getUid();
                    String selectEmail = selectResponse.getEmail();
                    String selectPlayLevel = selectResponse.getPlayLevel();
                    String selectInstrument = selectResponse.getInstrument();
                    String selectCreateDate = selectResponse.getCreateDate();
                    String selectProvider = selectResponse.getProvider();
                    String selectEvsadexId = selectResponse.getId();

                    AnalyticsLogger.logEvent("서버통신 완료 검색됨 받아온거? ");
                    AnalyticsLogger.logEvent("UID:"+selectUid);
                    AnalyticsLogger.logEvent("email: "+selectEmail);
                    AnalyticsLogger.logEvent("playLevel: "+selectPlayLevel);
                    AnalyticsLogger.logEvent("instrument: "+selectInstrument);
                    AnalyticsLogger.logEvent("createDate: "+selectCreateDate);
                    AnalyticsLogger.logEvent("provider: "+selectProvider);
                    AnalyticsLogger.logEvent("id :"+selectEvsadexId);

                    // A body whose uid is null counts as no registration, so the user is sent on
                    // to enter the extra sign-up details.
                    if (selectUid == null)
                    {
                        goToAdditionalInfo();
                    }
                    else
                    {
                        userInfo.setUid(selectUid);
                        userInfo.setEmail(selectEmail);
                        userInfo.setPlayLevel(selectPlayLevel);
                        userInfo.setInstrument(selectInstrument);
                        userInfo.setCreateDate(selectCreateDate);
                        userInfo.setProvider(selectProvider);
                        // Marked "Y" so that on a later start handleUserList opens the menu
                        // straight from this row instead of asking the server again.
                        userInfo.setServerSend("Y");
                        userInfo.setEvsadexId(selectEvsadexId);

                        saveUserInfo();
                    }
                }

                @Override
                public void onFailure(Call<RegisterInfoSelectResponse> call, Throwable t) {
                    showServerError();
                }
            });
        } else {
            AnalyticsLogger.logEvent("유효성 검사 -> 유효하지 않은 데이터");
        }
    }

    /**
     * The dialog is not cancelable, so Retry is the only way out; it rebuilds the key and repeats
     * the whole server request through startRegisterInfoCheck.
     */
    private void showServerError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.network_error_title)
                .setMessage(R.string.network_error_msg)
                .setPositiveButton("Retry", (dialog, which) -> startRegisterInfoCheck())
                .setCancelable(false)
                .show();
    }

    @SuppressLint("CheckResult")
    private void saveUserInfo() {
        // The insert runs on the io scheduler; goToMenu runs on the main thread after the insert
        // completes.
        db.userDao().insert(userInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::goToMenu);
    }

    private void goToAdditionalInfo() {
        Intent goToadditionalInformationActivity = new Intent(this, AdditionalInformationActivity.class);
        goToadditionalInformationActivity.putExtra("LoginType", loginType);
        startActivity(goToadditionalInformationActivity);
        finish();
    }

    /**
     * True when createKeyParams managed to encode a key, since a failed encoding stores null under
     * the same name.
     */
    private boolean hasApiKey(HashMap<String, String> key) {
        return key.get("EvsaDexKey") != null;
    }

    private void setupContentView() {
        binding = ActivityLoginLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @SuppressLint("CheckResult")
    private void queryUserList() {
        FirebaseUser firebaseUser = auth.getCurrentUser();
        // The read runs on the io scheduler and the list arrives on the main thread, where
        // handleUserList may start activities.
        db.userDao().selectByUid(firebaseUser.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(users-> handleUserList(firebaseUser, users));
    }

    /**
     * Builds the header map the API expects, keyed "EvsaDexKey"; the value is null if encoding
     * fails.
     */
    private HashMap<String, String> createKeyParams() {
        AnalyticsLogger.logEvent("값있으니 서버 연결 시작");
        String key = null;
        try {
            key = Base64Encoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> keyHashMap = new HashMap<String, String>();
        keyHashMap.put("EvsaDexKey", key);
        return keyHashMap;
    }

    /**
     * Called from handleUserList and from the Retry button; each call builds a fresh header map
     * before sending.
     */
    private void startRegisterInfoCheck() {
        AnalyticsLogger.logEvent("1111");
        HashMap<String, String> key = createKeyParams();
        boolean registerInfoCompleted = hasApiKey(key);
        fetchRegisterInfo(registerInfoCompleted, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, then services, then routing, which needs both.
        setupContentView();
        initialize();
        routeByLoginType();
    }
}
