/*
 * Album search screen: the user types or picks a keyword, and the keyboard's search action stores
 * it in the "searchData" preferences, adds it to a recent-search list capped at five, and closes
 * the screen. The list lives in memory as recentSearches and is shown through RecentWordAdapter.
 * After every change it is saved as a JSON array under "settings_item_json" in the default shared
 * preferences. onCreate binds views first and builds the list and adapter next, because the font,
 * click and delete setups all use those objects. On destroy it asks the menu activity to show its
 * Album tab and records in "searchData" whether that call succeeded.
 */
package com.rendavio.evsadex.activity.fragment.album;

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

import app.search.adapter.RecentWordAdapter;
import app.util.AnalyticsLogger;
import app.util.TextStyleUtils;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AlbumSearchActivity extends AppCompatActivity {

    private Context context;

    private ImageButton backButton;

    private EditText searchInput;

    private SharedPreferences prefs;

    /**
     * Recent keywords, oldest first, with the newest appended at the end. The adapter is built
     * from this list, and notifyDataSetChanged is called after each edit so the view matches.
     */
    ArrayList<String> recentSearches = new ArrayList<>();
    private RecentWordAdapter recentAdapter;

    private RecyclerView recentList;

    /**
     * Cap on stored keywords. It is set to 5 in initRecentSearches, before any search can run.
     */
    private int maxRecentCount;

    private View rootView;

    private String keyword;

    private boolean isKorean = false;

    private TextView tvMyAlbumTitle;

    private TextView tvRecentSearches;

    private TextView tvRemoveAll;

    private ImageButton clearButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_search);
        // Views must be bound before every later step, since each one dereferences them.
        // initRecentSearches must also run before setupItemClick and setupItemRemove, which
        // register listeners on the adapter it creates.
        bindViews();
        initRecentSearches();
        // applyFonts tests the label text that initRecentSearches has just set, so this order
        // decides which typeface is chosen.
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
    // Fullscreen / Status Bar
    // =========================

    private void setupFullscreen() {
        // On Android 11 and later the window draws edge to edge and the navigation bar is hidden;
        // a swipe shows it only briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController =
                    getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                );
            }
        } else {
            // On older versions the listener sets immersive flags again each time system UI
            // visibility changes, so the navigation bar hides again after the user reveals it.
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(
                    visibility -> applyImmersiveFlags(decorView, visibility)
            );
        }
    }

    /**
     * The visibility argument is ignored; the same two flags are set on every call.
     */
    private static void applyImmersiveFlags(View decorView, int visibility) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    private void setupStatusBar() {
        // On API 23 and later, if the root view was found, the layout may extend past the window
        // limits, and the light-status-bar flag requests dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (rootView != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            // Below API 23 the status bar gets a solid color from resources instead of being
            // translucent.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.chord_color2));
        }
    }

    private void setupBackButton() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }


    // =========================
    // 데이터 로딩 / 초기화
    // =========================

    private void initRecentSearches() {

        context = this;
        // Only the submitted keyword and its "OK" marker go to this file; the recent list is
        // stored in the default shared preferences.
        prefs = getSharedPreferences("searchData", Context.MODE_PRIVATE);

        searchInput.requestFocus();
        // The label is filled here so that applyFonts can check it for Hangul.
        tvRecentSearches.setText(getString(R.string.recent_search));

        // Gives an empty list when nothing is stored or the stored JSON cannot be parsed.
        recentSearches = loadRecentSearches(this, "settings_item_json");

        recentAdapter = new RecentWordAdapter(context, recentSearches);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // With a reversed layout, the end of the list, which holds the newest keyword, is shown
        // first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        recentList.setLayoutManager(layoutManager);
        recentList.setAdapter(recentAdapter);

        maxRecentCount = 5;

        // Prefills the keyword passed by the caller; setSelection then puts the cursor after its
        // last character.
        searchInput.setText(getIntent().getStringExtra("albumKeyword"));
        searchInput.setSelection(searchInput.length());
    }

    private void bindViews() {
        backButton = findViewById(R.id.img_btn_back);
        searchInput = findViewById(R.id.edt_search);
        tvMyAlbumTitle = findViewById(R.id.tv_myalbum_title);
        tvRecentSearches = findViewById(R.id.tv_recent_searches);
        rootView = findViewById(R.id.album_search_view);
        recentList = findViewById(R.id.recycler_recent_search);
        tvRemoveAll = findViewById(R.id.tv_remove_all);
        clearButton = findViewById(R.id.ib_clear);
    }

    private void applyFonts() {

        Typeface tfRoboto = Typeface.createFromAsset(
                getAssets(), "Roboto-Medium.ttf"
        );

        Typeface tfNoto = Typeface.createFromAsset(
                getAssets(), "NotoSansKR-Medium.ttf"
        );

        tvMyAlbumTitle.setTypeface(tfRoboto);

        // The Korean font is used only when the localized label contains Hangul, and font padding
        // is dropped in that case only.
        isKorean = TextStyleUtils.containsHangul(
                tvRecentSearches.getText().toString()
        );

        if (isKorean) {
            tvRecentSearches.setTypeface(tfNoto);
            tvRecentSearches.setTextSize(14.0F);
            tvRecentSearches.setIncludeFontPadding(false);
        } else {
            tvRecentSearches.setTypeface(tfRoboto);
            tvRecentSearches.setTextSize(14.0F);
        }
    }

    private void setupEditorAction() {
        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Returns true for every action ID, so all editor actions are consumed; only IME_ACTION_SEARCH
     * saves the word and closes the screen.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {

            // Kept in a field because addRecentSearch reads it instead of taking a parameter.
            keyword = searchInput.getText().toString();

            // apply commits to memory at once and writes to disk in the background, so these
            // values are already readable once finish runs.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("fromAlbumSearch", "OK");
            editor.putString("searchWord", keyword);
            editor.apply();

            addRecentSearch();
            finish();
        }
        return true;
    }

    // =========================
    // 최근 검색어 처리
    // =========================

    private void setupItemClick() {
        recentAdapter.setWordClickListener(this::onRecentItemClicked);
    }

    private void setupItemRemove() {
        recentAdapter.setDeleteListener(this::onRecentItemRemoved);
    }

    private void setupRemoveAll() {
        tvRemoveAll.setOnClickListener(this::onRemoveAllClicked);
    }

    /**
     * Only fills the input and moves the cursor to the end; no search runs until the search key is
     * pressed.
     */
    private void onRecentItemClicked(View v, int position) {
        searchInput.setText(recentSearches.get(position));
        searchInput.setSelection(recentSearches.get(position).length());
    }

    private void onRecentItemRemoved(View v, int position) {
        // position is used directly as an index into recentSearches, so it must follow the same
        // order the adapter was given.
        recentSearches.remove(position);
        recentAdapter.notifyDataSetChanged();
        saveRecentSearches(this, "settings_item_json", recentSearches);
    }

    private void onRemoveAllClicked(View v) {
        // An empty list is saved as null, which removes the key.
        recentSearches.clear();
        recentAdapter.notifyDataSetChanged();
        saveRecentSearches(this, "settings_item_json", recentSearches);
    }

    private void setupClearButton() {
        clearButton.setOnClickListener(this::onClearClicked);
    }

    private void onClearClicked(View v) {
        searchInput.setText("");
    }


    // Moves the keyword to the newest position; drops the oldest entry when the list is full.
    private void addRecentSearch() {

        // Below the cap, any equal entry is removed and the keyword appended: [a, b] with "a"
        // gives [b, a]. Empty input skips both branches, but the list is still saved below.
        if (recentSearches.size() < maxRecentCount && searchInput.length() > 0) {

            for (int i = 0; i < recentSearches.size(); i++) {
                if (recentSearches.get(i).equals(keyword)) {
                    recentSearches.remove(i);
                }
            }
            recentSearches.add(keyword);

        } else if (searchInput.length() > 0) {

            // At the cap, [a, b, c, d, e] with "c" gives [a, b, d, e, c]. A new "f" removes "a" at
            // index 0 and gives [b, c, d, e, f].
            boolean isExist = false;

            for (int i = 0; i < recentSearches.size(); i++) {
                if (recentSearches.get(i).equals(keyword)) {
                    recentSearches.remove(i);
                    isExist = true;
                }
            }

            if (isExist) {
                recentSearches.add(keyword);
            } else {
                recentSearches.remove(0);
                recentSearches.add(keyword);
            }
        }

        saveRecentSearches(this, "settings_item_json", recentSearches);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the static menu reference is null, the call to showTab throws. The catch then stores
        // true for the flag instead of false.
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("AlubmSearchNullError",false);
            editor.apply();

            MenuFragmentActivity activity = (MenuFragmentActivity)MenuFragmentActivity.appContext;

            activity.showTab("Album");
            AnalyticsLogger.logEvent("디스트로이 1번");

        } catch (NullPointerException e) {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("AlubmSearchNullError",true);
            editor.apply();

        }
    }

    /**
     * Builds a JSON array string from the list. An empty list writes null, which SharedPreferences
     * treats as removing the key, so the next load returns an empty list.
     */
    private void saveRecentSearches(Context ctx, String key, ArrayList<String> value) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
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
     * Only the JSONArray constructor can throw here, so a corrupt value is printed and an empty
     * list is returned.
     */
    private ArrayList<String> loadRecentSearches(Context ctx, String key) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        final String value = pref.getString(key, null);
        ArrayList<String> items = new ArrayList<>();

        if (value != null) {
            try {
                final JSONArray jsonArray = new JSONArray(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString gives each element's string form and does not fail on non-string
                    // elements.
                    items.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

}
