/*
 * Builds the home screen from two sources: a background scan that groups demo files, recordings in
 * app storage and device music into album folders for a horizontal strip, and a Room history table
 * read through RxJava into a vertical list. Both loads can run again when the fragment is shown
 * again and flags in the "recording" preferences ask for it. A long press on a history row enters
 * selection mode, where selectedIndices and selectedIds are kept in step and feed a
 * confirm-and-delete flow that re-reads the table. Banner ads are added only when neither the
 * remove-ads preference nor a subscription is set. When a user is signed in, stored purchases for
 * that user that are not yet sent are posted to a server and then marked as sent.
 */
package app.history;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.SubscribeApi;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.AllMusicSearch;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserInsert;
import com.rendavio.evsadex.activity.settingmenu.mainsetting.MainSettingActivity;
import com.rendavio.evsadex.activity.storage.ExternalStorageActivity;
import com.rendavio.evsadex.activity.youtube.YoutubePlayActivity;
import com.rendavio.evsadex.room.EvsadexDB;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import playservices.PlayServicesChecker;
import playservices.PlayServicesDialog;

import app.binding.FragmentHomeBinding;

import app.adapter.AlbumAdapter;
import app.adapter.HistoryAdapter;

import app.dialog.RecordDialog;

import history.HistoryGroup;
import history.HistoryItem;

import app.chord.HistoryEntry;
import app.chord.SubscribePurchase;
import app.album.Folder;
import app.album.Track;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.Base64Encoder;
import app.util.PreferenceUtils;
import app.util.SubscriptionChecker;
import app.util.SystemBarUtils;

import api.ApiManager;

/**
 * Home screen: a horizontal strip of album folders (demo songs, the user's EvsaDex recordings,
 * then MediaStore albums) above a list of history entries that can be multi-selected and deleted.
 * Ads are hidden when the remove-ads flag or a subscription is present.
 */
public class HistoryFragment extends Fragment {
    /**
     * Set in inflateView and used for every view access, so any method touching it must run after
     * onCreateView.
     */
    private FragmentHomeBinding binding;
    private AlbumAdapter albumAdapter;
    private Activity activity;
    private MenuFragmentActivity menuActivity;
    private HistoryAdapter historyAdapter;
    /**
     * Each HistoryGroup holds exactly one HistoryItem (see addHistoryItem), which is why callers
     * read getItems().get(0); list positions equal adapter positions.
     */
    private ArrayList<HistoryGroup> historyItems;
    /**
     * Replaced on the background thread by LoadSongsTask and read on the main thread in
     * onPostExecute and onAlbumClick; an index here equals a position in the album strip.
     */
    ArrayList<Folder> albumList;
    /**
     * -1 when the recordings folder is absent from the last scan, 0 when it was added.
     */
    int listState = -1;
    /**
     * Milliseconds from startTime to the end of a scan; saved to the "loadingTime" preferences.
     */
    private long loadTimeMs = 0L;

    /**
     * Gates the progress dialog in onPreExecute. startLoadTask clears it only after execute(), and
     * execute() runs onPreExecute synchronously, so the first scan still shows the dialog.
     */
    private boolean firstLoad = true;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only in startLoadTask, so a reload started later from onHiddenChanged measures its time
     * from that first start.
     */
    private long startTime;
    /**
     * Read only on API 23, where it reflects the stored "audioGrant" flag.
     */
    private boolean audioGranted = false;
    private String recordPermission = Manifest.permission.RECORD_AUDIO;
    private SharedPreferences recordPrefs, loadingPrefs, audioPrefs;
    private Context context;

    /**
     * Blocks a second share chooser until onResume resets it.
     */
    private boolean shareClicked = false;

    private String param1, param2;
    private EvsadexDB evsadexDB = null;

    /**
     * Either flag being true hides the ad container and skips setupBannerAd.
     */
    private boolean removeAds, subscribed;

    private String subscribeEmail;
    private String loginState = "";

    private SubscribeApi subscribeApi;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;

    /**
     * Tracks the "never see again" checkbox of the play dialog; it is written to preferences only
     * when OK is pressed while it is true.
     */
    boolean youtubePlayChecked = false;

    /**
     * A signed-in user whose email equals this value is treated as subscribed in initViews,
     * onHiddenChanged and refreshSubscription.
     */
    private final String supportEmail = "support@app.example";

    @Override
    public void onAttach(@NonNull Context context) {
        // Stored before super so later code can use it. onDetach clears it, which is why several
        // callers fall back to activity when it is null.
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them param1 and param2 stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    private View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: it sets the preferences, database, historyItems and ad flags
        // that startLoadTask, initAds and loadHistory read.
        initViews();

        startLoadTask();
        initAds();

        loadHistory();

        // Listeners are bound last, after the binding and flags they rely on exist.
        bindClickListeners();

    }

    private void bindClickListeners() {
        bindSettingClick();
        bindMicClick();
        bindShareClick();
        bindSearchClick();
        bindDeleteClick();
        bindSelectAllClick();
        bindStorageClick();
    }

    // bindClickListeners 하위 항목
    private void bindSettingClick() {
        binding.consSetting.setOnClickListener(v -> openSettings(v));
    }

