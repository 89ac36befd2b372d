/*
 * Entry screen for signing in by email, Google, Facebook or as a guest. The chosen method is
 * recorded in shared preferences as a code: "1" email, "2" Google, "3" Facebook, "4" guest. Google
 * and Facebook each obtain a provider token, turn it into a Firebase credential and sign in; on
 * success navigateAfterLogin passes the uid and code to LoginLoadingActivity. The guest path goes
 * straight to MenuFragmentActivity, and email sign-in and sign-up open their own screens. onStart
 * reads the stored code and, when it is "1" to "3" and Firebase still has a current user,
 * navigates without waiting for a click.
 */
package com.rendavio.evsadex.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivityLoginBinding;
import app.util.AnalyticsLogger;
import app.util.LoadingDialogs;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import java.util.Arrays;
import java.util.List;

// 로그인 액티비티 - 이메일 로그인, 회원가입, 구글, 페이스북, 게스트 다 포함 되어있음
public class LoginActivity extends AppCompatActivity {

    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth auth;
    /**
     * Read in onStart with "4" as the default, so a device with no stored code never
     * auto-navigates.
     */
    private String savedLoginState;
    private ActivityLoginBinding binding;
    /**
     * Null until the Facebook button is first pressed; onActivityResult forwards results only once
     * it exists.
     */
    private CallbackManager callbackManager;
    /**
     * Registered during onCreate in initSignInClients, because activity result launchers must be
     * registered before the activity is started.
     */
    private ActivityResultLauncher<Intent> googleSignInLauncher;
    /**
     * Set to this activity in initAuthAndWindow. It is used to show loading dialogs and by
     * EmailLoginActivity to finish this screen.
     */
    public static Context instance;
    /**
     * Assigned in onStart, so the save methods depend on onStart having run first; button clicks
     * arrive after it.
     */
    private SharedPreferences prefs;


