/*
 * Builds a Robolectric device for the song-list screen and starts that screen on it. Call putSongs
 * before start. It mounts external storage, grants the read and record permissions, writes the
 * demo song file and registers MediaStoreProvider under the "media" authority with five audio
 * rows, so the screen's MediaStore queries are answered from that in-memory table. start launches
 * SongListActivity by class name, then polls the main looper until the drawer layout exists.
 */
package com.rendavio.evsadex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.rendavio.evsadex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** The device the song list runs on: MediaStore audio rows, a demo song, and the screen started by its name. */
final class SongListScreen {

    /** MediaStore's audio table on the test device; it answers the screen's own selection. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so each provider built by putSongs starts
            // with an empty table that lives only as long as the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT,"
                    + " album TEXT, album_id INTEGER, track INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, and projection, selection and order pass straight through, so
            // any column the screen asks for must exist in the CREATE TABLE above or the query
            // fails.
            return db.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given URI, so the first insert yields that URI
            // plus "/1". A failed insert gives -1 as the id.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("audio", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("audio", values, selection, args);
        }
    }

    private SongListScreen() {
    }

    /** Puts two albums of songs (and a ringtone, which is no music) on the device, plus the demo song. */
    static void putSongs() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File demo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "EvsaDexDemoSong/Thinking about.mp3");
        // Files.write does not create parent directories, so the demo folder is made first.
        demo.getParentFile().mkdirs();
        Files.write(demo.toPath(), new byte[16]);
        // Registering under the "media" authority is what makes the MediaStore URI used by the
        // inserts below reach this provider.
        ContentProvider media = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        Object[][] rows = {
                {"Autumn Leaves", "Ann", "Seasons", 10, 1}, {"Summer Rain", "Ann", "Seasons", 10, 1},
                {"Blue Train", "Bob", "Trains", 20, 1}, {"Night Train", "Bob", "Trains", 20, 1},
                {"Ding", "Phone", "Tones", 30, 0}};
        for (Object[] row : rows) {
            ContentValues values = new ContentValues();
            // The path is built from the title, so "Autumn Leaves" becomes /sdcard/Music/Autumn
            // Leaves.mp3. The track column is never set and stays null.
            values.put("_data", "/sdcard/Music/" + row[0] + ".mp3");
            values.put("title", (String) row[0]);
            values.put("artist", (String) row[1]);
            values.put("album", (String) row[2]);
            values.put("album_id", (Integer) row[3]);
            values.put("is_music", (Integer) row[4]);
            media.insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** Starts the screen by its name and waits until its loading thread has built the album pages. */
    static ActivityController<SongListActivity> start() throws InterruptedException {
        Intent intent = new Intent().setClassName("com.rendavio.evsadex", "com.rendavio.evsadex.activity.SongListActivity");
        ActivityController<SongListActivity> controller = Robolectric.buildActivity(SongListActivity.class, intent).setup();
        // Runs up to 200 rounds of 50 ms, about ten seconds, each idling the main looper so
        // results posted by the loading thread run. If the drawer never appears, the controller is
        // still returned and later assertions fail.
        for (int i = 0; i < 200 && controller.get().findViewById(R.id.drawer_layout) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a second of the user looking at the list, so the screen's double-tap guard lets the first tap through
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }
}