    private void bindShareClick() {
        binding.consShare.setOnClickListener(v -> shareApp(v));
    }

    private void bindSearchClick() {
        binding.ibSearch.setOnClickListener(v -> openMusicSearch(v));
    }

    private void bindMicClick() {
        binding.consMic.setOnClickListener(v -> onRecordButtonClick(v));
    }

    /**
     * Must be called again whenever historyAdapter is replaced, because setupAdapter builds a new
     * adapter on every history load.
     */
    private void bindAdapterListeners() {
        historyAdapter.setItemClickListener((view, position) -> onHistoryItemClick(view, position));
    }

    private void bindDeleteClick() {
        binding.consDeleteTouch.setOnClickListener(v -> showDeleteDialog(v));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void bindSelectAllClick() {
        binding.consSelectedTouch.setOnClickListener(v -> toggleSelectAll(v));
    }

    private void bindStorageClick() {
        binding.consExternalStorage.setOnClickListener(v -> openExternalStorage(v));
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void bindHistoryListeners() {
        // A long press starts selection. The adapter's play callback is routed to
        // onSelectionToggle, so in selection mode it adds or removes a row rather than playing it.
        historyAdapter.setItemLongClickListener((view, position) -> onSelectionStart(view, position));
        historyAdapter.setItemPlayListener((view, position) -> onSelectionToggle(view, position));
    }


    /**
     * Parallel lists: entry k of selectedIndices is the row whose id is entry k of selectedIds.
     * Every add and remove touches both at the same index.
     */
    private final ArrayList<Integer> selectedIndices = new ArrayList<>();
    private final ArrayList<String> selectedIds = new ArrayList<>();

    private boolean allSelected = false;
    /**
     * True while at least one row is selected. It blocks onHistoryItemClick from opening items and
     * lets taps add rows.
     */
    private boolean selectionMode = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding drops any selection and the delete bar, and marks "HomeRecordFile" as "has" so
        // the next show does not rescan for that reason alone.
        if (hidden) {
            recordPrefs.edit().putString("HomeRecordFile", "has").apply();
            binding.consDeleteBar.setVisibility(View.GONE);
            selectionMode = false;
            selectedIndices.clear();
            selectedIds.clear();
        } else {
            AnalyticsLogger.logEvent("지금 recordFile 값은???" + recordPrefs.getString("recordFile", "has"));
            // Each reload flag starts its own LoadSongsTask. "HomeRecord" and "HomeReload" are
            // reset to "NO" so each request runs once, but "HomeRecordFile" is not reset here. Two
            // set flags start two scans.
            if (Objects.equals(recordPrefs.getString("HomeRecordFile", "has"), "empty")) {
                if (context != null) {
                    new LoadSongsTask(context).execute((Void) null);
                } else {
                    new LoadSongsTask(activity).execute((Void) null);
                }
            }
            if (Objects.equals(recordPrefs.getString("HomeRecord", "NO"), "OK")) {
                if (context != null) {
                    new LoadSongsTask(context).execute((Void) null);
                    recordPrefs.edit().putString("HomeRecord", "NO").apply();
                } else {
                    new LoadSongsTask(activity).execute((Void) null);
                    recordPrefs.edit().putString("HomeRecord", "NO").apply();
                }
            }
            if (Objects.equals(recordPrefs.getString("HomeReload", "NO"), "OK")) {
                if (context != null) {
                    new LoadSongsTask(context).execute((Void) null);
                    recordPrefs.edit().putString("HomeReload", "NO").apply();
                } else {
                    new LoadSongsTask(activity).execute((Void) null);
                    recordPrefs.edit().putString("HomeReload", "NO").apply();
                }
            }
            if (Objects.equals(recordPrefs.getString("FromHomeDetail", "NO"), "OK")) {
                recordPrefs.edit().putString("FromHomeDetail", "NO").apply();
            }
            // Ad flags are recomputed on each show. With no context both become true, which hides
            // the ads.
            if (context != null) {
                removeAds = PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw");
                subscribeEmail = PreferenceUtils.getStringPref(context, "SubscribeEmail");
                subscribed = SubscriptionChecker.hasSubscribePermission(context, subscribeEmail, firebaseUser);
            } else {
                removeAds = true;
                subscribed = true;
            }
            if (firebaseUser != null) {
                if (firebaseUser.getEmail() != null && firebaseUser.getEmail().equals(supportEmail)) subscribed = true;
            }
            // Only the container's visibility changes here. No AdView is created when the fragment
            // is shown again, so one exists only if setupBannerAd ran while ads were allowed.
            if (removeAds || subscribed) {
                binding.adViewContainer.setVisibility(View.GONE);
            } else {
                binding.adViewContainer.setVisibility(View.VISIBLE);
            }
            // processHistoryList appends, so the list must be emptied first or every row would
            // appear twice.
            historyItems.clear();
            loadHistory();
        }
    }

    @Override
    public void onDetach() {
        // Cleared so callbacks that run after detach take the activity fallback or the
        // null-context branches.
        context = null;
        activity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        shareClicked = false;
        // Recomputes only the subscribed flag; ad visibility is updated in onHiddenChanged, not
        // here.
        refreshSubscription();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupBannerAd() {
        if (removeAds) {
            return;
        }
        if (subscribed) {
            return;
        }
        AnalyticsLogger.logEvent("광고제거가 있으면 이쪽은 타지 않는다.");
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // If the orientation is neither landscape nor portrait, this stays 0 and the requested ad
        // width is 0 dp.
        float adWidthPixels = 0;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // widthPixels / 2 is integer division before the float assignment. Example: 2400 px
            // wide at density 2.75 gives 1200 px, then (int)(1200 / 2.75) = 436 dp.
            adWidthPixels = outMetrics.widthPixels / 2;    //디바이스 가로 사이즈에 따른 광고 가로 사이즈 조절
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait example: 1080 px at density 2.75 gives (int)(1080 / 2.75) = 392 dp for the
            // adaptive banner width.
            adWidthPixels = outMetrics.widthPixels;    //디바이스 가로 사이즈에 따른 광고 가로 사이즈 조절
        }

        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);

        AdView adView = new AdView(context);
        adView.setAdUnitId(getString(R.string.admob_unit_id));
        adView.setAdSize(adSize);

        // The AdView is added to the container before loading, so it takes its place in the layout
        // once an ad arrives.
        binding.adViewContainer.addView(adView);

        Bundle extras = new Bundle();
        // Network extras ask AdMob for content rated G only.
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Every callback is empty, so load success or failure does not change the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }


