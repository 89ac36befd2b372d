/*
 * Runs the profile step that follows a social login. The user picks an instrument and a play level
 * through two dialog fragments and enters an id, which a server must accept before the profile is
 * stored in the local Room database and the menu screen opens. The dialog callbacks write their
 * titles into text views, and onNextClick later reads them back from those views. The idChecked
 * flag is shared by three pieces of code: the server response callback sets it, the id text
 * watcher clears it on every edit, and onNextClick requires it to be set. The loading field links
 * showLoadingDialog to the request callbacks that dismiss it.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.login.model.LimitIdCheck;
import com.rendavio.evsadex.activity.login.model.LimitIdCheckResponse;
import com.rendavio.evsadex.room.EvsadexDB;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.binding.RegisterInfoBinding;

import dialog.InstrumentDialogFragment;
import dialog.PlayLevelDialogFragment;

import entity.DoRegisterInfoUser;

import app.dialog.TitledLoadingDialog;

import api.ApiManager;
import api.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AnalyticsLogger;
import app.util.Base64Encoder;
import app.util.TextStyleUtils;

public class RegisterInfoActivity extends AppCompatActivity implements InstrumentDialogFragment.InstrumentListener, PlayLevelDialogFragment.PlayLevelListener {
    private FirebaseAuth auth;
    private DoRegisterInfoUser data;
    private TextStyleUtils checkId;
    private EvsadexDB db = null;
    private String strIdText;
    private ApiService postService;
    private DialogFragment loading;
    private Date date;
    /**
     * Holds the "LoginType" intent extra, which init reads and which saveRegistration both
     * branches on and forwards to the next screen.
     */
    private String loginType = "";
    /**
     * Stays empty unless loginType is "2" or "3", and it is saved as the user's login type as it
     * stands.
     */
    private String loginTypeName = "";
    /**
     * Becomes true only after the server accepts the id that is currently in the field, and any
     * edit to that field resets it to false.
     */
    private boolean idChecked = false;
    private RegisterInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the bind calls below, because each of them dereferences binding.
        initBinding();
        init();

        bindInstrumentButton();
        bindPlayLevelButton();
        addIdTextWatcher();
        bindIdCheckButton();
        bindNextButton();
    }

    private void initBinding() {
        binding = RegisterInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * The text view content is the only record of the choice, and onNextClick treats an empty text
     * as nothing chosen.
     */
    @Override
    public void onInstrumentsSelected(String instrumentTitle) {
        if (instrumentTitle.equals("")) {
            this.binding.txtInstrument.setText("");
        } else {
            this.binding.txtInstrument.setText(instrumentTitle);
        }
    }

    @Override
    public void onPlayLevelSelected(String playLevelTitle) {
        if (playLevelTitle.equals("")) {
            this.binding.txtPlayLevel.setText("");
        } else {
            this.binding.txtPlayLevel.setText(playLevelTitle);
        }
    }

    /**
     * Public so that the alert callbacks below can call it again; each call replaces the button's
     * click listener.
     */
    public void bindInstrumentButton() {
        this.binding.btnInstrument.setOnClickListener( (View v) -> {
            showInstrumentDialog(v);
        });
    }

    public void bindPlayLevelButton() {
        this.binding.btnPlayLevel.setOnClickListener( (View v) -> {
            showPlayLevelDialog(v);
        });
    }

    private void init() {
        this.auth = FirebaseAuth.getInstance();
        this.db = EvsadexDB.getInstance(this);
        this.data = new DoRegisterInfoUser();
        this.loginType = getIntent().getStringExtra("LoginType");
        this.checkId = new TextStyleUtils();
        this.postService = ApiManager.getInstance().create(ApiService.class);
        // Maps "2" to Google and "3" to Facebook; any other value leaves loginTypeName as "".
        if (this.loginType.equals("2")) {
            this.loginTypeName = "Google";
        } else if (this.loginType.equals("3")) {
            this.loginTypeName = "Facebook";
        }
    }

    private void showInstrumentDialog(View v) {
        new InstrumentDialogFragment().show(getSupportFragmentManager(), "InstrumentDialog");
    }

    private void showPlayLevelDialog(View v) {
        new PlayLevelDialogFragment().show(getSupportFragmentManager(), "PlayLevelDialog");
    }

    /**
     * The checks run in a fixed order and each one stops with its own alert: empty, then longer
     * than 20 characters, then not alphanumeric. A 21-character id, for example, gets id_case_over
     * and never reaches the server, while exactly 20 characters passes on to the next check.
     */
    private void onIdCheckClick(View v) {
        if (this.binding.edtID.getText().toString().isEmpty()) {
            showAlertDialog(getResources().getString(R.string.id_check_title), getResources().getString(R.string.id_case_empty));
            return;
        }
        if (this.binding.edtID.getText().toString().length() > 20) {
            showAlertDialog(getResources().getString(R.string.id_check_title), getResources().getString(R.string.id_case_over));
            return;
        }
        if (TextStyleUtils.isAlphanumeric(this.binding.edtID.getText().toString())) {
            HashMap<String, String> map = new HashMap<>();
            String serviceKey = null;
            try {
                // If encoding throws, serviceKey stays null and is still put in the map.
                // canCheckId then returns false, so no request is sent.
                serviceKey = Base64Encoder.encode("YOUR_SERVICE_KEY");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
            map.put("EvsaDexKey", serviceKey);

            boolean check = canCheckId(map);// 서버 확인 가능 여부
            requestIdCheck(check, map);
        }
        else {
            showAlertDialog(getResources().getString(R.string.id_check_title), getResources().getString(R.string.id_case_not_english));
            return;
        }
    }

    /**
     * Runs when OK is pressed on the missing-instrument alert and rebinds the instrument button.
     */
    private void onInstrumentAlertOk(DialogInterface dialog, int which) {
        bindInstrumentButton();
    }

    private void onPlayLevelAlertOk(DialogInterface dialog, int which) {
        bindPlayLevelButton();
    }

    /**
     * The checks run in order (instrument, then play level, then the id check), and the first one
     * that fails shows an alert and stops the method. The alerts cannot be cancelled, so the user
     * must press OK.
     */
    private void onNextClick(View v) {
        String tmp_instrument = this.binding.txtInstrument.getText().toString();
        String playlevel = this.binding.txtPlayLevel.getText().toString();
        if (tmp_instrument.length() < 1) {
            RegisterInfoActivity registerInfoActivity = this;
            new AlertDialog.Builder(this)
                    .setMessage("instrument must selected")
                    .setPositiveButton("OK", (dialog, which) -> registerInfoActivity.onInstrumentAlertOk(dialog, which))
                    .setCancelable(false)
                    .show();
            return;
        }
        if (playlevel.length() < 1) {
            RegisterInfoActivity registerInfoActivity = this;
            new AlertDialog.Builder(this)
                    .setMessage("playLevel must selected")
                    .setPositiveButton("OK", (dialog, which) -> registerInfoActivity.onPlayLevelAlertOk(dialog, which))
                    .setCancelable(false)
                    .show();
            return;
        }
        if (!this.idChecked) {
            showAlertDialog(getResources().getString(R.string.id_check_title), getResources().getString(R.string.id_must_check));
            return;
        }
        saveRegistration(tmp_instrument, playlevel);
    }

    /**
     * Fills the shared data object from the current Firebase user and the checked inputs, then
     * inserts it through Room. CheckResult is suppressed because the Disposable returned by
     * subscribe is not kept.
     */
    @SuppressLint({"CheckResult"})
    private void saveRegistration(String tmp_instrument, String playlevel) {
        String email;
        FirebaseUser user = this.auth.getCurrentUser();
        this.date = new Date();
        // Reads the id straight from the field; the text watcher guarantees this is the text the
        // server accepted, because any edit would have cleared idChecked.
        this.strIdText = this.binding.edtID.getText().toString();
        // The pattern gives a four-digit year, a two-digit month and a two-digit day separated by
        // dots, in the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        if (this.loginType.equals("2")) {
            email = user.getEmail();
        } else {
            // 구글 외 로그인은 제공자 정보에서 이메일을 가져옴
            email = user.getProviderData().get(1).getEmail();
        }
        this.data.setUid(user.getUid());
        this.data.setEmail(email);
        this.data.setPlayLevel(playlevel);
        this.data.setInstrument(tmp_instrument);
        this.data.setRegisterDate(dateFormat.format(this.date));
        this.data.setLoginType(this.loginTypeName);
        // Push and marketing consent are both stored as "N" when the user registers.
        this.data.setPushAgreeYn("N");
        this.data.setMarketingAgreeYn("N");
        this.data.setUserId(this.strIdText);

        // 메뉴 액티비티
        Intent it = new Intent(this, MenuFragmentActivity.class);
        // Passes the login type on unchanged to the menu screen.
        it.putExtra("LoginType", this.loginType);
        // The insert runs on the io scheduler and its completion is observed on the main thread,
        // so the menu activity starts, and this one finishes, only after the row has been written.
        this.db.userDao().insert(this.data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> startMainActivity(it));
    }

    /**
     * Declares throws Exception because the Rx completion Action's run method allows it.
     */
    private void startMainActivity(Intent it) throws Exception {
        startActivity(it);
        finish();
    }

    /**
     * Does nothing; pressing the positive button already dismisses an AlertDialog.
     */
    private static void onAlertOk(DialogInterface dialog, int which) {
    }

    private void showAlertDialog(String title, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", (dialog, which) -> onAlertOk(dialog, which))
                .create()
                .show();
    }

    /**
     * Keeps the dialog in loading so that both requestIdCheck callbacks can dismiss it.
     */
    private void showLoadingDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.loading = new TitledLoadingDialog();
        this.loading.show(fragmentManager, "Loading");
    }

    private void addIdTextWatcher() {
        RegisterInfoActivity registerInfoActivity = this;
        this.binding.edtID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, even one typed after a successful check, invalidates that check, so
                // the user has to check the new id again before onNextClick will save.
                registerInfoActivity.idChecked = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean canCheckId(HashMap<String, String> stringStringHashMap) {
        // True only when the id field is non-empty and the map holds a non-null EvsaDexKey value.
        return !TextUtils.isEmpty(this.binding.edtID.getText().toString()) && stringStringHashMap.get("EvsaDexKey") != null;
    }

    private void bindIdCheckButton() {
        this.binding.btnIdCheck.setOnClickListener( (View v) -> {
            onIdCheckClick(v);
        });
    }

    private void bindNextButton() {
        this.binding.btnSubmmit.setOnClickListener( (View v) -> {
            onNextClick(v);
        });
    }

    /**
     * Shows the loading dialog before the call. Both onResponse and onFailure dismiss it, and a
     * failed request shows an error message.
     */
    private void requestIdCheck(boolean result, HashMap<String, String> map) {
        // When the precondition fails, no loading dialog is shown and no request is made.
        if(!result) return;

        showLoadingDialog();
        // The request body is built from the field text at the time of the click.
        LimitIdCheck limitIdCheck = new LimitIdCheck(this.binding.edtID.getText().toString());
        Call<LimitIdCheckResponse> check = this.postService.checkLimitId(map, limitIdCheck);
        RegisterInfoActivity registerInfo = this;

        // enqueue runs the call asynchronously, and Retrofit on Android delivers both callbacks on
        // the main thread, so they can touch views directly.
        check.enqueue(new Callback<LimitIdCheckResponse>() {
            @Override
            public void onFailure(Call<LimitIdCheckResponse> call, Throwable t) {
                registerInfo.loading.dismiss();
                registerInfo.showAlertDialog(registerInfo.getResources().getString(R.string.id_check_title), "id check failed");
            }

            @Override
            public void onResponse(Call<LimitIdCheckResponse> call, Response<LimitIdCheckResponse> response) {
                registerInfo.loading.dismiss();
                // Assumes a non-null word in the body. An error HTTP status yields a null body,
                // which is reported as a failed check.
                LimitIdCheckResponse limitIdCheckResponse = response.body();
                if (limitIdCheckResponse == null) {
                    registerInfo.showAlertDialog(registerInfo.getResources().getString(R.string.id_check_title), "id check failed");
                    return;
                }

                // Sends the raw response word to analytics before it is interpreted.
                AnalyticsLogger.logEvent(limitIdCheckResponse.getWord());

                // The words "limit_id" and "overlap_id" reject the id and leave idChecked
                // unchanged. Any other word shows id_not_exist and marks the id as checked.
                if (limitIdCheckResponse.getWord().equals("limit_id") || limitIdCheckResponse.getWord().equals("overlap_id")) {
                    registerInfo.showAlertDialog(registerInfo.getResources().getString(R.string.id_check_title), registerInfo.getResources().getString(R.string.id_exist));
                }
                else {
                    registerInfo.showAlertDialog(registerInfo.getResources().getString(R.string.id_check_title), registerInfo.getResources().getString(R.string.id_not_exist));
                    registerInfo.idChecked = true;
                }
            }
        });
    }
}
