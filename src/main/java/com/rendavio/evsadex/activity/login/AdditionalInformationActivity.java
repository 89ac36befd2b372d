/*
 * Collects a skill level and a set of instruments from a newly registered user and sends them to
 * the registration API. On a successful HTTP response it stores the same data in the local Room
 * database and then opens MenuFragmentActivity. onCreate fills two RecyclerView lists with fixed
 * entries and wires the clicks: level taps keep one level selected and enable the next button,
 * while instrument taps toggle freely. The next button runs collectSelectedInstruments and then
 * submitRegistration, which sets the uid, email and joinDate fields that isRegistrationValid and
 * sendRegisterInfo read. The loading dialog shown on that click is dismissed whether the request
 * is skipped, answered or fails.
 */
package com.rendavio.evsadex.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.AdditionalInfoBinding;
import app.chord.InputMsg;
import app.util.AnalyticsLogger;
import app.util.Base64Encoder;
import app.util.LoadingDialogs;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsert;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsertResponse;
import com.rendavio.evsadex.room.EvsadexDB;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import adapter.InstrumentAdapter;
import adapter.LevelAdapter;

import item.InstrumentGroup;
import item.InstrumentItem;
import item.LevelGroup;
import item.LevelItem;

import api.ApiManager;
import api.ApiService;

// 회원가입 완료 후 추가정보 입력
public class AdditionalInformationActivity extends AppCompatActivity {


    private FirebaseAuth auth;
    private FirebaseUser user;
    /**
     * Row inserted into Room; created in initData but filled only in saveUserInfo, after the
     * server has accepted the data.
     */
    private InputMsg registerRequest;
    private String loginState = "";  // sharedprefernce 저장, 받아오기 위한 변수
    /**
     * Provider label from resolveLoginTypeLabel; it stays empty unless loginState is "1", "2" or
     * "3", and an empty label makes isRegistrationValid refuse to send.
     */
    private String loginType = "";
    /**
     * Each group wraps a one-item list, and every access in this class reads only item 0 of a
     * group.
     */
    private ArrayList<LevelGroup> levelItems;  // 리사이클러뷰 관련
    private ArrayList<InstrumentGroup> instrumentItems;  // 리사이클러뷰 관련
    private LevelAdapter levelAdapter;
    private InstrumentAdapter instrumentAdapter;
    private EvsadexDB database = null;
    private AdditionalInfoBinding binding;

    /**
     * Chosen level index as text, taken from the list position: "0" Beginner, "1" Intermediate,
     * "2" Pro. It is null until a level is tapped.
     */
    private String selectedLevel;
    private String uid;
    private String email;
    private String joinDate;
    /**
     * Comma-joined names of the selected instruments, built by collectSelectedInstruments; it
     * starts empty.
     */
    private String instruments = "";

    private ApiService apiService;
    private Date date;


    /**
     * Walks the groups in list order, appends each selected name followed by a comma, then drops
     * the final comma. Example: with Piano and Drum selected the builder holds "Piano,Drum," and
     * instruments becomes "Piano,Drum".
     */
    private void collectSelectedInstruments() {
        StringBuilder instrumentStringBuilder = new StringBuilder();
        for(int i = 0; i < instrumentItems.size(); i++){
            if(instrumentItems.get(i).getItems().get(0).isSelected()){
                instrumentStringBuilder.append(instrumentItems.get(i).getItems().get(0).getName());
                instrumentStringBuilder.append(",");
            }
        }
        AnalyticsLogger.logEvent("포멧전 리스트:" + instrumentStringBuilder);
        // With nothing selected the builder is empty and instruments is not reassigned, so on a
        // first press it stays empty and validation stops the request. One selected name plus its
        // comma is at least two characters, so any selection passes this check.
        if (instrumentStringBuilder.length() > 1) {
            instruments = instrumentStringBuilder.substring(0, instrumentStringBuilder.length() - 1);
        }
        AnalyticsLogger.logEvent("포맷된 문자열:" + instruments);
    }

    /**
     * Must run after both adapters exist, because the level and instrument setters call
     * setOnItemClickListener on them.
     */
    private void bindListeners() {
        setLevelClickListener();
        setInstrumentClickListener();
        setLoginButtonListener();
        setNextButtonListener();
    }