    private void initAds() {
        // Initialization completes asynchronously with a no-op callback; setupBannerAd is called
        // right away without waiting for it.
        MobileAds.initialize(context, HistoryFragment::onInitComplete);
        setupBannerAd();
    }

    private static void onInitComplete(InitializationStatus initializationStatus) {
    }

    private void initViews() {
        // This adapter is never attached to the strip; onPostExecute replaces it with one built on
        // the scanned list.
        albumAdapter = new AlbumAdapter(context, albumList);
        albumList = new ArrayList<>();

        binding.recyclerAlbum.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // The cast requires the host to be a MenuFragmentActivity; any other host throws
        // ClassCastException here.
        menuActivity = (MenuFragmentActivity) activity;
        recordPrefs = activity.getSharedPreferences("recording", Context.MODE_PRIVATE);
        loadingPrefs = activity.getSharedPreferences("loadingTime", Context.MODE_PRIVATE);
        audioPrefs = activity.getSharedPreferences("AudioGranted", Context.MODE_PRIVATE);
        startTime = 0;

        loginState = PreferenceUtils.getDatePref(context, "loginState");

        subscribeEmail = PreferenceUtils.getStringPref(context, "SubscribeEmail");
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        SystemBarUtils.configureStatusBarWithFrame(activity, binding.frameRoot);
        SystemBarUtils.hideNavigationBars(activity.getWindow(), activity);
        if (context != null) {
            removeAds = PreferenceUtils.getBooleanPref(context, "aXNPd25lZFJlbW92ZUFkcw");
        } else {
            removeAds = true;
        }
        if (context != null) {
            subscribed = SubscriptionChecker.hasSubscribePermission(context, subscribeEmail, firebaseUser);
        } else {
            subscribed = true;
        }

        if (firebaseUser != null) {
            if (firebaseUser.getEmail() != null && firebaseUser.getEmail().equals(supportEmail)) subscribed = true;
        }

        // The reference captured here serves all later DAO calls, even after
        // EvsadexDB.destroyInstance runs elsewhere.
        evsadexDB = EvsadexDB.getInstance(context);
        historyItems = new ArrayList<>();
        binding.recyclerHistory.setLayoutManager(new LinearLayoutManager(context));

        subscribeApi = ApiManager.getInstance().create(SubscribeApi.class);

        // subscribeList calls getUid on firebaseUser, so it is started only when a user is signed
        // in.
        if (firebaseUser != null) {

            subscribeList();
        }
    }

    private void startLoadTask() {
        // Start point for loadTimeMs, which doInBackground computes when the scan ends.
        startTime = System.currentTimeMillis();
        if (context != null) {
            new LoadSongsTask(context).execute((Void) null);
        } else {
            new LoadSongsTask(activity).execute((Void) null);
        }
        // Cleared after execute() returns; by then onPreExecute has already shown the dialog for
        // this first scan.
        firstLoad = false;
        recordPrefs.edit().putString("recordFile", "has").apply();

    }


    /**
     * Builds folders in a fixed order: demo folder at index 0, then the recordings folder if any
     * files exist, then one folder per MediaStore album. The query keeps only rows with IS_MUSIC
     * != 0 and may return null, which addMediaStoreSongs tolerates. Any exception from the helpers
     * propagates to doInBackground after the finally block closes the cursor.
     */
    public ArrayList<Folder> loadAllSongs() {
        ArrayList<Folder> folders = new ArrayList<>();
        ArrayList<Long> folderIds = new ArrayList<>();
        Cursor cursor = null;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.IS_MUSIC + "!=0";
        cursor = requireActivity().getContentResolver().query(uri, null, selection, null, null);
        try {
        folderIds.add(-1L);    //All Songs에 해당하는 임시Folder ID
        addDemoSongs(folders);
        addEvsaDexSongs(folders, folderIds);
        addMediaStoreSongs(folders, cursor, folderIds);
        } finally {
            if (cursor != null) cursor.close();
        }
        return folders;
    }

