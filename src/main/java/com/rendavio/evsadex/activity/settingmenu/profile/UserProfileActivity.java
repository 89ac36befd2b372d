/*
 * Profile screen for a signed-in user, with actions to go back, log out, delete the account and
 * open Play Store subscription management. The stored login state selects the provider path: "1"
 * uses Firebase sign-out only, "2" also signs out of the Google client, and "3" also logs out of
 * Facebook's LoginManager. Deletion shows a loading dialog, then starts removing the local Room
 * row and the server registration without waiting on each other. The Firebase user is deleted only
 * when the server answers. Logout and a server-confirmed deletion both end in logoutToLogin.
 */
package com.rendavio.evsadex.activity.settingmenu.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.login.LoginActivity;
import com.rendavio.evsadex.activity.login.model.RegisterDelete;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsertResponse;
import com.rendavio.evsadex.room.EvsadexDB;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Objects;

import app.binding.UserProfileBinding;

import com.google.android.gms.tasks.Task;

import api.ApiManager;
import api.ApiService;

import app.util.AnalyticsLogger;
import app.util.Base64Encoder;
import app.util.LoadingDialogs;
import app.util.PreferenceUtils;
import app.util.SystemBarUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {


    //Context
    private Activity activity;
    private Context context;
    private UserProfileBinding binding;


    //FirebaseUser
    private String loginState;
    private FirebaseAuth auth;
    private GoogleSignInClient googleSignInClient;
    /**
     * Singleton Room database from EvsadexDB.getInstance, used to delete the local user row.
     */
    private EvsadexDB evsadexDb = null;


    //ServerValues
    private ApiService apiService;


    private void setUpCloseListener() {
        binding.imgBtnBack.setOnClickListener(this::closeSelf);
    }

    private void setUpDeleteListener() {
        binding.consAccountDelete.setOnClickListener(this::showDeleteDialog);
    }

    private void setUpLogoutListener() {
        binding.consLogout.setOnClickListener(this::onLogoutClick);
    }

    private void setUpSubscriptionsButton() {
        binding.consSubscribeManage.setOnClickListener(this::openSubscriptionsPage);
    }


    private void initFields() {
        context = this;
        activity = this;
        // Read once at creation. The logout and delete paths both branch on this value.
        loginState = PreferenceUtils.getNullableStringPref(this, "loginState");
        auth = FirebaseAuth.getInstance();
        evsadexDb = EvsadexDB.getInstance(this);
        apiService = ApiManager.getInstance().create(ApiService.class);
        SystemBarUtils.configureStatusBar(getWindow(), this);
        SystemBarUtils.hideNavigationBars(getWindow(), this);

    }

    private void confirmDelete(DialogInterface dialog, int id) {
        LoadingDialogs.showLoading(context);
        // A state outside "1", "2" and "3" matches no case, so nothing is deleted.
        switch (loginState) {
            case "1":
                deleteAccount();
                deleteServerData();
                break;
            case "2":
                // The Google client must exist before deleteServerData, because the response
                // handler signs out through googleSignInClient when the state is "2".
                initGoogleSignInClient();
                deleteAccount();
                deleteServerData();
                break;
            case "3":
                deleteAccount();
                deleteServerData();
                break;
        }
    }


    private void closeSelf(View view) {
        finish();
    }

    private void openSubscriptionsPage(View view) {
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    /**
     * Cancel does nothing beyond closing the dialog.
     */
    private static void onDeleteCancel(DialogInterface dialog, int id) {
    }

    private void showDeleteDialog(View view) {

        new androidx.appcompat.app.AlertDialog.Builder(this)

                .setTitle(R.string.profile_account_delete_title)
                .setMessage(R.string.profile_account_delete_msg)
                .setPositiveButton("OK", (dialog, id) -> {

                    // Deletion starts only after the user confirms with OK.
                    confirmDelete(dialog, id);

                })
                .setNegativeButton("Cancel", (dialog, which) -> onDeleteCancel(dialog, which)).create().show();


    }

    private void initGoogleSignInClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void onGoogleSignOutComplete(Task<Void> g) {
        logoutToLogin();
    }

    private void onLogoutClick(View v) {
        if (loginState.equals("1")) {
            auth.signOut();
            logoutToLogin();
        } else if (loginState.equals("2")) {
            // The Google client is built only on the state "2" paths, right before it is used.
            initGoogleSignInClient();
            auth.signOut();
            // For Google users, navigation waits until the Google sign-out completes. The other
            // branches call logoutToLogin right after signing out.
            googleSignInClient.signOut().addOnCompleteListener(this, g -> {
                onGoogleSignOutComplete(g);
            });
        } else if (loginState.equals("3")) {
            LoginManager.getInstance().logOut();
            auth.signOut();
            logoutToLogin();
        }
    }

    @SuppressLint("CheckResult")
    private void deleteAccount() {
        // The current Firebase user is still present here, because it is deleted later, in the
        // server response.
        FirebaseUser user = auth.getCurrentUser();
        // Deletes the local row for the current UID on the IO scheduler and logs completion on the
        // main thread.
        evsadexDb.userDao().deleteByUid(user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onDeleteComplete());
    }

    private static void onDeleteComplete() throws Exception {
        AnalyticsLogger.logEvent("데이터 삭제 완.");
    }


    /**
     * Builds the request header map. A failed encoding leaves "EvsaDexKey" null, which hasApiKey
     * then reports as missing.
     */
    private HashMap<String, String> buildUserDataMap() {
        String authKey = null;
        AnalyticsLogger.logEvent("값있으니 서버 연결 시작");

        try {
            authKey = Base64Encoder.encode("YOUR_API_KEY");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> serverHeader = new HashMap<String, String>();

        serverHeader.put("EvsaDexKey", authKey);
        return serverHeader;
    }

    private boolean hasApiKey(HashMap<String, String> serverHeader) {
        // Returns false only when encoding failed and the stored value is null.
        return (serverHeader.get("EvsaDexKey") != null);
    }

    private void deleteServerAccount(boolean keyExists, HashMap<String, String> serverHeader) {
        FirebaseUser user = auth.getCurrentUser();
        // Without a key, no request is sent and only the loading dialog is dismissed.
        if (keyExists) {
            apiService.deleteRegister(serverHeader, new RegisterDelete(
                    user.getUid()

            )).enqueue(new Callback<RegisterInfoInsertResponse>() {
                @Override
                public void onFailure(@NonNull Call<RegisterInfoInsertResponse> apiCall, Throwable throwable) {
                    // On network failure only the loading dialog closes, and the Firebase user is
                    // not deleted.
                    LoadingDialogs.dismissLoading();
                }

                @Override
                public void onResponse(@NonNull Call<RegisterInfoInsertResponse> apiCall, @NonNull Response<RegisterInfoInsertResponse> apiResponse) {
                    RegisterInfoInsertResponse resp = apiResponse.body();

                    AnalyticsLogger.logEvent("서버 통신 완료 삭제됨");
                    FirebaseUser myuser = auth.getCurrentUser();
                    // The Firebase user is deleted after any server answer, whatever its status.
                    // The returned task is not awaited before the toast and navigation.
                    Objects.requireNonNull(myuser).delete();
                    Toast.makeText(context, getResources().getString(R.string.setting_account_delete_complete), Toast.LENGTH_SHORT).show();
                    AnalyticsLogger.logEvent("select된 값은 무엇인가?");
                    LoadingDialogs.dismissLoading();

                    if (loginState.equals("2")) {
                        // Google users are signed out of the Google client before leaving.
                        // activity ties the listener to this screen's lifecycle.
                        googleSignInClient.signOut().addOnCompleteListener(activity, g -> {
                            logoutToLogin();

                        });

                    } else {
                        logoutToLogin();
                    }
                }
            });
        } else {
            AnalyticsLogger.logEvent("유효성 검사 -> 유효하지 않은 데이터");
            LoadingDialogs.dismissLoading();
        }

    }

    private void deleteServerData() {
        HashMap<String, String> serverHeader = buildUserDataMap();

        deleteServerAccount(hasApiKey(serverHeader), serverHeader);
    }

    /**
     * Marks the state as logged out ("4"), which other screens read. It then finishes this
     * activity's task stack via ActivityCompat.finishAffinity before opening the login screen.
     */
    private void logoutToLogin() {
        // Written before navigating, so the login and settings screens read the logged-out state.
        PreferenceUtils.putStringPref(this, "loginState", "4");
        androidx.core.app.ActivityCompat.finishAffinity(this);
        startActivity(new Intent(this, LoginActivity.class));

    }

    private void setUpContentView() {
        binding = UserProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContentView();
        // Runs after the binding is inflated and before any listener is attached, so every field
        // is set before a click can reach its handler.
        initFields();
        setUpCloseListener();
        setUpLogoutListener();
        setUpDeleteListener();
        setUpSubscriptionsButton();

    }
}
