/*
 * Builds the main song browser: a loader thread gathers recordings from files/EvsaDex into a first
 * album with id -1 and media-store music into one album per album id, then the main thread builds
 * one ListView page per album and links the song pager to the cover pager. The albums, adapters,
 * listViews and pageViews lists share page indexes, so page i, adapter i and album i describe the
 * same album; resetState empties them before each reload. Typing in the search field swaps the
 * current page's adapter for a search-result adapter. A recording goes through RecordThread,
 * waitForRecordingThen, startSaving and SaveAudioThread back into saveRecording, which adds it to
 * the recordings page.
 */
package com.rendavio.evsadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.LinkagePager;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.rendavio.evsadex.extractor2.utils.LogUtils;
import com.rendavio.evsadex.youtube.YoutubeSearchActivity;
import com.rendavio.evsadex.youtube.data.CheckClientVersion;
import com.rendavio.evsadex.youtube.data.CheckClientVersionResponse;
import com.rendavio.evsadex.youtube.data.RetrofitClientForShortTimeOut;
import com.rendavio.evsadex.youtube.data.ServiceApi;

import d.c.b.c.g.a.wi2;
import d.c.b.d.u.u;
import app.common.base.AlbumItemClickListener;
import app.common.base.BillingHelper;
import app.common.base.CancelRecordListener;
import app.common.base.RecordCallback;
import app.common.base.RecordThread;
import app.common.base.SaveRecordListener;
import app.common.base.SongItemClickListener;
import app.common.base.billing.BillingManager;
import app.common.base.billing.data.RecordEntity;
import app.common.base.model.Album;
import app.common.base.model.SongItem;
import app.common.base.audio.SoundFile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

import k.d_2;
import k.x;

import me.crosswall.lib.coverflow.core.LinkagePagerContainer;

/**
 * Main screen. While media-store audio and the files under files/EvsaDex load on a background
 * thread, a splash layout shows. Then one list page per album is built, with a cover pager linked
 * to it. Recording, search filtering and the version check before the YouTube search also start
 * here.
 */