    //데모
    private void addDemoSongs(ArrayList<Folder> folders) {
        // If this directory is missing or unreadable, listFiles returns null, requireNonNull
        // throws, and doInBackground returns false with albumList unchanged.
        String directory = requireContext().getFilesDir().toString() + File.separator + "EvsaDexDemoSong";
        File files = new File(directory);
        File[] listFile = files.listFiles();

        Folder childFolder = new Folder();
        long tmpId = 0L;
        childFolder.setId(tmpId);
        ArrayList<app.album.Track> childTracks = new ArrayList<>();

        for (int i = 0; i < Objects.requireNonNull(listFile).length; i++) {
            String name = listFile[i].getName();
            // Each file name needs a dot: lastIndexOf returns -1 otherwise, substring(0, -1)
            // throws, and the whole scan fails.
            String fileName = name.substring(0, name.lastIndexOf("."));
            String path = listFile[i].getPath();

            app.album.Track track = new app.album.Track();
            track.setDateAdded(0L);
            track.setName(fileName);
            if (fileName.contains("Chopsticks")) {
                track.setArtist("Sample Pianist");
            } else {
                track.setArtist("Demo Artist");
            }
            track.setTitle("Demo_Song");
            track.setPath(path);
            track.setSize(0L);
            track.setAlbum("");
            // Genre holds the file's 1-based position as a string; for example, the third file
            // listed gets "3". Position follows listFiles order, which is not sorted here.
            track.setGenre(String.valueOf(i + 1));
            childTracks.add(track);
        }
        childFolder.setTracks(childTracks);
        folders.add(childFolder);
    }

    private void addEvsaDexSongs(ArrayList<Folder> folders, ArrayList<Long> folderIds) {
        //기존 songList에 녹음 파일 넣기
        String directory = requireContext().getFilesDir().toString() + File.separator + "EvsaDex";
        File files = new File(directory);
        File[] listFile = files.listFiles();

        if (listFile == null || listFile.length == 0) {
            listState = -1;
        } else {
            // Sorted in reverse File order. Genre then counts down, so with 3 files the entries
            // get "3", "2", "1" in list order.
            Arrays.sort(listFile, Collections.reverseOrder());
            long tmpId = -1L;
            // This second -1 keeps folderIds the same length as folders (see the note on
            // addMediaStoreSongs).
            folderIds.add(tmpId);

            Folder evsaDexFolder = new Folder();
            evsaDexFolder.setId(tmpId);
            ArrayList<app.album.Track> evsaDexTracks = new ArrayList<>();

            for (int i = 0; i < listFile.length; i++) {
                String name = listFile[i].getName();
                String fileName = name.substring(0, name.lastIndexOf("."));
                String path = listFile[i].getPath();

                app.album.Track track = new app.album.Track();
                // dateAdded and size of -1 mark recording tracks, unlike the 0 used for demo
                // tracks.
                track.setDateAdded(-1L);
                track.setName(fileName);
                track.setTitle("EvsaDex");
                track.setArtist("EvsaDex");
                track.setPath(path);
                track.setSize(-1L);
                track.setAlbum("");
                track.setGenre(String.valueOf(listFile.length - i));
                evsaDexTracks.add(track);
            }
            // Set only after the folder is built. An empty or missing directory takes the other
            // branch and sets -1.
            listState = 0;
            evsaDexFolder.setTracks(evsaDexTracks);
            folders.add(evsaDexFolder);
        }
    }

    /**
     * Groups MediaStore tracks into one Folder per album. folderIds and folders are parallel
     * lists: folderIds.get(k) is the key used to find folders.get(k). loadAllSongs seeds folderIds
     * with -1 for the demo folder, and addEvsaDexSongs adds another -1 for the recordings folder.
     * That keeps the two lists the same length, so indexOf(currentAlbumId) returns the matching
     * folder position. Any new folder added to one list needs a matching entry in the other.
     */
    private void addMediaStoreSongs(ArrayList<Folder> folders, Cursor cursor, ArrayList<Long> folderIds) {
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    String albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                    String songName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    Long currentAlbumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    int currentDuration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    // The cursor is closed by loadAllSongs and is only read forward once. Columns read
                    // with getColumnIndexOrThrow throw if a column is missing. The task then
                    // catches that and returns false.
                    @SuppressLint("Range") long currentId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentId);

                    // MediaStore tracks reuse Track fields: dateAdded holds the album id, size
                    // holds the media _ID, title holds the album name and album holds the content
                    // URI string.
                    Track track = new Track();
                    track.setDateAdded(currentAlbumId);
                    track.setName(songName);
                    track.setTitle(albumName);
                    track.setArtist(artistName);
                    track.setPath(filePath);
                    track.setSize(currentId);
                    track.setAlbum(trackUri + "");

