/*
 * Collects sign-up details and registers a new account in three stages. The ID is first checked
 * locally (non-empty, at most 20 characters, alphanumeric) and then on the server; a reply other
 * than "limit_id" or "overlap_id" sets idChecked, and any edit of the ID clears it. Submitting
 * requires an instrument, a play level and a passed ID check, then creates the Firebase account.
 * On success, fillUserInfo copies the data into fields and startRegisterInsert sends them to the
 * server. Only a successful server status leads to saving the user in Room and opening
 * LoginActivity.
 */
package com.rendavio.evsadex.activity.login;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.login.model.LimitIdCheck;
import com.rendavio.evsadex.activity.login.model.LimitIdCheckResponse;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsert;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsertResponse;
import com.rendavio.evsadex.room.EvsadexDB;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import api.ApiManager;
import api.ApiService;

import app.binding.RegisterBinding;

import dialog.InstrumentDialogFragment;
import dialog.PlayLevelDialogFragment;

import app.chord.InputMsg;

import app.dialog.TitledLoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AnalyticsLogger;
import app.util.Base64Encoder;
import app.util.TextStyleUtils;

public class RegisterActivity extends AppCompatActivity implements InstrumentDialogFragment.InstrumentListener,
                                                                        PlayLevelDialogFragment.PlayLevelListener {

    /**
     * Set only after the server accepts the ID and cleared by any text change in the ID field.
     * submitRegistration refuses to create an account while it is false.
     */
    private boolean idChecked = false;

    private Date registerDate;
    private FirebaseAuth auth;
    /**
     * uid through loginId are filled together by fillUserInfo once the Firebase account exists.
     * They are then read by isRegisterInfoComplete, by the insert request and by saveUserAndLogin.
     */
    private String uid;
    private String email;
    private String playLevel;
    private String instrument;
    private String createDate;
    private String provider;
    private String agreeFlag;
    private String loginId;
    /**
     * Holds the dialog from the latest showLoading call; each dismiss in this class acts on
     * whichever dialog is stored here.
     */
    private DialogFragment loadingDialog;
    private ApiService api;
    private EvsadexDB db = null;
    private InputMsg userInfo;
    private RegisterBinding binding;

    /**
     * The loading dialog is shown only when the request is actually sent. When
     * registerInfoCompleted is false, the method does nothing and the user sees no message.
     */
    private void requestIdCheck(boolean registerInfoCompleted, HashMap<String, String> key) {
        if (registerInfoCompleted) {
            showLoading();
            api.checkLimitId(key,
                            new LimitIdCheck(binding.edtID.getText().toString()))
                            .enqueue(new Callback<LimitIdCheckResponse>() {
                                @Override
                                public void onResponse(Call<LimitIdCheckResponse> call, Response<LimitIdCheckResponse> response) {
                                    // Pairs with the showLoading call above; onFailure dismisses
                                    // it as well.
                                    loadingDialog.dismiss();
                                    LimitIdCheckResponse limitIdCheckResponse = response.body();
                                    if (limitIdCheckResponse == null) {
                                        showAlert(getResources().getString(R.string.id_check_title),
                                                "The ID check failed. Please try again.");
                                        return;
                                    }
                                    AnalyticsLogger.logEvent("3333333");
                                    AnalyticsLogger.logEvent(limitIdCheckResponse.getWord());

                                    // Either of these two words means the ID cannot be used. Any
                                    // other word is taken as available and unlocks submission.
                                    if(limitIdCheckResponse.getWord().equals("limit_id") || limitIdCheckResponse.getWord().equals("overlap_id"))
                                    {
                                        showAlert(getResources().getString(R.string.id_check_title),
                                                getResources().getString(R.string.id_exist));
                                        AnalyticsLogger.logEvent("222222");
                                    } else {
                                        AnalyticsLogger.logEvent("111111");
                                        showAlert(getResources().getString(R.string.id_check_title),
                                                getResources().getString(R.string.id_not_exist));
                                        idChecked = true;
                                    }
                                }

                                @Override
                                public void onFailure(Call<LimitIdCheckResponse> call, Throwable t) {
                                    loadingDialog.dismiss();
                                    showAlert(getResources().getString(R.string.id_check_title),
                                            "The ID check failed. Please try again.");
                                }
                            });
        }
    }

    private void setupIdCheckListener() {
        binding.btnIdCheck.setOnClickListener(this::validateIdAndCheck);
    }

    /**
     * Called only after Firebase sign-up succeeded. createDate is the device's current date,
     * formatted as year, month and day separated by dots. provider is always "Evsadex" and
     * agreeFlag is always "N" on this path.
     */
    private void fillUserInfo(FirebaseUser firebaseUser, String playLevel, String instrument) {
        registerDate = new Date();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd");

        uid = firebaseUser.getUid();
        email = firebaseUser.getEmail();
        this.playLevel = playLevel;
        this.instrument = instrument;
        createDate = simpleDate.format(registerDate);
        provider = "Evsadex";
        agreeFlag = "N";
        // Because any edit clears idChecked, the text read here at submission is the ID the server
        // accepted.
        loginId = binding.edtID.getText().toString();
        startRegisterInsert();
    }

    private void watchIdChanges() {
        binding.edtID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke, paste or deletion invalidates the earlier server check, even if
                // the text ends up the same as before.
                idChecked = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * False for an empty ID or a failed key encoding. validateIdAndCheck already rejects an empty
     * ID, so on that path only the key decides.
     */
    private boolean canRequestIdCheck(HashMap<String, String> key) {
        if (TextUtils.isEmpty(binding.edtID.getText().toString())) return false;
        return key.get("EvsaDexKey") != null;
    }

    private void initServices() {
        auth = FirebaseAuth.getInstance();
        db = EvsadexDB.getInstance(this);
        userInfo = new InputMsg();
        api = ApiManager.getInstance().create(ApiService.class);
    }

    private void showInstrumentDialog(View view) {
        DialogFragment dialog = new InstrumentDialogFragment();
        dialog.show(getSupportFragmentManager(), "InstrumentDialog");
    }

    private void showPlayLevelDialog(View view) {
        DialogFragment dialog = new PlayLevelDialogFragment();
        dialog.show(getSupportFragmentManager(), "PlayLevelDialog");
    }

    /**
     * The OK handler only sets the instrument button's listener again; the user still has to tap
     * the button to choose.
     */
    private void onInstrumentRequiredOk(DialogInterface dialog, int which) {
        setupInstrumentButton();
    }

    private void onPlayLevelRequiredOk(DialogInterface dialog, int which) {
        setupPlayLevelButton();
    }

    private void onIdExistsAlertOk(DialogInterface dialog, int which) {
        binding.etEmail.requestFocus();
    }

    /**
     * Delivered on the main thread through the activity-scoped listener. On success, the loading
     * dialog stays up for the server insert that fillUserInfo starts.
     */
    private void onSignUpResult(String playLevel, String instrument, Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseUser firebaseUser = auth.getCurrentUser();
            fillUserInfo(firebaseUser, playLevel, instrument);
        } else {
            loadingDialog.dismiss();
            if (!(task.getException() instanceof FirebaseAuthUserCollisionException)) {
                showAlert("Sign up", "Sign-up failed. Please check your email, password and connection.");
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Only an already existing account shows this message.
            builder.setMessage("That ID already exists.")
                            .setPositiveButton("OK", this::onIdExistsAlertOk)
                            .setCancelable(false)
                            .show();
        }
    }

    private void onPasswordAlertOk(DialogInterface dialog, int which) {
        binding.etPwd.requestFocus();
    }

    private void onEmailFormatAlertOk(DialogInterface dialog, int which) {
        binding.etEmail.requestFocus();
    }

    private void submitRegistration(View view) {
        // The loading dialog appears before validation, so every branch that stops early dismisses
        // it. Only the Firebase call leaves it for onSignUpResult.
        showLoading();
        String email = binding.etEmail.getText().toString();
        String pwd = binding.etPwd.getText().toString();
        String instrument = binding.txtInstrument.getText().toString();
        String playLevel = binding.txtPlayLevel.getText().toString();

        // Checks run in order: instrument, play level, server ID check, then the Firebase call.
        // Only the first failing check is reported.
        if (instrument.length() < 1) {
            loadingDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("instrument must selected")
                            .setPositiveButton("OK", this::onInstrumentRequiredOk)
                            .setCancelable(false)
                            .show();
        } else if (playLevel.length() < 1) {
            loadingDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("playLevel must selected")
                            .setPositiveButton("OK", this::onPlayLevelRequiredOk)
                            .setCancelable(false)
                            .show();
        } else {
            if (!idChecked) {
                loadingDialog.dismiss();
                showAlert(getResources().getString(R.string.id_check_title),
                        getResources().getString(R.string.id_must_check));
            } else {
                try {
                    auth.createUserWithEmailAndPassword(email, pwd)
                                    .addOnCompleteListener(RegisterActivity.this, task-> onSignUpResult(playLevel, instrument, task));
                } catch (IllegalArgumentException e) {
                    // Thrown for an empty email or password
                    if (pwd.length() < 6) {
                        loadingDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("The password must be at least 6 characters long.")
                                        .setPositiveButton("OK", this::onPasswordAlertOk)
                                        .setCancelable(false)
                                        .show();
                    } else {
                        loadingDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Please enter the correct email format.")
                                        .setPositiveButton("OK", this::onEmailFormatAlertOk)
                                        .setCancelable(false)
                                        .show();
                    }
                }
            }
        }
    }

    /**
     * Local rules apply first: empty, then longer than 20 characters (21 is rejected, 20 passes),
     * then TextStyleUtils.isAlphanumeric. Only an ID that passes all three reaches the server.
     */
    private void validateIdAndCheck(View view) {
        if (binding.edtID.getText().toString().isEmpty()) {
            showAlert(getResources().getString(R.string.id_check_title),
                    getResources().getString(R.string.id_case_empty));
        } else if (binding.edtID.getText().toString().length() > 20) {
            showAlert(getResources().getString(R.string.id_check_title),
                    getResources().getString(R.string.id_case_over));
        } else if (TextStyleUtils.isAlphanumeric(binding.edtID.getText().toString())) {
            // A fresh key is built for each check. If encoding throws, null is stored and
            // canRequestIdCheck stops the request.
            String key = null;
            try {
                key = Base64Encoder.encode("YOUR_API_KEY");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HashMap<String, String> keyHashMap = new HashMap<>();
            keyHashMap.put("EvsaDexKey", key);
            boolean registerInfoCompleted = canRequestIdCheck(keyHashMap);
            requestIdCheck(registerInfoCompleted, keyHashMap);
        } else {
            showAlert(getResources().getString(R.string.id_check_title),
                    getResources().getString(R.string.id_case_not_english));
        }
    }

    /**
     * LoginActivity is started before this activity finishes, so it becomes the next screen. The
     * toast is shown with this activity's context after finish().
     */
    private void onRegisterSuccess(Intent intent) throws Exception {
        startActivity(intent);
        loadingDialog.dismiss();
        finish();
        Toast.makeText(RegisterActivity.this,
                        R.string.register_success,
                        Toast.LENGTH_SHORT)
                        .show();
    }

    /**
     * Intentionally empty, since the dialog closes itself when OK is pressed.
     */
    private static void dismissAlert(DialogInterface dialog, int which) {
    }

    @SuppressLint("CheckResult")
    private void saveUserAndLogin() {
        userInfo.setUid(uid);
        userInfo.setEmail(email);
        userInfo.setPlayLevel(playLevel);
        userInfo.setInstrument(instrument);
        userInfo.setCreateDate(createDate);
        userInfo.setProvider(provider);
        // Set to "Y" because this method runs only after the server insert returned a success
        // status.
        userInfo.setServerSend("Y");
        userInfo.setSendEmail("Y");
        userInfo.setEvsadexId(loginId);

        Intent intent = new Intent(this, LoginActivity.class);
        // The Room insert runs on the io scheduler; onRegisterSuccess runs on the main thread once
        // the insert completes.
        db.userDao().insert(userInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onRegisterSuccess(intent));
    }

    private void insertRegisterInfo(boolean registerInfoCompleted, HashMap<String, String> key) {
        // When registerInfoCompleted is false, only a log entry is written and the loading dialog
        // from submitRegistration stays open.
        if (registerInfoCompleted) {
            api.insertRegisterInfo(key, new RegisterInfoInsert(uid, email, playLevel, instrument, createDate, provider, agreeFlag, loginId))
                            .enqueue(new Callback<RegisterInfoInsertResponse>() {
                                @Override
                                public void onResponse(Call<RegisterInfoInsertResponse> call, Response<RegisterInfoInsertResponse> response) {
                                    RegisterInfoInsertResponse insertResponse = response.body();
                                    AnalyticsLogger.logEvent("서버 통신 완료 응답옴");
                                    if (!response.isSuccessful()) {
                                        loadingDialog.dismiss();
                                        showAlert("Sign up", "Registration could not be saved on the server. Please try again.");
                                        return;
                                    }

                                    // Saved locally regardless of the response body once the
                                    // server returns a success status.
                                    saveUserAndLogin();
                                }

                                @Override
                                public void onFailure(Call<RegisterInfoInsertResponse> call, Throwable t) {
                                    AnalyticsLogger.logEvent("Reposnse 안줌 이유 : 서버 DB에 값 제대로 안들어가서..");
                                    loadingDialog.dismiss();
                                    showAlert("Sign up", "Registration could not be sent to the server. Please try again.");
                                }
                            });
        } else {
            AnalyticsLogger.logEvent("유효성 검사 -> 유효하지 않은 데이터");
        }

    }

    /**
     * Builds the key the same way as validateIdAndCheck; a null key makes isRegisterInfoComplete
     * return false.
     */
    private void startRegisterInsert() {
        String key = null;
        try {
            key = Base64Encoder.encode("YOUR_API_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> keyHashMap = new HashMap<String, String>();
        keyHashMap.put("EvsaDexKey", key);
        boolean registerInfoCompleted = isRegisterInfoComplete(keyHashMap);
        insertRegisterInfo(registerInfoCompleted, keyHashMap);
    }

    /**
     * A titled alert whose OK button just closes it. Unlike the other alerts in this class, it
     * remains cancelable.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", RegisterActivity::dismissAlert)
                        .create();
        dialog.show();
    }

    /**
     * Each call creates a new TitledLoadingDialog and stores it in loadingDialog, replacing the
     * reference to any earlier one.
     */
    private void showLoading() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        loadingDialog = new TitledLoadingDialog();
        loadingDialog.show(fragmentManager, "Loading");
    }

    /**
     * Requires non-empty uid, email, playLevel, instrument, createDate and provider, plus a
     * non-null key. agreeFlag and loginId are not checked.
     */
    private boolean isRegisterInfoComplete(HashMap<String, String> key) {
        if (TextUtils.isEmpty(uid)) return false;
        if (TextUtils.isEmpty(email)) return false;
        if (TextUtils.isEmpty(playLevel)) return false;
        if (TextUtils.isEmpty(instrument)) return false;
        if (TextUtils.isEmpty(createDate)) return false;
        if (TextUtils.isEmpty(provider)) return false;
        return key.get("EvsaDexKey") != null;
    }

    private void inflateLayout() {
        binding = RegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public void setupInstrumentButton() {
        binding.btnInstrument.setOnClickListener(this::showInstrumentDialog);
    }

    public void setupPlayLevelButton() {
        binding.btnPlayLevel.setOnClickListener(this::showPlayLevelDialog);
    }

    public void setupSubmitButton() {
        binding.btnRegister.setOnClickListener(this::submitRegistration);
    }

    @Override
    public void onPlayLevelSelected(String newValue) {
        // Both branches set the text to newValue. An empty value clears the label, which makes
        // submitRegistration reject the form until a level is chosen again.
        if (newValue.equals("")) {
            binding.txtPlayLevel.setText("");
        } else {
            binding.txtPlayLevel.setText(newValue);
        }
    }

    @Override
    public void onInstrumentsSelected(String newValue) {
        // As with the play level, an empty selection clears the label and blocks submission.
        if (newValue.equals("")) {
            binding.txtInstrument.setText("");
        } else {
            binding.txtInstrument.setText(newValue);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any setup call, since each one reads binding;
        // initServices supplies auth, db and api for the later callbacks.
        inflateLayout();
        initServices();
        setupInstrumentButton();
        setupPlayLevelButton();
        setupSubmitButton();
        watchIdChanges();
        setupIdCheckListener();
    }
}
