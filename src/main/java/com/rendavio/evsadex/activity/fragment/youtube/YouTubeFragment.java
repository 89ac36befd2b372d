/*
 * Shows YouTube search results in a list and colours the rows that the app's analysis service or
 * its local chord database marks. A search starts from onViewCreated with the keyword saved last
 * time, or from onHiddenChanged when the search screen hands over a new one. SearchTask fetches
 * the YouTube Data API on a background thread, and parsed rows are posted back to the UI thread,
 * where resultList (behind the adapter) and videoIds grow side by side. After each search or page,
 * analyzeMusic sends the whole videoIds list to a Retrofit service. The returned list, which
 * matches videoIds by position, drives the title colour in bindRow. Scrolling to the end fetches
 * the next page with the stored page token, and tapping a row opens the player, with the decision
 * based on network type and an "isMove" preference.
 */
package com.rendavio.evsadex.activity.fragment.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.BillingManager;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseDTO;
import com.rendavio.evsadex.activity.youtube.YoutubePlayActivity;
import com.rendavio.evsadex.activity.youtube.data.MusicAnalyzed;
import com.rendavio.evsadex.activity.youtube.data.MusicAnalyzedResponse;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import playservices.PlayServicesChecker;
import playservices.PlayServicesDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AnalyticsLogger;
import app.util.Base64Encoder;

import api.ApiManager;
import api.ApiService;

import database.ChordDatabaseHelper;

/**
 * Fragment that owns the search, paging, analysis and playback-launch state. It implements
 * BillingManager.BillingCallback only so it can run a refund check in onViewCreated; every
 * callback body is empty.
 */
public class YouTubeFragment extends Fragment implements BillingManager.BillingCallback {
    private FirebaseAnalytics mFirebaseAnalytics;
    EditText etKeyword;
    ListView listView;
    SearchResultAdapter resultAdapter;
    AlertDialog alertdialog;
    SharedPreferences settings;

    /**
     * Elapsed-realtime time of the last accepted row tap; onVideoClick drops any tap that comes
     * less than 1000 ms after it.
     */
    private long mLastClickTime;
    /**
     * Keyword that SearchTask.onPostExecute writes to the default preferences under strKeyWord
     * after each search; it can hold the demo title that setDemoKeyword sets.
     */
    String lastKeyword;

    private ApiService apiService;

    /**
     * Analysis results from the last successful response, matched to videoIds and resultList by
     * position; bindRow parses each entry as an integer and highlights the row when it is above 0.
     */
    List<String> analyzedList;
    private String mParam1;
    private String mParam2;
    private ImageButton btnBack;
    private TextView tvTitle;
    private Activity mActivity;
    private Context mContext;
    /**
     * "YouTubeSearchData" preferences. onHiddenChanged reads "fromYouTubeSearch" and "searchWord"
     * from here and resets both after starting the search.
     */
    private SharedPreferences searchData;
    private static final String strKeyWord = "lastKeyWord";
    private View youtubeFrame;

    static {
        try {
            // Loads the native library behind getNativeKey. A failure is only logged, so the
            // getNativeKey call in initServices would then throw UnsatisfiedLinkError.
            System.loadLibrary("keys");
        } catch (UnsatisfiedLinkError e) {
            AnalyticsLogger.logEventWithParam("YouTubeFragment", "라이브러리를 로드하는데 에러가 생겼다.");
            e.printStackTrace();
        }
    }

    /**
     * Search API key from getNativeKey, added as the key parameter to every request URL in
     * fetchSearchJson.
     */
    String apiKey;
    /**
     * "isMove" preferences. Its "isMove" boolean is set true each time this fragment launches the
     * search or player activity, and later launches are skipped while it reads true.
     */
    private SharedPreferences move;
    /**
     * Registered in registerActivityLauncher and used by onVideoClick to start
     * YoutubePlayActivity, so onResult can refresh the list when the player returns.
     */
    private ActivityResultLauncher<Intent> startActivityforReresult;


    private void initViews(View v) {
        btnBack = v.findViewById(R.id.img_btn_back);
        etKeyword = v.findViewById(R.id.edt_search);
        progressBar = v.findViewById(R.id.progress_bar);
        // progressBar shows during page loads and searchLoading during a full search; both start
        // hidden and SearchTask.onPostExecute hides them again.
        progressBar.setVisibility(View.GONE);
        searchLoading = v.findViewById(R.id.search_loading);
        searchLoading.setVisibility(View.GONE);
        tvTitle = v.findViewById(R.id.tv_youtube_title);
        listView = v.findViewById(R.id.listview_searchResult);
        youtubeFrame = v.findViewById(R.id.youtube_fragment_frame);
    }

    private void setTitleFont() {
        Typeface titleFont = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Medium.ttf");
        tvTitle.setTypeface(titleFont);
    }

