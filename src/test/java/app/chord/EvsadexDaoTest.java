/*
 * Runs the Room DAOs of EvsadexDB against the song, chord, user and purchase tables. Each DAO call
 * returns a Completable or Single, which run and get subscribe on the io scheduler and block on.
 * The tests show that inserting a row whose key already exists replaces it rather than adding a
 * copy, and that updates and deletes touch only the rows for the uid or category given.
 */
package app.chord;

import static org.junit.Assert.assertEquals;

import com.rendavio.evsadex.room.EvsadexDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class EvsadexDaoTest {
    private EvsadexDB db;

    @Before
    public void open() {
        // getInstance hands out a shared instance; close() closes it and clears it with
        // destroyInstance, so the next test gets a new one.
        db = EvsadexDB.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
        EvsadexDB.destroyInstance();
    }

    // Room refuses the main thread, so every call runs where the app runs it.
    private static void run(Completable completable) {
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * Same as run but returns the single emitted value, rethrowing any error.
     */
    private static <T> T get(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void aSongFileIsFoundByCategoryAndKeyAndStoredOnce() {
        // Rows are keyed by category and file key (stored through setId and setDuration). The
        // fourth insert repeats the key c1/100 and replaces the first row, so exactly one row
        // comes back and its flag is "Y".
        run(db.songDao().insert(song("c1", "100", "N")));
        run(db.songDao().insert(song("c1", "200", "N")));
        run(db.songDao().insert(song("c2", "100", "N")));
        run(db.songDao().insert(song("c1", "100", "Y")));
        List<ChordSong> found = get(db.songDao().findSongs("c1", "100"));
        assertEquals(1, found.size());
        assertEquals("Y", found.get(0).getChordTransFlag());
        // An unknown category yields an empty list, not an error.
        assertEquals(0, get(db.songDao().findSongs("c3", "100")).size());
    }

    @Test
    public void chordsOfOneSongComeInStoredOrderUntilDeleted() {
        // chord() puts the category in title, the time in contentUri and the chord name in folder.
        // Rows are written through songDao but read through chordDao, and they come back in
        // insertion order across both inserts.
        run(db.songDao().insertSongs(chord("c1", "0.50", "C"), chord("c1", "1.20", "G"), chord("c2", "0.10", "Am")));
        run(db.songDao().insertSongs(chord("c1", "2.05", "F")));
        List<String> chords = new ArrayList<>();
        for (SongInfo row : get(db.chordDao().getChords("c1"))) {
            chords.add(row.getContentUri() + " " + row.getFolder());
        }
        assertEquals(Arrays.asList("0.50 C", "1.20 G", "2.05 F"), chords);
        // deleteSongs removes only the c1 chords; the single c2 row survives.
        run(db.songDao().deleteSongs("c1"));
        assertEquals(0, get(db.chordDao().getChords("c1")).size());
        assertEquals(1, get(db.chordDao().getChords("c2")).size());
    }

    @Test
    public void userRowsAreKeptPerUidAndMarkedAndDeletedByUid() {
        run(db.userDao().insert(user("u1", "a@example.com")));
        run(db.userDao().insert(user("u2", "b@example.com")));
        // A second insert for uid u1 replaces the first, so one row remains, holding the later
        // email.
        run(db.userDao().insert(user("u1", "c@example.com")));
        List<InputMsg> rows = get(db.userDao().selectByUid("u1"));
        assertEquals(1, rows.size());
        assertEquals("c@example.com", rows.get(0).getEmail());

        // The first argument is the new flag and the second is the uid. Only u1 changes, and u2
        // keeps the "N" set by user().
        run(db.userDao().updateServerSend("Y", "u1"));
        assertEquals("Y", get(db.userDao().selectByUid("u1")).get(0).getServerSend());
        assertEquals("N", get(db.userDao().selectByUid("u2")).get(0).getServerSend());

        run(db.userDao().deleteByUid("u1"));
        assertEquals(0, get(db.userDao().selectByUid("u1")).size());
        assertEquals(1, get(db.userDao().selectByUid("u2")).size());
    }

    @Test
    public void purchasesAreListedPerUserAndMarkedSentPerUser() {
        // Three distinct tokens give three rows: two for u1 and one for u2.
        run(db.subscribeDao().insertPurchase(purchase("t1", "u1")));
        run(db.subscribeDao().insertPurchase(purchase("t2", "u1")));
        run(db.subscribeDao().insertPurchase(purchase("t3", "u2")));
        assertEquals(2, get(db.subscribeDao().getByUid("u1")).size());
        assertEquals(3, get(db.subscribeDao().getAll()).size());

        run(db.subscribeDao().updateServerSend("Y", "u1"));
        for (SubscribePurchase row : get(db.subscribeDao().getAll())) {
            // The token is the assertion message, so a failure names the row. Only u1 rows may
            // read "Y".
            assertEquals(row.getItemToken(), row.getUid().equals("u1") ? "Y" : "N", row.getServerSend());
        }
    }

    private static ChordSong song(String category, String fileKey, String flag) {
        ChordSong song = new ChordSong();
        song.setId(category);
        song.setDuration(fileKey);
        song.setTitle("title");
        song.setChordTransFlag(flag);
        return song;
    }

    private static SongInfo chord(String category, String time, String chord) {
        SongInfo row = new SongInfo();
        row.setTitle(category);
        row.setContentUri(time);
        row.setFolder(chord);
        return row;
    }

    private static InputMsg user(String uid, String email) {
        InputMsg user = new InputMsg();
        user.setUid(uid);
        user.setEmail(email);
        user.setServerSend("N");
        return user;
    }

    private static SubscribePurchase purchase(String token, String uid) {
        SubscribePurchase purchase = new SubscribePurchase();
        purchase.setItemToken(token);
        purchase.setItemName("subscribe_monthly");
        purchase.setUid(uid);
        purchase.setServerSend("N");
        return purchase;
    }
}
