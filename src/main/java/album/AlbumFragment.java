/*
 * Shows the device's music grouped into album folders in a RecyclerView, together with a folder of
 * bundled demo files and a folder of files from the app's private "EvsaDex" directory. Loading
 * runs in LoadAlbumsTask: loadAlbums builds the folder list off the main thread from MediaStore
 * and the files directory, and onPostExecute installs a fresh AlbumAdapter and click listener.
 * Flags in the "recording" and "searchData" preference files decide, each time the fragment is
 * shown again, whether to reload and whether to filter the list by a keyword returned from the
 * search screen. While filtered, filteredPositions maps adapter rows back to the full albums list
 * so a click opens the right folder through the host activity.
 */
package album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.fragment.album.AlbumSearchActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import ui.adapter.AlbumAdapter;

import app.album.Folder;
import app.album.Track;

public class AlbumFragment extends Fragment{
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;

    private ImageButton backButton;
    private EditText searchField;
    private TextView titleView;
    private View albumFrame;
    /**
     * Full list built by the last successful loadAlbums; click handling and the keyword filter
     * both index into it.
     */
    private ArrayList<Folder> albums;
    private ArrayList<Folder> filteredAlbums;
    private SharedPreferences recordingPrefs;
    private SharedPreferences searchPrefs;
    private SharedPreferences loadingPrefs;
    private MenuFragmentActivity menuActivity;
    private String firstParam;
    private String secondParam;

    /**
     * True until the first loadAlbums finishes; the first load always builds the unfiltered list,
     * whatever the keyword.
     */
    private boolean firstLoad = true;
    private long loadingTime = 0L;
    /**
     * Row-to-index map for the filtered view: entry i is the index in albums of filtered row i.
     * Rebuilt on each filter and consulted only while filtering is true.
     */
    private ArrayList<Integer> filteredPositions = new ArrayList<>();
    private boolean filtering = false;
    /**
     * Cleared by the first onPreExecute, so only the first task shows a progress dialog.
     */
    private boolean showProgress = true;
    /**
     * Time of the last album tap in elapsedRealtime milliseconds, used to drop taps that follow
     * within 500 ms.
     */
    private long lastClickTime;
    /**
     * Keyword that loadAlbums filters by after the first load; set from the search field in
     * reloadIfNeeded and applySearchFromPrefs.
     */
    private String searchKeyword;

    private Activity hostActivity;
    private Context appContext;

    /**
     * Inner, non-static task: it writes albums, adapter and filtering on the fragment, so it holds
     * the fragment while it runs, which the lint suppression acknowledges.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadAlbumsTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog;
        /**
         * Context handed in at creation; preferred over hostActivity in onPostExecute because
         * onDetach may already have cleared hostActivity.
         */
        private Context context;
        public LoadAlbumsTask(Context context){
            this.context = context;
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on a worker thread. Any exception, including a missing demo folder or
            // requireActivity failing after detach, is caught; the albums field then keeps its
            // previous list and false is returned.
            try {
                albums = loadAlbums();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog exists only for the first task; later tasks leave it null.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
            // The adapter is rebuilt whether or not the load succeeded, from whatever albums holds
            // at this point.
            if(context != null) {
                adapter = new AlbumAdapter(context, albums);
            } else {
                adapter = new AlbumAdapter(hostActivity, albums);
            }
            recyclerView.setAdapter(adapter);
            // The new adapter shows albums directly, so click positions are no longer mapped.
            filtering = false;
            // The listener must be set again because the adapter instance is new.
            setItemClickListener();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is only shown for the first scan
            if (showProgress) {
                // requireContext throws if the fragment is not attached when the task starts.
                progressDialog = new ProgressDialog(requireContext(), R.style.file_load_progress_dialog);
                progressDialog.setTitle("Progressing.");
                progressDialog.setMessage("Scanning...");
                progressDialog.show();
                showProgress = false;
            }
            super.onPreExecute();
        }
    }

    /**
     * 0 when the last load added a non-empty EvsaDex folder, -1 when it found none; written only
     * by the two EvsaDex loaders.
     */
    int selectedPosition = -1;

