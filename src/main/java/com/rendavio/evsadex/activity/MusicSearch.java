/*
 * Lists the tracks of one Folder passed in the "musicList" extra and narrows them as the user
 * types, matching track names case-insensitively as substrings. Every text change rebuilds the
 * adapter and rebinds its click listener. The full list uses onSongClicked, whose positions are
 * folder indices. The filtered list uses onFilteredSongClicked, which maps positions through
 * matchIndices. A tap opens EvsaDexEditActivity with that track's details, and isOpening blocks
 * further taps until this screen resumes.
 */
package com.rendavio.evsadex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;

import app.search.adapter.HomeDetailSearchAdapter;

import java.util.ArrayList;
import java.util.Objects;

import app.album.Folder;

/**
 * search to specific track in album
 */
public class MusicSearch extends AppCompatActivity {
    private String artist;
    private long albumId;
    private String albumTitle;
    private Folder musicList;
    private EditText searchEdit;
    private TextView albumTitleView;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private Folder currentList;
    private HomeDetailSearchAdapter adapter;
    private View searchView;
    /**
     * Folder track indices of the current matches, in list order; position i of the filtered
     * adapter is track matchIndices.get(i).
     */
    private ArrayList<Integer> matchIndices = new ArrayList<>();
    private Context context;
    private Activity activity;
    /**
     * Set to true on each filter pass and to false after a tap opens a track.
     */
    private boolean shouldHideKeyboard = true;
    /**
     * Set once a tap launches the edit screen and cleared in onResume, so a double tap opens only
     * one screen.
     */
    private boolean isOpening = false;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);

        // Order matters: the folder is read before initState takes the title from it, and views
        // are found before initState focuses the edit field. The adapter built in showAllSongs
        // must exist before setupAdapterClick binds to it.
        loadMusicList();
        initViews();
        initState();
        showAllSongs();
        setupBackButton();
        addSearchWatcher();

        setupAdapterClick();

        setupStatusBar();

        setupImmersive();
    }

    @Override
    protected void onDestroy() {
        // Writes "isMove" as false in the "isMove" preference file when this screen is destroyed.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isMove", false); // value to store
        editor.apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so taps are accepted again once the user comes back from
        // the edit activity.
        isOpening = false;
        super.onResume();
    }

    private void loadMusicList() {
        // Precondition: the launching intent supplies a serialized Folder. A null result fails
        // later, when the tracks are read.
        musicList = (Folder) getIntent().getSerializableExtra("musicList");
    }

    private void initViews() {
        searchView = findViewById(R.id.home_detail_search);
        albumTitleView = findViewById(R.id.tv_album_title);
        searchEdit = findViewById(R.id.edt_search);
        recyclerView = findViewById(R.id.recycler_music_list);
        backButton = findViewById(R.id.img_btn_back);
    }

    private void showAllSongs() {
        albumTitleView.setText(albumTitle);

        // An empty query together with the full track count makes the adapter show every track.
        adapter = new HomeDetailSearchAdapter(context, musicList, "", musicList.getTracks().size());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    private void initState() {
        context = this;
        activity = this;
        searchEdit.requestFocus();

        // The title shown at the top, and sent as "album", is the first track's title, so the
        // folder must hold at least one track.
        albumTitle = musicList.getTracks().get(0).getTitle();
        prefs = activity.getSharedPreferences("isMove", Context.MODE_PRIVATE);
    }

    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so each keystroke rebuilds the adapter.
                filterSongs();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void filterSongs() {
        shouldHideKeyboard = true;
        currentList = musicList;
        matchIndices.clear();

        // Empty text restores the full list and the unfiltered click handler.
        if (searchEdit.getText().toString().equals("")) {
            adapter = new HomeDetailSearchAdapter(context, musicList, "", musicList.getTracks().size());
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            setupAdapterClick();
        } else {
            int matchCount = 0;
            // Example: with names "Intro", null and "Outro", the query "TRO" lowercases to "tro"
            // and matches indices 0 and 2. That gives matchIndices [0, 2] and matchCount 2; the
            // null name is skipped.
            for (int i = 0; i < musicList.getTracks().size(); i++) {
                if (musicList.getTracks().get(i).getName() != null && musicList.getTracks().get(i).getName().toLowerCase()
                        .contains(searchEdit.getText().toString().toLowerCase())) {
                    matchCount++;
                    matchIndices.add(i);
                }
            }
            // The adapter gets the lowercase query, the match count and the index list. The
            // filtered click handler is bound because positions no longer equal folder indices.
            adapter = new HomeDetailSearchAdapter(context, musicList, searchEdit.getText().toString().toLowerCase(), matchCount, matchIndices);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            setupFilteredClick();
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSongClicked(View view, int position) {
        // Here position indexes the full folder. The track's getAlbum value is parsed as the
        // content URI, and the folder id is sent as albumId.
        if (!isOpening) {
            String filepath = musicList.getTracks().get(position).getPath();
            String title = musicList.getTracks().get(position).getName();
            Uri contentUri = Uri.parse(musicList.getTracks().get(position).getAlbum());
            artist = musicList.getTracks().get(position).getArtist();
            albumId = musicList.getId();

            Intent intent = new Intent(activity, EvsaDexEditActivity.class);
            intent.putExtra("albumId", albumId);
            intent.putExtra("artist", artist);
            intent.putExtra("title", title);
            intent.putExtra("album", albumTitle);
            intent.putExtra("contentUri", contentUri);
            intent.putExtra("datapath", filepath);

            startActivity(intent);
            
            // hide keyboard
            if (shouldHideKeyboard || searchEdit.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            shouldHideKeyboard = false;
            searchEdit.clearFocus();
            isOpening = true;
        }
    }

    private void onFilteredSongClicked(View view, int position) {
        if (!isOpening) {
            // The filtered position is mapped to a folder index first: with matchIndices [2, 5],
            // position 1 opens track 5.
            String filepath = musicList.getTracks().get(matchIndices.get(position)).getPath();
            String title = musicList.getTracks().get(matchIndices.get(position)).getName();
            Uri contentUri = Uri.parse(musicList.getTracks().get(matchIndices.get(position)).getAlbum());
            artist = musicList.getTracks().get(matchIndices.get(position)).getArtist();
            albumId = musicList.getId();

            Intent intent = new Intent(activity, EvsaDexEditActivity.class);
            intent.putExtra("albumId", albumId);
            intent.putExtra("artist", artist);
            intent.putExtra("title", title);
            intent.putExtra("album", albumTitle);
            intent.putExtra("contentUri", contentUri);
            intent.putExtra("datapath", filepath);

            startActivity(intent);

            //hide keyboard
            if (shouldHideKeyboard || searchEdit.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            shouldHideKeyboard = false;
            searchEdit.clearFocus();
            isOpening = true;
        }
    }

    private void setupBackButton() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void setupAdapterClick() {
        adapter.setItemClickListener(this::onSongClicked);
    }

    private void setupFilteredClick() {
        adapter.setItemClickListener(this::onFilteredSongClicked);
    }

    private void setupStatusBar() {
        // On API 23 and up, the light status bar flag gives dark icons and the window may draw
        // beyond the screen limits. Below that, the status bar gets chord_color2 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // set SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to LIGHT (black)
            if (searchView != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                searchView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.chord_color2));
        }
    }

    private static void keepImmersive(View decorView, int visibility) {
        // The visibility argument is ignored. Whatever changed, hide-navigation and
        // immersive-sticky are set again, replacing all other flags.
        final int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }

    private void setupImmersive() {
        // API 30 and up hide the navigation bar once through WindowInsetsController. Older
        // versions install a listener that reapplies the flags each time system UI visibility
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // for new api versions.
            getWindow().setDecorFitsSystemWindows(false);
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // for lower api versions.
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> keepImmersive(decorView, visibility));
        }
    }
}