    /**
     * Picks the keyword for the first search and starts it. With nothing stored, the default
     * keyword is shown dimmed and searchCount becomes 1, which starts the demo path in
     * appendSearchResult and finishSearch.
     */
    private void loadLastSearch() {
        searchLoading.setVisibility(View.VISIBLE);

        // settings is assigned only here and is used later by SearchTask.onPostExecute, so this
        // method must run before any search finishes.
        settings = PreferenceManager.getDefaultSharedPreferences(requireContext());
        if (settings.contains(strKeyWord)) {
            lastKeyword = settings.getString(strKeyWord, "");
        }
        etKeyword.setText(lastKeyword);

        // On first run the stored value is missing, so setText(null) leaves the box empty and this
        // branch fills in the default. After this block lastKeyword is never null, which makes the
        // equals call below safe to reach.
        if (TextUtils.isEmpty(etKeyword.getText())) {
            etKeyword.setText(defaultKeyword);
            dimText(etKeyword);
            searchCount = 1;
            lastKeyword = etKeyword.getText().toString();
        }

        // The demo title that setDemoKeyword saved last time is turned back into the default
        // keyword, and isRewardDemoKeyword is set to 1 so finishSearch shows the demo title again
        // afterwards.
        if (lastKeyword.equals("EvsaDex Demo Song")) {
            etKeyword.setText(defaultKeyword);
            lastKeyword = defaultKeyword;
            isRewardDemoKeyword = 1;
        }

        if (isRewardDemoKeyword == 1) {
            dimText(etKeyword);
        }

        String searchWord = etKeyword.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", searchWord);
        mFirebaseAnalytics.logEvent(getString(R.string.search_log_event), bundle);

        // Paging requests use nextKeyword rather than the edit text, so later pages follow the
        // keyword that started this search even if the box text changes.
        nextKeyword = searchWord;
        Log.v("YouTubeFragment", "test 넘겨받은 값 : " + bundle);
        startSearch();
    }

