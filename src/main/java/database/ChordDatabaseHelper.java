/*
 * Stores chord changes per song and reads them back one at a time. addChords writes a whole list
 * in one transaction, getChordCount tells whether a song already has rows, and getChordTime and
 * getChordName fetch one row by its place in insertion order into a buffer the caller holds.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.List;

/**
 * The chords found in YouTube songs, kept in Yalla.db in the app's files folder: the file that
 * the YouTube screens open themselves and hand to onCreate. One row per chord change, in the
 * order found: the song's url (or video id), its key, the time "seconds.hundredths" and the
 * chord name.
 */
public class ChordDatabaseHelper extends SQLiteOpenHelper {
    public ChordDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        // getPath of a File built on getFilesDir is an absolute path, so SQLiteOpenHelper opens
        // that exact file instead of a name under its own databases folder.
        super(context, new File(context.getFilesDir(), "Yalla.db").getPath(), factory, version);
    }

    /**
     * Also run by the screens on every open, so it only creates what is missing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS chords (url TEXT NOT NULL, songKey TEXT, time TEXT NOT NULL, chord TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * How many chords are stored for url under key; a null key counts those under any key, so a
     * result above 0 means the song was analysed before.
     */
    public int getChordCount(String url, String key) {
        if (key == null) {
            return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                    "SELECT COUNT(*) FROM chords WHERE url = ?", new String[]{url});
        }
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COUNT(*) FROM chords WHERE url = ? AND songKey = ?", new String[]{url, key});
    }

    /** Stores the chords of url under key, each entry "seconds.hundredths chord", in their order. */
    public void addChords(String url, String key, List<String> chords) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String entry : chords) {
                // The limit 2 splits at the first space only: "12.50 Am7" gives time "12.50" and
                // chord "Am7", and a chord name with spaces stays whole. An entry with no space
                // has no parts[1] and throws, and endTransaction then rolls back every row of this
                // call.
                String[] parts = entry.split(" ", 2);
                ContentValues row = new ContentValues();
                row.put("url", url);
                row.put("songKey", key);
                row.put("time", parts[0]);
                row.put("chord", parts[1]);
                db.insert("chords", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The time of the index-th chord of url, also put in buffer[index]; null past the last one. */
    public String getChordTime(int index, String url, String[] buffer) {
        return readChord("time", index, url, buffer);
    }

    /** The name of the index-th chord of url, also put in buffer[index]; null past the last one. */
    public String getChordName(int index, String url, String[] buffer) {
        return readChord("chord", index, url, buffer);
    }

    private String readChord(String column, int index, String url, String[] buffer) {
        // rowid order is the order addChords inserted in, so OFFSET index picks the chord at that
        // place, with index 0 the first. Rows are matched by url alone, whatever their songKey.
        // The column is joined into the SQL text, and only "time" and "chord" are passed here.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column
                + " FROM chords WHERE url = ? ORDER BY rowid LIMIT 1 OFFSET ?", new String[]{url, String.valueOf(index)})) {
            // buffer must be longer than index. Past the last row it gets null, so a caller can
            // stop at the first null.
            buffer[index] = cursor.moveToFirst() ? cursor.getString(0) : null;
            return buffer[index];
        }
    }
}
