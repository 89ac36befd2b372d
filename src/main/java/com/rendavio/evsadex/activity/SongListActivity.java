/*
 * Shows the device's audio as swipeable pages, one list per album, and opens a chosen song in the
 * edit activity. A background thread fills albums in a set order: the app's recordings folder
 * first if it holds files, then the demo-song folder, then one album per MediaStore album id. The
 * UI thread then builds one ListView per album. The lists albums, adapters, listViews and
 * pageViews share one index per album, and currentAlbumIndex marks the recordings page. Recording
 * runs SoundFile on a worker thread behind a timer dialog, after which SaveThread writes the file
 * and calls back into saveRecording to add it. The toolbar menu also offers a server version check
 * and a full reload through resetState followed by startLoading.
 */
package com.rendavio.evsadex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.LinkagePager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.youtube.data.CheckClientVersion;
import com.rendavio.evsadex.activity.youtube.data.CheckClientVersionResponse;
import com.rendavio.evsadex.SoundFilePlayer;
import com.rendavio.evsadex.soundfile.SoundFile;

import api.ApiManager;
import api.ApiService;
import app.util.AnalyticsLogger;
import app.util.Base64Encoder;
import app.util.NavigationIntentFactory;
import app.album.Album;
import app.album.AlbumArtPagerAdapter;
import app.album.Song;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.LinkagePagerContainer;
import me.crosswall.lib.coverflow.core.PageItemClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the navigation drawer's item listener, so menu picks in the drawer arrive at
 * onNavigationItemSelected below.
 */