    /**
     * Needs binding from inflateLayout. The Firebase user read here is the one submitRegistration
     * and saveUserInfo use later, and loginType is resolved once from the stored code.
     */
    private void initData() {
        SystemBarUtils.hideNavigationBars(getWindow(),this);
        SystemBarUtils.configureStatusBar(getWindow(),this);
        // 리사이클러뷰 어댑터, 매니저 초기화
        levelItems = new ArrayList<>();
        instrumentItems = new ArrayList<>();
        binding.levelRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.instrumentRecycler.setLayoutManager(new LinearLayoutManager(this));

        apiService = ApiManager.getInstance().create(ApiService.class);
        database = EvsadexDB.getInstance(this); // room 초기화
        registerRequest = new InputMsg();

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        loginState = PreferenceUtils.getNullableStringPref(this, "loginState");
        resolveLoginTypeLabel();
    }

    // 악기 리스트 추가함수
    private void addInstrumentItem(String instrumentName) {
        // Each instrument gets its own group holding a single unselected item, so a group's index
        // equals the adapter position passed to toggleInstrument.
        InstrumentItem item = new InstrumentItem();
        item.setName(instrumentName);
        item.setSelected(false);
        InstrumentGroup group = new InstrumentGroup();
        ArrayList<InstrumentItem> itemArrayList = new ArrayList<>();
        itemArrayList.add(item);
        group.setItems(itemArrayList);
        instrumentItems.add(group);
    }

    // 악기쪽 리스너 설정 부분
    @SuppressLint("NotifyDataSetChanged")
    private void setInstrumentClickListener() {
        instrumentAdapter.setOnItemClickListener((v, pos) -> toggleInstrument(v, pos));
    }

    private void setupInstrumentAdapter() {
        // The adapter is given the same list this class edits, so in-place selection changes
        // appear after notifyDataSetChanged.
        instrumentAdapter = new InstrumentAdapter(this, instrumentItems);
        binding.instrumentRecycler.setAdapter(instrumentAdapter);
    }

    private void onBackToLoginClick(View view) {
        // Stores "4", the guest code, before closing. LoginActivity.onStart auto-navigates only
        // for "1" to "3", so the login buttons are shown again.
        startActivity(new Intent(AdditionalInformationActivity.this, LoginActivity.class));
        PreferenceUtils.putStringPref(this, "loginState", "4");
        finish();
    }

    //확인 버튼
    private void onNextClick(View view) {
        // 다음 액티비티로 가기 전에 로딩 띄어줌.
        LoadingDialogs.showLoading(AdditionalInformationActivity.this);
        // Instruments are collected before submitRegistration because isRegistrationValid rejects
        // an empty instruments string.
        AnalyticsLogger.logEvent("클릭됨");
        // 어댑터 안에 있는 선택된 악기가 뭔지 확인후 이 곳에 적용
        collectSelectedInstruments();
        // 이 액티비티에서 서버 통신 하는 부분
        submitRegistration();
    }


    // 악기 선택 시 선택 상태 토글
    private void toggleInstrument(View view, final int position) {
        // Flips only the tapped group, so several instruments can be selected at once; the whole
        // list is then redrawn.
        boolean isSelected = !instrumentItems.get(position).getItems().get(0).isSelected();
        instrumentItems.get(position).getItems().get(0).setSelected(isSelected);
        instrumentAdapter.notifyDataSetChanged();
    }

    // 난이도 선택 시
    private void selectLevel(View view, final int position) {
        // Clearing first keeps a single level selected. Example: tapping Pro after Beginner
        // unselects Beginner, selects Pro and sets selectedLevel to "2".
        clearLevelSelection();
        levelItems.get(position).getItems().get(0).setSelected(true);
        levelAdapter.notifyDataSetChanged();
        // The next button is enabled from here, once a level has been chosen.
        binding.nextButton.setBackgroundResource(R.drawable.ripple_add_information_ok);
        binding.nextButton.setEnabled(true);
        selectedLevel = "" + position;
    }

