/*
 * Sets up the device that menu tests run on, then opens the menu on it. install writes a demo song
 * file under the app's files directory and one WAV file per SONGS entry under the cache directory.
 * It then registers Provider under the "media" authority with a cursor of those rows. startMenu
 * calls install before it builds MenuFragmentActivity, so the files and provider exist when the
 * activity's lifecycle runs. idle, await and titles are helpers the tests call afterwards to drain
 * the main looper and read what a RecyclerView shows.
 */
package com.rendavio.evsadex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.rendavio.evsadex.soundfile.TestSongs;
import testing.TestHost;

/**
 * The device the menu tests run on: one demo song where SplashActivity copies them, and three
 * WAV songs in two albums (one with a Korean title), listed by a "media" provider as MediaStore lists audio.
 */
public final class DeviceSongs {
    /**
     * Each entry is id, title, artist, album, album id, and install reads them by index 0 to 4 in
     * that order. The first two rows share album id 1 and one album name; the third has album id
     * 2.
     */
    static final Object[][] SONGS = {
            {11L, "Morning Rain", "Ann", "날씨", 1L},
            {12L, "Evening Sun", "Ann", "날씨", 1L},
            {13L, "Harbour Lights", "Bo", "Coast", 2L}};

    private DeviceSongs() {
    }

    /** Puts the songs on the device and opens the main menu on its home tab. */
    public static MenuFragmentActivity startMenu() throws IOException {
        // install must run before setup(), because setup() drives the activity through its
        // lifecycle, and that is when the screen can first query the provider.
        install(RuntimeEnvironment.getApplication());
        MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
        // Drains the main-looper tasks posted during setup, so the returned activity has already
        // handled them.
        idle();
        return menu;
    }

    public static void idle() {
        // Runs only tasks already due on the main looper. It does not wait for work on other
        // threads; await is for that.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the background work the screen started has shown its result. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15000 ms and fails the test with an AssertionError rather than returning
        // a result.
        if (!TestHost.idleUntil(done, 15000)) throw new AssertionError("the screen did not get there");
    }

    /** The titles a list shows, top to bottom. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so rows that are scrolled out or not yet laid out are
        // missing from the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row layout must contain an R.id.tv_title TextView, or this line throws a
            // NullPointerException.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    public static void install(Context context) throws IOException {
        File demo = new File(context.getFilesDir(), "EvsaDexDemoSong");
        // Makes sure the directory exists before the file is written into it; mkdirs just returns
        // false when it is already there.
        demo.mkdirs();
        TestSongs.writeTriads(new File(demo, "Chopsticks.mp3"));
        File music = new File(context.getCacheDir(), "Music");
        music.mkdirs();
        // The columns carry MediaStore's names, so code that reads audio rows by those constants
        // finds them.
        MatrixCursor rows = new MatrixCursor(new String[]{Media._ID, Media.TITLE, Media.ARTIST, Media.ALBUM,
                Media.ALBUM_ID, Media.DATA, Media.DURATION, Media.IS_MUSIC, Media.DATE_ADDED, Media.SIZE});
        for (Object[] song : SONGS) {
            // The file name is the title plus .wav, for example Music/Morning Rain.wav; the
            // written file's path and real length fill the DATA and SIZE columns.
            File file = TestSongs.writeTriads(new File(music, song[1] + ".wav"));
            // Every row gets the same duration 4000, IS_MUSIC 1 and DATE_ADDED value.
            rows.addRow(new Object[]{song[0], song[1], song[2], song[3], song[4], file.getPath(), 4000, 1,
                    1700000000L, file.length()});
        }
        // Static, so the provider instance Robolectric creates reads these rows. It must be set
        // before setupContentProvider, and a later install replaces the rows for all queries.
        Provider.rows = rows;
        Robolectric.setupContentProvider(Provider.class, "media");
    }

    /** Answers every audio query with the device's songs. */
    public static class Provider extends ContentProvider {
        /**
         * install must run before any query, because query reads this field without a null check.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets a new cursor, so the caller can move or close it without affecting
            // the shared rows. The uri, projection, selection, args and sort are ignored, and each
            // query returns every column of every row.
            MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
            for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Non-string cells are read back as long, so Integer cells such as the
                    // duration 4000 and IS_MUSIC 1 come out as Long.
                    row[i] = rows.getType(i) == Cursor.FIELD_TYPE_STRING ? rows.getString(i) : (Object) rows.getLong(i);
                }
                copy.addRow(row);
            }
            return copy;
        }

        @Override
        public String getType(Uri uri) {
            // The same MIME type is returned for every uri.
            return "audio/wav";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert, delete and update all throw
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