public class SongListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Shared by every tap handler in this activity: a tap less than 1000 ms after the stored time
     * is ignored, and an accepted tap stores the current elapsedRealtime.
     */
    private long lastClickTime = 0; //더블클릭 방지용 딜레이추가
    /**
     * Progress dialog for the version check; each exit path of that request, whether early return,
     * failure or response, dismisses it when it is not null.
     */
    Dialog loadingDialog = null;
    /**
     * Set to the activity itself in onCreate before loading starts, because the loader thread and
     * the cover adapter read the files directory and resources through it.
     */
    private Context appContext;

    private static final String[] songProjection = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_ALARM,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.ALBUM_ID,
            "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""
    };
    SongPagerAdapter pagerAdapter;
    public SimpleCursorAdapter cursorAdapter;
    ListView searchList;
    SearchResultAdapter searchAdapter;
    EditText searchFilter;
    private FirebaseAnalytics analytics;
    DrawerLayout drawerLayout;

    ActionBarDrawerToggle drawerToggle;

    private LinkagePagerContainer pagerContainer;
    private LinkagePager pager;

    private AppBarLayout appBar;
    private int tabOffset;
    private View tabView;

    Handler handler;
    AlertDialog dialog;
    ProgressDialog progressDialog;
    TextView recordTimerView;
    private Thread recordThread;
    /**
     * Returned by the record progress listener on every report, so clearing it (Cancel or Save) is
     * how the recording dialog signals SoundFile.record to wind up.
     */
    private boolean recording;
    /**
     * Starts as the record start time from nowMillis, then is moved forward to each timer refresh,
     * so it really holds the time of the last on-screen update.
     */
    private long recordStartMillis;
    /**
     * Latest elapsed seconds from SoundFile; written on the record thread and read by the UI
     * runnable that formats the timer.
     */
    private double recordSeconds;
    private WaveformView waveformView;
    private SoundFile soundFile;
    private SoundFilePlayer recordingPlayer;
    private Thread saveThread;

    /**
     * Null means no recordings page exists; saveRecording uses that to choose between building the
     * page and prepending to it.
     */
    RecordListAdapter recordAdapter;
    /**
     * Index in albums of the recordings album: 0 when the recordings folder had files at load time
     * or a recording was saved since, otherwise -1.
     */
    int currentAlbumIndex = -1;
    /**
     * When true, saveRecording still rebuilds the pagers but adds no recordings album or page.
     */
    boolean skipRecordSetup = false;

    String label = "확인";
    ListView listView;
    LinkagePager viewPager;
    PagerAdapter albumPagerAdapter;

    /**
     * True from startLoading until the rebuilt main layout is ready; refresh and the
     * delete-last-recording path both skip a reload while it is set.
     */
    boolean loading = false;
    TextView loadingText;

    /**
     * Page index at which the search text was last cleared, so reselecting the same page leaves
     * the query alone.
     */
    int lastPage = 0;
    private boolean pausedFlag = false;
    private boolean activeFlag = true;

    /**
     * Path handed to MediaScannerConnection.scanFile each time the main layout is built.
     */
    private String soundsPath = "file://Sounds";

    /**
     * Flipped on each tap of the search field to show the cursor on one tap and hide cursor and
     * keyboard on the next.
     */
    private boolean searchFocused = false;
    /**
     * Written by the loader thread and read by UI runnables, so the progress text shows whatever
     * count is current when each runnable runs.
     */
    int loadedSongCount = 0;

    Dialog storageDialog;
    SharedPreferences prefs;
    /**
     * 1 once the user ticks the storage dialog's checkbox; stored under "isCheck", and a stored 1
     * keeps createStorageDialog from showing the dialog again.
     */
    int checked;
    boolean isChecked = false;

    /**
     * One ListView per album, in the same order as albums, so page i of the list pager shows album
     * i.
     */
    Vector<View> pageViews;
    ArrayList<app.album.Album> albums = new ArrayList();
    ArrayList<Song> searchResults = new ArrayList();
    ArrayList<BaseAdapter> adapters = new ArrayList();
    ArrayList<ListView> listViews = new ArrayList();

    /**
     * Lists the recordings album with a delete button on each row; the position given at
     * construction is the album index it reads from on every call.
     */
    private class RecordListAdapter extends BaseAdapter {
        int position;
        Context context;

        RecordListAdapter(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        public int getCount() {
            // Counts are read live from albums, so removals and insertions appear after
            // notifyDataSetChanged without a new adapter.
            return albums.get(position).getSongs().size();
        }

        public Object getItem(int position) {
            return albums.get(this.position).getSongs().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            Context context = parent.getContext();
            // Usual view-holder reuse: a new row is inflated and its subviews stored in the tag
            // once, and recycled rows reuse the stored holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater != null ? inflater.inflate(R.layout.songlist_row_record, parent, false) : null;
                if (convertView != null) {
                    convertView.setBackgroundColor(16777215);
                    convertView.invalidate();
                    viewHolder.titleView = convertView.findViewById(R.id.row_title);
                    viewHolder.artistView = convertView.findViewById(R.id.row_artist);
                    viewHolder.albumView = convertView.findViewById(R.id.row_album);
                    viewHolder.trackView = convertView.findViewById(R.id.track);
                    viewHolder.deleteButton = convertView.findViewById(R.id.btn_delete);
                    convertView.setTag(viewHolder);
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.titleView.setText(((Song) albums.get(this.position).getSongs().get(position)).getTitle());
            viewHolder.artistView.setText(((Song) albums.get(this.position).getSongs().get(position)).getArtist());
            viewHolder.albumView.setText(((Song) albums.get(this.position).getSongs().get(position)).getAlbum());
            viewHolder.trackView.setText(((Song) albums.get(this.position).getSongs().get(position)).getTrack());
            // A new listener is attached on every bind so it captures this row's current position
            // rather than the one the recycled view first had.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    checkClickDebounce();
                    String message = String.valueOf(getResources().getText(R.string.dialog_record_delete_message));
                    // Reads from currentAlbumIndex, which is the same album as this adapter's
                    // position because a RecordListAdapter is only built for the recordings page.
                    message = message + ((Song) albums.get(currentAlbumIndex).getSongs().get(position)).getTitle() + "?";

                    AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(SongListActivity.this).setTitle(getResources().getText(R.string.dialog_record_delete_title));
                    deleteDialogBuilder.setMessage(message);
                    deleteDialogBuilder.setCancelable(false);
                    deleteDialogBuilder.setNegativeButton(getResources().getText(R.string.progress_dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
                    deleteDialogBuilder.setPositiveButton(getResources().getText(R.string.dialog_record_delete_positive), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // On successful delete the song leaves the in-memory album too,
                            // keeping list and disk in step; a failed delete or a missing file
                            // only shows a toast and leaves the list unchanged.
                            File file = new File(((Song) albums.get(currentAlbumIndex).getSongs().get(position)).getPath());
                            if (file.exists()) {
                                if (file.delete()) {
                                    albums.get(currentAlbumIndex).getSongs().remove(position);
                                    recordAdapter.notifyDataSetChanged();

                                    // 전체 리스트 하나 남긴 상태에서 마지막 녹음파일 삭제시
                                    if (albums.get(currentAlbumIndex).getSongs().size() == 0) {
                                        if (!loading) {
                                            resetState();
                                            startLoading();
                                        }
                                    }
                                    Toast.makeText(SongListActivity.this, getResources().getText(R.string.dialog_record_Successful_delete), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SongListActivity.this, getResources().getText(R.string.dialog_record_deletion_failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(SongListActivity.this, getResources().getText(R.string.dialog_record_file_not_exist), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Kept in the shared dialog field so onDestroy can dismiss whichever dialog
                    // was shown last.
                    dialog = deleteDialogBuilder.show();
                }
            });
            return convertView;
        }
    }

    /**
     * Adds a finished recording to the list, reached from SaveThread through onSaveFinished with
     * the saved path. The file is rejected if too small, a Song is built for it, and then either a
     * recordings album and page are created at index 0 with all later pages rebuilt, or the song
     * is prepended to the existing album; finally both pagers move to that page.
     */
    private void saveRecording(CharSequence title, String outputFile, int duration) {

        File file = new File(outputFile);
        // File.length() is 0 for a missing file, so a path that was never written is rejected here
        // too; a 512-byte file is deleted, a 513-byte one kept.
        if (file.length() <= 512) {
            file.delete();
            new AlertDialog.Builder(this).setTitle(R.string.alert_title_failure).setMessage(R.string.too_small_error).setPositiveButton(R.string.alert_ok_button, (DialogInterface.OnClickListener) null).setCancelable(false).show();
            return;
        }
        if (outputFile.endsWith(".m4a")) {

        } else if (outputFile.endsWith(".wav")) {

        }
        String album = "";
        String artist = "" + getResources().getText(R.string.artist_name);
        // Album and artist both take the artist_name resource text.
        album = artist;

        try {
            Song song = new Song();
            song.setAlbumId(-1);
            song.setTitle(title.toString());
            song.setAlbum(album);
            song.setArtist(artist);
            song.setPath(outputFile);
            song.setId(-1);
            song.setContentUri(null);
            // Marks a newly saved recording in the track column; after a reload it gets a number
            // from its place in the folder like the rest.
            song.setTrack("new");
            if (recordAdapter == null) {
                final app.album.Album album2 = new app.album.Album();
                album2.setAlbumId(-1);
                ArrayList songs = new ArrayList();
                songs.add(song);
                album2.setSongs(songs);
                listView = new ListView(this);
                if (!skipRecordSetup) {
                    // Inserting at index 0 shifts every existing album up by one, which is why the
                    // loop below rebuilds each later page with its new index.
                    albums.add(0, album2);
                    currentAlbumIndex = 0;
                    recordAdapter = new RecordListAdapter(this, 0);

                    listView.setAdapter(recordAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> list, View view, int position, long id) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();

                            long album = albums.get(currentAlbumIndex).getAlbumId();
                            String file = ((Song) albums.get(currentAlbumIndex).getSongs().get(position)).getPath();
                            String artist = ((Song) albums.get(currentAlbumIndex).getSongs().get(position)).getArtist();
                            String title = ((Song) albums.get(currentAlbumIndex).getSongs().get(position)).getTitle();
                            String album2 = ((Song) albums.get(currentAlbumIndex).getSongs().get(position)).getAlbum();
                            Uri uri = ((Song) albums.get(currentAlbumIndex).getSongs().get(position)).getContentUri();
                            // Opens the editor by explicit class name with the song path as data and
                            // as the "datapath" extra that the editor reads.
                            // contentUri is null for recordings and demo songs.
                            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file));
                            intent.setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.EvsaDexEditActivity");
                            intent.putExtra("datapath", file);
                            intent.putExtra("albumId", album);
                            intent.putExtra("artist", artist);
                            intent.putExtra("title", title);
                            intent.putExtra("album", album2);
                            intent.putExtra("contentUri", uri);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                            }
                            startActivity(intent);
                        }
                    });
                    adapters.add(0, recordAdapter);
                    listViews.add(0, listView);
                    pageViews.add(0, listView);
                    // Adapters bind by album index, so those made before the insert now point one
                    // album too low. Example: albums were [demo, X]; after the insert they are
                    // [recordings, demo, X], and the old demo adapter with index 0 would show
                    // recordings, so index 1 gets a new adapter, listener and ListView in all
                    // three parallel lists.
                    for (int i = 1; i < albums.size(); i++) {
                        listView = new ListView(this);
                        SongListAdapter adapter = new SongListAdapter(this, i);
                        listView.setAdapter(adapter);
                        // The old entries already sit at index i after the add(0, ...) above, so
                        // remove then add swaps each one in place without changing list sizes.
                        adapters.remove(i);
                        adapters.add(i, adapter);

                        final int finalI = i;
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> list, View view, int position, long id) {

                                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                    return;
                                }
                                lastClickTime = SystemClock.elapsedRealtime();

                                long album = albums.get(finalI).getAlbumId();
                                String file = ((Song) albums.get(finalI).getSongs().get(position)).getPath();
                                String artist = ((Song) albums.get(finalI).getSongs().get(position)).getArtist();
                                String title = ((Song) albums.get(finalI).getSongs().get(position)).getTitle();
                                String album2 = ((Song) albums.get(finalI).getSongs().get(position)).getAlbum();
                                Uri uri = ((Song) albums.get(finalI).getSongs().get(position)).getContentUri();
                                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file));
                                intent.setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.EvsaDexEditActivity");
                                intent.putExtra("datapath", file);
                                intent.putExtra("albumId", album);
                                intent.putExtra("artist", artist);
                                intent.putExtra("title", title);
                                intent.putExtra("album", album2);
                                intent.putExtra("contentUri", uri);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                                }
                                startActivity(intent);
                            }
                        });
                        pageViews.remove(i);
                        pageViews.add(i, listView);
                        listViews.remove(i);
                        listViews.add(i, listView);
                    }
                }

                // A fresh SongPagerAdapter over the updated pageViews; its POSITION_NONE makes the
                // pager drop and re-add every page on the notify below.
                pager = findViewById(R.id.pager);
                pagerAdapter = new SongPagerAdapter(pageViews);
                pager.setAdapter(pagerAdapter);

                //CoverFlow
                viewPager = pagerContainer.getViewPager();
                // The cover pager gets a new adapter over the same albums list so its cover count
                // matches the list pages, and each pager is set as the other's linked pager again.
                albumPagerAdapter = new AlbumArtPagerAdapter(appContext, albums);
                viewPager.setAdapter(albumPagerAdapter);
                viewPager.setOffscreenPageLimit(5);

                viewPager.setLinkagePager(pager);
                pager.setOffscreenPageLimit(5);
                pager.setLinkagePager(viewPager);

                pagerAdapter.notifyDataSetChanged();
            } else {
                // Prepended so the newest recording is first, matching the reverse-sorted order
                // the loader uses for the recordings folder.
                albums.get(currentAlbumIndex).getSongs().add(0, song);
            }
            recordAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentAlbumIndex, true);
            pager.setCurrentItem(currentAlbumIndex, true);

            Toast.makeText(this, getResources().getText(R.string.dialog_record_complete), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The onPermissionGranted() callback shows the record prompt, whose Start button calls
     * startRecording; onPermissionDenied() does nothing with the permission list it gets.
     */
    private void requestRecordPermission() {

        // TedPermission shows the rationale, asks for RECORD_AUDIO, and shows the denied message
        // when the user refuses; the listener below runs once check() has an answer.
        TedPermission.create()
                .setRationaleTitle(R.string.permission_title)
                .setRationaleMessage(R.string.permission_Mic_message)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SongListActivity.this);
                        builder.setTitle(R.string.record_title);
                        builder.setCancelable(false);
                        builder.setNegativeButton(getResources().getText(R.string.progress_dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(getResources().getText(R.string.progress_dialog_start), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Recording starts only when the permission is granted and the
                                // user presses Start; Cancel closes the prompt with no effect.
                                startRecording();
                            }
                        });
                        dialog = builder.show();
                    }

                    @Override
                    public void onPermissionDenied(List<String> permissions) {

                    }
                }).check();
    }

    /**
     * Milliseconds from the monotonic nanoTime clock, so timer throttling is unaffected by
     * wall-clock changes; e.g. 5,000,000,000 ns gives 5000.
     */
    private long nowMillis() {
        return System.nanoTime() / 1000000;
    }

    @SuppressLint("SetTextI18n")
    private void createStorageDialog() {
        storageDialog = new Dialog(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Without the key, checked keeps its current value, which is 0 on first run, so the dialog
        // is shown.
        if (prefs.contains("isCheck")) {
            checked = prefs.getInt("isCheck", 0);
        }
        storageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        storageDialog.setContentView(R.layout.custom_storage_permission_dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TextView title = storageDialog.findViewById(R.id.Title);
            TextView context = storageDialog.findViewById(R.id.Context);
            title.setText("Can't Load Song");
            context.setText("Can't load songs other than demo songs due to permission issues.\nPlease turn on permissions at [Setting] > [Permission].");
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        storageDialog.getWindow().setLayout((int) (width * 0.9F), (int) (height * 0.4F));

        if (checked != 1) {
            showStorageDialog();
        }
    }


    /**
     * Drops every view, adapter and recording reference and empties the shared lists so
     * startLoading can rebuild from scratch; the loader appends to albums, adapters and listViews,
     * so calling it without this first would duplicate every album.
     */
    private void resetState() {
        lastClickTime = 0; //더블클릭 방지용 딜레이추가

        pagerContainer = null;
        pager = null;
        appBar = null;
        tabOffset = 0;
        tabView = null;
        soundsPath = "file://Sounds";

        pagerAdapter = null;
        cursorAdapter = null;
        albums.clear();
        searchResults.clear();
        adapters.clear();
        listViews.clear();
        searchList = null;
        searchAdapter = null;
        searchFilter = null;

        recordStartMillis = 0;
        recordSeconds = 0;
        recording = false;
        recordThread = null;
        soundFile = null;
        recordingPlayer = null;
        dialog = null;
        recordTimerView = null;
        waveformView = null;
        progressDialog = null;
        saveThread = null;

        recordAdapter = null;
        currentAlbumIndex = -1;

        listView = null;
        pageViews = null;
        viewPager = null;
    }

    /**
     * Builds a path for a new recording in the recordings subfolder of the app files directory and
     * returns the first name not yet on disk, or null.
     */
    private String createRecordPath(String mExtension) {

        // Names are built as "EvsaDex <date><n><ext>", e.g. "EvsaDex <date>.m4a", then "EvsaDex
        // <date>1.m4a", then "EvsaDex <date>2.m4a".
        String mNameBase = "EvsaDex ";

        String sdDirPath = getFilesDir().getPath();
        if (!sdDirPath.endsWith("/")) {
            sdDirPath = sdDirPath + "/";
        }

        String dirPath = sdDirPath + "EvsaDex/";
        File dir = new File(dirPath);
        // If the EvsaDex folder cannot be made, files go into the app files folder itself.
        dir.mkdirs();
        if (dir.isDirectory()) {
            sdDirPath = dirPath;
        }

        // The date text has whole seconds, so two recordings in the same second share a base name
        // and the second gets the numeric suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String date = dateFormat.format(new Date());
        String result = null;

        // first name that does not exist yet; null after 100 taken names
        int j = 0;
        // A name counts as free when opening it read-only throws, which is what a missing file
        // does; up to 100 names are tried, so the 101st recording within one second returns null.
        while (j < 100) {
            String candidate;
            if (j > 0) {
                candidate = sdDirPath + mNameBase + date + j + mExtension;
            } else {
                candidate = sdDirPath + mNameBase + date + mExtension;
            }
            try {
                RandomAccessFile f = new RandomAccessFile(new File(candidate), "r");
                f.close();
                j++;
            } catch (Exception ex) {
                result = candidate;
                break;
            }
        }
        return result;
    }

    /**
     * Shows the splash layout, then fills albums on a daemon thread and finally rebuilds the main
     * layout, pagers and search on the UI thread. Callers must set up state first: onCreate calls
     * it once, and refresh and delete call resetState before it.
     */
    private void startLoading() {
        try {
            loading = true;
            setContentView(R.layout.activity_splash);


            TextView splashText = findViewById(R.id.textView2);
            splashText.setText("");

            loadingText = findViewById(R.id.textView3);
            loadingText.setText("Loading songs..");

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("myOnCreate() - setContentView 에러 추정.");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


        Thread t = new Thread(new Runnable() {
            public void run() {
                Cursor musicCursor = null;
                try {
                    loadedSongCount = 0;
                    Album album;
                    ArrayList songs;

                    // The selection keeps only MediaStore entries flagged as music; a null
                    // projection returns every column, which the loop reads by name.
                    String musicFilter = "is_music!= 0";
                    ArrayList<Long> albumIds = new ArrayList();
                    ContentResolver contentresolver = getContentResolver();
                    Uri content = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    musicCursor = contentresolver.query(content, null, musicFilter, null, null);

                    int totalCount = 0;
                    if (musicCursor != null && musicCursor.getCount() > 0) {
                        totalCount = musicCursor.getCount();
                    }

                    // Same folder createRecordPath writes into, so saved recordings appear here
                    // after a reload.
                    String recordDirPath = String.valueOf(appContext.getFilesDir().toString() + File.separator + "EvsaDex");

                    File recordDir = new File(recordDirPath);
                    File[] files = recordDir.listFiles();
                    if (files != null && files.length != 0) {
                        // File sorts by path, and names share the date-then-suffix pattern, so
                        // reverse order lists later dates first and the newest recording heads the
                        // album.
                        Arrays.sort(files, Collections.reverseOrder());
                        totalCount += files.length;
                        // albumIds is kept index-aligned with albums so indexOf below finds the
                        // right album: this -1 stands for the recordings album and the one added
                        // after the loop stands for the demo album. Example with recordings
                        // present: albumIds [-1, -1] against albums [recordings, demo].
                        albumIds.add(-1l);

                        album = new Album();
                        album.setAlbumId(-1);
                        songs = new ArrayList();
                        for (int i = 0; i < files.length; i++) {
                            loadedSongCount++;

                            String filename = files[i].getName();
                            // Titles drop the extension from the last dot; a file name with no dot
                            // makes substring throw, ending the load through the catch below.
                            String filetitle = filename.substring(0, filename.lastIndexOf("."));
                            Song song1 = new Song();
                            song1.setAlbumId(-1);
                            song1.setTitle(filetitle);
                            song1.setAlbum("EvsaDex");
                            song1.setArtist("EvsaDex");
                            song1.setPath(files[i].getPath());
                            song1.setId(-1);
                            song1.setContentUri(null);
                            // Numbers tracks counting down, so with 3 files the newest gets track
                            // 3 and the oldest track 1.
                            song1.setTrack(String.valueOf(files.length - i));
                            songs.add(song1);

                            // A final copy is needed for the runnable; the count it shows is read
                            // when the runnable runs.
                            final int progressTotal = totalCount;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingText.setText("Loading songs..\n ( " + loadedSongCount + " / " + progressTotal + " ) ");
                                }
                            });
                        }
                        // The recordings album is always added first, which is why its index is 0
                        // here.
                        currentAlbumIndex = 0;

                        album.setSongs(songs);
                        albums.add(album);
                    } else {
                        currentAlbumIndex = -1;
                    }
                    albumIds.add(-1l);

                    //데모곡
                    loadDemoSongs();

                    if (musicCursor != null && musicCursor.getCount() > 0) {
                        musicCursor.moveToFirst();

                        do {
                            loadedSongCount++;

                            final int progressTotal = totalCount + 3;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingText.setText("Loading songs..\n ( " + loadedSongCount + " / " + progressTotal + " ) ");
                                }
                            });

                            long thisAlbumId = musicCursor.getLong(musicCursor.getColumnIndex("album_id"));
                            String title = musicCursor.getString(musicCursor.getColumnIndex("title"));
                            String album2 = musicCursor.getString(musicCursor.getColumnIndex("album"));
                            String artist = musicCursor.getString(musicCursor.getColumnIndex("artist"));
                            String file = musicCursor.getString(musicCursor.getColumnIndex("_data"));
                            musicCursor.getString(musicCursor.getColumnIndex("track"));
                            long id = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                            // Builds a content URI from the MediaStore _ID; recordings and demo
                            // songs keep a null URI.
                            Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                            Song song = new Song();
                            song.setAlbumId(thisAlbumId);
                            song.setTitle(title);
                            song.setAlbum(album2);
                            song.setArtist(artist);
                            song.setPath(file);
                            song.setId(id);
                            song.setContentUri(contentUri);
                            // The first song of an unseen album id starts a new album at track 1,
                            // and continue skips the append below. Example: album ids 7, 7, 9 in
                            // cursor order give album 7 with tracks 1 and 2, then album 9 with
                            // track 1.
                            if (albumIds.indexOf(thisAlbumId) == -1) {
                                // 이 앨범이 없으면 결과 리스트에서 앨범을 추가한다.
                                albumIds.add(thisAlbumId);
                                Album currentAlbum = new Album();
                                currentAlbum.setAlbumId(thisAlbumId);
                                ArrayList songs1 = new ArrayList();

                                song.setTrack(String.valueOf(1));
                                songs1.add(song);
                                currentAlbum.setSongs(songs1);
                                albums.add(currentAlbum);
                                continue;
                            }
                            // The aligned index finds the existing album, and the track is one
                            // past its current size.
                            int aindex = albumIds.indexOf(thisAlbumId);
                            song.setTrack(String.valueOf(albums.get(aindex).getSongs().size() + 1));

                            albums.get(aindex).getSongs().add(song);
                        } while (musicCursor.moveToNext());
                    }

                } catch (Exception e) {
                    // A failure mid-scan only prints the trace; albums built so far are still
                    // shown by the UI step that follows.
                    e.printStackTrace();

                } finally {
                    if (musicCursor != null) {
                        musicCursor.close();
                    }
                }
                // Runs after the cursor is closed and builds the main screen from whatever albums
                // the thread collected.
                runOnUiThread(new Runnable() {
                    public void run() {
                        setContentView(R.layout.activity_main);

                        Toolbar toolbar = findViewById(R.id.toolbar);
                        setSupportActionBar(toolbar);
                        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

                        drawerLayout = findViewById(R.id.drawer_layout);
                        NavigationView navigationView = findViewById(R.id.nav_view);

                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        drawerToggle = new ActionBarDrawerToggle(SongListActivity.this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                            @Override
                            public void onDrawerOpened(View view) {
                                super.onDrawerOpened(view);
                            }

                            @Override
                            public void onDrawerClosed(View view) {
                                super.onDrawerClosed(view);
                            }
                        };

                        int color = -10921639;
                        drawerToggle.getDrawerArrowDrawable().setColor(color);
                        drawerLayout.addDrawerListener(drawerToggle);

                        // Matches the drawer indicator to the drawer's current open or closed
                        // state.
                        drawerToggle.syncState();
                        navigationView.setNavigationItemSelectedListener(SongListActivity.this);


                        // The derived offset and the offset listener below are set up but drive
                        // nothing in the shown code.
                        tabOffset = getResources().getDimensionPixelSize(R.dimen.cover_pager_height) - getResources().getDimensionPixelSize(R.dimen.tab_height);
                        appBar = findViewById(R.id.appbar);
                        tabView = findViewById(R.id.tab);

                        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            }
                        });

                        pagerContainer = findViewById(R.id.pager_container);
                        // Tapping a cover selects the same index in the list pager, since covers
                        // and list pages share album indexes.
                        pagerContainer.setOverlapEnabled(true); // 중첩기능
                        pagerContainer.setPageItemClickListener(new PageItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                pager.setCurrentItem(position);
                            }
                        });

                        //CoverFlow
                        viewPager = pagerContainer.getViewPager();
                        albumPagerAdapter = new AlbumArtPagerAdapter(appContext, albums);
                        viewPager.setAdapter(albumPagerAdapter);
                        viewPager.setOffscreenPageLimit(5);

                        // CoverFlow styling is applied to the cover pager with a negative margin,
                        // a 0.3 scale and no extra space between covers.
                        new CoverFlow.Builder().with(viewPager).pagerMargin(-30.0F).scale(0.3F).spaceSize(0.0F).build();

                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{soundsPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                        // Any external-storage state other than mounted shows a failure dialog
                        // whose OK finishes the activity, and returns before pages, search and the
                        // loading flag are set up.
                        String sdcardState = Environment.getExternalStorageState();
                        if (sdcardState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                            showFailureDialog(getResources().getText(R.string.sdcard_readonly));
                            return;
                        } else if (sdcardState.equals(Environment.MEDIA_SHARED)) {
                            showFailureDialog(getResources().getText(R.string.sdcard_shared));
                            return;
                        } else if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                            showFailureDialog(getResources().getText(R.string.no_sdcard));
                            return;
                        }
                        try {
                            // One ListView per album; the page at currentAlbumIndex gets the
                            // delete-capable RecordListAdapter, every other page a
                            // SongListAdapter, and with -1 no page gets the record adapter.
                            pageViews = new Vector();
                            for (int page = 0; page < albums.size(); page++) {
                                listView = new ListView(SongListActivity.this);

                                if (currentAlbumIndex != page) {
                                    SongListAdapter adapter1 = new SongListAdapter(SongListActivity.this, page);
                                    listView.setAdapter(adapter1);
                                    adapters.add(adapter1);
                                } else {
                                    recordAdapter = new RecordListAdapter(SongListActivity.this, page);
                                    listView.setAdapter(recordAdapter);
                                    adapters.add(recordAdapter);
                                }

                                // Captured so each page's tap handler reads its own album.
                                final int finalPage = page;
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    public void onItemClick(AdapterView<?> list, View view, int position, long id) {

                                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                            return;
                                        }
                                        lastClickTime = SystemClock.elapsedRealtime();

                                        long album = albums.get(finalPage).getAlbumId();
                                        String file = ((Song) albums.get(finalPage).getSongs().get(position)).getPath();
                                        String artist = ((Song) albums.get(finalPage).getSongs().get(position)).getArtist();
                                        String title = ((Song) albums.get(finalPage).getSongs().get(position)).getTitle();
                                        String album2 = ((Song) albums.get(finalPage).getSongs().get(position)).getAlbum();
                                        Uri uri = ((Song) albums.get(finalPage).getSongs().get(position)).getContentUri();
                                        // Same editor launch as the recordings page: the song path
                                        // as data and datapath extra, album id, artist, title,
                                        // album and content URI as extras.
                                        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file));
                                        intent.setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.EvsaDexEditActivity");
                                        intent.putExtra("datapath", file);
                                        intent.putExtra("albumId", album);
                                        intent.putExtra("artist", artist);
                                        intent.putExtra("title", title);
                                        intent.putExtra("album", album2);
                                        intent.putExtra("contentUri", uri);
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (imm != null) {
                                            imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                                        }
                                        startActivity(intent);
                                    }
                                });
                                // Added in the same order as adapters, keeping all four lists
                                // aligned with albums.
                                pageViews.add(listView);
                                listViews.add(listView);
                            }
                            pager = findViewById(R.id.pager);

                            //Horizontal Swipe
                            pager.addOnPageChangeListener(new LinkagePager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    try {
                                        if (lastPage != position) {
                                            if (searchFilter != null) {
                                                searchFilter.setText("");
                                                lastPage = position;
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                if (imm != null) {
                                                    imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            viewPager.addOnPageChangeListener(new LinkagePager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                }
                            });

                            pagerAdapter = new SongPagerAdapter(pageViews);

                            // Keeps up to 5 pages on each side of the current one attached, so
                            // most list views are not destroyed and re-added while swiping.
                            pager.setOffscreenPageLimit(5);
                            pager.setAdapter(pagerAdapter);
                            viewPager.setLinkagePager(pager);
                            pager.setLinkagePager(viewPager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        progressDialog = null;
                        saveThread = null;
                        // One search adapter is shared by every page; filterSongs places it into
                        // whichever page is current.
                        searchAdapter = new SearchResultAdapter();
                        searchFilter = findViewById(R.id.search_filter);
                        searchFilter.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (!searchFocused) {
                                    searchFilter.setCursorVisible(true);
                                    searchFocused = true;
                                } else {
                                    searchFilter.setCursorVisible(false);
                                    searchFocused = false;

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                                    }
                                }
                            }
                        });

                        //Search Editor
                        searchFilter.addTextChangedListener(new TextWatcher() {
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            // Reads the field's own text rather than the passed Editable; either
                            // way filterSongs gets the full current query.
                            public void afterTextChanged(Editable s) {
                                try {
                                    Editable s1;
                                    EditText editText = searchFilter;
                                    if (!(editText == null || (s1 = editText.getText()) == null)) {
                                        filterSongs(s1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { // 권한 설정 되었을 때
                                // The no-songs dialog appears only with storage permission granted
                                // and an empty albums list, which also needs the demo album to be
                                // missing.
                                if (albums.size() == 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SongListActivity.this);
                                    builder.setTitle(R.string.noSongs);
                                    builder.setMessage(R.string.noSongs_message);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(getResources().getText(R.string.alert_ok_button), new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    dialog = builder.show();
                                }
                            }
                            // The storage dialog only appears when reading storage is not
                            // allowed.
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                createStorageDialog();
                            }
                        }
                        // Cleared only after the whole UI rebuild, so refresh and delete-triggered
                        // reloads stay blocked until then.
                        loading = false;
                    }
                });
            }
        });

        // As a daemon the loader does not keep the process alive if the app is closing.
        t.setDaemon(true);
        t.start();


    }

    /**
     * Posts one message to a main-looper handler that spins until the record thread has ended and
     * then calls setupWaveform, so soundFile holds the finished recording before it is read.
     * Called from the Save button after recording has been set false.
     */
    private void waitForSave() {
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                while (recordThread.getState() != Thread.State.TERMINATED) {
                }
                setupWaveform();
            }
        });

        msg.sendToTarget();
    }

    /**
     * Serves the prebuilt list views in pages. A page is added to the container when instantiated
     * and removed again by destroyItem().
     */
    class SongPagerAdapter extends PagerAdapter {
        Vector<View> pages;

        SongPagerAdapter(Vector<View> pages) {
            this.pages = pages;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the View objects themselves, so identity is the match.
            return view == ((View) o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored View is attached directly, so a page view must not already sit in another
            // parent when instantiated.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE, after notifyDataSetChanged every page is treated as removed
            // and instantiated again from pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Stores the current time unless the last stored click was under 1000 ms ago; it does not
     * report whether the click was blocked.
     */
    private void checkClickDebounce() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sets the recording flag, shows the recording dialog with its timer, and runs
     * SoundFile.record on a new thread with a listener that refreshes the timer. Cancel only
     * clears the flag; Save clears it and then waits for the thread to finish before saving.
     * Failures dismiss the dialog and post an error dialog through handler.
     */
    private void startRecording() {
        recording = true;
        recordStartMillis = nowMillis();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getText(R.string.progress_dialog_recording));
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getText(R.string.progress_dialog_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                recording = false;
            }
        });
        builder.setPositiveButton(getResources().getText(R.string.progress_dialog_save), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                recording = false;
                waitForSave();
            }
        });
        LayoutInflater inflater = getLayoutInflater();
        View recordView = inflater.inflate(R.layout.record_audio, null);
        builder.setView(recordView);
        dialog = builder.show();
        recordTimerView = dialog.findViewById(R.id.record_audio_timer);

        SoundFile.ProgressListener listener = new SoundFile.ProgressListener() {
            @Override
            public boolean onProgress(double elapsedSeconds) {
                long now = nowMillis();
                // Throttles timer updates to when more than 5 ms passed since the last one; with
                // refreshes at 0, 3 and 7 ms only the 7 ms one updates.
                if (now - recordStartMillis > 5) {
                    recordSeconds = elapsedSeconds;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Splits seconds into minutes and remainder; %05.2f pads to five
                            // characters, so 65.25 s shows as 1:05.25 and 130.5 s as 2:10.50.
                            int minutes = (int) (recordSeconds / 60);
                            float seconds = (float) (recordSeconds - (60 * minutes));
                            recordTimerView.setText(String.format("%d:%05.2f", minutes, seconds));
                        }
                    });
                    recordStartMillis = now;
                }
                return recording;
            }
        };

        recordThread = new Thread() {
            public void run() {
                try {
                    // Runs on this worker thread with the listener above.
                    soundFile = SoundFile.record(listener);
                    // A null result is treated as a failure: the dialog closes and the error
                    // dialog, whose OK finishes the activity, is posted through the handler made
                    // on the main thread in onCreate.
                    if (soundFile == null) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Runnable runnable = new Runnable() {
                            public void run() {
                                showResultDialog(new Exception(), getResources().getText(R.string.record_error));
                            }
                        };
                        handler.post(runnable);
                        return;
                    }
                    // Only reached after a non-null recording; the player is built from it.
                    recordingPlayer = new SoundFilePlayer(soundFile);
                } catch (final Exception e) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    e.printStackTrace();

                    Runnable runnable = new Runnable() {
                        public void run() {
                            showResultDialog(e, getResources().getText(R.string.record_error));
                        }
                    };
                    handler.post(runnable);
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (recording) {
                    Runnable runnable = new Runnable() {
                        public void run() {

                        }
                    };
                    handler.post(runnable);
                }
            }
        };
        recordThread.start();
    }

    /**
     * Loads the recording into the waveform view from the current layout, maps the whole span from
     * 0 seconds to the view's level length into frames, shows a saving spinner, and starts
     * SaveThread with those frames and the duration rounded to whole seconds. Example: 12.4 s
     * gives (int)(12.9) = 12, while 12.6 s gives 13.
     */
    private void setupWaveform() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        waveformView = findViewById(R.id.waveform);
        waveformView.setSoundFile(soundFile);
        waveformView.setTextScale(density);
        int end = waveformView.getLevelLength();

        AnalyticsLogger.logEvent("mMaxPos값은?:" + end);

        // The start is fixed at 0 seconds, so the save covers the recording from its beginning to
        // getLevelLength.
        int start = waveformView.secondsToZoomedPixels(0.0);

        double minSeconds = waveformView.pixelsToSeconds(start);
        double maxSeconds = waveformView.pixelsToSeconds(end);
        int startFrame = waveformView.secondsToPixels(minSeconds);
        int endFrame = waveformView.secondsToPixels(maxSeconds);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.progress_dialog_saving));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        saveThread = new SaveThread(SongListActivity.this, startFrame, endFrame, (int) (maxSeconds - minSeconds + 0.5));
        saveThread.start();
    }

    /**
     * Its only button finishes the activity, so any failure shown this way ends the screen.
     */
    private void showFailureDialog(CharSequence message) {
        new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.alert_title_failure)).setMessage(message).setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    private void showResultResource(Exception err, int message) {
        showResultDialog(err, getResources().getText(message));
    }

    /**
     * A non-null err picks the failure title and sets a cancelled result; both outcomes end the
     * activity when OK is pressed.
     */
    private void showResultDialog(Exception err, CharSequence message) {
        CharSequence title = null;
        if (err != null) {
            title = getResources().getText(R.string.alert_title_failure);
            // A caller waiting for this activity's result sees a cancel after a failure.
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.alert_title_success);
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    // What SaveThread and its tasks reach of this activity.
    static String makeOutputPath(SongListActivity a, String extension) { return a.createRecordPath(extension); }
    static SoundFile getSoundFile(SongListActivity a) { return a.soundFile; }
    static Handler getHandler(SongListActivity a) { return a.handler; }
    static ProgressDialog getProgressDialog(SongListActivity a) { return a.progressDialog; }
    static Context getSoundFileContext(SongListActivity a) { return a.appContext; }
    static void showErrorAlert(SongListActivity a, Exception err, int message) { a.showResultResource(err, message); }
    static void showErrorAlertText(SongListActivity a, Exception err, CharSequence message) { a.showResultDialog(err, message); }
    /**
     * SaveThread's completion lands in saveRecording with the saved title and path.
     */
    static void onSaveFinished(SongListActivity a, String title, String path, int duration) { a.saveRecording(title, path, duration); }

    /**
     * Shows the dialog, wires OK to dismiss it, and mirrors the checkbox into checked and
     * isChecked; the choice is only written to preferences later, in onDestroy.
     */
    private void showStorageDialog() {
        storageDialog.show();
        storageDialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                storageDialog.dismiss();
            }
        });

        CheckBox checkBox = storageDialog.findViewById(R.id.checkBox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    checked = 1;
                    isChecked = true;
                } else {
                    checked = 0;
                    isChecked = false;
                }
            }
        });
    }

    /**
     * Lists searchResults for the current page while a query is active; its rows come from the
     * plain row layout with no delete button.
     */
    private class SearchResultAdapter extends BaseAdapter {
        SearchResultAdapter() {
        }

        public int getCount() {
            return searchResults.size();
        }

        public Object getItem(int position) {
            return searchResults.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            Context context = parent.getContext();
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater != null ? inflater.inflate(R.layout.songlist_row, parent, false) : null;
                if (convertView != null) {
                    convertView.setBackgroundColor(16777215);
                    convertView.invalidate();
                    viewHolder.titleView = convertView.findViewById(R.id.row_title);
                    viewHolder.artistView = convertView.findViewById(R.id.row_artist);
                    viewHolder.albumView = convertView.findViewById(R.id.row_album);
                    viewHolder.trackView = convertView.findViewById(R.id.track);
                    convertView.setTag(viewHolder);
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.titleView.setText(searchResults.get(position).getTitle());
            viewHolder.artistView.setText(searchResults.get(position).getArtist());
            viewHolder.albumView.setText(searchResults.get(position).getAlbum());
            viewHolder.trackView.setText(searchResults.get(position).getTrack());
            return convertView;
        }
    }

    class ViewHolder {
        TextView albumView;
        TextView artistView;
        /**
         * Only filled for recording rows; the plain song row layouts leave it null.
         */
        Button deleteButton;
        TextView titleView;
        TextView trackView;

        ViewHolder() {
        }
    }

    /**
     * Lists one album by its index in albums, read live on every call, with the plain row layout.
     */
    private class SongListAdapter extends BaseAdapter {
        Context context;
        int position;

        SongListAdapter(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        public int getCount() {
            return albums.get(this.position).getSongs().size();
        }

        public Object getItem(int position) {
            return albums.get(this.position).getSongs().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            Context context = parent.getContext();
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater != null ? inflater.inflate(R.layout.songlist_row, parent, false) : null;
                if (convertView != null) {
                    convertView.setBackgroundColor(16777215);
                    convertView.invalidate();
                    viewHolder.titleView = convertView.findViewById(R.id.row_title);
                    viewHolder.artistView = convertView.findViewById(R.id.row_artist);
                    viewHolder.albumView = convertView.findViewById(R.id.row_album);
                    viewHolder.trackView = convertView.findViewById(R.id.track);
                    convertView.setTag(viewHolder);
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.titleView.setText(((Song) albums.get(this.position).getSongs().get(position)).getTitle());
            viewHolder.artistView.setText(((Song) albums.get(this.position).getSongs().get(position)).getArtist());
            viewHolder.albumView.setText(((Song) albums.get(this.position).getSongs().get(position)).getAlbum());
            viewHolder.trackView.setText(((Song) albums.get(this.position).getSongs().get(position)).getTrack());
            return convertView;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returns true even when no intent is made, so the tap is consumed either way.
        Intent intent = NavigationIntentFactory.createNavigationIntent(menuItem, getApplicationContext(), getPackageName());
        if (intent != null) {
            startActivity(intent);
        }
        return true;
    }

    /**
     * Builds the demo album with album id 0 from the demo folder and appends it to albums. Track
     * numbers follow listFiles order, which has no set order, so numbering can differ between
     * runs; a title containing a set word gets its own artist name and all others a shared one. A
     * missing folder makes listFiles return null and the loop throws.
     */
    public void loadDemoSongs() {

        String demoDirPath = appContext.getFilesDir().toString() + File.separator + "EvsaDexDemoSong";
        Album album;
        ArrayList songs;
        File demoDir = new File(demoDirPath);
        File[] files = demoDir.listFiles();
        album = new Album();
        album.setAlbumId(0);
        songs = new ArrayList();

        for (int i = 0; i < files.length; i++) {
            loadedSongCount++;
            String filename = files[i].getName();
            String filetitle = filename.substring(0, filename.lastIndexOf("."));

            Song song1 = new Song();
            song1.setAlbumId(0);
            song1.setTitle(filetitle);
            if (filetitle.contains("Chopsticks")) {
                song1.setArtist("Sample Pianist");
            } else {
                song1.setArtist("Demo Artist");
            }
            song1.setAlbum("Demo_Song");
            song1.setPath(files[i].getPath());
            song1.setId(0);
            song1.setContentUri(null);
            song1.setTrack(String.valueOf(i + 1));
            songs.add(song1);
        }
        album.setSongs(songs);
        albums.add(album);
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer;

        // While the splash layout is shown there is no drawer layout, so back does nothing then;
        // otherwise an open drawer is closed first and only a closed one lets back leave.
        if ((drawer = findViewById(R.id.drawer_layout)) != null) {

            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
                return;
            }

            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Set before startLoading because the loader thread uses appContext at once; the handler
        // is created here on the main thread so posts from the record thread run on the UI.
        appContext = this;
        analytics = FirebaseAnalytics.getInstance(this);
        handler = new Handler();
        startLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Only the last dialogs stored in these fields are dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // Only a ticked box is written; unticking leaves isChecked false, so a stored 1 is never
        // reset here.
        if (isChecked) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("isCheck", checked);
            editor.commit();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button routes to the drawer toggle after unlocking the drawer.
        if (id == android.R.id.home) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.onOptionsItemSelected(item);
            return true;

        }

        else if (id == R.id.action_mic) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return super.onOptionsItemSelected(item);
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // The record button goes through permission handling, and a tap within 1000 ms of the
            // last one falls through without it.
            requestRecordPermission();

        }

        else if (id == R.id.action_youtube) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return super.onOptionsItemSelected(item);
            }
            lastClickTime = SystemClock.elapsedRealtime();

            String keyValue = null;

            loadingDialog = null;

            if (!isFinishing()) {
                loadingDialog = new Dialog(this, R.style.MyDialog);
                loadingDialog.setCancelable(false);

                loadingDialog.setCanceledOnTouchOutside(false);

                ProgressBar pb = new ProgressBar(this);
                loadingDialog.addContentView(pb, new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                loadingDialog.show();
            }

            try {
                // Encoding failure leaves keyValue null, which the null check below turns into an
                // early finish.
                keyValue = Base64Encoder.encode("YOUR_SERVER_KEY");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("EvsaDexKey", keyValue);

            CheckClientVersion checkClientVersion = new CheckClientVersion("AOS", "3.1.7");

            AnalyticsLogger.logEvent("checkClientVersion - 유튜브 버튼을 클릭했다.");


            // Any null request field dismisses the spinner, logs, and finishes the activity
            // without calling the server.
            if (checkClientVersion.getClient_type() == null || checkClientVersion.getInput_version() == null || headerMap.get("EvsaDexKey") == null) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                AnalyticsLogger.logEvent("checkClientVersion - request할 데이터에 null값이 있었다.");
                finish();

                return super.onOptionsItemSelected(item);
            }


            // Sends the header map and version body asynchronously; the spinner stays up until
            // onFailure or onResponse.
            ApiManager.getInstance()
                    .create(ApiService.class)
                    .checkClientVersion(headerMap, checkClientVersion)
                    .enqueue(new Callback<CheckClientVersionResponse>() {
                        @Override
                        public void onFailure(Call<CheckClientVersionResponse> call, Throwable t) {
                            AnalyticsLogger.logEvent("checkClientVersion - onFailure()에 들어왔다.");

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            if (t != null) {
                                AnalyticsLogger.logEvent("checkClientVersion - t : " + t.getMessage());
                            }
                            // A network failure finishes the activity after logging the message.
                            finish();
                        }

                        @Override
                        public void onResponse(Call<CheckClientVersionResponse> call, Response<CheckClientVersionResponse> response) {
                            AnalyticsLogger.logEvent("checkClientVersion - onResponse()에 들어왔다.");

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            if (response != null) {
                                CheckClientVersionResponse result = response.body();
                                if (result != null) {
                                    AnalyticsLogger.logEvent("checkClientVersion - getMessage : " + result.getMessage());
                                    AnalyticsLogger.logEvent("checkClientVersion - getCode : " + result.getCode());

                                    // Code 200 asks the user to update, 201 finishes the activity,
                                    // 401 shows a no-rights toast and keeps the screen, and any
                                    // other code or a missing body finishes it.
                                    if (result.getCode() == 200) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(SongListActivity.this);
                                        builder.setTitle(R.string.update_title);
                                        builder.setMessage(R.string.update_message);
                                        builder.setCancelable(false);
                                        builder.setPositiveButton(getResources().getText(R.string.update_ok), new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                String packageName = getPackageName();
                                                try {
                                                    // Tries the store app first; if no app handles that
                                                    // scheme, ActivityNotFoundException falls back to
                                                    // the web store page.
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException anfe) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        builder.setNegativeButton(getResources().getText(R.string.update_cancel_later), new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                        dialog = builder.show();

                                    } else if (result.getCode() == 201) {
                                        finish();
                                    } else if (result.getCode() == 401) {
                                        Toast.makeText(appContext, "" + getString(R.string.no_server_usage_rights), Toast.LENGTH_SHORT).show();
                                    } else {
                                        AnalyticsLogger.logEvent("checkClientVersion - 500 코드 또는 서버에 에러가 있다.");
                                        finish();
                                    }
                                } else {
                                    AnalyticsLogger.logEvent("checkClientVersion - result값이 null이다.");
                                    finish();
                                }
                            } else {
                                AnalyticsLogger.logEvent("checkClientVersion - response값이 null이다.");
                                finish();
                            }
                        }
                    });

        } else if (id == R.id.action_listviewRefresh) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return super.onOptionsItemSelected(item);
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // Reload runs only when no load is in progress, and resetState must come first so
            // albums and pages are not duplicated.
            if (!loading) {
                resetState();
                startLoading();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Filters songs into the current page's ListView. Empty text restores that page's own adapter
     * and tap handler. Otherwise every album, not just the current one, is scanned
     * case-insensitively, and a song is added once if its title, else artist, else non-null album
     * contains the text. Example: query "pi" adds a song titled "Piano" once even when its artist
     * also matches.
     */
    public void filterSongs(Editable editable) {
        try {
            String searchText = editable.toString().toLowerCase();
            Objects.requireNonNull(searchText);
            if (listViews.size() != 0) {
                // The list pager's current page picks which ListView shows results, since its
                // index matches listViews and adapters.
                searchList = listViews.get(pager.getCurrentItem());
                searchResults.clear();
                if (searchText.length() == 0) {
                    searchList.setAdapter(adapters.get(pager.getCurrentItem()));
                    searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> list, View view, int position, long id) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();

                            // Restored page taps look the album up by the pager's current page at
                            // tap time, which is the page this ListView sits on.
                            long album = albums.get(pager.getCurrentItem()).getAlbumId();
                            String file = ((Song) albums.get(pager.getCurrentItem()).getSongs().get(position)).getPath();
                            String artist = ((Song) albums.get(pager.getCurrentItem()).getSongs().get(position)).getArtist();
                            String title = ((Song) albums.get(pager.getCurrentItem()).getSongs().get(position)).getTitle();
                            String album2 = ((Song) albums.get(pager.getCurrentItem()).getSongs().get(position)).getAlbum();
                            Uri uri = ((Song) albums.get(pager.getCurrentItem()).getSongs().get(position)).getContentUri();
                            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file));
                            intent.setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.EvsaDexEditActivity");
                            intent.putExtra("datapath", file);
                            intent.putExtra("albumId", album);
                            intent.putExtra("artist", artist);
                            intent.putExtra("title", title);
                            intent.putExtra("album", album2);
                            intent.putExtra("contentUri", uri);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                            }
                            startActivity(intent);
                        }
                    });
                } else {
                    for (int i = 0; i < albums.size(); i++) {
                        for (int j = 0; j < albums.get(i).getSongs().size(); j++) {
                            if (((Song) albums.get(i).getSongs().get(j)).getTitle().toLowerCase().contains(searchText)) {
                                searchResults.add((Song) albums.get(i).getSongs().get(j));
                            } else if (((Song) albums.get(i).getSongs().get(j)).getArtist().toLowerCase().contains(searchText)) {
                                searchResults.add((Song) albums.get(i).getSongs().get(j));
                            } else if (!(((Song) albums.get(i).getSongs().get(j)).getAlbum() == null || !((Song) albums.get(i).getSongs().get(j)).getAlbum().toLowerCase().contains(searchText))) {
                                searchResults.add((Song) albums.get(i).getSongs().get(j));
                            }
                        }
                    }
                    searchList.setAdapter(searchAdapter);
                    searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> list, View view, int position, long id) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();

                            // Taps on results read from searchResults, so the song opened is the
                            // one in that row, whichever album it came from.
                            long album = searchResults.get(position).getAlbumId();
                            String file = searchResults.get(position).getPath();
                            String artist = searchResults.get(position).getArtist();
                            String title = searchResults.get(position).getTitle();
                            String album2 = searchResults.get(position).getAlbum();
                            Uri uri = searchResults.get(position).getContentUri();
                            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file));
                            intent.setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.EvsaDexEditActivity");
                            intent.putExtra("datapath", file);
                            intent.putExtra("albumId", album);
                            intent.putExtra("artist", artist);
                            intent.putExtra("title", title);
                            intent.putExtra("album", album2);
                            intent.putExtra("contentUri", uri);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
                            }
                            startActivity(intent);
                        }
                    });
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
