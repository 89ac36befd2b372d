/*
 * Tests HistoryDao: the order of getAll, replacing a row by id, deleting by an id list, deleteAll
 * and deleteOldest. Each test fills the table through insert and then reads ids back in the order
 * getAll gives them.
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

import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class HistoryDaoImplTest {
    private EvsadexDB db;
    private HistoryDao dao;

    @Before
    public void open() {
        db = EvsadexDB.getInstance(RuntimeEnvironment.getApplication());
        dao = db.historyDao();
    }

    @After
    public void close() {
        db.close();
        EvsadexDB.destroyInstance();
    }

    private static HistoryEntry entry(String id, String lastDate) {
        HistoryEntry entry = new HistoryEntry();
        entry.setId(id);
        entry.setTitle("song " + id);
        entry.setLastDate(lastDate);
        return entry;
    }

    private void insert(HistoryEntry... entries) {
        // insert is a Completable run on the io scheduler and awaited, so the rows are stored
        // before the next line reads them.
        dao.insert(entries).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        // blockingFirst takes the first list getAll emits, which is a snapshot of the table at
        // that moment.
        for (HistoryEntry entry : dao.getAll().blockingFirst()) {
            ids.add(entry.getId());
        }
        return ids;
    }

    @Test
    public void getAllIsNewestFirstByNumberAndARepeatedIdReplacesItsRow() {
        // lastDate is a string but is ordered as a number. As text "9" would come before "100",
        // but numerically a(9) < c(10) < b(100). Re-inserting c with "1000" replaces its row, so
        // the order becomes c, b, a.
        insert(entry("a", "9"), entry("b", "100"), entry("c", "10"));
        insert(entry("c", "1000"));
        assertEquals(Arrays.asList("c", "b", "a"), ids());
        assertEquals("1000", dao.getAll().blockingFirst().get(0).getLastDate());
    }

    @Test
    public void deleteByIdsRemovesOnlyTheListedRowsAndDeleteAllTheRest() {
        insert(entry("a", "1"), entry("b", "2"), entry("c", "3"));
        // The unknown id "x" is ignored and does not fail the call; only a and c go.
        dao.deleteByIds(new ArrayList<>(Arrays.asList("a", "c", "x"))).subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(Arrays.asList("b"), ids());
        dao.deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(Arrays.asList(), ids());
    }

    @Test
    public void deleteOldestRemovesEveryRowTiedAtTheSmallestDate() {
        // The smallest date, 3, is shared by b and c, and both are removed. That leaves d(100)
        // then a(20).
        insert(entry("a", "20"), entry("b", "3"), entry("c", "3"), entry("d", "100"));
        dao.deleteOldest().subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(Arrays.asList("d", "a"), ids());
    }
}
