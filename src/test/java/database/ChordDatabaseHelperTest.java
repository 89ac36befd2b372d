/*
 * Checks ChordDatabaseHelper against a database file opened outside it. Creating the table twice
 * on the same file must not fail. Chords added under a video URL and a key are counted with or
 * without the key and read back by index into a shared buffer.
 */
package database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChordDatabaseHelperTest {
    @Test
    public void chordsStoredInTheScreensFileAreCountedAndReadInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // The YouTube screens open Yalla.db themselves and let the helper create its table there.
        SQLiteDatabase screenDb = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "Yalla.db"), null);
        ChordDatabaseHelper helper = new ChordDatabaseHelper(context, null, 1);
        // A second onCreate on the same file must not throw, so table creation tolerates an
        // existing table.
        helper.onCreate(screenDb);
        helper.onCreate(screenDb);
        // The outside handle is closed before the helper reads and writes the file.
        screenDb.close();
        helper.addChords("https://video/1", "180", Arrays.asList("0.50 C", "12.05 G7"));
        helper.addChords("https://video/2", "95", Arrays.asList("0.10 Am"));

        assertEquals(2, helper.getChordCount("https://video/1", "180"));
        // A different key counts nothing, while the null key below counts the video's chords under
        // any key.
        assertEquals(0, helper.getChordCount("https://video/1", "181"));
        assertEquals(2, helper.getChordCount("https://video/1", null));
        assertEquals(0, helper.getChordCount("https://video/3", null));

        String[] buffer = new String[2];
        assertEquals("12.05", helper.getChordTime(1, "https://video/1", buffer));
        assertEquals("C", helper.getChordName(0, "https://video/1", buffer));
        // getChordTime wrote index 1 and getChordName index 0, so the buffer mixes row 1's time
        // with row 0's name.
        assertArrayEquals(new String[]{"C", "12.05"}, buffer);
        // A video with no chords gives null.
        assertNull(helper.getChordName(1, "https://video/3", buffer));
        helper.close();
    }
}