    private void setItemClickListener() {
        adapter.setListener(this::onAlbumClick);
    }

    /**
     * Runs when the fragment is hidden, so state and AlbumRecordFile only trigger a reload in
     * reloadIfNeeded if they are set to OK or empty between hiding and showing again.
     */
    private void resetPreferences() {
        SharedPreferences.Editor record = recordingPrefs.edit();
        record.putString("state", "NO");
        record.putString("AlbumRecordFile", "has");
        record.apply();
    }

    private void reloadIfNeeded() {
        SharedPreferences.Editor record = recordingPrefs.edit();

        // Each of the three reload checks below is independent, so one call can start two or three
        // tasks; AsyncTask.execute runs them one after another on its serial executor.
        // AlbumRecordFile is not reset here, only by resetPreferences.
        if (Objects.equals(recordingPrefs.getString("AlbumRecordFile", "has"), "empty")) {
            // Reload only when the field is empty or its text is a substring of one of the two
            // spellings: "dex" or "Evs" pass, "rock" does not. loadAlbums then sees the same text
            // as searchKeyword.
            if (searchField.getText().equals("") ||
                    searchField.getText().length() == 0 ||
                    "Evsadex".contains(searchField.getText()) ||
                    "evsadex".contains(searchField.getText())) {
                // The keyword must be set before the task starts, since loadAlbums reads it on the
                // worker thread.
                searchKeyword = String.valueOf(searchField.getText());
                if(appContext!=null) {
                    new LoadAlbumsTask(appContext).execute((Void) null);
                }else {
                    new LoadAlbumsTask(hostActivity).execute((Void) null);
                }
            }
        }

        if (Objects.equals(recordingPrefs.getString("AlbumReload", "NO"), "OK")) {
            if (searchField.getText().equals("") ||
                    searchField.getText().length() == 0 ||
                    "Evsadex".contains(searchField.getText()) ||
                    "evsadex".contains(searchField.getText())) {
                searchKeyword = String.valueOf(searchField.getText());
                if(appContext!=null) {
                    new LoadAlbumsTask(appContext).execute((Void) null);
                }else {
                    new LoadAlbumsTask(hostActivity).execute((Void) null);
                }
                // AlbumReload is cleared only when the reload actually ran; with a non-matching
                // keyword it stays OK for the next show.
                record.putString("AlbumReload", "NO");
                record.apply();
            }
        }

        // This flag is consumed without triggering a reload.
        if (Objects.equals(recordingPrefs.getString("FromAlbumDetail", "NO"), "OK")) {
            record.putString("FromAlbumDetail", "NO");
            record.apply();
        }

        if (Objects.equals(recordingPrefs.getString("state", "NO"), "OK")) {
            if (searchField.getText().equals("") ||
                    searchField.getText().length() == 0 ||
                    "Evsadex".contains(searchField.getText()) ||
                    "evsadex".contains(searchField.getText())) {
                // With state OK, NormalBack OK always reloads and is then cleared; otherwise the
                // reload is skipped while hasAlbumChild is OK.
                if (Objects.equals(recordingPrefs.getString("NormalBack", "NO"), "OK")) {
                    searchKeyword = String.valueOf(searchField.getText());
                    if(appContext!=null) {
                        new LoadAlbumsTask(appContext).execute((Void) null);
                    }else {
                        new LoadAlbumsTask(hostActivity).execute((Void) null);
                    }
                    record.putString("NormalBack", "NO");
                    record.apply();
                } else {
                    if (!Objects.equals(recordingPrefs.getString("hasAlbumChild", "NO"), "OK")) {
                        searchKeyword = String.valueOf(searchField.getText());
                        if(appContext!=null) {
                            new LoadAlbumsTask(appContext).execute((Void) null);
                        }else {
                            new LoadAlbumsTask(hostActivity).execute((Void) null);
                        }
                        record.putString("AlbumDetailRecord","NO");
                        record.putString("hasAlbumChild", "NO");
                        record.apply();
                    }
                }
            }
        }
    }

