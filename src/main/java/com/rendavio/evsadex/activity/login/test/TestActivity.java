/*
 * Shows a screen that, based on the "LoginType" intent extra, syncs the signed-in Firebase user's
 * record between the local Room database and the server, and handles logout and account deletion.
 * For types "1" to "3" it loads the user's local rows: each row flagged "N" is posted to the
 * server and then flagged "Y", while an empty result for types "2" and "3" triggers a server
 * lookup. That lookup either stores the returned record locally as already sent or opens
 * registration. The user fields shared between loadUserRecords and insertRegisterInfo are written
 * just before each insert request is built. Deletion clears local rows, deletes on the server,
 * then deletes the Firebase account and signs out.
 */
package com.rendavio.evsadex.activity.login.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.login.LoginActivity;
import com.rendavio.evsadex.activity.login.RegisterInfoActivity;
import com.rendavio.evsadex.activity.login.model.RegisterDelete;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsert;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsertResponse;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelect;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelectResponse;
import com.rendavio.evsadex.room.EvsadexDB;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.binding.TestBinding;

import com.google.android.gms.tasks.Task;

import app.chord.InputMsg;

import app.util.Base64Encoder;
import app.util.AnalyticsLogger;

import api.ApiManager;
import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestActivity extends AppCompatActivity {

    private FirebaseAuth auth;
    /**
     * Built only by initGoogleClient. The type "2" paths in onLogoutClick and onDeleteClick call
     * that first, because both later sign out through this client.
     */
    private GoogleSignInClient googleClient;

    private TestBinding binding;

    private ApiService apiService;

    /**
     * Replaced in initState by the intent extra. Type "2" goes through the Google sign-in client,
     * "3" through the Facebook LoginManager, and "4" hides the logout and delete buttons.
     */
    private String loginType = "";


    //유저 정보 보내기위한 변수들
    private String uid;
    private String email;
    private String playLevel;
    private String instrument;
    private String createDate;
    private String provider;
    private String sendMail;

    /**
     * Holds the local row's appVersion value, which is sent as the request's id.
     */
    private String registerId;
    /**
     * Assigned only in logoutToLogin.
     */
    SharedPreferences prefs;

    private EvsadexDB db = null;

    //사용자 정보 선언
    private InputMsg userInfo;

    //임시 로그 저장
    private String logText = "";

    private String pendingText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view set here is replaced by the binding's root inside inflateLayout.
        setContentView(R.layout.activity_test);
        // inflateLayout must come first because initState hides buttons through binding. initState
        // must precede every later call, since they read loginType, auth, apiService and db.
        inflateLayout();
        initState();

        bindLogoutButton();

        bindDeleteButton();

        bindMenuButton();

        loadForLoginType();

        bindSaveButton();

        bindLogButton();

        //LoginType이 4가 아닌 경우에만 현재 로그인된 유저 조회
        if(!loginType.equals("4")){
            //현재 로그인된 유저 정보가져오기
            String currentEmail = auth.getCurrentUser().getEmail();
            // For any type other than "4" a signed-in Firebase user is expected here, as
            // getCurrentUser is dereferenced directly.
            AnalyticsLogger.logEvent("로그인 값:"+currentEmail);
        }
    }

    private void inflateLayout(){
        binding = TestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Reads "LoginType" from the launching intent and sets up the Firebase auth instance, the
     * Retrofit service, the Room database and an empty InputMsg.
     */
    private void initState(){
        Intent intent = getIntent();
        loginType = intent.getStringExtra("LoginType");
        auth = FirebaseAuth.getInstance();
        apiService = ApiManager.getInstance().create(ApiService.class);

        //로그인 타입이 4일때는 로그아웃, 탈퇴 버튼 숨김
        if(loginType.equals("4")){
            binding.btnLogout.setVisibility(View.GONE);
            binding.btnDelete.setVisibility(View.GONE);
        }

        db = EvsadexDB.getInstance(this);
        userInfo = new InputMsg();

    }
    /**
     * Types "1", "2" and "3" take the same path. Any other value, including "4", loads nothing on
     * start.
     */
    private void loadForLoginType(){
        if(loginType.equals("1")){
            loadUserRecords();
        }else if(loginType.equals("2")||loginType.equals("3")){
            loadUserRecords();

        }
    }

    @SuppressLint("CheckResult")
    private void loadUserRecords() {
        FirebaseUser user = auth.getCurrentUser();
        db.userDao().selectByUid(user.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userList -> {
                for(int i = 0; i < userList.size();i++){
                    // Rows already flagged "Y" (or any other value) take the else branch and are
                    // only logged.
                    if(user.getUid().equals(userList.get(i).getUid()) && userList.get(i).getServerSend().equals("N")){
                        uid = userList.get(i).getUid();
                        email = userList.get(i).getEmail();
                        // The local deviceId column goes out as playLevel, mirroring
                        // selectRegisterInfo, which stores the server's playLevel into deviceId.
                        playLevel = userList.get(i).getDeviceId();
                        instrument = userList.get(i).getInstrument();
                        createDate = userList.get(i).getCreateDate();
                        provider = userList.get(i).getProvider();
                        sendMail = "N";
                        registerId = userList.get(i).getAppVersion();
                        requestRegisterInsert();
                    }else {
                        AnalyticsLogger.logEvent("이미 서버에 값 넣음");
                    }
                }
                // The server lookup happens only for types "2" and "3", so a type "1" user with no
                // local rows gets nothing fetched.
                if(userList.isEmpty()){
                    //로컬이 빈 경우-->서버조회
                    if(loginType.equals("2") || loginType.equals("3")){
                        fetchRegisterInfo();
                    }
                }
            });
    }

    //로컬에 저장된 데이터가 없을때 서버 조회
    private void fetchRegisterInfo() {
        AnalyticsLogger.logEvent("1111");
        HashMap<String, String> params = buildRequestParams();
        //헤더필드 있는지 없는지 체크
        boolean isValidatedFields = hasApiKey(params);

        //데이터 보내는 부분
        selectRegisterInfo(isValidatedFields, params);

    }
    /**
     * Without the header key it only logs. With it, it posts the current uid and handles the reply
     * on the main thread; a network failure is ignored.
     */
    private void selectRegisterInfo(boolean isValidatedFields, HashMap<String, String> params) {
        //Firebase(서버 고유) uid 가져오기
        FirebaseUser user = auth.getCurrentUser();
        if (isValidatedFields) {
            Call<RegisterInfoSelectResponse> call = apiService.selectRegisterInfo(params, new RegisterInfoSelect(user.getUid()));
            call.enqueue(new Callback<RegisterInfoSelectResponse>() {
                @Override
                public void onFailure(Call<RegisterInfoSelectResponse> call, Throwable t) {
                    //API연동 자체가 실패했을때 호출(ex.인터넷 속도 저하, 단말기 문제, 서버가 죽었을때 등)
                }

                @Override
                public void onResponse(Call<RegisterInfoSelectResponse> call, Response<RegisterInfoSelectResponse> response) {
                    // The body can be null on a non-success status, so nothing is read then.
                    RegisterInfoSelectResponse registerInfoSelectResponse = response.body();
                    // Any non-2xx status, or a 2xx reply with no body, logs the code and stops
                    // without touching local data or navigation.
                    if (!response.isSuccessful() || registerInfoSelectResponse == null) {
                        AnalyticsLogger.logEvent("서버 조회 실패: " + response.code());
                        return;
                    }
                    String uid = registerInfoSelectResponse.getUid();
                    String email = registerInfoSelectResponse.getEmail();
                    String playLevel = registerInfoSelectResponse.getPlayLevel();
                    String instrument = registerInfoSelectResponse.getInstrument();
                    String createDate = registerInfoSelectResponse.getCreateDate();
                    String provider = registerInfoSelectResponse.getProvider();
                    String registerId = registerInfoSelectResponse.getId();

                    AnalyticsLogger.logEvent("서버통신 완료 검색됨 받아온거? ");
                    AnalyticsLogger.logEvent("UID:" + uid);
                    AnalyticsLogger.logEvent("email: " + email);
                    AnalyticsLogger.logEvent("playLevel: " + playLevel);
                    AnalyticsLogger.logEvent("instrument: " + instrument);
                    AnalyticsLogger.logEvent("createDate: " + createDate);
                    AnalyticsLogger.logEvent("provider: " + provider);
                    AnalyticsLogger.logEvent("id :" + registerId);


                    // A null uid opens RegisterInfoActivity with the same LoginType and finishes
                    // this screen. A non-null uid copies the record into userInfo and inserts it
                    // locally.
                    if (uid == null) {
                        //서버정보 가 없을시 회원정보등록하러 이동.
                        openRegisterInfo();
                    } else {
                        //서버에 저장된 정보가 있다면
                        userInfo.setUid(uid);
                        // The server's playLevel goes into deviceId and its id into appVersion,
                        // the same columns loadUserRecords reads back when sending.
                        userInfo.setEmail(email);
                        userInfo.setDeviceId(playLevel);
                        userInfo.setInstrument(instrument);
                        userInfo.setCreateDate(createDate);
                        userInfo.setProvider(provider);
                        //이 플래그를 Y로 두면 서버에 이미 전송된 데이터로 본다.
                        userInfo.setServerSend("Y");
                        userInfo.setAppVersion(registerId);
                        saveUserInfo();
                    }
                }
            });
        } else {
            AnalyticsLogger.logEvent("유효성 검사 -> 유효하지 않은 데이터");
        }
    }
    /**
     * Builds the same header map as buildRequestParams, but validates it with
     * validateInsertFields, which also checks the shared user fields.
     */
    private void requestRegisterInsert() {
        AnalyticsLogger.logEvent("값있으니 서버 연결 시작");

        String headerKey = null;
        //검증용 header 필드
        try {
            // If encoding throws, headerKey stays null, validation fails and no request is sent.
            headerKey = Base64Encoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        // 해시맵에 데이터를 담는다.
        HashMap<String, String> params = new HashMap<>();
        params.put("EvsaDexKey", headerKey);

        //헤더필드 있는지 없는지 체크
        boolean isValidatedFields = validateInsertFields(params);
        insertRegisterInfo(isValidatedFields,params);

    }

    /**
     * On a 2xx reply the local rows are flagged "Y". On a non-2xx status or a network failure they
     * stay "N", so the next onSaveClick (types "2" and "3") or the next start sends them again.
     */
    private void insertRegisterInfo(boolean isValidatedFields, HashMap<String, String> params) {
        if (isValidatedFields){
            Call<RegisterInfoInsertResponse> call = apiService.insertRegisterInfo(params, new RegisterInfoInsert(uid, email, playLevel,instrument,createDate,provider,sendMail,registerId));
            call.enqueue(new Callback<RegisterInfoInsertResponse>() {
                @Override
                public void onFailure(Call<RegisterInfoInsertResponse> call, Throwable t) {
                    AnalyticsLogger.logEvent("Reposnse 안줌 이유 : 서버 DB에 값 제대로 안들어가서..");
                }

                @Override
                public void onResponse(Call<RegisterInfoInsertResponse> call, Response<RegisterInfoInsertResponse> response) {
                    RegisterInfoInsertResponse registerInfoInsertResponse = response.body();
                    if (!response.isSuccessful()) {
                        AnalyticsLogger.logEvent("서버 저장 실패: " + response.code());
                        return;
                    }
                    AnalyticsLogger.logEvent("서버 통신 완료 응답옴");

                    markServerSent();

                }
            });
        }else{
            AnalyticsLogger.logEvent("유효성 검사 -> 유효하지 않은 데이터");
        }
    }

    /**
     * Returns false at the first empty field among the six checked; sendMail and registerId are
     * not checked. All six must be non-null here, because isEmpty is called on each;
     * loadUserRecords fills them before calling.
     */
    private boolean validateInsertFields(HashMap<String, String> params){
        if(uid.isEmpty()){
            return false;
        }
        if(email.isEmpty()){
            return false;
        }
        if(playLevel.isEmpty()){
            return false;
        }
        if(instrument.isEmpty()){
            return false;
        }
        if(createDate.isEmpty()){
            return false;
        }
        if(provider.isEmpty()){
            return false;
        }
        // With all fields present, the result depends only on whether the encoded header key
        // exists.
        return params.get("EvsaDexKey") != null;
    }

    @SuppressLint("CheckResult")
    private void saveUserInfo() {
        db.userDao().insert(userInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TestActivity::doNothing);

    }

    //서버 전송 완료 플래그를 Y로 갱신
    @SuppressLint("CheckResult")
    private void markServerSent() {
        FirebaseUser user = auth.getCurrentUser();
        db.userDao().updateServerSend("Y",user.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe();
    }


    /**
     * Empty completion callback used by saveUserInfo.
     */
    private static void doNothing() throws Exception {
    }


    /**
     * Same header as requestRegisterInsert: "EvsaDexKey" set to the encoded key, or null if
     * encoding failed.
     */
    private HashMap<String, String> buildRequestParams() {
        AnalyticsLogger.logEvent("값있으니 서버 연결 시작");

        String headerKey = null;
        //검증용 header 필드
        try {
            headerKey = Base64Encoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        // 해시맵에 데이터를 담는다.
        HashMap<String, String> params = new HashMap<>();
        params.put("EvsaDexKey", headerKey);

        return params;
    }

    /**
     * Checks only the header key, unlike validateInsertFields. The lookup and delete requests use
     * it because their bodies carry only the Firebase uid.
     */
    private boolean hasApiKey(HashMap<String, String> params){
        return params.get("EvsaDexKey")!=null;
    }


    /**
     * Reads the extra again and captures it in the listener, so logout branches on the intent
     * value rather than the loginType field.
     */
    private void bindLogoutButton(){
        Intent intent = getIntent();
        String loginType = intent.getStringExtra("LoginType");

        binding.btnLogout.setOnClickListener(view-> onLogoutClick(loginType, view));
    }
    private void bindMenuButton(){
        binding.btnHome.setOnClickListener(view -> onMenuClick(view));
    }

    private void bindLogButton(){
        binding.btnRoomSelect.setOnClickListener(view -> onLogClick(view));
    }

    private void bindDeleteButton(){
        binding.btnDelete.setOnClickListener(view -> onDeleteClick(view));
    }

    private void bindSaveButton(){
        binding.btnServerCheck.setOnClickListener(view -> onSaveClick(view));
    }
    /**
     * Only types "2" and "3" re-run loadUserRecords, which resends any row still flagged "N". Type
     * "1" and every other value only log.
     */
    private void onSaveClick(View v){
        if(loginType.equals("1")){
            AnalyticsLogger.logEvent("로컬은 회원가입할때 서버에 값 넣음.");
        }else if(loginType.equals("2")||loginType.equals("3")){
            loadUserRecords();
        }else{
            AnalyticsLogger.logEvent("게스트임");
        }
    }

    /**
     * Local and server deletes are both started without waiting for each other. Type "2" builds
     * the Google client first because requestDeleteRegister signs out through it. Type "4" or any
     * unmatched value does nothing.
     */
    private void onDeleteClick(View v){
        switch (loginType){
            case "1":
                deleteLocalRecords();
                requestDelete();
            break;
            case "3":
               deleteLocalRecords();
               requestDelete();
            break;
            case "2":
                initGoogleClient();
                deleteLocalRecords();
                requestDelete();
                break;
        }
    }

    /**
     * Type "1" signs out of Firebase only. Type "2" also signs out of Google and opens login once
     * that finishes. Type "3" logs out of Facebook and opens LoginActivity directly, so
     * "loginState" is not written for it.
     */
    private void onLogoutClick(String loginType, View v){
        if(loginType.equals("1")){
           auth.signOut();
           logoutToLogin();
        }else if(loginType.equals("2")){
            initGoogleClient();
            auth.signOut();
            googleClient.signOut()
                       .addOnCompleteListener(this, this::onSignOutComplete);
        }else if(loginType.equals("3")){
            LoginManager.getInstance().logOut();
            auth.signOut();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
    /**
     * Forwards the current LoginType so the registration screen receives the same value, then
     * finishes this screen.
     */
    private void openRegisterInfo(){
        Intent intent = new Intent(this, RegisterInfoActivity.class);
        intent.putExtra("LoginType", loginType);
        startActivity(intent);
        finish();
    }
    private void onMenuClick(View v){
        startActivity(new Intent(this, MenuFragmentActivity.class));
        finish();
    }

    private void onLogClick(View v){
        logUserRecords();
    }

    /**
     * Requests an ID token for the app's web client id plus the email. A new client is built on
     * each call.
     */
    private void initGoogleClient(){
        GoogleSignInOptions gso = new GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build();
        googleClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso);
    }

    @SuppressLint("CheckResult")
    private void deleteLocalRecords() {
        FirebaseUser user = auth.getCurrentUser();
        db.userDao()
            .deleteByUid(user.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TestActivity::showDeleteDone);
    }

    private static void showDeleteDone() throws Exception {
        AnalyticsLogger.logEvent("데이터 삭제 완.");
    }
    @SuppressLint("CheckResult")
    private void logUserRecords() {
        FirebaseUser user = auth.getCurrentUser();
        db.userDao().selectByUid(user.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::logRecordEntries);
    }
    /**
     * Joins each row's toString into logText, logs it at verbose level, then clears it so repeated
     * clicks don't accumulate. An empty list logs an empty string.
     */
    private void logRecordEntries(List<InputMsg> userList) throws Exception {
        for(int i = 0; i < userList.size();i++){
            logText+=userList.get(i).toString();
        }

        Log.v("값이 있나...",logText);
        logText = "";
    }
    /**
     * Builds the header map and sends the server delete only if the encoded key is present;
     * otherwise it just logs.
     */
    private void requestDelete() {
        HashMap<String, String> params = buildRequestParams();
        //헤더필드 있는지 없는지 체크
        boolean isValidatedFields = hasApiKey(params);
        requestDeleteRegister(isValidatedFields, params);
    }

    /**
     * Order after a 2xx reply: server record deleted, then Firebase account deleted, then a Google
     * sign-out for type "2", then the login screen. A non-2xx status stops before the account is
     * touched, and a network failure is ignored.
     */
    private void requestDeleteRegister(boolean isValidatedFields, HashMap<String, String> params) {
        //Firebase(서버 고유) uid 가져오기
        FirebaseUser user = auth.getCurrentUser();
        if (isValidatedFields){
            Call<RegisterInfoInsertResponse> call = apiService.deleteRegister(params, new RegisterDelete(user.getUid()));
            call.enqueue(new Callback<RegisterInfoInsertResponse>() {
                @Override
                public void onFailure(Call<RegisterInfoInsertResponse> call, Throwable t) {
                    //API연동 자체가 실패했을때 호출(ex.인터넷 속도 저하, 단말기 문제, 서버가 죽었을때 등)
                }

                @Override
                public void onResponse(Call<RegisterInfoInsertResponse> call, Response<RegisterInfoInsertResponse> response) {
                    RegisterInfoInsertResponse registerInfoInsertResponse = response.body();
                    if (!response.isSuccessful()) {
                        AnalyticsLogger.logEvent("서버 삭제 실패: " + response.code());
                        return;
                    }
                    AnalyticsLogger.logEvent("서버 통신 완료 삭제됨");

                    //회원탈퇴 delete작업은 여기에.
                    FirebaseUser user = Objects.requireNonNull(auth.getCurrentUser());
                    user.delete().addOnCompleteListener(TestActivity.this, task -> {
                        // If the account delete fails, it only logs and the activity stays open.
                        if (!task.isSuccessful()) {
                            AnalyticsLogger.logEvent("계정 삭제 실패");
                            return;
                        }
                        //google 로그인인지 체크
                        AnalyticsLogger.logEvent("select된 값은 무엇인가?");
                        if (loginType.equals("2")) {
                            googleClient.signOut()
                                .addOnCompleteListener(TestActivity.this, TestActivity.this::onSignInComplete);
                        } else {
                            logoutToLogin();
                        }
                    });
                }
            });
        }else{
            AnalyticsLogger.logEvent("유효성 검사 -> 유효하지 않은 데이터");
        }
    }

    /**
     * Writes "loginState" = "4" to the default preferences with apply, which saves in the
     * background. It then opens LoginActivity and finishes this screen.
     */
    private void logoutToLogin(){
        prefs = PreferenceManager.getDefaultSharedPreferences(TestActivity.this);
        SharedPreferences.Editor sharedPrefsEdit = prefs.edit();
        sharedPrefsEdit.putString("loginState", "4");
        sharedPrefsEdit.apply();
        Intent loginIntent = new Intent(TestActivity.this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * Ignores the task's result, so the login screen opens even if the Google sign-out failed.
     */
    private void onSignOutComplete(Task<Void> task){
        logoutToLogin();
    }

    /**
     * Like onSignOutComplete, it ignores the result and always goes to login.
     */
    private void onSignInComplete(Task<Void> task){
        logoutToLogin();
    }
}