    // 화면전환
    private void launchAndFinish(Intent intent) throws Exception {
        // Declared to throw Exception so it fits the zero-argument callback given to subscribe in
        // saveUserInfo. Finishing keeps back navigation from returning to this form.
        startActivity(intent);
        finish();
    }

    // 초기 목록 설정
    private void populateDefaultItems() {
        // The order here sets the position numbers that become selectedLevel.
        addLevelItem("Beginner");
        addLevelItem("Intermediate");
        addLevelItem("Pro");

        // These names are sent and stored exactly as written, joined by commas.
        addInstrumentItem("Acoustic Guitar");
        addInstrumentItem("Electric Guitar");
        addInstrumentItem("Piano");
        addInstrumentItem("Bass Guitar");
        addInstrumentItem("Drum");
        addInstrumentItem("Ukulele");
        addInstrumentItem("Benjo");
        addInstrumentItem("Mandolin");
        addInstrumentItem("Saz");
        addInstrumentItem("Vocal");
        addInstrumentItem("Etc");
    }

    // 난이도 추가함수
    private void addLevelItem(String levelName) {
        // Same one-item group structure as addInstrumentItem, so a list position maps directly to
        // a level.
        LevelItem item = new LevelItem();
        item.setName(levelName);
        item.setSelected(false);
        LevelGroup group = new LevelGroup();
        ArrayList<LevelItem> itemArrayList = new ArrayList<>();
        itemArrayList.add(item);
        group.setItems(itemArrayList);
        levelItems.add(group);
    }

    // 난이도 쪽 리스너 설정 부분
    @SuppressLint("NotifyDataSetChanged")
    private void setLevelClickListener() {
        levelAdapter.setOnItemClickListener((v, pos) -> selectLevel(v, pos));
    }

    private void setupLevelAdapter() {
        levelAdapter = new LevelAdapter(this, levelItems);
        binding.levelRecycler.setAdapter(levelAdapter);
    }

    private void resolveLoginTypeLabel() {
        // Maps the stored codes to provider labels: "1" Evsadex, "2" Google, "3" Facebook. Any
        // other code leaves loginType empty.
        switch (loginState) {
            case "1":
                loginType = "Evsadex";
                break;
            case "2":
                loginType = "Google";
                break;
            case "3":
                loginType = "Facebook";
                break;
        }
    }

    // 서버 전송 성공 후 로컬 디비에 저장하고 화면전환
    @SuppressLint("CheckResult")
    private void saveUserInfo(){
        // The uid is read from the Firebase user again, and the other values are the ones just
        // sent, so the local row matches the server request.
        registerRequest.setUid(user.getUid());
        registerRequest.setEmail(email);
        registerRequest.setDeviceId(selectedLevel);
        registerRequest.setInstrument(instruments);
        registerRequest.setCreateDate(joinDate);
        registerRequest.setProvider(loginType);
        // "Y" marks the data as accepted by the server, since this method is reached only from a
        // successful HTTP response.
        registerRequest.setServerSend("Y");
        registerRequest.setSendEmail("N");
        registerRequest.setAppVersion("");

        Intent intent = new Intent(AdditionalInformationActivity.this, MenuFragmentActivity.class);
        // Forwards the raw stored code, not the provider label.
        intent.putExtra("LoginType",loginState);
        // The insert runs on the io scheduler and its completion is observed on the main thread.
        // As a result, startActivity and finish run on the UI thread, and only after the row is
        // written.
        database.userDao().insert(registerRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> launchAndFinish(intent));
    }

    // 난이도 라디오버튼 선택 해제 부분
    private void clearLevelSelection() {
        // Resets every level so that selectLevel can mark just one.
        for (int i = 0; i < levelItems.size(); i++) {
            levelItems.get(i).getItems().get(0).setSelected(false);
        }
    }

