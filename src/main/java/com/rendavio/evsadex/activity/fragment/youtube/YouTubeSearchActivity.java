/*
 * YouTube search screen: a keyword typed or picked from a recent list is saved with an "OK" marker
 * to the "YouTubeSearchData" preferences, added to a recent list of at most five, and then the
 * screen closes. The recent list is held in recentSearches, displayed by RecentKeywordAdapter, and
 * saved after each change as a JSON array under "settingYouTubeWords" in the default shared
 * preferences. onCreate binds views before creating the list and adapter that the later listener
 * setups depend on. On destroy it switches the menu activity to its YouTube tab and resets the
 * "isMove" flag.
 */
package com.rendavio.evsadex.activity.fragment.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.adapter.RecentKeywordAdapter;
import app.util.TextStyleUtils;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class YouTubeSearchActivity extends AppCompatActivity {

    // The beat screen reads it to open its fixed sample song (c_id 213167) instead of the one it is given.
    public static boolean usePlay2Screen;

    private Context context;
    private Activity activity;

    private SharedPreferences prefs;

    private View rootView;

    /**
     * Stored oldest first; new keywords are appended, and the adapter is notified after each edit.
     */
    ArrayList<String> recentSearches = new ArrayList<>();
    private RecentKeywordAdapter recentAdapter;

    private RecyclerView recentList;
    private EditText searchInput;
    private ImageButton backButton;

    private TextView tvRecentSearches;
    private TextView tvYouTubeTitle;
    private TextView tvRemoveAll;

    private ImageButton clearButton;

    /**
     * A separate "isMove" preference file; onDestroy writes false to its flag.
     */
    private SharedPreferences movePrefs;

    private String keyword;

    private boolean isKorean = false;

    /**
     * Set to 5 in initRecentSearches; addRecentSearch compares the list size against it.
     */
    private int maxRecentCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_search);

        // Must run first, because every later step uses the bound views.
        bindViews();
        initRecentSearches();
        // Runs after initRecentSearches has set the label text that it checks for Hangul.
        applyFonts();
        setupEditorAction();
        setupClearButton();
        setupBackButton();
        setupItemClick();
        setupItemRemove();
        setupRemoveAll();
        setupStatusBar();
        setupFullscreen();
    }


    // =========================
    // 초기화 / 데이터 로딩
    // =========================

    private void bindViews() {
        rootView = findViewById(R.id.youtube_search_view);
        backButton = findViewById(R.id.img_btn_back);
        searchInput = findViewById(R.id.edt_search);
        tvRecentSearches = findViewById(R.id.tv_recent_searches);
        recentList = findViewById(R.id.recycler_recent_search);
        tvRemoveAll = findViewById(R.id.tv_remove_all);
        tvYouTubeTitle = findViewById(R.id.tv_youtube_title);
        clearButton = findViewById(R.id.ib_clear);
    }

    private void initRecentSearches() {
        context = this;
        activity = this;
        // Receives only the submitted word and its marker; the recent list uses the default shared
        // preferences instead.
        prefs = context.getSharedPreferences(
                "YouTubeSearchData",
                Context.MODE_PRIVATE
        );

        searchInput.requestFocus();
        tvRecentSearches.setText(getString(R.string.recent_search));

        // An absent key or unparsable JSON yields an empty list.
        recentSearches = loadRecentSearches(
                this,
                "settingYouTubeWords"
        );

        recentAdapter = new RecentKeywordAdapter(context, recentSearches);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Reversed layout puts the last entry, the newest keyword, at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        recentList.setLayoutManager(layoutManager);
        recentList.setAdapter(recentAdapter);

        maxRecentCount = 5;

        movePrefs = activity.getSharedPreferences(
                "isMove",
                Context.MODE_PRIVATE
        );

        // Fills in the "keyword" extra from the starting intent and places the cursor at its end.
        searchInput.setText(getIntent().getStringExtra("keyword"));
        searchInput.setSelection(searchInput.getText().length());
    }

    private void applyFonts() {

        Typeface tfRoboto = Typeface.createFromAsset(
                getAssets(),
                "Roboto-Medium.ttf"
        );

        Typeface tfNoto = Typeface.createFromAsset(
                getAssets(),
                "NotoSansKR-Medium.ttf"
        );

        tvYouTubeTitle.setTypeface(tfRoboto);

        // Chooses the Korean font and drops font padding only when the label text contains Hangul;
        // otherwise Roboto is used at the same size.
        isKorean = TextStyleUtils.containsHangul(
                tvRecentSearches.getText().toString()
        );

        if (isKorean) {
            tvRecentSearches.setTypeface(tfNoto);
            tvRecentSearches.setTextSize(
                    14.0F
            );
            tvRecentSearches.setIncludeFontPadding(false);
        } else {
            tvRecentSearches.setTypeface(tfRoboto);
            tvRecentSearches.setTextSize(
                    14.0F
            );
        }
    }

    // =========================
    // 이벤트 핸들러
    // =========================

    private void setupEditorAction() {
        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Always returns true, consuming every editor action; only the search action stores the word,
     * updates the list and closes the screen.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {

            // Saved to a field because addRecentSearch reads the keyword from there.
            keyword = searchInput.getText().toString();

            // Written with apply before finish, so the values are in memory by the time this
            // screen closes.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("fromYouTubeSearch", "OK");
            editor.putString("searchWord", keyword);
            editor.apply();

            addRecentSearch();
            finish();
        }
        return true;
    }

    private void setupBackButton() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void setupClearButton() {
        clearButton.setOnClickListener(this::onClearClicked);
    }

    private void onClearClicked(View v) {
        searchInput.setText("");
    }

    private void setupItemClick() {
        recentAdapter.setWordClickListener(this::onRecentItemClicked);
    }

    /**
     * Copies the tapped keyword into the input without searching; the user still has to press
     * search.
     */
    private void onRecentItemClicked(View v, int position) {
        searchInput.setText(recentSearches.get(position));
        searchInput.setSelection(recentSearches.get(position).length());
    }

    private void setupItemRemove() {
        recentAdapter.setDeleteListener(this::onRecentItemRemoved);
    }

    private void onRecentItemRemoved(View v, int position) {
        // Treats the adapter position as a direct index into recentSearches, then saves the
        // shortened list.
        recentSearches.remove(position);
        recentAdapter.notifyDataSetChanged();
        saveRecentSearches(
                this,
                "settingYouTubeWords",
                recentSearches
        );
    }

    private void setupRemoveAll() {
        tvRemoveAll.setOnClickListener(this::onRemoveAllClicked);
    }

    private void onRemoveAllClicked(View v) {
        // Clearing makes saveRecentSearches store null, which removes the stored key.
        recentSearches.clear();
        recentAdapter.notifyDataSetChanged();
        saveRecentSearches(
                this,
                "settingYouTubeWords",
                recentSearches
        );
    }

    // =========================
    // 최근 검색어 로직
    // =========================

    // Moves the keyword to the newest position; drops the oldest entry when the list is full.
    private void addRecentSearch() {

        // Under the cap, an equal entry is removed and the keyword appended: [x, y] with "x"
        // becomes [y, x]. With empty input neither branch runs, though the list is still saved.
        if (recentSearches.size() < maxRecentCount &&
                searchInput.length() > 0) {

            for (int i = 0; i < recentSearches.size(); i++) {
                if (recentSearches.get(i).equals(keyword)) {
                    recentSearches.remove(i);
                }
            }

            recentSearches.add(keyword);

        } else if (searchInput.length() > 0) {

            // At the cap, a repeated keyword moves to the end: [a, b, c, d, e] with "b" gives [a,
            // c, d, e, b]. A new keyword drops index 0: with "f" the list becomes [b, c, d, e, f].
            boolean isSame = false;

            for (int i = 0; i < recentSearches.size(); i++) {
                if (recentSearches.get(i).equals(keyword)) {
                    recentSearches.remove(i);
                    isSame = true;
                }
            }

            if (isSame) {
                recentSearches.add(keyword);
            } else {
                recentSearches.remove(0);
                recentSearches.add(keyword);
            }
        }

        saveRecentSearches(
                this,
                "settingYouTubeWords",
                recentSearches
        );
    }

    // =========================
    // Destroy / 기타
    // =========================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // showTab runs before the "isMove" reset, so if the static menu reference is null, the
        // exception is swallowed and the flag keeps its old value.
        try {
            MenuFragmentActivity activity =
                    (MenuFragmentActivity) MenuFragmentActivity.appContext;

            activity.showTab("YouTube");

            SharedPreferences.Editor editor = movePrefs.edit();
            editor.putBoolean("isMove", false);
            editor.apply();

        } catch (NullPointerException ignored) {
        }
    }

    private void setupFullscreen() {
        // API 30 and later hide the navigation bar through the insets controller; a swipe reveals
        // it only briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 이상: 네비게이션바 숨김
            getWindow().setDecorFitsSystemWindows(false);

            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // Android 10 이하
            View decorView = getWindow().getDecorView();
            // Before API 30, every visibility change sets sticky immersive mode with the
            // navigation bar hidden.
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                int flags =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(flags);
            });
        }
    }

    private void setupStatusBar() {
        // From API 23, when the root view exists, the window may draw past its limits and requests
        // dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (rootView != null) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                );
                rootView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
            }
        } else {
            // Below API 23 the translucent status flag is cleared and a solid color from resources
            // is drawn behind the status bar.
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            );
            window.setStatusBarColor(
                    ContextCompat.getColor(this, R.color.chord_color2)
            );
        }
    }

    // =========================
    // SharedPreferences JSON
    // =========================

    private void saveRecentSearches(Context ctx, String key, ArrayList<String> value) {
        // Stores the list as one JSON array string; an empty list writes null, which removes the
        // key.
        final SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        final SharedPreferences.Editor editor = pref.edit();

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < value.size(); i++) {
            jsonArray.put(value.get(i));
        }

        if (!value.isEmpty()) {
            editor.putString(key, jsonArray.toString());
        } else {
            editor.putString(key, null);
        }

        editor.apply();
    }

    /**
     * Parse errors can come only from the JSONArray constructor, so a corrupt value is logged and
     * an empty list is returned; elements are read back as their string form.
     */
    private ArrayList<String> loadRecentSearches(Context ctx, String key) {
        final SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        final String value = pref.getString(key, null);

        ArrayList<String> items = new ArrayList<>();

        if (value != null) {
            try {
                JSONArray jsonArray = new JSONArray(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    items.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