    /**
     * Creates a new CallbackManager on each click. The Facebook login screen reports back through
     * onActivityResult, which hands the result to this manager, and onSuccess passes the token on.
     * Cancel and error show no dialog to dismiss, because loading starts only in
     * handleFacebookAccessToken.
     */
    private void startFacebookLogin() {
        // 1. CallbackManager 생성
        callbackManager = CallbackManager.Factory.create();
        // 2. LoginManager 인스턴스 가져오기
        LoginManager loginManager = LoginManager.getInstance();
        // 3. 페이스북 로그인 권한 설정
        List<String> permissions = Arrays.asList("email", "public_profile");
        // 4. 로그인 실행
        loginManager.logInWithReadPermissions(this, permissions);
        // 콜백 등록
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AnalyticsLogger.logEvent("facebook:onSuccess:" + loginResult);
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                AnalyticsLogger.logEvent("에러발생 : " + error);
            }
        });
    }


    // 페이스북 로그인
    private void setFacebookClickListener() {
        binding.btnFacebookLogin.setOnClickListener(this::onFacebookClick);
    }

    // 구글 파이어베이스로 계정 전송
    private void signInWithGoogleToken(String idToken) {
        // The loading dialog opened here is dismissed in onGoogleSignInComplete on both branches.
        // The null argument means only the ID token is used, with no access token.
        LoadingDialogs.showLoading(LoginActivity.instance);
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(LoginActivity.this, this::onGoogleSignInComplete);
    }

    // 구글버튼 클릭
    private void setGoogleClickListener() {
        binding.btnGoogleLogin.setOnClickListener(this::onGoogleClick);
    }

    private void initSignInClients() {
        googleSignInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGoogleResult
        );
        // requestIdToken with the web client id is what makes account.getIdToken usable for the
        // Firebase credential; requestEmail also asks for the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        auth = FirebaseAuth.getInstance();
    }

    //페이스북 파에어베이스 전송 부분
    private void handleFacebookAccessToken(AccessToken token) {
        AnalyticsLogger.logEvent("handleFacebookAccessToken:" + token);
        LoadingDialogs.showLoading(LoginActivity.instance);
        // The Facebook access token string becomes the Firebase credential; this dialog is closed
        // in onFacebookSignInComplete.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        auth.signInWithCredential(credential)
                .addOnCompleteListener(LoginActivity.this, this::onFacebookSignInComplete);
    }

    private void initAuthAndWindow() {
        auth = FirebaseAuth.getInstance();
        SystemBarUtils.configureStatusBar(getWindow(), this);
        SystemBarUtils.hideNavigationBars(getWindow(), this);
        LoginActivity.instance = this;
    }

    private void onFacebookClick(View v) {
        startFacebookLogin();
    }

    //구글 로그인 성공후 파에어베이스로 인증
    private void onGoogleSignInComplete(Task<AuthResult> task) {
        // The code is saved before navigating, so the next onStart can resume a Google session
        // with code "2".
        if (task.isSuccessful()) {
            FirebaseUser user = auth.getCurrentUser();
            AnalyticsLogger.logEvent("111111");
            LoadingDialogs.dismissLoading();
            saveLoginState("2");
            navigateAfterLogin(user, "2");
        } else {
            AnalyticsLogger.logEvent("로그인 실패");
            LoadingDialogs.dismissLoading();
            String errorMsg = getString(R.string.google_login_fail);
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    // 구글로그인 시작
    private void onGoogleClick(View v) {
        // Opens the Google account picker; its result arrives in onGoogleResult through the
        // launcher.
        Intent intent = googleSignInClient.getSignInIntent();
        googleSignInLauncher.launch(intent);
    }

    private void onGoogleResult(ActivityResult result) {
        // Results other than RESULT_OK, such as backing out of the picker, are ignored. An
        // ApiException is only logged, and no dialog has been shown yet at this point.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                signInWithGoogleToken(account.getIdToken());
                AnalyticsLogger.logEvent("음...");
            } catch (ApiException e) {
                AnalyticsLogger.logEvent("구글 로그인 실패" + e);
            }
        }
    }

    // 페이스북 로그인 인증
    private void onFacebookSignInComplete(Task<AuthResult> task) {
        // Mirrors the Google handler with code "3" and a Facebook-specific failure message.
        if (task.isSuccessful()) {
            FirebaseUser user = auth.getCurrentUser();
            LoadingDialogs.dismissLoading();
            saveLoginState("3");
            navigateAfterLogin(user, "3");
        } else {
            LoadingDialogs.dismissLoading();
            String errorMsg = getString(R.string.facebook_login_fail);
            Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void onEmailClick(View v) {
        startActivity(new Intent(LoginActivity.this, EmailLoginActivity.class));
    }

    private void onSignUpClick(View v) {
        startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
    }

    private void onGuestClick(View v) {
        // Passes a null user, which navigateAfterLogin does not read for code "4".
        saveGuestState();
        navigateAfterLogin(null, "4");
    }

    private void saveGuestState() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("loginState", "4");
        editor.apply();
    }
    private void saveLoginState(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("loginState", value);
        editor.apply();
    }

    private void setEmailClickListener() {
        binding.btnLogin.setOnClickListener(this::onEmailClick);
    }

    private void setSignUpClickListener() {
        binding.btnSignUp.setOnClickListener(this::onSignUpClick);
    }

    private void setGuestClickListener() {
        binding.tvSkip.setOnClickListener(this::onGuestClick);
    }
    /**
     * Every code except "4" reads user.getUid(), so callers pass a non-null user: onStart checks
     * for one, and the sign-in callbacks read it after a successful task. The guest branch writes
     * "4" again through PreferenceUtils and opens the menu directly. Both branches finish this
     * screen.
     */
    private void navigateAfterLogin(FirebaseUser user, String loginType) {
        if (!loginType.equals("4")) {
            Intent intent = new Intent(getApplicationContext(), LoginLoadingActivity.class);
            intent.putExtra("userUid", user.getUid());
            AnalyticsLogger.logEvent("로그인되어있나?" + user.getUid());
            intent.putExtra("LoginType", loginType);
            startActivity(intent);
            AnalyticsLogger.logEvent("로그인 성공");
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), MenuFragmentActivity.class);
            PreferenceUtils.putStringPref(this, "loginState", "4");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook login results arrive here, while Google results use the launcher. Before the
        // first Facebook click the manager is null and the call is skipped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void inflateLayout() {
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Layout comes first because every listener setter reads views from binding, and the
        // sign-in clients must exist before their buttons can be clicked.
        inflateLayout();
        initAuthAndWindow();
        initSignInClients();
        setEmailClickListener();
        setSignUpClickListener();
        setGoogleClickListener();
        setFacebookClickListener();
        setGuestClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen starts. Example: a stored "2" with a current Firebase user
        // goes straight to LoginLoadingActivity with LoginType "2", while a stored "4" or a
        // missing user leaves the buttons on screen.
        FirebaseUser user = auth.getCurrentUser();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "4" is the default when nothing is stored, which matches none of the auto-navigation
        // branches below.
        savedLoginState = prefs.getString("loginState", "4");
        AnalyticsLogger.logEvent("마지막 값?" + savedLoginState);
        if (savedLoginState.equals("1")) {
            if (user != null) {
                navigateAfterLogin(user, "1");
            }
        } else if (savedLoginState.equals("2")) {
            if (user != null) {
                navigateAfterLogin(user, "2");
            }
        } else if (savedLoginState.equals("3")) {
            if (user != null) {
                navigateAfterLogin(user, "3");
            }
        }
    }
}