    // 서버 전송
    private void sendRegisterInfo(boolean isRequest, HashMap<String, String> headers) {
        // A false flag means validation failed, so no network call is made and only the loading
        // dialog is closed; the form stays open for another try.
        if (isRequest) {
            // Email 필드를 추가합니다
            RegisterInfoInsert registerInfo = new RegisterInfoInsert(
                    uid,
                    email,
                    selectedLevel,
                    instruments,
                    joinDate,
                    loginType,
                    "N",
                    "" // 앱버전
            );
            // 서버 통신 부분
            apiService.insertRegisterInfo(headers, registerInfo)
                    .enqueue(new Callback<RegisterInfoInsertResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<RegisterInfoInsertResponse> call,
                                               @NonNull Response<RegisterInfoInsertResponse> response) {
                            // Reached for any HTTP status, so the dialog is closed before the
                            // status is checked.
                            RegisterInfoInsertResponse mApiResponse = response.body();
                            AnalyticsLogger.logEvent("서버 통신 완료 응답옴");
                            try{
                                // An IllegalStateException from dismissing is logged to
                                // Crashlytics rather than thrown, so the success check below still
                                // runs.
                                LoadingDialogs.dismissLoading();
                            } catch (IllegalStateException e) {
                                FirebaseCrashlytics.getInstance().log("AdditionalInformationActivity : closeDialog 할때 예외 발생");
                            }
                            // Runs only for successful HTTP responses; the body is not
                            // checked.
                            if (response.isSuccessful()) {
                                onRegisterSuccess(AdditionalInformationActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<RegisterInfoInsertResponse> call,
                                              @NonNull Throwable t) {
                            // A transport failure only closes the dialog; the next button can be
                            // pressed again.
                            LoadingDialogs.dismissLoading();
                        }
                    });
        } else {

            LoadingDialogs.dismissLoading();
        }
    }
    /**
     * Builds the header map and fills uid, email and joinDate from the current Firebase user and
     * the current time, then validates and sends. It depends on the user read in initData.
     */
    private void submitRegistration() {
        // 헤더 정보를 설정합니다
        String evsadexKey = null;

        try {
            // If encoding throws, the key stays null. The header then maps to null, and
            // isRegistrationValid returns false.
            evsadexKey = Base64Encoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("EvsaDexKey", evsadexKey);
        date = new Date();
        // Formats a four-digit year, two-digit month and two-digit day separated by dots, in the
        // default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        uid = user.getUid();
        email = user.getEmail(); // Email 필드를 업데이트합니다
        joinDate = dateFormat.format(date);
        boolean isRequestValid = isRegistrationValid(headers);
        sendRegisterInfo(isRequestValid, headers);
    }
    // 서비스 쪽 통신 전 데이터확인
    private boolean isRegistrationValid(HashMap<String, String> headers) {
        // Returns true only when all six fields are non-empty and the header key is present.
        // TextUtils.isEmpty treats null and "" alike, so a level never tapped fails here.
        String evsadexKey = null;
        boolean isValid = false;

        // 필드의 유효성을 검사합니다
        if (TextUtils.isEmpty(uid)) return false;
        if (TextUtils.isEmpty(email)) return false;  // Email 필드를 확인합니다
        if (TextUtils.isEmpty(selectedLevel)) return false;
        if (TextUtils.isEmpty(instruments)) return false;
        if (TextUtils.isEmpty(joinDate)) return false;
        if (TextUtils.isEmpty(loginType)) return false;

        evsadexKey = headers.get("EvsaDexKey");
        if (evsadexKey == null) return false;
        isValid = true;

        return isValid;
    }

    // 서러버 전송 성공시 로컬 디비 저장
    static void onRegisterSuccess(AdditionalInformationActivity activity) {
        // Lets the anonymous Callback reach this activity's saveUserInfo.
        activity.saveUserInfo();
    }

    private void inflateLayout() {
        // Runs first in onCreate because every later step reads views through binding.
        binding = AdditionalInfoBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    private void setLoginButtonListener() {
        binding.backButton.setOnClickListener(this::onBackToLoginClick);
    }

    private void setNextButtonListener() {
        binding.nextButton.setOnClickListener(this::onNextClick);
    }
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // The order matters: layout, then data, then list items, then adapters, then listeners.
        // Adapters are built over lists that are already filled, and listeners are attached to
        // adapters that must already exist.
        super.onCreate(saveInstanceState);
        inflateLayout();
        initData();
        populateDefaultItems();
        setupLevelAdapter();
        setupInstrumentAdapter();
        bindListeners();
    }
}