    private void setBackClickListener() {
        backButton.setOnClickListener(this::onBackClick);
    }


    /**
     * Builds folder id 0 from the files in the app's EvsaDexDemoSong directory. The directory must
     * exist, because requireNonNull throws on a null listing, and every file name must contain a
     * dot, since substring(0, -1) throws otherwise. Genre carries each track's 1-based number,
     * e.g. the third listed file gets "3".
     */
    private void addDemoSongs(ArrayList<Folder> albums) {
        String demoPath = requireContext().getFilesDir().toString() +
                File.separator +
                "EvsaDexDemoSong";
        File[] demoFiles = new File(demoPath).listFiles();

        Folder folderDemoSong = new Folder();
        folderDemoSong.setId(0L);

        ArrayList<Track> demoFileList = new ArrayList<>();
        for (int j = 0; j < Objects.requireNonNull(demoFiles).length; j++) {
            String name = demoFiles[j].getName();
            String fileName = name.substring(0, name.lastIndexOf("."));
            Track demoSong = new Track();
            demoSong.setDateAdded(0L);
            demoSong.setName(fileName);
            // The artist chosen here is what the keyword filter in applySearchFromPrefs matches
            // against, since it tests only the first track of each folder.
            if (fileName.contains("Chopsticks")) {
                demoSong.setArtist("Sample Pianist");
            } else {
                demoSong.setArtist("Demo Artist");
            }
            demoSong.setTitle("Demo_Song");
            demoSong.setPath(demoFiles[j].getPath());
            demoSong.setSize(0L);
            demoSong.setAlbum("");
            demoSong.setGenre(String.valueOf(j + 1));

            demoFileList.add(demoSong);
        }

        folderDemoSong.setTracks(demoFileList);

        albums.add(folderDemoSong);
    }