    /**
     * Must run after onAttach has set mActivity and before loadLastSearch, which needs
     * mFirebaseAnalytics and menuActivity. The cast throws ClassCastException if the host activity
     * is of another type.
     */
    private void initServices() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        apiKey = getNativeKey();
        apiService = ApiManager.getInstance().create(ApiService.class);
        menuActivity = (MenuFragmentActivity) mActivity;
        searchData = mActivity.getSharedPreferences("YouTubeSearchData", Context.MODE_PRIVATE);
        move = requireActivity().getSharedPreferences("isMove", Context.MODE_PRIVATE);
    }

    private void setFocusListener() {
        etKeyword.setOnFocusChangeListener(this::onFocusChange);
    }

    private void setupListView() {
        // The adapter wraps resultList itself, so resultAdapter.add and clear change the same list
        // that getItem and getCount read.
        resultAdapter = new SearchResultAdapter(mContext, R.layout.listview_youtube_search_result_row, resultList);
        listView.setAdapter(resultAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 마지막 페이지를 스크롤하고 있고 현재 작업이 없을 때만 추가 작업 실행
                    if (atListEnd && !isSearching && nextPage != null) {
                        String currentKeyWord = nextKeyword;
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", currentKeyWord);
                        mFirebaseAnalytics.logEvent(getString(R.string.search_scroll_log_event), bundle);
                        progressBar.setVisibility(View.VISIBLE);
                        // isPagingSearch makes fetchSearchJson add the page token and stops
                        // handleResponse from clearing the existing rows. isSearching blocks
                        // another page load until onPostExecute clears it.
                        isPagingSearch = true;
                        isSearching = true;
                        searchTask = new SearchTask();
                        searchTask.execute();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {
                // The arguments are the first visible row, the visible count and the total count.
                // With 50 rows, first visible 44 and 6 visible, 44 + 6 >= 50 gives true. The i2 >
                // 0 test keeps an empty list (0 + 0 >= 0) from counting as the end.
                atListEnd = i2 > 0 && i + i1 >= i2;
            }
        });
    }

    private void setBackClickListener() {
        btnBack.setOnClickListener(this::onBackClick);
    }

    private void setSearchFocusListener() {
        etKeyword.setOnFocusChangeListener(this::onFocusOpenChange);
    }

    private void setupSystemUiListener() {
        View decorView = mActivity.getWindow().getDecorView();
        // Every system UI visibility change, such as the bars showing after a swipe, is answered
        // by hiding the navigation bar again.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> hideNavigationBar(decorView, visibility));
    }

    private void registerActivityLauncher() {
        startActivityforReresult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onResult(result));
    }

    private void setupStatusBar() {
        // From API 23 a light status bar with dark icons is requested on the frame, drawn edge to
        // edge. Older versions instead get an opaque status bar in chord_color2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (youtubeFrame != null) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                youtubeFrame.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            Window window = mActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.chord_color2));
        }
    }

    private void onResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Only RESULT_OK refreshes the list. Rebinding the rows makes bindRow query
            // ChordDatabaseHelper again for each visible video.
            resultAdapter.notifyDataSetChanged();
        }
    }

    private void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            etKeyword.setCursorVisible(true);
            etKeyword.setText("");
        }
    }

    /**
     * Focusing the search box opens YouTubeSearchActivity with the current text instead of editing
     * here. isMove starts true, so the first launch skips reading the preference; after that,
     * isMove is false and each focus reads "isMove" first.
     */
    private void onFocusOpenChange(View v, boolean hasFocus) {
        if (!isMove) {
            isSearchMove = move.getBoolean("isMove", false);
        }

        if (hasFocus && !isSearchMove) {
            Intent intent = new Intent(mActivity, YouTubeSearchActivity.class);
            intent.putExtra("keyword", etKeyword.getText().toString());
            startActivity(intent);
            etKeyword.clearFocus();
            // The tab is hidden while the search screen is open; onHiddenChanged picks up the
            // keyword that comes back.
            menuActivity.hideTab("YouTube");
            SharedPreferences.Editor editor = move.edit();
            editor.putBoolean("isMove", true);
            editor.apply();
            isMove = false;
        }
    }

    private void onVideoClick(int position, ArrayList<VideoItem> list, View view) {

        // Debounce: a second tap 999 ms after the first is ignored, while one at 1000 ms or later
        // goes on.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        int networkType = PlayServicesChecker.getNetworkType(requireContext());
        if (networkType == 1) { // 1은 와이파이

            // The same guard as in onFocusOpenChange. The preference is read only after the first
            // launch has set isMove to false.
            if (!isMove) {
                isSearchMove = move.getBoolean("isMove", false);
            }

            if (!isSearchMove) {
                Intent intent = new Intent(mContext, YoutubePlayActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("channelTitle", list.get(position).getChannelTitle());
                startActivityforReresult.launch(intent);

                SharedPreferences.Editor editor = move.edit();
                editor.putBoolean("isMove", true);
                editor.apply();

                isMove = false;
            }

        } else if (networkType == 2) { // 2는 모바일

            // "youtubePlayCheckbox" in "couFile" stores the "never see again" choice. When it is
            // true, mobile data plays without asking; otherwise a confirmation dialog is shown.
            SharedPreferences cou = mActivity.getSharedPreferences("couFile", Context.MODE_PRIVATE);
            boolean gpsOn = cou.getBoolean("youtubePlayCheckbox", false);

            if (gpsOn) {
                if (!isMove) {
                    isSearchMove = move.getBoolean("isMove", false);
                }

                if (!isSearchMove) {
                    Intent intent = new Intent(mContext, YoutubePlayActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("channelTitle", list.get(position).getChannelTitle());
                    startActivityforReresult.launch(intent);

                    SharedPreferences.Editor editor = move.edit();
                    editor.putBoolean("isMove", true);
                    editor.apply();

                    isMove = false;
                }

            } else {
                // A single checkbox item. Its state is kept in isGpsChecked by the multi-choice
                // listener below and read by the positive button.
                String items[] = {getResources().getString(R.string.never_see_again)};

                AlertDialog.Builder gbuilder = new AlertDialog.Builder(requireContext());
                gbuilder.setTitle(getResources().getString(R.string.network_dialog_title));
                gbuilder.setPositiveButton(getResources().getString(R.string.network_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Only a checked box is written, so confirming with it unchecked leaves
                        // the stored value as it was.
                        if (isGpsChecked) {
                            SharedPreferences.Editor editor = cou.edit();
                            editor.putBoolean("youtubePlayCheckbox", isGpsChecked);
                            editor.apply();
                        }

                        if (!isMove) {
                            isSearchMove = move.getBoolean("isMove", false);
                        }

                        if (!isSearchMove) {

                            Intent intent = new Intent(mContext, YoutubePlayActivity.class);
                            intent.putExtra("id", list.get(position).getId());
                            intent.putExtra("title", list.get(position).getTitle());
                            intent.putExtra("channelTitle", list.get(position).getChannelTitle());
                            startActivityforReresult.launch(intent);

                            SharedPreferences.Editor editor = move.edit();
                            editor.putBoolean("isMove", true);
                            editor.apply();

                            isMove = false;
                        }
                    }
                });
                // Cancel does nothing beyond the dialog closing, so no video is launched.
                gbuilder.setNegativeButton(getResources().getString(R.string.network_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                gbuilder.setMultiChoiceItems(items, new boolean[]{false}, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean bln) {
                        if (bln) {
                            isGpsChecked = true;
                        } else {
                            isGpsChecked = false;
                        }
                    }
                });


                gbuilder.create();
                gbuilder.show();
            }

        } else { // 그 외는 연결 없음
            // Without Wi-Fi or mobile data, only the connection dialog is shown and nothing
            // launches.
            PlayServicesDialog playServicesDialog = new PlayServicesDialog(requireContext());
            playServicesDialog.show();
        }
    }

    private void onBackClick(View v) {
        menuActivity.selectTab("YouTube");
    }

    /**
     * isMove is true until this fragment's first launch; from then on, each launch check loads
     * isSearchMove from the "isMove" preference.
     */
    private boolean isMove = true;
    private boolean isSearchMove = false;

    private ProgressBar progressBar;
    private ProgressBar searchLoading;

    /**
     * First-run keyword. When the box contains it, appendSearchResult keeps only the demo videos.
     */
    String defaultKeyword = "tunebox tunestudio";
    boolean demoMode = false;

    boolean isGpsChecked = false;
    private MenuFragmentActivity menuActivity;

    /**
     * Set on the background thread when the search returns HTTP 403; handleNullResponse reads it
     * to choose the quota message and then clears it.
     */
    private boolean quotaExceeded = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // "OK" means a keyword is waiting from the search screen. Any other value, including
            // the default "NO", leaves the current results as they are.
            String loadSearched = searchData.getString("fromYouTubeSearch", "NO");
            if (Objects.equals(loadSearched, "OK")) {
                // Resets paging and analysis for the new keyword. analyzedList itself is kept, but
                // isReadyToAnalyze 0 stops bindRow from using it until a new response arrives.
                pageCount = 0;
                videoIds.clear();
                isReadyToAnalyze = 0;
                highlightCount = 0;
                moreFetchCount = 0;
                analyzedCount = 0;
                String searchWord = (searchData.getString("searchWord", ""));
                etKeyword.setText(searchWord);
                // Set before the search starts so that a scroll to the end cannot start a page
                // load in the meantime.
                isSearching = true;
                String searchKeyword = etKeyword.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("keyword", searchKeyword);
                mFirebaseAnalytics.logEvent(getString(R.string.search_log_event), bundle);
                nextKeyword = searchKeyword;
                lastKeyword = searchKeyword;
                resultAdapter.clear();
                searchLoading.setVisibility(View.VISIBLE);
                startSearch();
                // The handoff is cleared after the search starts, so showing the fragment again
                // does not repeat it.
                SharedPreferences.Editor editor = searchData.edit();
                editor.putString("fromYouTubeSearch", "NO");
                editor.putString("searchWord", "");
                editor.apply();
            }
        }
    }

    ArrayList<VideoItem> resultList = new ArrayList<>();

    String nextPage = null;
    String nextKeyword = null;
    AsyncTask<Void, Void, Void> searchTask;
    public void startSearch() {
        Log.v("네트워크 상태 체크 ", "시작합니다.");
        // Both Wi-Fi and mobile start the same task; any other network type is treated as having
        // no connection.
        int networkType = PlayServicesChecker.getNetworkType(requireContext());
        Log.v("현재 시점의 네트워크값", String.valueOf(networkType));

        if (networkType == 1) { // 1은 와이파이
            Log.v("와이파이?" , "와이파이탐");
            searchTask = new SearchTask();
            searchTask.execute();
        } else if (networkType == 2) { // 2는 모바일
            Log.v("모바일?", "모바일탐");

            mContext.getSharedPreferences("couFile", Context.MODE_PRIVATE);
            searchTask = new SearchTask();
            searchTask.execute();

        } else { // 그 외는 연결 없음
            Log.v("대체 어느부분 탄거야", "노와이파이,데이터");
            PlayServicesDialog playServicesDialog = new PlayServicesDialog(requireContext());
            playServicesDialog.show();
            searchLoading.setVisibility(View.GONE);
            // No task will run, so isSearching is cleared here; otherwise paging would stay
            // blocked.
            isSearching = false;
            // searchCount is 0 unless the default keyword was used, so only a user keyword is
            // cleared from the box, and it gets the normal text colour back.
            if (searchCount == 0) {
                etKeyword.setText("");
                etKeyword.setTextColor(Color.parseColor("#222222"));
            }
        }
    }

    boolean scrollMore = false;
    /**
     * 0 for a normal search, 1 while the first search runs with the default keyword, and 2 after
     * setDemoKeyword has run.
     */
    int searchCount = 0;
    int isRewardDemoKeyword = 0;// 0:initial 1:demo mode
    /**
     * Number of retries parseSearchResult has made after a null response; it allows one and is
     * reset after a successful parse.
     */
    int failCount = 0;

    public native String getNativeKey();

    /**
     * Video ids in the same order as resultList, sent whole to the analysis service on each call;
     * appendSearchResult adds to both together.
     */
    ArrayList<String> videoIds = new ArrayList<>();

    /**
     * Becomes 1 after the first analysis response with a body. bindRow uses analysis colours and
     * re-requests only while it is 1.
     */
    int isReadyToAnalyze = 0;
    /**
     * Count of analysis responses with a body; bindRow stops asking for more once it reaches 2.
     */
    int analyzedCount = 0;
    /**
     * Consecutive failed analysis calls; onFailure retries while it is below 2, and a good
     * response resets it.
     */
    private int analyzeRetryCount = 0;
    /**
     * Raised by bindRow up to analyzedList.size() - 1 and reset to 0 in onHiddenChanged.
     */
    int highlightCount = 0;

    /**
     * Runs the fetch and parse off the UI thread. Every view change made from doInBackground goes
     * through runOnUiThread, and onPostExecute finishes up on the UI thread.
     */
    private class SearchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = fetchSearchJson();
                handleResponse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                mActivity.runOnUiThread(YouTubeFragment.this::showSearchError);
            } catch (NullPointerException e) {
                FirebaseCrashlytics.getInstance().log("YouTubeFragment : JsonParsing 부분에서 NullPointerException 발생.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rows appended by parseItems were posted to the main looper before doInBackground
            // returned, so they are already in resultList when this runs.
            isSearching = false;
            resultAdapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);
            searchLoading.setVisibility(View.GONE);

            // Each finished search or page asks for analysis of the whole, now longer, videoIds
            // list.
            analyzeMusic();

            // Only a new search goes back to the top; a page load keeps the user's scroll
            // position.
            if (!isPagingSearch) {
                listView.setSelection(0);
            }
            isPagingSearch = false;

            // Saves lastKeyword so that loadLastSearch restores it the next time the view is
            // created.
            SharedPreferences.Editor editor = settings.edit();
            if (TextUtils.isEmpty(etKeyword.getText())) {
                editor.putString(strKeyWord, lastKeyword);
            } else {
                editor.putString(strKeyWord, lastKeyword);
            }
            editor.apply();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // 검색 키워드가 있는 경우, Json 값을 가져옴
    public JSONObject fetchSearchJson() {
        // Runs on the background thread. It requests up to 50 embeddable videos with strict safe
        // search, adding the page token for a page load. It returns null on a non-200 status or an
        // exception, and an empty object when the body is not valid JSON.
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        JSONObject jsonObject = null;
        // If URL encoding fails, urlString stays empty; new URL then throws and the catch below
        // returns null.
        String urlString = "";

        if (isPagingSearch) {
            try {
                urlString = ApiManager.getYoutubeSearchUrl() + "?part=snippet&type=video&q="
                        + URLEncoder.encode(nextKeyword, "UTF-8")
                        + "&key=" + apiKey
                        + "&maxResults=50"
                        + "&safeSearch=strict"
                        + "&videoEmbeddable=" + "true"
                        + "&pageToken=" + nextPage;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (!isPagingSearch) {
            try {
                urlString = ApiManager.getYoutubeSearchUrl() + "?part=snippet&type=video&q="
                        + URLEncoder.encode(etKeyword.getText().toString(), "UTF-8")
                        + "&key=" + apiKey
                        + "&maxResults=50"
                        + "&safeSearch=strict"
                        + "&videoEmbeddable=" + "true";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        try {
            // URLEncoder already turns spaces in the keyword into "+", so this only affects spaces
            // elsewhere, such as in the unencoded page token.
            URL url = new URL(urlString.replaceAll(" ", "%20"));
            // 쿼리에 API 키가 들어 있으므로 경로까지만 기록
            String loggedUrl = url.getProtocol() + "://" + url.getHost() + url.getPath();
            AnalyticsLogger.logEvent("url : " + loggedUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();

            // Timeouts of 10 s each; a timeout throws and ends in the catch below, which shows the
            // error dialog and returns null.
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AnalyticsLogger.logEvent("httpURLConnection.getResponseCode() = " + httpURLConnection.getResponseCode());
                // A 403 is treated as an exhausted quota, so handleNullResponse shows the quota
                // message instead of the general one.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                    quotaExceeded = true;
                }
                return null;
            }

            StringBuilder sb = new StringBuilder();
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            int ch;
            // Each byte becomes one char, so UTF-8 text arrives as Latin-1 characters. For
            // example, é (bytes C3 A9) becomes the two chars Ã©, and parseItems decodes it back.
            while ((ch = inputStream.read()) != -1) {
                sb.append((char) ch);
            }

            // If parsing fails, the empty object is returned; its missing "items" makes
            // parseSearchResult throw JSONException.
            jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                mActivity.runOnUiThread(this::showJsonError);
            }
            AnalyticsLogger.logEvent(" jsonObject 을 찍어보면? : " + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.runOnUiThread(this::showExceptionError);
            return null;
        } finally {
            // Runs on every path, including the early return on a bad status.
            if (httpURLConnection != null) httpURLConnection.disconnect();
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private void showExceptionError() {
        AnalyticsLogger.logEvent(" Exception 에서 예외 ");
        showErrorDialog(getResources().getString(R.string.search_error));
    }

    private void showJsonError() {
        AnalyticsLogger.logEvent(" jsonObject - JSONException 에서 예외 ");
        showErrorDialog(getResources().getString(R.string.search_error));
    }

    private void showSearchError() {
        showErrorDialog(getResources().getString(R.string.search_error));
    }

    private void showEncodingError() {
        AnalyticsLogger.logEvent(" UnsupportedEncodingException 에서 예외 ");
        showErrorDialog(getResources().getString(R.string.search_error));
    }

    /**
     * Shown only while the activity is not finishing, and it cannot be cancelled by back or an
     * outside tap. The reference is kept so onDestroy can dismiss the most recent dialog.
     */
    private void showErrorDialog(CharSequence message) {
        CharSequence title = getResources().getText(R.string.alert_title_failure);
        if (!mActivity.isFinishing()) {
            alertdialog = new AlertDialog.Builder(requireContext())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.alert_ok_button, (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * An empty handler; AlertDialog closes itself when the button is pressed.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int k) {
    }

    /**
     * pageCount goes up by one on every analyzeMusic call. getView compares videoIds.size() / 50
     * with it to decide when a new page of ids needs analysis.
     */
    int resultCount = 0;
    int pageCount = 0;

    // 영상목록을 뿌려주는 어댑터
    public class SearchResultAdapter extends ArrayAdapter<VideoItem> {

        private LayoutInflater inflater;
        private ArrayList<VideoItem> items;
        VideoItem DTO;
        /**
         * objects is resultList (passed in by setupListView), so items and resultList are the same
         * list.
         */
        public SearchResultAdapter(Context context, int textViewResourceId, ArrayList<VideoItem> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public VideoItem getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Example: after the first search with 20 ids, moreFetchCount 0 triggers one analysis.
            // Later, with 100 ids and pageCount 1, 100 / 50 = 2 > 1 triggers another, and
            // pageCount becomes 2.
            resultCount = videoIds.size();

            if(moreFetchCount == 0){
                if(resultCount < 50){
                    analyzeMusic();
                    moreFetchCount += 1;
                }
            }

            // 50개 단위로 새 페이지가 채워졌으면 분석을 다시 요청
            if(pageCount >= 0){
                if(resultCount >= 50){
                    if(resultCount/50 > pageCount){
                        analyzeMusic();
                    }
                }
            }

            if (convertView == null) {

                // A recycled row reuses its ViewHolder, so findViewById runs only for newly
                // inflated rows.
                convertView = inflater.inflate(R.layout.listview_youtube_search_result_row, null);

                holder = new ViewHolder();
                holder.thumbnail = convertView.findViewById(R.id.img);
                holder.titleText = convertView.findViewById(R.id.title);
                holder.channelText = convertView.findViewById(R.id.channel);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is set again on every bind, because a recycled row now shows a
            // different position.
            setVideoClickListener(convertView, position, items);
            bindRow(DTO, items, position, holder, convertView);

            return convertView;
        }

        class ViewHolder {
            ImageView thumbnail;
            TextView titleText;
            TextView channelText;
        }
    }

    private void setVideoClickListener(View convertView, int pos, ArrayList<VideoItem> items) {
        convertView.setOnClickListener(v -> onVideoClick(pos, items, v));
    }

    /**
     * Loads the thumbnail, sets the title colour from the analysis result and the local database,
     * and fills in the texts. The DTO argument is replaced at once by the item at position.
     */
    private void bindRow(VideoItem DTO, ArrayList<VideoItem> items, int position, SearchResultAdapter.ViewHolder holder, View convertView){
        DTO = items.get(position);
        String un_path = DTO.getThumbnail();
        String path = un_path.substring(0, un_path.lastIndexOf("/") + 1);
        String en_filename = un_path.substring(un_path.lastIndexOf("/") + 1, un_path.length());

        try {
            // The file name is encoded as EUC-KR, and "+" becomes "%20" so that spaces stay valid
            // in the URL path.
            en_filename = URLEncoder.encode(en_filename, "EUC-KR").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AnalyticsLogger.logEvent(" StoreListAdapter - getView() - UnsupportedEncodingException 에서에러발생 ");
        }

        String imageUrl = path + en_filename;
        String DefaultImage = "default.jpg";
        String HigherImage = "mqdefault.jpg";

        String thumbnailUrl;
        // Swaps the small thumbnail for the larger variant: a URL ending in /default.jpg loads
        // /mqdefault.jpg instead.
        if (imageUrl.contains(DefaultImage)) {
            thumbnailUrl = imageUrl.replace(DefaultImage, HigherImage);
        } else {
            thumbnailUrl = imageUrl;
        }

        Glide.with(requireContext())
                .load(thumbnailUrl)
                .into(holder.thumbnail);

        String videoId = DTO.getId();

        // Number of rows ChordDatabaseHelper holds for this video id; when it is above 0, the
        // title is highlighted further down.
        int findDuplicate = new ChordDatabaseHelper(mContext, null, 1).getChordCount(videoId, null);

        // Analysis is requested again while fewer than two responses have arrived and the results
        // are missing or no longer match videoIds in size, for example after a page was appended.
        if (isReadyToAnalyze == 1 && analyzedCount < 2) {
            if (analyzedList == null) {
                analyzeMusic();
            } else {
                if (analyzedList.size() != videoIds.size()) {
                    analyzeMusic();
                }
            }
        }

        if (analyzedList != null && isReadyToAnalyze == 1) {
            // A row past the end of analyzedList gets the normal colour. An entry that is not
            // numeric makes Integer.parseInt throw NumberFormatException.
            if (analyzedList.size() > position && Integer.parseInt(analyzedList.get(position)) > 0) {
                holder.titleText.setTextColor(Color.parseColor("#1993A8"));
                if (highlightCount < analyzedList.size() - 1) {
                    highlightCount += 1;
                }
            } else {
                holder.titleText.setTextColor(Color.parseColor("#222222"));
                if (highlightCount < analyzedList.size() - 1) {
                    highlightCount += 1;
                }
            }
        } else {
            holder.titleText.setTextColor(Color.parseColor("#222222"));
        }
        holder.titleText.setText(DTO.getTitle());

        // Applied after the analysis colour, so a video already stored by ChordDatabaseHelper is always
        // highlighted whatever the analysis says.
        if (findDuplicate > 0) {
            holder.titleText.setTextColor(Color.parseColor("#1993A8"));
        }
        holder.channelText.setText(DTO.getChannelTitle());
    }

    int moreFetchCount = 0;

    /**
     * Sends videoIds to the analysis service with a key header built by Base64Encoder. If encoding
     * fails, the key is null and no request is made, but pageCount still goes up.
     */
    private void analyzeMusic() {

        String strKey = null;
        try {
            strKey = Base64Encoder.encode("YOUR_APP_KEY");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("EvsaDexKey", strKey);

        if (hasApiKey(headerMap)) {

            // Retrofit on Android runs these callbacks on the main thread, so they can touch the
            // adapter directly.
            apiService.requestAnalysis(headerMap, new MusicAnalyzed(videoIds)).enqueue(new Callback<MusicAnalyzedResponse>() {
                @Override
                public void onFailure(Call<MusicAnalyzedResponse> call, @Nullable Throwable t) {
                    // The retry starts before the counter rises: the first failure retries with
                    // the count at 0, the second with it at 1, and the third stops at 2. Each
                    // retry also raises pageCount.
                    if (t != null && analyzeRetryCount < 2) {
                        analyzeMusic();
                        analyzeRetryCount = analyzeRetryCount + 1;
                    }
                }

                @Override
                public void onResponse(@NonNull Call<MusicAnalyzedResponse> call, Response<MusicAnalyzedResponse> response) {
                    // A non-2xx response gives a null body in Retrofit, so the previous results
                    // and flags stay as they were.
                    if (response != null) {
                        MusicAnalyzedResponse body = response.body();
                        if (body != null) {
                            analyzedList = body.getResults();
                            isReadyToAnalyze = 1;
                            resultAdapter.notifyDataSetChanged();
                            analyzedCount++;
                            analyzeRetryCount = 0;
                        }
                    }
                }
            });
        }
        pageCount++;
    }

    private boolean hasApiKey(HashMap<String, String> headerMap) {
        return headerMap.get("EvsaDexKey") != null;
    }

    /**
     * Hides the soft keyboard for the given field and then applies the immersive flags again.
     */
    public void hideKeyboard(EditText editView) {

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
        // Hide키보드

        setImmersiveMode();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        // mActivity is set only when the context is an Activity; initServices and the background
        // posts depend on it.
        mContext = context;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_you_tube, container, false);
    }

    @Override
    public void onDestroy() {

        // cancel(true) interrupts a running task; AsyncTask then skips onPostExecute for it.
        try {

            if (searchTask != null
                    && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                searchTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (alertdialog != null) {
            alertdialog.dismiss();
            alertdialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        // Both references are cleared, so code run after detach can no longer reach the activity
        // through them.
        mActivity = null;
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        setImmersiveMode();
    }

    /**
     * The order matters: views first, then services (analytics, menuActivity, preferences), then
     * the adapter, all before loadLastSearch starts a search. registerForActivityResult must be
     * called before the fragment is STARTED, and onViewCreated runs before that.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initServices();
        setTitleFont();
        setFocusListener();
        setupListView();
        setBackClickListener();
        loadLastSearch();
        setSearchFocusListener();
        setupSystemUiListener();
        registerActivityLauncher();
        setupStatusBar();

        AnalyticsLogger.logEvent("mActivity:" + mActivity);

        // Starts a refund check; the BillingCallback methods it may call all have empty bodies
        // here.
        BillingManager billingManager = new BillingManager(mContext, mActivity, YouTubeFragment.this);
        billingManager.checkRefunds();
    }

    // 시스템 UI가 바뀔 때마다 내비게이션 바를 다시 숨김
    private static void hideNavigationBar(View decorView, int visibility) {
        // Replaces all flags with hide-navigation plus immersive-sticky, whereas setImmersiveMode
        // adds these flags to the ones already set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Billing callbacks from the refund check; none of them changes this fragment.
     */
    @Override
    public void onAcknowledgeFailed(BillingResult billingResult, PurchaseDTO purchase) {

    }

    @Override
    public void onRemoveAdsGiven() {

    }

    @Override
    public void onPurchaseError(int errorCode) {

    }

    @Override
    public void onBillingDisconnected(int maxRetry) {

    }

    @Override
    public void onPurchaseResult(@NonNull BillingResult billingResult) {

    }

    @Override
    public void onSkuDetailsLoaded(@Nullable Boolean isRefundAllowed) {

    }

    @Override
    public void onBillingSetupFinished2(int responseCode) {

    }

    @Override
    public void onRemoveAdsRetrieved() {

    }

    @Override
    public void onPurchaseProgress(int progress, int maxProgress) {
    }

    public void dimText(EditText editView) {
        // White with alpha 0x24 (about 14 %), so the default keyword appears faint.
        editView.setTextColor(Color.parseColor("#24ffffff"));
    }

    public void resetTextColor(EditText editView) {
        editView.setTextColor(Color.parseColor("#222222"));
    }

    /**
     * Set before each SearchTask runs and cleared in onPostExecute, or in startSearch when there
     * is no connection.
     */
    private boolean isSearching = false; // 현재 실행중인지 여부
    private boolean atListEnd = false; // 리스트 끝에 도달했는지 알려주는 변수
    /**
     * True only during a scroll-triggered page load; it decides between adding the page token and
     * keeping rows, or clearing them and scrolling to the top.
     */
    private boolean isPagingSearch = false;

    private void setImmersiveMode() {
        // ORs the flags into the current visibility, so flags already set stay in place.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Called on the background thread from parseSearchResult, so each view change is posted to the
     * UI thread. The checks here read the values from before those posts run.
     */
    @SuppressLint("SetTextI18n")
    private void finishSearch() {
        // Trace: the first default search has searchCount 1. The box then shows the demo title,
        // searchCount becomes 2 and lastKeyword is saved as the demo title; the next launch maps
        // that title back to the default keyword.
        if (searchCount == 1) {
            mActivity.runOnUiThread(this::setDemoKeyword);
        }

        // Covers a later launch where loadLastSearch turned the saved demo title back into the
        // default keyword: the box shows the demo title again and isRewardDemoKeyword goes back to
        // 0.
        if (etKeyword.getText().toString().equals(defaultKeyword) && isRewardDemoKeyword == 1) {
            mActivity.runOnUiThread(this::resetDemoKeyword);
        }
        mActivity.runOnUiThread(this::hideKeyboardAfterSearch);
    }

    private void setDemoKeyword() {
        // After this, searchCount is 2, so appendSearchResult filters only while the box still
        // contains the default keyword.
        etKeyword.setText("EvsaDex Demo Song");
        searchCount += 1;
        resetTextColor(etKeyword);
        lastKeyword = "EvsaDex Demo Song";
    }

    private void resetDemoKeyword() {
        etKeyword.setText("EvsaDex Demo Song");
        isRewardDemoKeyword = 0;
        lastKeyword = "EvsaDex Demo Song";
        resetTextColor(etKeyword);
    }

    private void hideKeyboardAfterSearch() {
        hideKeyboard(etKeyword);
    }

    private void clearSearchFocus() {
        etKeyword.clearFocus();
    }

    /**
     * An empty "items" array shows the no-result dialog and leaves nextPage and the box unchanged.
     * A null object makes getJSONArray throw NullPointerException, which leads to one fresh fetch
     * and then the 104 message.
     */
    private void parseSearchResult(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray;

        try {
            jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray.length() == 0) {
                mActivity.runOnUiThread(this::showNoResult);
                return;
            }

            try {
                // Without "nextPageToken" the page token is null, which stops further page loads
                // from the scroll listener.
                nextPage = jsonObject.getString("nextPageToken");
            } catch (Exception ignored) {
                nextPage = null;
            }

            parseItems(jsonArray);


            failCount = 0;
            finishSearch();

            mActivity.runOnUiThread(this::clearSearchFocus);

        } catch (NullPointerException e) {
            // 응답이 없으면 한 번만 다시 요청
            if (failCount < 1) {
                failCount += 1;
                // The retry goes through handleResponse again, so a second null shows the
                // null-response dialog and then reaches the else branch here.
                handleResponse(fetchSearchJson());
            } else {
                mActivity.runOnUiThread(this::showNoResult104);
            }
        }
    }

    private void showNoResult104() {
        showErrorDialog(getResources().getString(R.string.search_error_no_result_104));
    }

    private void showNoResult() {
        showErrorDialog(getResources().getString(R.string.search_error_no_result));
    }

    /**
     * Turns each search item into a row posted to the UI thread in order. The id is chosen by
     * kind: videoId, channelId, or playlistId for any other kind. A missing field throws
     * JSONException and ends the loop.
     */
    private void parseItems(JSONArray jsonArray) throws JSONException {
        String kind = null;
        String title = null;
        String id = null;
        String channelTitle = null;
        String publishedAt = null;
        String thumbnail = null;
        String urlString = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            kind = jsonObject.getJSONObject("id").getString("kind");
            if (kind.equals("youtube#video")) {
                id = jsonObject.getJSONObject("id").getString("videoId");
            } else if (kind.equals("youtube#channel")) {
                id = jsonObject.getJSONObject("id").getString("channelId");
            } else {
                id = jsonObject.getJSONObject("id").getString("playlistId");
            }

            title = jsonObject.getJSONObject("snippet").getString("title");
            channelTitle = jsonObject.getJSONObject("snippet").getString("channelTitle");

            try {
                // Reinterprets the title bytes as UTF-8 before Html.fromHtml turns entities such
                // as &amp; back into plain characters.
                String un_title = new String(title.getBytes("8859_1"), StandardCharsets.UTF_8);
                // Undoes the byte-per-char read in fetchSearchJson for the channel name too;
                // Html.fromHtml then turns entities such as &amp; into plain characters.
                String un_channelTitle = new String(channelTitle.getBytes("8859_1"), StandardCharsets.UTF_8);
                Spanned titleSpanned = Html.fromHtml(un_title);
                title = titleSpanned.toString();
                Spanned channelTitleSpan = Html.fromHtml(un_channelTitle);
                channelTitle = channelTitleSpan.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                mActivity.runOnUiThread(this::showEncodingError);
                // On an encoding failure the row is still added, with empty title and channel.
                title = "";
                channelTitle = "";
            }

            // Keeps the first ten characters, the yyyy-MM-dd part of an ISO 8601 timestamp; a
            // shorter value would throw StringIndexOutOfBoundsException.
            publishedAt = jsonObject.getJSONObject("snippet").getString("publishedAt").substring(0, 10);
            thumbnail = jsonObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url");
            urlString = "https://www.youtube.com/watch?v=" + id;

            // The lambda below can capture only effectively final locals, and these loop variables
            // are reassigned on every pass.
            String finalTitle = title;
            String finalId = id;
            String finalThumbnail = thumbnail;
            String finalPublishedAt = publishedAt;
            String finalChannelTitle = channelTitle;
            String finalUrl = urlString;
            // The same id as finalId; it goes into videoIds, while finalId goes into the
            // VideoItem.
            String finalVideoId = id;

            mActivity.runOnUiThread(() -> appendSearchResult(finalTitle, finalId, finalThumbnail, finalPublishedAt, finalChannelTitle, finalUrl, finalVideoId));
        }
    }

    private void showUnknownError() {
        AnalyticsLogger.logEvent(" else - b_quotaExceeded 여기일거 같은데? ");
        showErrorDialog(getResources().getString(R.string.search_error));
    }

    private void showQuotaError() {
        showErrorDialog(getResources().getString(R.string.search_error_quota));
    }

    private void clearResults() {
        resultAdapter.clear();
    }

    private void handleResponse(JSONObject jsonObject) throws JSONException {
        // A null object only shows a dialog here; parseSearchResult then gets the same null and
        // handles it through its NullPointerException path.
        handleNullResponse(jsonObject);

        if (!isPagingSearch) {
            // The clear is posted before any row from this response, so on the UI thread the old
            // rows are gone before the new ones arrive.
            mActivity.runOnUiThread(this::clearResults);
        }

        parseSearchResult(jsonObject);
    }

    private void handleNullResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            // quotaExceeded is reset after use, so the next failure is judged on its own status
            // code.
            if (quotaExceeded) {
                mActivity.runOnUiThread(this::showQuotaError);
                quotaExceeded = false;
            } else {
                mActivity.runOnUiThread(this::showUnknownError);
            }
        }
    }

    // 기본 키워드 검색일 때는 데모 곡만 목록에 추가
    private void appendSearchResult(String finalTitle, String finalId, String finalThumbnail, String finalPublishedAt, String finalChannelTitle, String finalUrl, String finalVideoId) {
        // The rows of the first default search are all posted before finishSearch raises
        // searchCount to 2, so every one of them goes through this filter. Only rows whose titles
        // contain one of the two fixed demo titles are kept.
        if(searchCount == 1 || etKeyword.getText().toString().contains("tunebox tunestudio")){
            if(finalTitle.contains("[No copyright music]_EvsaDex demo music")||finalTitle.contains("[Music] The song dedicated to those who can't hear the chord | My Dream, EvsaDex | tunebox")){
                resultAdapter.add(
                        new VideoItem(finalId, finalTitle, finalThumbnail, finalPublishedAt, finalChannelTitle, finalUrl));
                // The id is added in the same call as the row, which keeps videoIds and resultList
                // at equal length and in the same order.
                videoIds.add(finalVideoId);
            }

        }else{
            // Normal searches keep every row and add its id in the same order.
            resultAdapter.add(
                    new VideoItem(finalId, finalTitle, finalThumbnail, finalPublishedAt, finalChannelTitle, finalUrl));
            videoIds.add(finalVideoId);

        }
    }

}