public class SongListActivity extends b.b.k.l
        implements NavigationView.b_2, BillingManager.BillingManagerListener
{
    // Audio columns of the media store; the song query reads all columns
    static {
        String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID, "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""};
    }

    // Project folder
    public String scanPath = "file://Sounds";

    /**
     * SystemClock.elapsedRealtime of the last accepted tap; list taps and toolbar buttons ignore
     * taps under 1000 ms after it. Starting at zero lets the first tap through once the device has
     * been up over a second.
     */
    public long lastClickTime;

    // container to hold the cover section
    public LinkagePagerContainer pagerContainer;
    // Pager view to show song list
    public LinkagePager songPager;
    // Pager view to show cover section
    public LinkagePager coverPager;
    // The view that contains song pager and cover pager
    public AppBarLayout appBarLayout;
    // Cover pager adapter
    public b.z.a.a_2 pagerAdapter;
    // Song pager adapter
    public ViewListPagerAdapter songPagerAdapter;
    /**
     * Cover pager height minus tab height in pixels, e.g. 300 and 50 give 250; set when the main
     * layout is built.
     */
    public int coverHeight;
    public View tabView;

    // list of songs of each album
    public ArrayList<Album> albums = new ArrayList<>();
    // search results list
    public ArrayList<SongItem> searchResults = new ArrayList<>();
    // list view adapters for album tracks
    public ArrayList<BaseAdapter> adapters = new ArrayList<>();
    // list views of each tracks
    public ArrayList<ListView> listViews = new ArrayList<>();
    // The current shown list
    public ListView currentListView;
    // Search result adapter
    public SearchResultAdapter searchAdapter;


    public EditText searchFilter;
    public Context appContext;
    /**
     * True from the start of loadSongs until the main layout is finished; refresh and the
     * delete-last-recording path check it so a second load is not started while one is running.
     */
    public boolean loading = false;
    /**
     * saveRecording rebuilds the other album pages only while this is false.
     */
    public boolean listsInitialized = false;
    /**
     * Toggled by each tap on the search field: the first tap shows the cursor, the next hides it
     * and the keyboard.
     */
    public boolean searchCursorVisible = false;
    public TextView loadingText;

    // 서버 버전 체크를 위한 루틴
    public Dialog versionCheckDialog;

    /**
     * Created during main-layout setup and used by the home toolbar button.
     */
    public b.b.k.b_2 drawerToggle;

    /**
     * Start of the current recording in milliseconds from monotonicMillis.
     */
    public long recordStartTime;
    public double recordedSeconds;
    /**
     * Set when the user starts a recording; resetState clears it.
     */
    public boolean recording;
    /**
     * The running RecordThread; waitForRecordingThen waits for it to terminate before saving.
     */
    public Thread recordThread;
    /**
     * Recorded audio; startSaving hands it to the waveform view, and SaveAudioThread writes a
     * frame range of it.
     */
    public SoundFile soundFile;
    public WaveformView waveformView;
    /**
     * Spinner shown by startSaving; SaveAudioThread dismisses it before reporting, and onDestroy
     * dismisses it if still showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds whichever alert was shown last (record, save, delete, update or no-songs), so
     * onDestroy can dismiss it.
     */
    public AlertDialog recordDialog;

    /**
     * The SaveAudioThread started by startSaving; resetState and the layout setup drop the
     * reference without stopping it.
     */
    public Thread saveThread;
    public TextView timerText;
    /**
     * Created in onCreate on the main thread, so runnables posted to it, such as SaveAudioThread's
     * results, run on the main thread.
     */
    public Handler uiHandler;
    public DrawerLayout drawerLayout;

    // 레코드 아답터
    public RecordListAdapter recordAdapter;
    // 현재 페이지
    public int currentPage = -1;
    // 현재 페이지의 listView
    public ListView listView;
    // cover image pager view에 들어갈 Vector<View>
    public Vector<View> pageViews;

    public BillingHelper billingHelper;

    /**
     * Sets up shared state and starts the asynchronous load; the real layout appears later, when
     * the loader thread finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The activity itself serves as the Context for the loader thread, adapters and toasts.
        appContext = this;

        // Made before loadSongs so it is bound to the main looper before any background work posts
        // to it.
        uiHandler = new Handler();
        // Returns at once; the splash stays until the loader thread's runOnUiThread step builds
        // the main layout.
        loadSongs();

        // google admob initialize
        wi2.b().a(this, null, new d.c.b.c.a.t.c_2() {
            @Override
            public void a(d.c.b.c.a.t.b_2 initializationStatus) {
            }
        });

        // Refund check
        BillingManager billingManager = new BillingManager(getApplicationContext(), this, this);
        // This activity implements BillingManagerListener and is passed to BillingManager, so
        // results arrive through the callbacks at the end of this class.
        billingManager.refundCheck();
    }

    /**
     * Clears page and recording state so loadSongs can rebuild from nothing. The shared lists are
     * cleared in place, so the same ArrayList objects stay in use. coverHeight, pagerAdapter,
     * lastPage, searchCursorVisible, listsInitialized and loading are left as they are, and
     * running record or save threads are only dereferenced, not stopped. loadSongs needs albums
     * empty on entry, which is why both reload paths call this first.
     */
    public final void resetState() {
        lastClickTime = 0;

        // container to hold the cover section
        pagerContainer = null;
        // Pager view to show song list
        songPager = null;
        // The view that contains song pager and cover pager
        appBarLayout = null;
        // Project folder
        scanPath = "file://Sounds";

        // Song pager adapter
        songPagerAdapter = null;

        // list of songs of each album
        albums.clear();
        // search results list
        searchResults.clear();
        // list view adapters for album tracks
        adapters.clear();
        // list views of each tracks
        listViews.clear();
        // The current shown list
        currentListView = null;
        // Search result adapter
        searchAdapter = null;

        searchFilter = null;

        recordStartTime = 0;
        recordedSeconds = 0;
        recording = false;
        recordThread = null;
        soundFile = null;
        recordDialog = null;
        timerText = null;
        waveformView = null;
        progressDialog = null;
        saveThread = null;

        // 레코드 아답터
        recordAdapter = null;
        // 현재 페이지
        currentPage = -1;
        // 현재 페이지의 listView
        listView = null;
        // cover image pager view에 들어갈 Vector<View>
        pageViews = null;
        // cover pager
        coverPager = null;
    }

    /**
     * Rows processed so far across both sources; the loader thread writes it and the progress
     * runnables read it on the main thread.
     */
    public int loadedCount;
    // 최초 음악 리스트 로딩 시 할 일
    public final void loadSongs(){
        // The splash replaces whatever is on screen; on a reload this also discards the old main
        // layout and its views.
        try {
            // Cleared only at the end of the main-layout step, so refresh and delete cannot start
            // another load meanwhile.
            loading = true;
            setContentView(R.layout.activity_splash);
            // 미디어 데이터를 로딩하는 동안 대기
            ((TextView)findViewById(R.id.textView2)).setText( "" );
            loadingText = (TextView)findViewById(R.id.textView3);
            loadingText.setText("Loading songs..");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cursor and directory reads run off the main thread; only the runnables it posts
        // touch views.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try{
                    // Reset so a reload counts from zero again.
                    loadedCount = 0;

                    // Album ids in the order their albums were added, so an id's index here equals
                    // its album's index in albums; when recordings exist, -1 sits at index 0. This
                    // holds only if albums was empty on entry.
                    ArrayList<Long> previousAlbumIds = new ArrayList<Long>();
                    Runnable runnable = null;

                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // A null projection returns every column; only rows with a non-zero IS_MUSIC
                    // are kept, in the provider's default order.
                    cursor = getContentResolver().query(uri, null, MediaStore.Audio.Media.IS_MUSIC +"!= 0", null, null);

                    // Starts as the media row count and gains the file count below; it is the
                    // total shown in the progress text.
                    int count = 0;
                    if(cursor != null && cursor.getCount() > 0){
                        count = cursor.getCount();
                    }

                    // 재생목록에 EvsaDex 폴더안의 파일 정보를 추가
                    // EvsaDex 폴더에 저장된 파일 정보를 수집한다.
                    // 수집된 리스트를 ListAdapter에 등록한다.

                    final String directoryName = appContext.getFilesDir().toString() + File.separator + "EvsaDex";
                    // listFiles returns null when the folder does not exist yet, e.g. before the
                    // first save, and that skips the recordings album.
                    File dir = new File(directoryName);
                    File[] recordList = dir.listFiles();

                    if(recordList != null && recordList.length != 0)
                    {
                        // Names start with "EvsaDex " followed by a yyyy.MM.dd HH:mm:ss stamp, so
                        // reverse path order puts the newest recording first.
                        Arrays.sort(recordList, Collections.reverseOrder());

                        // e.g. 40 media rows and 3 recordings give a total of 43.
                        count += recordList.length;

                        // -1 is the recordings album's id; AlbumArtPagerAdapter and saveRecording
                        // also use it for that album.
                        previousAlbumIds.add(-1l);

                        // 아이템을 추가한다.
                        Album newAlbum = new Album();
                        // Media album ids come from the provider, so -1 keeps this album apart
                        // from them.
                        newAlbum.albumId = -1l;
                        ArrayList<SongItem> songs = new ArrayList<>();

                        for(int i=0 ; i<recordList.length ; ++i){
                            ++loadedCount;
                            String fileName = recordList[i].getName();
                            // For a name with no dot, lastIndexOf gives -1 and substring throws;
                            // the catch below then ends the load without adding the recordings
                            // album.
                            String title = fileName.substring(0, fileName.lastIndexOf("."));
                            String path = recordList[i].getPath();

                            SongItem newSong = new SongItem();
                            newSong.albumId = -1l;
                            newSong.title = title;
                            newSong.album = "EvsaDex";
                            newSong.artist = "EvsaDex";
                            newSong.path = path;
                            newSong.contentUri = null;

                            // Counts down, so the newest file, first after the sort, gets the
                            // highest number: with 3 files the tracks read 3, 2, 1.
                            newSong.track = String.valueOf(recordList.length - i);
                            songs.add(newSong);

                            // Captured in a final local because count is reassigned and the
                            // runnable needs a fixed value.
                            final int totalCount = count;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingText.setText("Loading songs.." + "\n ( " + loadedCount + " / " + totalCount + " ) " );
                                }
                            });
                        }

                        // Tells the page builder that page 0 is the recordings page with delete
                        // buttons.
                        currentPage = 0;
                        newAlbum.songs = songs;
                        albums.add(newAlbum);
                    }
                    else { currentPage = -1; }

                    // Album order follows first appearance in the cursor, after the recordings
                    // album when it exists.
                    if(cursor != null && cursor.getCount() > 0){
                        cursor.moveToFirst();

                        // Each row posts its own progress update, so a large library queues one
                        // runnable per song.
                        do{
                            ++loadedCount;
                            final int totalCount = count;

                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    loadingText.setText("Loading songs.." + "\n ( " + loadedCount + " / " + totalCount + " ) " );
                                }
                            };
                            runOnUiThread(runnable);

                            // All columns are read by name through getColumnIndex because the
                            // query asked for every column.
                            long albumId	= cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID));
                            String title	= cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE));
                            String album	= cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM));
                            String artist	= cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST));
                            String path		= cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));

                            String trackNum	= cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TRACK));

                            long thisId = cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID));
                            // Passed to the edit screen as the contentUri extra; recordings get
                            // null instead.
                            Uri contUri = ContentUris.withAppendedId(
                                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, thisId);

                            // albums의 SongItem ArrayList에 각 항목 추가
                            SongItem newSong = new SongItem();
                            newSong.albumId = albumId;
                            newSong.title = title;
                            newSong.album = album;
                            newSong.artist = artist;
                            newSong.path = path;
                            newSong.contentUri = contUri;

                            // A first-seen album id starts a new album with this song as track 1;
                            // a known id finds its album through previousAlbumIds, whose indexes
                            // match albums.
                            if(previousAlbumIds.indexOf(albumId) == -1){

                                previousAlbumIds.add(albumId);

                                Album newAlbum = new Album();
                                newAlbum.albumId = albumId;
                                ArrayList<SongItem> songs = new ArrayList<>();
                                newSong.track = String.valueOf(1);
                                songs.add(newSong);
                                newAlbum.songs = songs;
                                albums.add(newAlbum);
                            }
                            else {
                                // indexOf is a linear search, so each row scans all album ids seen
                                // so far.
                                int songAlbumIndex = previousAlbumIds.indexOf(albumId);

                                // The track is the song's 1-based position in its album as rows
                                // arrive, e.g. the third song of an album gets "3".
                                newSong.track = String.valueOf(albums.get(songAlbumIndex).songs.size() + 1);
                                albums.get(songAlbumIndex).songs.add(newSong);
                            }
                        }while(cursor.moveToNext());

                    }
                }
                catch(Exception e){
                    // A failure ends the scan, but the main-layout step below still runs with
                    // whatever albums holds.
                    e.printStackTrace();
                }
                finally{
                    // Closed on every path, including after an exception.
                    if(cursor != null)
                        cursor.close();
                }

                // Builds the main layout on the main thread after loading; from here on albums,
                // adapters and listViews are read there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the main layout of the activity
                        setContentView(R.layout.activity_main);
                        Toolbar toolbar = findViewById(R.id.toolbar);
                        a(toolbar);
                        Objects.requireNonNull(r()).d(false);

                        drawerLayout = findViewById(R.id.drawer_layout);
                        // The drawer starts locked closed; the home button unlocks it and the
                        // toggle's closed callback locks it again, so it opens only from that
                        // button.
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                        NavigationView navigationView = findViewById(R.id.nav_view);

                        r().c(true);
                        // The closed-state override re-locks the drawer; the open-state override
                        // only calls its superclass.
                        drawerToggle = new b.b.k.b_2(
                                SongListActivity.this,
                                drawerLayout,
                                R.string.navigation_drawer_open,
                                R.string.navigation_drawer_close) {

                            /** Called when a drawer has settled in a completely closed state. */
                            @Override
                            public void b(View view) {
                                super.b(view);
                                // lock the drawer again
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            }

                            /** Called when a drawer has settled in a completely open state. */
                            @Override
                            public void a(View drawerView) {
                                super.a(drawerView);
                            }
                        };
                        drawerToggle.c.a(0xFF595959);
                        drawerLayout.a(drawerToggle);
                        drawerToggle.a();
                        navigationView.setNavigationItemSelectedListener(SongListActivity.this);

                        // Both dimensions are read in pixels for the current screen density.
                        coverHeight = getResources().getDimensionPixelSize(R.dimen.cover_pager_height) - getResources().getDimensionPixelSize(R.dimen.tab_height);
                        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
                        tabView = findViewById(R.id.tab);
                        appBarLayout.a(new AppBarLayout.d_2() {
                            @Override
                            public void a(AppBarLayout appBarLayout, int verticalOffset) {
                            }
                        });

                        // pager effect
                        //1.設定LinkagePagerContainer
                        pagerContainer = (LinkagePagerContainer) findViewById(R.id.pager_container);
                        // Lets neighbouring covers overlap the current one in the container.
                        pagerContainer.setOverlapEnabled(true);

                        pagerContainer.setPageItemClickListener(new g.a.a.a.a.b_2() {
                        });
                        //2.get LinkagePager from LinkagePagerContainer
                        coverPager = pagerContainer.getViewPager();
                        //3. setAdapter
                        pagerAdapter = new AlbumArtPagerAdapter();
                        coverPager.setAdapter(pagerAdapter);
                        coverPager.setOffscreenPageLimit(5);
                        // cover flow page transformer
                        if(coverPager != null){
                            coverPager.a(false, new g.a.a.a.a.a_2(0.3F, -30.0F, 0.0F, 0.0F));
                        }

                        // initialize scan system
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[] { scanPath }, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String p, Uri u){}
                                });

                        // Check whether the SD Card is mounted
                        String status = Environment.getExternalStorageState();
                        // Storage checks run after the layout is set; a read-only, shared or
                        // unmounted state shows an alert whose button finishes the activity, and
                        // no pages are built.
                        if(status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
                            showFailureAndFinish(getResources().getText(R.string.sdcard_readonly));
                            return;
                        }
                        if(status.equals(Environment.MEDIA_SHARED)){
                            showFailureAndFinish(getResources().getText(R.string.sdcard_shared));
                            return;
                        }
                        if(!status.equals(Environment.MEDIA_MOUNTED)){
                            showFailureAndFinish(getResources().getText(R.string.no_sdcard));
                            return;
                        }

                        try
                        {
                            // Rebuilt on every load, so pages from a previous load are not reused.
                            pageViews = new Vector<View>();
                            final int size = albums.size();

                            for(int i=0 ; i<size ; ++i)
                            {
                                // The field ends up holding the last page built by this loop.
                                listView = new ListView(SongListActivity.this);

                                // The page whose index equals currentPage (0 when recordings
                                // exist, none when it is -1) gets the record adapter with delete
                                // buttons; every other page lists an album's songs.
                                if(currentPage != i){
                                    final int index = i;
                                    AlbumSongAdapter albumSongAdapter = new AlbumSongAdapter(SongListActivity.this, index);
                                    listView.setAdapter(albumSongAdapter);
                                    adapters.add(albumSongAdapter);
                                }
                                else { // Record Page
                                    recordAdapter = new RecordListAdapter(SongListActivity.this, i);
                                    listView.setAdapter(recordAdapter);
                                    adapters.add(recordAdapter);
                                }

                                // The album this page shows; the listener reads songs by it and
                                // the tapped row, which match while this page's own adapter is
                                // attached.
                                final int index = i;
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                        // e.g. after an accepted tap at 5000 ms, a tap at 5600 ms
                                        // returns early and one at 6000 ms opens the editor.
                                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                                            return;
                                        }
                                        lastClickTime = SystemClock.elapsedRealtime();

                                        long albumId = albums.get(index).albumId;
                                        String path = albums.get(index).songs.get(i).path;
                                        String artist = albums.get(index).songs.get(i).artist;
                                        String title = albums.get(index).songs.get(i).title;
                                        String album = albums.get(index).songs.get(i).album;
                                        Uri contUri = albums.get(index).songs.get(i).contentUri;

                                        // The file path becomes the intent data; the edit activity
                                        // in this package is named explicitly, and the extras
                                        // carry the album id and song metadata.
                                        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(path));
                                        intent.setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.EvsaDexEditActivity");
                                        intent.putExtra("albumId", albumId);
                                        intent.putExtra("artist", artist);
                                        intent.putExtra("title", title);
                                        intent.putExtra("album", album);
                                        intent.putExtra("contentUri", contUri);

                                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // Hides any keyboard opened from the search field before
                                        // the editor opens.
                                        if(imm != null) imm.hideSoftInputFromWindow(searchFilter.getWindowToken(),0);

                                        startActivity(intent);
                                    }
                                });

                                // The same ListView goes into pageViews for the pager and
                                // listViews for filterSongs, both at index i like albums and
                                // adapters.
                                pageViews.add(listView);
                                listViews.add(listView);
                            }
                            // Found after the loop because the pages are built in memory first and
                            // attached below.
                            songPager = (LinkagePager) findViewById(R.id.pager);

                            songPager.a(new LinkagePager.i_2()
                            {
                                @Override
                                public void a(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void a(int curr) {
                                }

                                @Override
                                public void b(int curr)
                                {
                                    // 가로 스와이프로 페이지 전환시 검색창 비움
                                    try {
                                        // Clears the search text when the page changes; the text
                                        // watcher then runs filterSongs with an empty string,
                                        // which puts the new page's own adapter back. lastPage
                                        // only moves when searchFilter exists.
                                        if(lastPage != curr) {

                                            if(searchFilter != null) { searchFilter.setText( "" );
                                                lastPage = curr;
                                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                if(imm != null)	imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                                            }
                                        }
                                    }catch(Exception e){ e.printStackTrace(); }
                                }
                            });

                            coverPager.a(new LinkagePager.i_2()
                            {
                                @Override
                                public void a(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void a(int currentPosition) {

                                }

                                @Override
                                public void b(int currentPosition) {

                                }
                            });

                            // Holds the pageViews Vector itself, so later inserts into pageViews
                            // change what it returns.
                            songPagerAdapter = new ViewListPagerAdapter(pageViews);

                            songPager.setOffscreenPageLimit(5);

                            songPager.setAdapter(songPagerAdapter);
                            // Linked both ways; the two adapters report albums.size() and
                            // pageViews.size(), which the loop above keeps equal.
                            coverPager.setLinkagePager(songPager);
                            songPager.setLinkagePager(coverPager);
                        }
                        catch(Exception e) { e.printStackTrace(); }

                        // No save is running after a fresh load.
                        progressDialog = null;
                        saveThread = null;

                        // A single adapter reads searchResults directly, so filterSongs only
                        // refills that list and reattaches it.
                        searchAdapter = new SearchResultAdapter();
                        searchFilter = (EditText) SongListActivity.this.findViewById(R.id.search_filter);
                        searchFilter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first tap shows the cursor; the next hides it along with the
                                // keyboard.
                                if(!searchCursorVisible) {
                                    searchFilter.setCursorVisible(true);
                                    searchCursorVisible = true;
                                } else {
                                    searchFilter.setCursorVisible(false);
                                    searchCursorVisible = false;

                                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if(imm != null)	imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                                }
                            }
                        });
                        // Every edit re-runs filterSongs on the whole current text, including the
                        // empty string set after a page change.
                        searchFilter.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    if(searchFilter != null) {
                                        Editable filterText = searchFilter.getText();
                                        if(filterText != null) {
                                            filterSongs(filterText);
                                        }
                                    }
                                }catch(Exception e){ e.printStackTrace(); }

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                        });

                        // With no recordings and no music there are no pages, so an alert explains
                        // it; its button only closes the dialog.
                        if(albums.size() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SongListActivity.this);
                            builder.setTitle(R.string.noSongs);
                            builder.setMessage(R.string.noSongs_message);
                            builder.setCancelable(false);
                            builder.setPositiveButton( getResources().getText(R.string.alert_ok_button),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }
                            );
                            recordDialog = builder.show();
                        }

                        // Cleared only here, so it stays true when a storage check above returns
                        // early, and refresh then does nothing.
                        loading = false;
                    }
                });
            }
        });

        // A daemon thread does not keep the Java runtime alive on its own.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Page seen at the last search clear; starts at 0, and resetState leaves it as it is.
     */
    public int lastPage = 0;
    /**
     * Searches every album's songs for a case-insensitive substring of title, artist or album and
     * shows the hits in the current page's ListView through searchAdapter; an empty filter puts
     * the page's own adapter back. Each branch also sets a click listener matching the adapter it
     * attaches. Only NullPointerException is caught, so a song with a null title or artist stops
     * the scan there.
     */
    public void filterSongs(Editable filterText)
    {
        try
        {
            // toLowerCase uses the default locale, as does the lowercasing of song fields below.
            final String filterString = Objects.requireNonNull( filterText.toString().toLowerCase() );

            // Before the pages exist, during loading or with no albums, there is nothing to
            // filter.
            if(listViews.size() == 0) return;

            // The current pager index selects list, adapter and album together because all three
            // share page indexes.
            currentListView = listViews.get(songPager.getCurrentItem());

            // Cleared before either branch, so an empty filter also empties the results.
            searchResults.clear();
            final int size = filterString.length();
            if(size == 0) {
                // Restores the adapter saved for this page when it was built.
                currentListView.setAdapter(adapters.get(songPager.getCurrentItem()));
                // 리스트 형태에서 검색어 필터링시 클릭이벤트 추가
                currentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // The page is read at tap time, so the listener follows whichever page is
                        // current when the row is tapped.
                        long albumId = albums.get(songPager.getCurrentItem()).albumId;
                        String path = albums.get(songPager.getCurrentItem()).songs.get(i).path;
                        String artist = albums.get(songPager.getCurrentItem()).songs.get(i).artist;
                        String title = albums.get(songPager.getCurrentItem()).songs.get(i).title;
                        String album = albums.get(songPager.getCurrentItem()).songs.get(i).album;
                        Uri contUri = albums.get(songPager.getCurrentItem()).songs.get(i).contentUri;

                        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(path));
                        intent.setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.EvsaDexEditActivity");
                        intent.putExtra("albumId", albumId);
                        intent.putExtra("artist", artist);
                        intent.putExtra("title", title);
                        intent.putExtra("album", album);
                        intent.putExtra("contentUri", contUri);

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm != null) imm.hideSoftInputFromWindow(searchFilter.getWindowToken(),0);

                        startActivity(intent);
                    }
                });
                return;
            }

            SongItem item;
            // Results keep album order, then song order, e.g. the filter "lo" on titles "Hello"
            // and "Slow" in one album gives both, in that order.
            for(int i=0 ; i<albums.size() ; ++i){
                for(int j=0 ; j<albums.get(i).songs.size() ; ++j){
                    // Title, then artist, then album is tested, and a song is added once, at its
                    // first match; title and artist are lowercased without a null check, while
                    // album is checked for null first.
                    if(albums.get(i).songs.get(j).title.toLowerCase().contains(filterString)){
                        item = albums.get(i).songs.get(j);
                        searchResults.add(item);
                    }
                    else if(albums.get(i).songs.get(j).artist.toLowerCase().contains(filterString)){
                        item = albums.get(i).songs.get(j);
                        searchResults.add(item);
                    }
                    else if(albums.get(i).songs.get(j).album != null && albums.get(i).songs.get(j).album.toLowerCase().contains(filterString)){
                        item = albums.get(i).songs.get(j);
                        searchResults.add(item);
                    }
                }
            }
            // The page's own adapter stays in adapters, so clearing the filter can restore it.
            currentListView.setAdapter(searchAdapter);

            // 리스트 형태에서 검색어 필터링시 클릭이벤트 추가
            currentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The tapped position indexes the filtered list, not the album, so the song's
                    // fields come from searchResults.
                    long albumId = searchResults.get(i).albumId;
                    String path = searchResults.get(i).path;
                    String artist = searchResults.get(i).artist;
                    String title = searchResults.get(i).title;
                    String album = searchResults.get(i).album;
                    Uri contUri = searchResults.get(i).contentUri;

                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(path));
                    intent.setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.EvsaDexEditActivity");
                    intent.putExtra("albumId", albumId);
                    intent.putExtra("artist", artist);
                    intent.putExtra("title", title);
                    intent.putExtra("album", album);
                    intent.putExtra("contentUri", contUri);

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null) imm.hideSoftInputFromWindow(searchFilter.getWindowToken(),0);

                    startActivity(intent);
                }
            });
        } catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies one ImageView per album for the cover pager: the record image for album -1,
     * otherwise the album art from the media store, with fallbacks when it cannot be read.
     */
    public class AlbumArtPagerAdapter extends b.z.a.a_2  {

        public AlbumArtPagerAdapter(){}

        @Override
        public int a() {
            return albums.size();
        }

        @Override
        public int a(Object object) {
            return -2; // POSITION_NONE
        }

        @Override
        public boolean a(View view, Object object) {
            return view == object;
        }

        /**
         * Makes a new ImageView on every call and adds it to the container; nothing is cached
         * between pages.
         */
        @Override
        public Object a(ViewGroup container, int position) {
            ImageView imageView = new ImageView(SongListActivity.this);
            ParcelFileDescriptor parcelFileDescriptor = null;

            try
            {
                if(albums.get(position).albumId == -1l){ // 레코드 페이지
                    imageView.setImageResource( R.drawable.record_big );
                }
                else {

                    // The cover is looked up by albumId under the albumart content URI.
                    Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albums.get(position).albumId);
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // openFileDescriptor throws FileNotFoundException when an album has no art;
                    // the first catch handles that case.
                    parcelFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
                    FileDescriptor fileDescriptor = Objects.requireNonNull(parcelFileDescriptor).getFileDescriptor();
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                    imageView.setImageBitmap(bitmap);
                }
            } catch( FileNotFoundException | UnsupportedOperationException | IllegalStateException e ){
                // Every album is created with its first song, so songs.get(0) exists. An album
                // named "EvsaDex" gets the record image, and any other album gets the no-data
                // cover.
                if (albums.get(position).songs.get(0).album != null && albums.get(position).songs.get(0).album.equals("EvsaDex")) { // 레코드 페이지
                    imageView.setImageResource(R.drawable.record_big);
                } else {
                    imageView.setImageResource(R.drawable.covernodata);
                }
            } catch( Exception e ){
                // Other failures leave the ImageView without an image; it still gets the shadow
                // and is added.
                e.printStackTrace();
            } finally {
                if(parcelFileDescriptor != null) { // parcelFileDescriptor 닫는 함수
                    try { parcelFileDescriptor.close(); }
                    catch(IOException e) { e.printStackTrace(); }
                }
            }

            // shadow setting
            imageView.setBackgroundResource(R.drawable.shadow);

            // The view is both added and returned, so the removal override can take the same
            // object out again.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    /**
     * Serves the prebuilt ListViews in order; it keeps the Vector passed in, not a copy of it.
     */
    public class ViewListPagerAdapter extends b.z.a.a_2 {

        /**
         * The same Vector as the activity's pageViews when built by loadSongs or saveRecording.
         */
        public Vector<View> pageViews;

        public ViewListPagerAdapter(Vector<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public Object a(ViewGroup container, int position) {
            // addView throws if the ListView still has a parent, so each page must have been
            // removed before it is added again.
            View v = pageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void a(ViewGroup container, int position, Object view) {
            container.removeView((View)view);
        }

        @Override
        public int a() {
            return pageViews.size();
        }

        @Override
        public boolean a(View view, Object object) {
            return view == object;
        }
        @Override
        public int a(Object object) {
            return -2; // POSITION_NONE
        }

    }

    // 검색 어댑터
    public class SearchResultAdapter extends BaseAdapter {
        /**
         * Reuses convView when the list supplies one, reading its ViewHolder from the tag, so
         * findViewById runs only for newly inflated rows.
         */
        @Override
        public View getView(int position, View convView, ViewGroup parent) {
            Context context = parent.getContext();
            Integer idx = position;
            ViewHolder holder;

            if(convView == null){
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                if(inflater != null)
                    convView = inflater.inflate(R.layout.songlist_row, parent, false);
                if(convView != null){
                    // 0xFFFFFF has a zero alpha byte, so the row background is fully transparent,
                    // not white.
                    convView.setBackgroundColor(0xFFFFFF);
                    convView.invalidate();
                    holder.titleView = (TextView) convView.findViewById(R.id.row_title);
                    holder.artistView = (TextView) convView.findViewById(R.id.row_artist);
                    holder.albumView = (TextView) convView.findViewById(R.id.row_album);
                    holder.trackView = (TextView) convView.findViewById(R.id.track);
                    convView.setTag(holder);
                }
            }else{
                holder = (ViewHolder)convView.getTag();
            }

            // Reads searchResults live; filterSongs clears and refills it before attaching this
            // adapter, so positions stay within getCount.
            holder.titleView.setText(searchResults.get(position).title);
            holder.artistView.setText(searchResults.get(position).artist);
            holder.albumView.setText(searchResults.get(position).album);
            holder.trackView.setText(searchResults.get(position).track);

            return convView;
        }

        @Override
        public Object getItem(int position){
            return searchResults.get(position);
        }
        @Override
        public long getItemId(int position) { return position; }
        @Override
        public int getCount() { return searchResults.size(); }
    }

    // 레코드 어댑터
    public class RecordListAdapter extends BaseAdapter {
        /**
         * The recordings album's index, passed by loadSongs and saveRecording.
         */
        public int albumIndex;
        public RecordListAdapter(Context context, int idx){ albumIndex = idx; }

        /**
         * Inflates the record row layout, which adds a delete button; fields come from albums at
         * albumIndex.
         */
        @Override
        public View getView(int position, View convView, ViewGroup parent) {
            Context context = parent.getContext();
            Integer idx = position;
            ViewHolder holder;

            if(convView == null){
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                if(inflater != null)
                    convView = inflater.inflate(R.layout.songlist_row_record, parent, false);
                if(convView != null){
                    convView.setBackgroundColor(0xFFFFFF);
                    convView.invalidate();
                    holder.titleView = (TextView) convView.findViewById(R.id.row_title);
                    holder.artistView = (TextView) convView.findViewById(R.id.row_artist);
                    holder.albumView = (TextView) convView.findViewById(R.id.row_album);
                    holder.trackView = (TextView) convView.findViewById(R.id.track);
                    holder.deleteButton = (Button) convView.findViewById(R.id.btn_delete);
                    convView.setTag(holder);
                }
            }else{
                holder = (ViewHolder)convView.getTag();
            }

            holder.titleView.setText(albums.get(albumIndex).songs.get(position).title);
            holder.artistView.setText(albums.get(albumIndex).songs.get(position).artist);
            holder.albumView.setText(albums.get(albumIndex).songs.get(position).album);
            holder.trackView.setText(albums.get(albumIndex).songs.get(position).track);

            // 딜리트 버튼 기능
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    throttleClick();

                    // Reads albums at currentPage, which equals albumIndex for the recordings
                    // adapter, and the position captured when this row was bound.
                    String message = getResources().getText( R.string.dialog_record_delete_message ) + albums.get(currentPage).songs.get(position).title + "?";
                    AlertDialog.Builder deleteAlertBuilder = new AlertDialog.Builder( SongListActivity.this );
                    deleteAlertBuilder.setTitle(getResources().getText(R.string.dialog_record_delete_title));
                    deleteAlertBuilder.setMessage( message );
                    deleteAlertBuilder.setCancelable( false );

                    deleteAlertBuilder.setNegativeButton( getResources().getText( R.string.progress_dialog_cancel ),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface dialog, int whichButton ){
                                }
                            });
                    deleteAlertBuilder.setPositiveButton( getResources().getText( R.string.dialog_record_delete_positive ),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The file is deleted first; the list entry is removed only if
                                    // the delete succeeds, so list and folder agree.
                                    File recordFile = new File(albums.get(currentPage).songs.get(position).path);
                                    if (recordFile.exists()) {
                                        if (recordFile.delete()) {
                                            // Removing by int index shifts later rows up;
                                            // notifyDataSetChanged makes the list rebind them with
                                            // their new positions.
                                            albums.get(currentPage).songs.remove(position);
                                            recordAdapter.notifyDataSetChanged();

                                            // 파일 모두 삭제됐을 경우 페이지 reset 후 reloadSongs
                                            if(albums.get(currentPage).songs.size() == 0 && !loading){
                                                // Deleting the last recording leaves an empty album,
                                                // so the whole screen reloads to drop the recordings
                                                // page; the success toast below still shows.
                                                resetState();
                                                loadSongs();
                                            }

                                            Toast.makeText(SongListActivity.this, getResources().getText(R.string.dialog_record_Successful_delete), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SongListActivity.this, getResources().getText(R.string.dialog_record_deletion_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(SongListActivity.this, getResources().getText(R.string.dialog_record_file_not_exist), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    // Stored so onDestroy can dismiss it.
                    recordDialog = deleteAlertBuilder.show();
                }
            });

            return convView;
        }

        @Override
        public Object getItem(int position){
            return albums.get(albumIndex).songs.get(position);
        }
        @Override
        public long getItemId(int position) { return position; }
        @Override
        public int getCount() { return albums.get(albumIndex).songs.size(); }
    }

    // 리스트 어댑터
    public class AlbumSongAdapter extends BaseAdapter {
        /**
         * Fixed at construction; saveRecording builds new adapters when album indexes shift.
         */
        public int albumIndex;
        public AlbumSongAdapter(Context context, int idx){ albumIndex = idx; }

        /**
         * Same row layout and reuse pattern as the search adapter, but reading albums at
         * albumIndex.
         */
        @Override
        public View getView(int position, View convView, ViewGroup parent) {
            Context context = parent.getContext();
            Integer idx = position;
            ViewHolder holder;

            if(convView == null){
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                if(inflater != null)
                    convView = inflater.inflate(R.layout.songlist_row, parent, false);
                if(convView != null){
                    convView.setBackgroundColor(0xFFFFFF);
                    convView.invalidate();
                    holder.titleView = (TextView) convView.findViewById(R.id.row_title);
                    holder.artistView = (TextView) convView.findViewById(R.id.row_artist);
                    holder.albumView = (TextView) convView.findViewById(R.id.row_album);
                    holder.trackView = (TextView) convView.findViewById(R.id.track);
                    convView.setTag(holder);
                }
            }else{
                holder = (ViewHolder)convView.getTag();
            }

            holder.titleView.setText(albums.get(albumIndex).songs.get(position).title);
            holder.artistView.setText(albums.get(albumIndex).songs.get(position).artist);
            holder.albumView.setText(albums.get(albumIndex).songs.get(position).album);
            holder.trackView.setText(albums.get(albumIndex).songs.get(position).track);

            return convView;
        }

        @Override
        public Object getItem(int position){
            return albums.get(albumIndex).songs.get(position);
        }
        @Override
        public long getItemId(int position) { return position; }
        @Override
        public int getCount() { return albums.get(albumIndex).songs.size(); }
    }

    // 리스트 아이템용 홀더 클래스
    public class ViewHolder {
        public TextView titleView;
        public TextView artistView;
        public TextView albumView;
        public TextView trackView;
        /**
         * Set only for record rows; song and search rows leave it null.
         */
        public Button deleteButton;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onUserLeaveHint(){
        super.onUserLeaveHint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer does not exist during the splash, so back does nothing until the main layout
        // is built.
        if(drawer != null) {
            if(drawer.e(Gravity.START)) {
                drawer.a(Gravity.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    // add menu items to toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    // Toolbar button click event handling method.
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Each action applies the 1000 ms tap guard; a tap inside the window goes straight to the
        // superclass.
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Unlocks the drawer so the toggle can open it; the toggle's closed callback locks
                // it again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerToggle.a(item);
                return true;
            case R.id.action_mic:

                // Same 1000 ms window as the list taps, sharing lastClickTime with them.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return super.onOptionsItemSelected(item);
                }
                lastClickTime = SystemClock.elapsedRealtime();

                AlertDialog.Builder recordDialogBuilder = new AlertDialog.Builder(SongListActivity.this);

                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The flag and start time are set before the dialog and thread, so
                        // RecordThread sees them when it starts.
                        recording = true;
                        recordStartTime = monotonicMillis();

                        AlertDialog.Builder builder = new AlertDialog.Builder(SongListActivity.this);
                        builder.setTitle(getResources().getText(R.string.progress_dialog_recording));
                        builder.setCancelable(false);
                        // The dialog cannot be dismissed by back; only Cancel or Save, handled by
                        // CancelRecordListener and SaveRecordListener, close it.
                        builder.setNegativeButton(getResources().getText(R.string.progress_dialog_cancel),
                                new CancelRecordListener(SongListActivity.this));
                        builder.setPositiveButton(getResources().getText(R.string.progress_dialog_save),
                                new SaveRecordListener(SongListActivity.this));
                        builder.setView(getLayoutInflater().inflate(R.layout.record_audio, null));
                        recordDialog = builder.show();
                        // Looked up in the shown dialog, so it only exists after show().
                        timerText = (TextView)recordDialog.findViewById(R.id.record_audio_timer);

                        RecordCallback recordCallback = new RecordCallback(SongListActivity.this);

                        // The thread gets this activity and the callback; waitForRecordingThen
                        // later waits for it to end.
                        recordThread = new RecordThread(SongListActivity.this, recordCallback);
                        recordThread.start();
                    }
                };

                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };

                recordDialogBuilder.setTitle(R.string.record_title);
                recordDialogBuilder.setCancelable(false);
                recordDialogBuilder.setNegativeButton(getResources().getText(R.string.progress_dialog_cancel), negativeListener);
                recordDialogBuilder.setPositiveButton(getResources().getText(R.string.progress_dialog_start), positiveListener);
                // Start opens the recording dialog; Cancel only closes this one.
                recordDialog = recordDialogBuilder.show();

                // break leads to the superclass call at the end of the method.
                break;
            case R.id.action_youtube:

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return super.onOptionsItemSelected(item);
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Stays null if UTF-8 encoding throws; the null check below then skips the version
                // request.
                String encryptedKey = null;
                versionCheckDialog = null;
                // The spinner is made only when the activity is not finishing, so
                // versionCheckDialog may be null; every dismiss below checks it.
                if( !isFinishing() ){
                    //show dialog
                    versionCheckDialog = new Dialog(SongListActivity.this, R.style.MyDialog);
                    versionCheckDialog.setCancelable(false);
                    versionCheckDialog.setCanceledOnTouchOutside(false);
                    versionCheckDialog.addContentView(new ProgressBar(SongListActivity.this), new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    versionCheckDialog.show();
                }

                /*
                 *  Evsadex 버전 체크하는 루틴 시작 *
                 */
                try {
                    // The key is sent Base64-encoded without line breaks in the EvsaDexKey header.
                    encryptedKey = Base64.encodeToString("YOUR_API_KEY".getBytes("UTF-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                final HashMap<String, String> header = new HashMap<>();
                // HashMap accepts a null value, so a failed encoding reaches the null check below.
                header.put("EvsaDexKey", encryptedKey);

                // Evsadex app check version
                CheckClientVersion checkClientVersionRequest = new CheckClientVersion("AOS", "1.0.63");
                LogUtils.log("checkClientVersion - 유튜브 버튼을 클릭했다.");

                // With any missing request field or header value the server is skipped and YouTube
                // search opens at once.
                if(checkClientVersionRequest.getClient_type() == null
                        || checkClientVersionRequest.getInput_version() == null
                        || header.get("EvsaDexKey") == null
                        ){
                    if(versionCheckDialog != null){
                        versionCheckDialog.dismiss();
                    }
                    LogUtils.log("checkClientVersion - request할 데이터에 null값이 있었다.");
                    startActivity(new Intent(SongListActivity.this, YoutubeSearchActivity.class));

                } else {
                    // Sent asynchronously with the header and the client type and version; the
                    // first callback below handles a reply and the second a failure.
                    k.b_2<CheckClientVersionResponse> callCheckClientVersion = RetrofitClientForShortTimeOut.getClient().a(ServiceApi.class).checkClientVersion(header, checkClientVersionRequest);
                    callCheckClientVersion.a(new d_2<CheckClientVersionResponse>() {
                        @Override
                        public void a(k.b_2<CheckClientVersionResponse> call, x<CheckClientVersionResponse> response) {
                            LogUtils.log("checkClientVersion - onResponse()에 들어왔다.");

                            // The spinner is closed before any branch opens a screen or dialog.
                            if(versionCheckDialog != null) {
                                versionCheckDialog.dismiss();
                            }

                            Intent youtubepage;

                            // A missing response or body is treated like a reachable server
                            // without news: search opens.
                            if(response == null){
                                LogUtils.log("checkClientVersion - response값이 null이다.");
                                youtubepage = new Intent(SongListActivity.this, YoutubeSearchActivity.class);
                                startActivity(youtubepage);
                                return;
                            }

                            // The parsed body of the reply; its code decides the branch below.
                            CheckClientVersionResponse result = response.b;
                            if(result == null){
                                LogUtils.log("checkClientVersion - result값이 null이다.");
                                youtubepage = new Intent(SongListActivity.this, YoutubeSearchActivity.class);
                                startActivity(youtubepage);
                                return;
                            }

                            LogUtils.log("checkClientVersion - getMessage : " + result.getMessage());
                            LogUtils.log("checkClientVersion - getCode : " + result.getCode());

                            // 200 offers an update: the update button opens the store listing and
                            // "later" opens search. 201 and any code not listed open search; 401
                            // only shows a toast and stays here.
                            if(result.getCode() == 200){ // 새 버전이 나왔을 경우
                                AlertDialog.Builder messageBuilder = new AlertDialog.Builder(SongListActivity.this);
                                messageBuilder.setTitle(R.string.update_title);
                                messageBuilder.setMessage(R.string.update_message);
                                messageBuilder.setCancelable(false);

                                messageBuilder.setPositiveButton( getResources().getText(R.string.update_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                String appPackageName = getPackageName();
                                                try {
                                                    // The market scheme needs a store app; without one,
                                                    // ActivityNotFoundException falls back to the web
                                                    // listing.
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException anfe) {
                                                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                );
                                messageBuilder.setNegativeButton(getResources().getText(R.string.update_cancel_later),
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton){
                                        Intent youtubepage = new Intent(SongListActivity.this, YoutubeSearchActivity.class);
                                        startActivity(youtubepage);
                                    }
                                });
                                recordDialog = messageBuilder.show();
                            } else if(result.getCode() == 201) { // 새 버전을 사용하고 있는 경우
                                youtubepage = new Intent( SongListActivity.this, YoutubeSearchActivity.class);
                                startActivity( youtubepage );
                            } else if(result.getCode() == 401) { // 서버 사용 권한이 없는 경우
                                // No screen opens for this code; the user stays on the list.
                                String tmp = getString(R.string.no_server_usage_rights);
                                Toast.makeText(appContext, tmp, Toast.LENGTH_SHORT).show();
                            } else{ // 500 또는 서버에 오류가 있다면
                                LogUtils.log("checkClientVersion - 500 코드 또는 서버에 에러가 있다.");
                                // Server errors do not block the user; search opens anyway.
                                youtubepage = new Intent(SongListActivity.this, YoutubeSearchActivity.class);
                                startActivity( youtubepage );
                            }
                        }
                        @Override
                        public void a(k.b_2<CheckClientVersionResponse> call, Throwable t) {
                            LogUtils.log("checkClientVersion - onFailure()에 들어왔다.");

                            if(versionCheckDialog != null) {
                                versionCheckDialog.dismiss();
                            }

                            if (t != null) { LogUtils.log("checkClientVersion - t : " + t.getMessage()); }

                            // A failed call, such as a timeout, also opens search after logging.
                            Intent youtubepage = new Intent(SongListActivity.this, YoutubeSearchActivity.class);
                            startActivity( youtubepage );
                        }
                    });
                }
                /*
                 *  Evsadex 버전 체크하는 루틴 끝 *
                 */

                break;

            case R.id.action_listviewRefresh:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return super.onOptionsItemSelected(item);
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Refresh rebuilds only when no load is running; resetState must come first
                // because loadSongs appends to albums and needs it empty.
                if(!loading) {
                    resetState(); // 리스트 뷰 새로고침 시도시 초기화 필요
                    loadSongs();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds a newly saved recording to the top of the recordings page; the first argument becomes
     * the song title (SaveAudioThread passes the bare file name). When no recordings page exists
     * yet, it inserts album -1 at index 0, gives every shifted album a new page and adapter, and
     * recreates both pager adapters; otherwise it prepends the song to albums at currentPage.
     */
    public final void saveRecording(CharSequence errorMessage, String outputFile){
        File file = new File(outputFile);
        long fileSize = file.length();
        // e.g. a 400-byte file is deleted and nothing is added to the list, while a 513-byte file
        // is kept.
        if(fileSize <= 512){
            file.delete();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_title_failure);
            builder.setMessage(R.string.too_small_error);
            builder.setPositiveButton(R.string.alert_ok_button, null);
            builder.setCancelable(false);
            builder.show();
            return;
        }
        String album = null;
        String artist = null;
        // no metadata is written to the saved file for either format
        if(outputFile.endsWith(".m4a")){
        }else if(outputFile.endsWith(".wav")){
        }
        // Album and artist both show the artist_name string, so every recording carries the same
        // labels.
        album = getResources().getText(R.string.artist_name) + "";
        artist = getResources().getText(R.string.artist_name) + "";
        try {
            // 재생목록에 녹음 파일 정보를 추가
            // 녹음파일 정보를 생성한다.
            // 생성된 녹음파일 정보를 ListAdapter에 등록한다.
            SongItem newSong = new SongItem();
            // -1 puts the song in the recordings album, matching what loadSongs builds from the
            // folder.
            newSong.albumId = -1l;
            newSong.title = errorMessage.toString();
            newSong.album = album;
            newSong.artist = artist;
            newSong.path = outputFile;
            newSong.contentUri = null;

            // "new" stays in the track column until a reload renumbers recordings by count.
            newSong.track = "new";

            // 아답터가 생성되있지 않을 경우
            if( recordAdapter == null ){

                // 아이템을 추가한다.
                Album newAlbum = new Album();
                // Reached when no recordings page exists: no files at load time, or after
                // resetState.
                newAlbum.albumId = -1l;
                ArrayList<SongItem> songs = new ArrayList<>();

                songs.add(newSong);

                newAlbum.songs = songs;

                listView = new ListView(this);
                // init album data
                if( !listsInitialized ){
                    // Record dummy album add
                    albums.add(0, newAlbum);
                    // Album 0 is now the recordings album, and every earlier album has moved up
                    // one index.
                    currentPage = 0;
                    recordAdapter = new RecordListAdapter( SongListActivity.this, 0 );
                    listView.setAdapter(recordAdapter);
                    // The new pages use SongItemClickListener and AlbumItemClickListener instead
                    // of the inline listeners loadSongs sets.
                    listView.setOnItemClickListener( new SongItemClickListener( SongListActivity.this ) );
                    // adapters, listViews and pageViews get the same insert at 0 as albums,
                    // keeping page indexes aligned.
                    adapters.add(0, recordAdapter);
                    listViews.add(0, listView);
                    pageViews.add(0, listView);

                    // 앨범 만들기전 albums 에 존재했던 아답터 및 리스너까지 생성한다.
                    for( int i = 1; i < albums.size(); i++ ){

                        // An adapter's albumIndex is fixed at construction, so each shifted album
                        // needs a new one: the album formerly at 0 is now at 1 and gets an adapter
                        // for index 1.
                        listView = new ListView(SongListActivity.this);

                        AlbumSongAdapter albumSongAdapter = new AlbumSongAdapter( SongListActivity.this, i );
                        listView.setAdapter(albumSongAdapter);

                        // remove then add at i replaces the entry in place, because the earlier
                        // insert at 0 pushed the old adapter for album i-1 into slot i.
                        adapters.remove(i);
                        adapters.add(i, albumSongAdapter);

                        // The listener also gets the new index so taps read the right album.
                        listView.setOnItemClickListener( new AlbumItemClickListener( SongListActivity.this, i ) );

                        pageViews.remove(i);
                        pageViews.add(i, listView);

                        listViews.remove(i);
                        listViews.add(i, listView);

                    }

                }

                // Fresh adapters on both pagers make them rebuild every page from the shifted
                // lists.
                songPager = (LinkagePager) findViewById(R.id.pager);

                // 각 페이지정보를 가지고 아답터 생성
                songPagerAdapter = new ViewListPagerAdapter(pageViews);

                // The new adapter wraps the same pageViews Vector that was just changed.
                songPager.setAdapter(songPagerAdapter);
                coverPager = pagerContainer.getViewPager();
                pagerAdapter = new AlbumArtPagerAdapter();
                coverPager.setAdapter(pagerAdapter);
                coverPager.setOffscreenPageLimit(5);

                coverPager.setLinkagePager(songPager);
                songPager.setOffscreenPageLimit(5);
                songPager.setLinkagePager(coverPager);

                songPagerAdapter.c();
            }
            else{
                // Newest first: the recording goes in at row 0 of the existing recordings album.
                albums.get(currentPage).songs.add(0, newSong);
            }

            // Both branches leave recordAdapter set, so this refreshes the recordings list either
            // way.
            recordAdapter.notifyDataSetChanged();
            coverPager.a(currentPage, true);
            songPager.a(currentPage, true);

            // Shown only when every step above succeeded.
            Toast.makeText(this, getResources().getText(R.string.dialog_record_complete), Toast.LENGTH_LONG).show();

        }catch (Exception e) {
            // Any failure after the size check only prints; the file stays on disk and appears
            // after the next reload.
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any dialog still showing before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if(recordDialog != null && recordDialog.isShowing())
            recordDialog.dismiss();
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Returns the first path under files/EvsaDex (or files itself, if the subdirectory cannot be
     * made) that cannot be opened for reading. Names try the base name, then base1 through base99.
     * It returns null after 100 taken names.
     */
    public static String buildRecordingPath(SongListActivity songListActivity, String extension) {
        // Every candidate path is built from this string, so the slash is added once here.
        String outputDir = songListActivity.getFilesDir().getPath();
        if(!outputDir.endsWith("/")){ outputDir += "/"; }
        String recordDir = outputDir + "EvsaDex/";

        // Create the "EvsaDex" subdirectory; use it only if it is a directory
        File f = new File(recordDir);
        // The mkdirs result is not checked; isDirectory decides, so an existing folder and a new
        // one are both used, and a failure falls back to files itself.
        f.mkdirs();
        if(f.isDirectory())
            outputDir = recordDir;

        // Second-precision stamps make two saves within one second share a base name, which the
        // numbered suffix below separates; the format uses the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date = new Date();
        String date_s = formatter.format(date);
        String baseName = "EvsaDex " + date_s;
        // Try up to 100 variations to make sure the file doesn't already exist
        for(int i = 0; i < 100; i++){
            File file;
            StringBuilder b = new StringBuilder(outputDir);
            b.append(baseName);
            // e.g. if "base.m4a" exists the next try is "base1.m4a", then "base2.m4a".
            if(i > 0)
                b.append(i);
            b.append(extension);
            String path = b.toString();
            try{
                file = new File(path);
                // Opening for read only tests whether the name is taken: success means taken, and
                // the exception from a missing file returns that path.
                RandomAccessFile r = new RandomAccessFile(file, "r");
                r.close();
            }catch(Exception e){
                return path;
            }
        }

        // Reached only when all 100 names exist; SaveAudioThread then reports that no unique name
        // was found.
        return null;
    }

    /**
     * Sends a message to a new Handler on the calling thread's looper; when it is handled, the
     * handler spins until recordThread reaches TERMINATED and then calls startSaving on that
     * thread. new Handler() needs a looper on the calling thread, and startSaving touches views,
     * so this must be called from the main thread.
     */
    public final void waitForRecordingThen() {
        Message m = Message.obtain(new Handler() {
            @Override
            public void handleMessage(Message m) {
                // Polls without sleeping; recordThread must be set and started, or the loop never
                // ends.
                while(recordThread.getState() != Thread.State.TERMINATED){
                    // Do nothing
                }
                startSaving();
            }
        });
        m.sendToTarget();
    }

    /**
     * Finds the waveform view, hands it soundFile and the screen density, converts the whole
     * recording from pixel positions through pixelsToSeconds and secondsToFrames, then shows a
     * spinner and starts SaveAudioThread with the frame range.
     */
    public final void startSaving(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        waveformView = (WaveformView)findViewById(R.id.waveform);
        waveformView.setSoundFile(soundFile);
        waveformView.setDensity(density);
        // The range runs from pixel 0 to maxPos, so the whole recording is saved.
        int endPos = waveformView.maxPos();
        int startPos = waveformView.secondsToPixels(0);
        double startTime = waveformView.pixelsToSeconds(startPos);
        double endTime = waveformView.pixelsToSeconds(endPos);
        int startFrame = waveformView.secondsToFrames(startTime);
        int endFrame = waveformView.secondsToFrames(endTime);
        // Non-cancelable, so the user waits until SaveAudioThread dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.progress_dialog_saving));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Adding 0.5 before the cast rounds non-negative lengths to the nearest second: 12.6 s
        // gives 13 and 12.4 s gives 12.
        int durationSeconds = (int)(endTime - startTime + 0.5f);
        // Frames, not pixels or seconds, are what SaveAudioThread passes to the write calls.
        saveThread = new SaveAudioThread(SongListActivity.this, startFrame, endFrame, durationSeconds);
        saveThread.start();
    }

    /**
     * A non-cancelable alert whose only button finishes the activity.
     */
    public final void showFailureAndFinish(CharSequence title){
        new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.alert_title_failure)).setMessage(title)
                .setPositiveButton(R.string.alert_ok_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton){
                                finish();
                            }
                        }
                ).setCancelable(false).show();
    }

    /**
     * A non-null exception picks the failure title and sets RESULT_CANCELED; null picks the
     * success title. The message comes from title, and OK finishes the activity in both cases.
     */
    public final void showResultAndFinish(Exception e, CharSequence title){
        CharSequence alertTitle = null;
        if(e != null){
            alertTitle = getResources().getText(R.string.alert_title_failure);
            setResult(Activity.RESULT_CANCELED, new Intent());
        }else{
            alertTitle = getResources().getText(R.string.alert_title_success);
        }
        new AlertDialog.Builder(this).setTitle(alertTitle).setMessage(title)
                .setPositiveButton(R.string.alert_ok_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton){
                                finish();
                            }
                        }
                ).setCancelable(false).show();
    }

    /**
     * nanoTime is monotonic, so differences stay valid if the wall clock changes; e.g. 2500000000
     * ns gives 2500 ms. The absolute value has no fixed meaning.
     */
    public final long monotonicMillis(){
        long nanoTime = System.nanoTime();
        return nanoTime / 1000000;
    }

    /**
     * Handle navigation view item clicks here.
     */
    @Override
    public boolean a(MenuItem item){
        Intent intent = u.a( item, getApplicationContext(), getPackageName() );
        if( intent != null ){
            startActivity( intent );
        }
        // Close the navigation drawer when an item is selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.a(Gravity.START);
        return true;
    }

    /**
     * Returns nothing; it only moves lastClickTime to now when the previous accepted tap is at
     * least 1000 ms old.
     */
    public final void throttleClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPurchaseCompleted() {
    }

    /**
     * The one billing callback here that shows anything: a toast with the remove-ads message.
     */
    @Override
    public void onRemoveAdsRetrieved() {
        Toast.makeText(appContext, getString(R.string.inapp_remove_ads_retrieve), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBillingError(int responseStatus) {
    }

    @Override
    public void onBillingResult(int responseStatus) {

    }

    @Override
    public void onPremiumStatus(Boolean status) {

    }

    @Override
    public void onBillingStatus(int status) {

    }

    // 구글 인앱 리펀드 validation
    @Override
    public void onRefundCheckProgress(int numberAllPurchases, int numberPurchasesHasChecked) {

    }

    @Override
    public void onPurchaseUpdated(d.a.a.a.g_2 purchase) {

    }

    @Override
    public void onPurchaseRecordLoaded(d.a.a.a.g_2 purchase, RecordEntity serverRecordData) {

    }
    // 구글 인앱 리펀드 validation 끝
}