    /**
     * Appends cursor rows as Track objects, grouping by album id. albumIdList must stay
     * index-aligned with albums, entry i being the id of folder i, because indexOf on the id is
     * used to find the folder; callers add -1L for the demo folder for this reason.
     */
    private void addCursorAlbums(ArrayList<Folder> albums, Cursor cursor, ArrayList<Long> albumIdList) {
        if (cursor != null && cursor.getCount() > 0) {
            // Rewinds to before the first row so the loop sees every row even if the cursor was
            // moved earlier.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                // getColumnIndex, unlike the lookups above, returns -1 instead of throwing when
                // _ID is absent.
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                Track track = new Track();
                // Track setters receive media fields under other names: dateAdded holds the album
                // id, name the title, title the album name, size the row id and album the content
                // Uri string.
                track.setDateAdded(albumId);
                track.setName(title);
                track.setTitle(album);
                track.setArtist(artist);
                track.setPath(data);
                track.setSize(id);
                track.setAlbum("" + trackUri);

                // Tracks are grouped into one folder per album id
                if (!albumIdList.contains(albumId)) {

                    albumIdList.add(albumId);

                    Folder folder = new Folder();
                    folder.setId(albumId);

                    ArrayList<Track> tracks = new ArrayList<>();
                    track.setGenre(String.valueOf(1));
                    tracks.add(track);

                    folder.setTracks(tracks);
                    albums.add(folder);
                } else {
                    // Worked example: demo folder at 0, EvsaDex folder at 1, album 42 first seen
                    // at 2; a second album-42 row finds index 2, which already holds one track, so
                    // its genre becomes "2".
                    int position = albumIdList.indexOf(albumId);
                    track.setGenre(String.valueOf(albums.get(position).getTracks().size() + 1));
                    albums.get(position).getTracks().add(track);
                }
            }
        }
    }

    /**
     * Adds the folder for files in the app's "EvsaDex" directory, using id -1, and records in
     * selectedPosition whether it exists.
     */
    private void addEvsaDexFiles(ArrayList<Folder> albums, ArrayList<Long> albumIdList) {
        // Unlike the demo directory, a missing or empty directory here is handled: no folder and
        // no id are added.
        String evsaDexPath = requireContext().getFilesDir().toString() +
                File.separator +
                "EvsaDex";
        File[] evsaDexFiles = new File(evsaDexPath).listFiles();

        if ((evsaDexFiles != null) && (evsaDexFiles.length != 0)) {

            // Files are sorted by path descending and numbered length - i, so numbers follow
            // ascending name order: for a, b, c the list is c, b, a with genres 3, 2, 1.
            Arrays.sort(evsaDexFiles, Collections.reverseOrder());

            // Added together with the folder so albumIdList stays aligned with albums.
            albumIdList.add(-1L);

            Folder folderEvsaDex = new Folder();
            folderEvsaDex.setId(-1L);

            ArrayList<Track> evsaDexFileList = new ArrayList<>();
            for (int i = 0; i < evsaDexFiles.length; i++) {
                String name = evsaDexFiles[i].getName();
                String fileName = name.substring(0, name.lastIndexOf("."));
                Track evsaDex = new Track();
                evsaDex.setDateAdded(-1L);
                evsaDex.setName(fileName);
                evsaDex.setTitle("EvsaDex");
                evsaDex.setArtist("EvsaDex");
                evsaDex.setPath(evsaDexFiles[i].getPath());
                evsaDex.setSize(-1L);
                evsaDex.setAlbum("");
                evsaDex.setGenre(String.valueOf(evsaDexFiles.length - i));

                evsaDexFileList.add(evsaDex);
            }

            selectedPosition = 0;
            folderEvsaDex.setTracks(evsaDexFileList);

            albums.add(folderEvsaDex);
        } else {
            selectedPosition = -1;
        }
    }

    /**
     * Must run first in onViewCreated, since every later step reads these views.
     */
    private void bindViews(View view) {
        backButton = view.findViewById(R.id.img_btn_back);
        albumFrame = view.findViewById(R.id.album_fragment_frame);
        recyclerView = view.findViewById(R.id.album_recycler_view);
        searchField = view.findViewById(R.id.edt_search);
        titleView = view.findViewById(R.id.tv_myalbum_title);
    }

    private void applyTypeface() {
        Typeface albumTitleFace = Typeface.createFromAsset(
                requireContext().getAssets(),
                "Roboto-Medium.ttf"
        );
        titleView.setTypeface(albumTitleFace);
        // Turning off font padding drops the extra top and bottom spacing TextView reserves for
        // the font's ascent and descent.
        titleView.setIncludeFontPadding(false);
    }

    /**
     * Initial load from onViewCreated; while firstLoad is true, loadAlbums does not read
     * searchKeyword, so it need not be set here.
     */
    private void loadAlbumsTaskRun() {
        if(appContext!=null) {
            new LoadAlbumsTask(appContext).execute((Void) null);
        }else {
            new LoadAlbumsTask(hostActivity).execute((Void) null);
        }
        SharedPreferences.Editor record = recordingPrefs.edit();

        // These two flags are reset right after the task is queued; apply updates the in-memory
        // values at once, before the task runs.
        record.putString("AlbumDetailRecord","NO");
        record.putString("hasAlbumChild","NO");
        record.apply();
    }

    private void initViews() {
        if(appContext!=null) {
            adapter = new AlbumAdapter(appContext, albums);
        }else {
            adapter = new AlbumAdapter(hostActivity, albums);
        }

        // albums and filteredAlbums start empty; the task replaces albums and the adapter when it
        // finishes.
        albums = new ArrayList<>();
        filteredAlbums = new ArrayList<>();
        if(appContext!=null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        }else {
            recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        }
        // Preferences must be loaded here, before loadAlbumsTaskRun and onHiddenChanged use them.
        recordingPrefs = requireActivity().getSharedPreferences("recording", Context.MODE_PRIVATE);
        searchPrefs = requireActivity().getSharedPreferences("searchData", Context.MODE_PRIVATE);
        // The cast throws ClassCastException if the host is any other activity; menuActivity opens
        // album details and switches tabs.
        menuActivity = ((MenuFragmentActivity) requireActivity());

        loadingPrefs = requireActivity().getSharedPreferences("loadingTime", Context.MODE_PRIVATE);
        loadingTime = loadingPrefs.getLong("loadingTime", 0);
    }

    private void onAlbumClick(View view, int albumPosition) {
        // While filtering, the clicked position is mapped back to the full album list
        if (filtering) {
            int realPosition = filteredPositions.get(albumPosition);
            // Taps 300 ms apart open only the first: lastClickTime is updated after every tap,
            // ignored ones included, so each later tap is within 500 ms of the one before.
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                Bundle bundle = new Bundle();
                // The Folder is passed whole, under the key albumIdList, with its index in the
                // full list.
                bundle.putSerializable("albumIdList", albums.get(realPosition));
                bundle.putInt("albumPosition", realPosition);

                menuActivity.openAlbumChild(bundle);
            }
        } else {
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("albumIdList", albums.get(albumPosition));
                bundle.putInt("albumPosition", albumPosition);

                menuActivity.openAlbumChild(bundle);
            }
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    private void onBackClick(View view) {
        menuActivity.selectTab("Album");
    }

    private void onSearchFocusChange(View view, boolean hasFocus) {
        // Tapping the field opens the search screen seeded with the current text instead of
        // editing here. Clearing focus lets the next tap gain focus again and fire this listener
        // once more.
        if (hasFocus) {
            Intent intent = new Intent(requireActivity(), AlbumSearchActivity.class);
            intent.putExtra("albumKeyword", searchField.getText().toString());
            startActivity(intent);
            searchField.clearFocus();
            menuActivity.hideTab("Album");
            searchField.clearFocus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding resets the reload flags; showing reloads first and then applies any search
        // result, so a reload started here later replaces the filtered adapter and clears
        // filtering in onPostExecute.
        if (hidden) {
            resetPreferences();
        } else {
            reloadIfNeeded();
            applySearchFromPrefs();
        }
    }

    private void applySearchFromPrefs() {
        if (Objects.equals(searchPrefs.getString("fromAlbumSearch", "NO"), "OK")) {

            filteredPositions.clear();

            String searchWord = searchPrefs.getString("searchWord", "");
            // A true AlubmSearchNullError flag empties the field instead of using searchWord.
            if (!Boolean.valueOf(searchPrefs.getBoolean("AlubmSearchNullError",false))) {
                searchField.setText(searchWord);
            } else {
                searchField.setText("");
            }
            searchKeyword = String.valueOf(searchField.getText());

            filteredAlbums.clear();

            // Filters the current albums list synchronously, matching the keyword
            // case-insensitively against the first track's artist only, so each folder needs at
            // least one track. Example: artists Demo Artist, EvsaDex and Blue Band with keyword
            // "evsa" give one row and filteredPositions [1].
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).getTracks().get(0).getArtist() != null && albums.get(i).getTracks().get(0).getArtist().toLowerCase().contains(searchField.getText().toString().toLowerCase())) {
                    filteredAlbums.add(albums.get(i));
                    filteredPositions.add(i);
                }
            }

            filtering = true;

            // Only the rows change; the adapter instance and its click listener stay the same, and
            // onAlbumClick uses filtering to map positions.
            adapter.setAlbums(filteredAlbums);

            SharedPreferences.Editor searchRecord = searchPrefs.edit();
            // The search result is consumed once, so the next show does not filter again.
            searchRecord.putString("fromAlbumSearch", "NO");
            searchRecord.putString("searchWord", "");
            searchRecord.apply();
        }
    }

    private void bindSearchFocus() {
        searchField.setOnFocusChangeListener(this::onSearchFocusChange);
    }

    /**
     * Builds the demo folder like addDemoSongs, but adds it and its -1L id only when the
     * lowercased keyword contains "demo" or the other fixed word; "Demo songs" qualifies. The
     * directory must still exist either way.
     */
    private void addFilteredDemoSongs(ArrayList<Folder> albums, ArrayList<Long> albumIdList) {
        String demoPath = requireContext().getFilesDir().toString() +
                File.separator +
                "EvsaDexDemoSong";
        File[] demoFiles = new File(demoPath).listFiles();

        Folder folderDemoSong = new Folder();
        folderDemoSong.setId(0L);

        ArrayList<Track> demoFileList = new ArrayList<>();
        for (int j = 0; j < Objects.requireNonNull(demoFiles).length; j++) {
            String name = demoFiles[j].getName();
            String fileName = name.substring(0, name.lastIndexOf("."));
            Track demoSong = new Track();
            demoSong.setDateAdded(0L);
            demoSong.setName(fileName);
            if (fileName.contains("Chopsticks")) {
                demoSong.setArtist("Sample Pianist");
            } else {
                demoSong.setArtist("Demo Artist");
            }
            demoSong.setTitle("Demo_Song");
            demoSong.setPath(demoFiles[j].getPath());
            demoSong.setSize(0L);
            demoSong.setAlbum("");
            demoSong.setGenre(String.valueOf(j + 1));

            demoFileList.add(demoSong);
        }

        folderDemoSong.setTracks(demoFileList);

        if (searchKeyword.toLowerCase().contains("demo") || searchKeyword.toLowerCase().contains("jiwon")) {
            albumIdList.add(-1L);
            albums.add(folderDemoSong);
        }
    }

    /**
     * Same grouping and index alignment as addCursorAlbums, but rows whose artist does not contain
     * searchKeyword, ignoring case, are skipped, so folders and genre numbers cover matching
     * tracks only. Example: keyword "blue" keeps artist "Old Blue Band"; track numbers count only
     * kept rows.
     */
    private void addFilteredCursorAlbums(ArrayList<Folder> albums, Cursor cursor, ArrayList<Long> albumIdList) {
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                // Only tracks whose artist matches the search keyword are kept
                if (artist.toLowerCase().contains(searchKeyword.toLowerCase())) {
                    Track track = new Track();
                    track.setDateAdded(albumId);
                    track.setName(title);
                    track.setTitle(album);
                    track.setArtist(artist);
                    track.setPath(data);
                    track.setSize(id);
                    track.setAlbum("" + trackUri);

                    if (!albumIdList.contains(albumId)) {

                        albumIdList.add(albumId);

                        Folder folder = new Folder();
                        folder.setId(albumId);

                        ArrayList<Track> tracks = new ArrayList<>();
                        track.setGenre(String.valueOf(1));
                        tracks.add(track);

                        folder.setTracks(tracks);
                        albums.add(folder);
                    } else {
                        int position = albumIdList.indexOf(albumId);
                        track.setGenre(String.valueOf(albums.get(position).getTracks().size() + 1));
                        albums.get(position).getTracks().add(track);
                    }
                }

            }
        }
    }

    /**
     * Same as addEvsaDexFiles; it is used only when the keyword is a substring of one of the fixed
     * keyword strings.
     */
    private void addFilteredEvsaDexFiles(ArrayList<Folder> albums, ArrayList<Long> albumIdList) {
        String evsaDexPath = requireContext().getFilesDir().toString() +
                File.separator +
                "EvsaDex";
        File[] evsaDexFiles = new File(evsaDexPath).listFiles();

        if ((evsaDexFiles != null) && (evsaDexFiles.length != 0)) {

            Arrays.sort(evsaDexFiles, Collections.reverseOrder());

            albumIdList.add(-1L);

            Folder folderEvsaDex = new Folder();
            folderEvsaDex.setId(-1L);

            ArrayList<Track> evsaDexFileList = new ArrayList<>();
            for (int i = 0; i < evsaDexFiles.length; i++) {
                String name = evsaDexFiles[i].getName();
                String fileName = name.substring(0, name.lastIndexOf("."));
                Track evsaDex = new Track();
                evsaDex.setDateAdded(-1L);
                evsaDex.setName(fileName);
                evsaDex.setTitle("EvsaDex");
                evsaDex.setArtist("EvsaDex");
                evsaDex.setPath(evsaDexFiles[i].getPath());
                evsaDex.setSize(-1L);
                evsaDex.setAlbum("");
                evsaDex.setGenre(String.valueOf(evsaDexFiles.length - i));

                evsaDexFileList.add(evsaDex);
            }

            selectedPosition = 0;
            folderEvsaDex.setTracks(evsaDexFileList);

            albums.add(folderEvsaDex);
        } else {
            selectedPosition = -1;
        }
    }

    /**
     * From API 30 the navigation bar is hidden through the insets controller and comes back
     * briefly on a swipe. Older versions only register a listener, so the hide flags are applied
     * whenever system UI visibility changes, not at once.
     */
    private void setupImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = requireActivity().getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }

        } else {
            View decorView = requireActivity().getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> hideNavigationBar(decorView, visibility));
        }
    }

    /**
     * Sets the same two flags whatever visibility reports, hiding the bar again after it shows.
     */
    private static void hideNavigationBar(View decorView, int visibility) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    private void setupStatusBar() {
        // On API 23 and later a light status bar with dark icons is requested on the frame view
        // and the window may draw under system bars; older versions get a solid status bar color
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (albumFrame != null) {
                requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                albumFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            Window window = requireActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.chord_color2));
        }
    }

    // Builds the album list: everything on the first load or with an empty keyword, otherwise only matches
    public ArrayList<Folder> loadAlbums() {
        // A local list is built and returned; the caller assigns it to the field on the worker
        // thread.
        ArrayList<Folder> albums = new ArrayList<>();
        ArrayList<Long> albumIdList = new ArrayList<>();

        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Only rows flagged as music are queried; a null cursor is tolerated by the add methods
        // and the close below.
        Cursor cursor = requireActivity()
                .getContentResolver()
                .query(musicUri, null, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null);

        // Full list: demo folder at index 0 with the -1L placeholder id, then the EvsaDex folder
        // if any, then media albums.
        if (firstLoad == true) {
            albumIdList.add(-1L);
            addDemoSongs(albums);
            addEvsaDexFiles(albums, albumIdList);
            addCursorAlbums(albums, cursor, albumIdList);
        } else {
            // A keyword of only spaces counts as empty and also gives the full list.
            if (searchKeyword.replace(" ","").equals("") && firstLoad == false) {
                albumIdList.add(-1L);
                addDemoSongs(albums);
                addEvsaDexFiles(albums, albumIdList);
                addCursorAlbums(albums, cursor, albumIdList);
            } else {
                addFilteredDemoSongs(albums, albumIdList);
                // The EvsaDex test is case-sensitive on the keyword itself: "dex" and "Evsa"
                // match, "EVSA" does not. When it matches, media albums are not added at all.
                if ("Evsadex".contains(searchKeyword) || "evsadex".contains(searchKeyword)) {
                    addFilteredEvsaDexFiles(albums, albumIdList);
                }else {
                    addFilteredCursorAlbums(albums, cursor, albumIdList);
                }
            }
        }
        if (cursor != null) cursor.close();
        // Not reached if building throws, so a failed first load keeps firstLoad true and the next
        // load is full again.
        firstLoad = false;
        return albums;
    }

    @Override
    public void onAttach(Context context) {
        // appContext is preferred over hostActivity everywhere a context is picked; both are
        // cleared in onDetach.
        appContext = context;
        if(context instanceof Activity) {
            hostActivity = (Activity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Optional arguments; both stay null when none are supplied.
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views before adapter and prefs, and prefs before loadAlbumsTaskRun, which
        // writes to recordingPrefs.
        bindViews(view);
        initViews();
        applyTypeface();
        setupStatusBar();
        setupImmersiveMode();
        bindSearchFocus();
        setBackClickListener();
        loadAlbumsTaskRun();
    }

    @Override
    public void onDetach() {
        // A task already started keeps the context it was given, so its onPostExecute does not
        // depend on these fields.
        hostActivity = null;
        appContext=null;
        super.onDetach();
    }
}