                    // The first track of an album creates its folder with genre "1". Later tracks
                    // get the folder's current size plus one, so the third track of an album gets
                    // "3".
                    if (!folderIds.contains(currentAlbumId)) {
                        folderIds.add(currentAlbumId);    //폴더 리스트(= 앨범 리스트) 만들기
                        Folder folder = new Folder();
                        folder.setId(currentAlbumId);
                        ArrayList<Track> tracks = new ArrayList<>();
                        track.setGenre("1");
                        tracks.add(track);
                        folder.setTracks(tracks);
                        folders.add(folder);
                    } else {
                        int position = folderIds.indexOf(currentAlbumId);
                        track.setGenre(String.valueOf(folders.get(position).getTracks().size() + 1));
                        folders.get(position).getTracks().add(track);
                    }
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadSongsTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;
        /**
         * Shadows the fragment's context field; onPostExecute uses this one and falls back to the
         * fragment's activity when it is null.
         */
        private Context context;

        public LoadSongsTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                albumList = loadAllSongs();
                long endTime = System.currentTimeMillis();
                loadTimeMs = endTime - startTime;
                loadingPrefs.edit().putLong("loadingTime", loadTimeMs).apply();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dismiss guard and the ignored IllegalArgumentException let the task finish even
            // if the dialog's window is no longer attached.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                }
            }
            if (context != null) {
                albumAdapter = new AlbumAdapter(context, albumList);
            } else {
                albumAdapter = new AlbumAdapter(activity, albumList);
            }
            binding.recyclerAlbum.setAdapter(albumAdapter);
            // Each new adapter starts without a click listener, so it must be bound after every
            // scan.
            bindAlbumClicks();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            if (firstLoad) {
                progressDialog = new ProgressDialog(requireContext(), R.style.file_load_progress_dialog);
                progressDialog.setTitle("Progressing.");
                progressDialog.setMessage("Scanning...");
                progressDialog.show();
            }
            super.onPreExecute();
        }
    }

    private void bindAlbumClicks() {
        albumAdapter.setClickListener((v, position) -> onAlbumClick(v, position));
    }

    private void shareApp(View v) {
        // Only one chooser per resume; later taps do nothing until onResume sets the flag false.
        if (!shareClicked) {
            shareClicked = true;
            Intent share = new Intent(Intent.ACTION_SEND);
            String shareBody = getResources().getString(R.string.evsadex_share);
            share.addCategory(Intent.CATEGORY_DEFAULT);
            share.putExtra(Intent.EXTRA_TEXT, "https://www.app.example");
            share.setType("text/plain");
            Intent shareIntent = Intent.createChooser(share, shareBody);
            startActivity(shareIntent);
        }
    }

    private void openSettings(View v) {
        // Shares a 500 ms debounce with onAlbumClick through lastClickTime. Every tap updates the
        // time, even an ignored one. Taps at 1000, 1300 and 1700 ms open only the first: the gaps
        // are 300 and 400 ms.
        if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
            Intent intent = new Intent(requireActivity(), MainSettingActivity.class);
            startActivity(intent);
            menuActivity.hideTab("Home");
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    private long lastClickTime;

    private void onAlbumClick(View targetView, int position) {
        if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
            Bundle bundle = new Bundle();
            // The Folder is passed as a Serializable, and position matches its index in albumList.
            bundle.putSerializable("albumIdList", albumList.get(position));
            bundle.putInt("albumPosition", position);
            menuActivity.openDetail(bundle);
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    private void processHistoryList(List<HistoryEntry> pr) throws Exception {
        // Up to 100 rows are shown. With 101 or more, nothing is added, the table is wiped, and
        // the later reload comes back with no rows. Meanwhile setupAdapter here installs an
        // adapter over the current list.
        if (pr.size() < 101) {
            for (HistoryEntry row : pr) {
                addHistoryItem(row);
            }
        } else {
            // 100개를 넘으면 기록을 모두 지우고 다시 불러온다
            clearHistoryThenReload();
        }

        setupAdapter();
        // The database singleton is released after every history read. Later DAO calls go through
        // the evsadexDB reference captured in initViews.
        EvsadexDB.destroyInstance();
    }

    private void onRecordButtonClick(View view) {
        requestRecordPermission();
    }

    private void openMusicSearch(View view) {
        startActivity(new Intent(activity, AllMusicSearch.class));
    }

    private void onHistoryItemClick(View view, int position) {
        // Ignored in selection mode. The first item's source chooses the path: "Local" opens the
        // editor, and any other value goes through playOrAskYoutube.
        if (!selectionMode) {
            if (historyItems.get(position).getItems().get(0).getSource().equals("Local")) {
                openLocalEditor(position);
            } else {
                playOrAskYoutube(position);
            }
        }
    }

    private void openExternalStorage(View view) {
        // External storage is only for subscribers; others get the subscribe dialog, which
        // receives the stored login state.
        if (subscribed) {
            Intent intent = new Intent(context, ExternalStorageActivity.class);
            startActivity(intent);
        } else {
            AppUtils.showSubscribeDialog(context, loginState);
        }
    }

    private void toggleSelectAll(View view) {
        allSelected = !allSelected;
        if (allSelected) {  //전체 선택
            // Both lists are emptied before selectItem appends every row, so no row is listed
            // twice.
            selectedIndices.clear();
            selectedIds.clear();
            Glide.with(context).load(R.drawable.ic_history_select).into(binding.ivHistoryAllSelect);
            for (int i = 0; i < historyItems.size(); i++) {
                selectItem(i);
            }
            historyAdapter.setItems(historyItems);
            historyAdapter.notifyDataSetChanged();
        } else {  //전체 선택이 아니면 다 풀어주기
            Glide.with(context).load(R.drawable.ic_history_all).into(binding.ivHistoryAllSelect);
            selectionMode = false;
            selectedIndices.clear();
            selectedIds.clear();
            binding.consDeleteBar.setVisibility(View.GONE);
            // Unchecks the item model of every row so the adapter redraws them all as unselected.
            for (int i = 0; i < historyItems.size(); i++) {
                historyItems.get(i).getItems().get(0).setChecked(false);
            }
            historyAdapter.setItems(historyItems);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void showDeleteDialog(View view) {
        new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.history_delete_title))
                .setMessage(getResources().getString(R.string.history_delete_msg))
                .setPositiveButton("OK", (dialog1, which1) -> deleteSelectedHistory(dialog1, which1))
                .setNegativeButton("Cancel", (dialog1, which1) -> ignoreCancel(dialog1, which1))
                .create().show();
    }

    private void deleteSelectedHistory(DialogInterface dialog, int which) {
        // Deletes the rows whose ids are in selectedIds. The delete runs on the io scheduler, and
        // clearHistory runs on the main thread once it completes.
        evsadexDB.historyDao().deleteByIds(selectedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::clearHistory);
    }


    /**
     * loadHistory only starts an asynchronous read, so the selection state below is reset before
     * the new rows arrive.
     */
    private void clearHistory() throws Exception {
        historyItems.clear();
        loadHistory();
        selectedIndices.clear();
        selectedIds.clear();
        selectionMode = false;
        binding.consDeleteBar.setVisibility(View.GONE);

    }

    private static void ignoreCancel(DialogInterface dialog, int which) {
    }

    private void onSelectionStart(View view, int position) {
        // A long press during selection mode does nothing; taps handle adding and removing rows
        // then.
        if (!selectionMode) {
            selectItem(position);
            historyAdapter.setItems(historyItems);
            historyAdapter.notifyDataSetChanged();
            bindAdapterListeners();
            bindHistoryListeners();
        }
    }

    private void onSelectionToggle(View view, int position) {
        // Finds where the row sits in selectedIndices, keeping the last match. remove(int) on
        // these lists removes by index, not by value, so both lists drop the same entry. Example:
        // selectedIndices [4, 1, 7], tapping row 1 gives itemPosition 1 and removes 1 and its id.
        if (selectedIndices.contains(position)) {
            int itemPosition = 0;
            for (int i = 0; i < selectedIndices.size(); i++) {
                if (selectedIndices.get(i) == position) {
                    itemPosition = i;
                }
            }
            selectedIndices.remove(itemPosition);
            selectedIds.remove(itemPosition);
            historyItems.get(position).getItems().get(0).setChecked(false);
            // When the last selected row is removed, selection mode ends and the delete bar hides.
            if (selectedIndices.isEmpty()) {
                binding.consDeleteBar.setVisibility(View.GONE);
                selectionMode = false;
            }
            historyAdapter.setItems(historyItems);
            historyAdapter.notifyDataSetChanged();
            bindAdapterListeners();
            bindHistoryListeners();
            // Any deselection means not every row is selected, so the select-all icon and
            // allSelected are reset.
            Glide.with(context).load(R.drawable.ic_history_all).into(binding.ivHistoryAllSelect);
            binding.tvHistorySelected.setText(selectedIndices.size() + getResources().getString(R.string.history_selected));
            allSelected = false;
        } else if (selectionMode) {
            selectItem(position);
            historyAdapter.setItems(historyItems);
            historyAdapter.notifyDataSetChanged();
            bindAdapterListeners();
            bindHistoryListeners();
        }
    }

    @SuppressLint("SetTextI18n")
    private void selectItem(int position) {
        selectionMode = true;
        selectedIndices.add(position);
        selectedIds.add(historyItems.get(position).getItems().get(0).getId());
        historyItems.get(position).getItems().get(0).setChecked(true);
        binding.consDeleteBar.setVisibility(View.VISIBLE);
        binding.tvHistorySelected.setText(selectedIndices.size() + getResources().getString(R.string.history_selected));

        if (historyItems.size() == selectedIndices.size()) {
            Glide.with(context).load(R.drawable.ic_history_select).into(binding.ivHistoryAllSelect);
            allSelected = true;
        }
    }


    @SuppressLint("CheckResult")
    private void loadHistory() {
        evsadexDB.historyDao().getAll().take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::processHistoryList);
    }

    @SuppressLint("CheckResult")
    private void clearHistoryThenReload() {
        // Reloads after the delete finishes. The reload then passes an empty list to
        // processHistoryList.
        evsadexDB.historyDao().deleteAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadHistory);
    }

    /**
     * Wraps each database row in its own single-item group, unchecked, and appends it to
     * historyItems.
     */
    private void addHistoryItem(HistoryEntry row) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setId(row.getId());
        historyItem.setPath(row.getMusicPath());
        historyItem.setThumbnail(row.getImage());
        historyItem.setArtist(row.getArtist());
        historyItem.setTitle(row.getTitle());
        historyItem.setContentUri(row.getContentUri());
        historyItem.setAlbumId(row.getAlbumId());
        historyItem.setAlbum(row.getAlbum());
        historyItem.setDate(row.getLastDate());
        historyItem.setSource(row.getProvider());
        historyItem.setChecked(false);
        HistoryGroup historyGroup = new HistoryGroup();
        ArrayList<HistoryItem> historyItemArrayList = new ArrayList<>();
        historyItemArrayList.add(historyItem);
        historyGroup.setItems(historyItemArrayList);
        historyItems.add(historyGroup);
    }

    private void setupAdapter() {
        // A new adapter is created on every history load, so the click, long-click and play
        // listeners are bound to it again below.
        historyAdapter = new HistoryAdapter(context, historyItems);
        binding.recyclerHistory.setAdapter(historyAdapter);

        bindAdapterListeners();
        bindHistoryListeners();
    }

    private void openLocalEditor(int position) {
        String songPath = historyItems.get(position).getItems().get(0).getPath();
        String songTitle = historyItems.get(position).getItems().get(0).getTitle();
        // The stored content URI string is parsed back into a Uri and passed as a Parcelable
        // extra, along with the file path and tags.
        Uri contentUri = Uri.parse(historyItems.get(position).getItems().get(0).getContentUri());
        String songArtist = historyItems.get(position).getItems().get(0).getArtist();
        String songAlbum = historyItems.get(position).getItems().get(0).getAlbum();
        Intent intent = new Intent(context, EvsaDexEditActivity.class);
        intent.putExtra("albumId", historyItems.get(position).getItems().get(0).getAlbumId());
        intent.putExtra("artist", songArtist);
        intent.putExtra("title", songTitle);
        intent.putExtra("album", songAlbum);
        intent.putExtra("contentUri", contentUri);
        intent.putExtra("datapath", songPath);
        startActivity(intent);
    }

    private void playOrAskYoutube(int position) {
        // Status 1 opens the player directly. Status 2 first asks for confirmation unless the
        // saved checkbox preference says not to. Any other status shows PlayServicesDialog.
        int playServicesCheck = PlayServicesChecker.getStatus(context);

        if (playServicesCheck == 1) {
            Intent intent = new Intent(context, YoutubePlayActivity.class);
            intent.putExtra("id", historyItems.get(position).getItems().get(0).getPath());
            intent.putExtra("title", historyItems.get(position).getItems().get(0).getTitle());
            intent.putExtra("channelTitle", historyItems.get(position).getItems().get(0).getArtist());
            startActivity(intent);
        } else if (playServicesCheck == 2) {
            SharedPreferences sh = activity.getSharedPreferences("couFile", Context.MODE_PRIVATE);
            // Once "youtubePlayCheckbox" is saved as true, this branch skips the confirmation
            // dialog for good.
            if (sh.getBoolean("youtubePlayCheckbox", false)) {
                Intent intent = new Intent(context, YoutubePlayActivity.class);
                intent.putExtra("id", historyItems.get(position).getItems().get(0).getPath());
                intent.putExtra("title", historyItems.get(position).getItems().get(0).getTitle());
                intent.putExtra("channelTitle", historyItems.get(position).getItems().get(0).getArtist());
                startActivity(intent);
            } else {
                final CharSequence[] checkBoxArray = {getResources().getString(R.string.never_see_again)};
                boolean[] checkedChecked = {false};                //체크 상태 저장
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
                alertDialog.setTitle(getResources().getString(R.string.network_dialog_title));
                alertDialog.setPositiveButton(getResources().getString(R.string.network_dialog_ok),
                        (dialog, which) -> playYoutubeFromDialog(sh, position, dialog, which));
                alertDialog.setNegativeButton(getResources().getString(R.string.network_dialog_cancel),
                        (dialog, which) -> ignoreDialogClick(dialog, which));
                // Checkbox changes only update youtubePlayChecked; playYoutubeFromDialog saves the
                // value when OK is pressed.
                alertDialog.setMultiChoiceItems(checkBoxArray, checkedChecked, this::onPlayCheckChanged);
                alertDialog.create();
                alertDialog.show();
            }
        } else {
            PlayServicesDialog mPlayServicesDialog;
            mPlayServicesDialog = new PlayServicesDialog(requireContext());
            mPlayServicesDialog.show();
        }
    }

    private void requestRecordPermission() {
        // Only on API 23 exactly: if the permission is not yet granted, "audioGrant" is reset to
        // false before asking.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.M) && (
                ContextCompat.checkSelfPermission(activity.getApplicationContext(), recordPermission) != PackageManager.PERMISSION_GRANTED)) {
            audioPrefs.edit().putBoolean("audioGrant", false).apply();
        }
        TedPermission.create()
                .setRationaleTitle(R.string.permission_title)
                .setRationaleMessage(R.string.permission_Mic_message)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // On API 23 the first grant after a reset only stores "audioGrant" true
                        // without opening RecordDialog, so the dialog opens on the next tap. Other
                        // API levels open it right away.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                            audioGranted = audioPrefs.getBoolean("audioGrant", false);
                            if (audioGranted) {
                                new RecordDialog().show(requireActivity().getSupportFragmentManager(), "RecordDialog");
                            } else {
                                audioPrefs.edit().putBoolean("audioGrant", true).apply();
                            }
                        } else {
                            new RecordDialog().show(requireActivity().getSupportFragmentManager(), "RecordDialog");
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                })
                .check();
    }

    private void refreshSubscription() {
        subscribed = SubscriptionChecker.hasSubscribePermission(context, subscribeEmail, firebaseUser);

        if (firebaseUser != null) {
            if (firebaseUser.getEmail() != null && firebaseUser.getEmail().equals(supportEmail)) subscribed = true;
        }
    }

    @SuppressLint("CheckResult")
    private void subscribeList() {
        // Reads the stored purchases for the signed-in user's uid. checkSubscribedItems handles
        // them on the main thread.
        evsadexDB.subscribeDao().getByUid(firebaseUser.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::checkSubscribedItems);
    }

    /**
     * Only rows whose uid matches the current user and whose serverSend is "N" are sent. A
     * NullPointerException from a null field is recorded to Crashlytics, and the loop moves on to
     * the next row.
     */
    private void checkSubscribedItems(List<SubscribePurchase> pr) throws Exception {
        for (SubscribePurchase row : pr) {
            try {
                if (firebaseUser.getUid().equals(row.getUid())) {
                    if (row.getServerSend().equals("N")) {
                        subscribeUser(row);
                    }
                }
            } catch (NullPointerException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    private void subscribeUser(SubscribePurchase subscribe) {
        String itemToken = subscribe.getItemToken();
        String itemName = subscribe.getItemName();
        String uid = subscribe.getUid();
        String email = subscribe.getEmail();
        String purchaseDate = subscribe.getPurchaseDate();
        HashMap<String, String> headerMap = buildUserKeyMap();
        // All five purchase fields must be non-empty and the header must hold an "EvsaDexKey"
        // value, or nothing is sent.
        boolean checkInsert = isSubscribeValid(itemToken, itemName, uid, email, purchaseDate, headerMap);
        insertSubscribe(checkInsert, itemToken, itemName, uid, email, purchaseDate, headerMap, headerMap);
    }

    private boolean isSubscribeValid(String itemToken, String itemName, String uid, String email, String purchaseDate, HashMap<String, String> headerMap) {
        if (TextUtils.isEmpty(itemToken)) return false;
        if (TextUtils.isEmpty(itemName)) return false;
        if (TextUtils.isEmpty(uid)) return false;
        if (TextUtils.isEmpty(email)) return false;
        if (TextUtils.isEmpty(purchaseDate)) return false;
        return headerMap.get("EvsaDexKey") != null;
    }

    /**
     * Builds a single-entry header map under "EvsaDexKey" with the Base64Encoder output. If
     * encoding throws, the value is null and isSubscribeValid rejects the purchase.
     */
    private HashMap<String, String> buildUserKeyMap() {
        AnalyticsLogger.logEvent("값있으니 서버 연결 시작");
        String str = "API_KEY_PLACEHOLDER";

        String result64 = null;
        try {
            result64 = Base64Encoder.encode(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param1 = new HashMap<>();

        param1.put("EvsaDexKey", result64);
        return param1;
    }

    private void insertSubscribe(boolean checkInsert, String itemToken, String itemName, String uid, String email, String purchaseDate, HashMap<String, String> headerMap, HashMap<String, String> headerMap1) {
        // Retrofit calls onResponse for any HTTP reply, error codes included, so the row is marked
        // sent whenever the server answers. On a network failure it stays "N" and is tried again
        // the next time subscribeList runs.
        if (checkInsert) {
            Call<SubscribeServerResponse> response = subscribeApi.insertSubscribeUser(headerMap, new SubscribeUserInsert(itemToken, itemName, uid, email, purchaseDate));
            response.enqueue(new Callback<SubscribeServerResponse>() {
                @Override
                public void onFailure(Call<SubscribeServerResponse> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<SubscribeServerResponse> call, Response<SubscribeServerResponse> response) {
                    saveUserEmail(uid);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void saveUserEmail(String uid) {
        // Marks every stored purchase for this uid as sent ("Y"), then releases the database
        // singleton once the update completes.
        evsadexDB.subscribeDao().updateServerSend("Y", uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EvsadexDB::destroyInstance);
    }

    private void playYoutubeFromDialog(SharedPreferences sh, int position, DialogInterface dialog, int which) {
        // The preference is only ever set to true, so a saved choice is never undone from this
        // dialog.
        if (youtubePlayChecked) {
            SharedPreferences.Editor myEdit = sh.edit();
            myEdit.putBoolean("youtubePlayCheckbox", youtubePlayChecked);
            myEdit.apply();
        }
        Intent intent = new Intent(context, YoutubePlayActivity.class);
        intent.putExtra("id", historyItems.get(position).getItems().get(0).getPath());
        intent.putExtra("title", historyItems.get(position).getItems().get(0).getTitle());
        intent.putExtra("channelTitle", historyItems.get(position).getItems().get(0).getArtist());
        startActivity(intent);
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    private void onPlayCheckChanged(DialogInterface dialog, int which, boolean isChecked) {
        // Mirrors the checkbox state. The field is not reset when a new dialog opens.
        if (isChecked) {
            youtubePlayChecked = true;
        } else {
            youtubePlayChecked = false;
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; setup
     * happens in the lifecycle methods instead.
     */
    public HistoryFragment() {
        // Required empty public constructor
    }
}
