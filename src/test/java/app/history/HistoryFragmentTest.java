/*
 * Tests the history list on the home screen. Three played songs are stored straight into the
 * database before the menu starts, and the test waits until all three rows are laid out. It then
 * checks the newest-first order, the selection mode driven by long presses, taps and select-all,
 * and deleting the selected rows after confirmation.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.DeviceSongs;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.room.EvsadexDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.chord.HistoryEntry;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class HistoryFragmentTest {

    private MenuFragmentActivity activity;
    private RecyclerView history;

    /** Three songs played on two days, as the player's SongSaver leaves them. */
    @Before
    public void setUp() throws Exception {
        EvsadexDB db = EvsadexDB.getInstance(RuntimeEnvironment.getApplication());
        // The rows are written and awaited before the activity starts. destroyInstance then clears
        // the shared instance, so the activity opens its own one and reads these rows.
        db.historyDao().insert(played("11", "Morning Rain", "20240102090000"), played("12", "Evening Sun", "20240103200000"),
                played("13", "Harbour Lights", "20240102180000")).subscribeOn(Schedulers.io()).blockingAwait();
        EvsadexDB.destroyInstance();
        activity = DeviceSongs.startMenu();
        history = activity.findViewById(R.id.recycler_history);
        DeviceSongs.await(() -> history.getChildCount() == 3);
    }

    private static HistoryEntry played(String id, String title, String date) {
        HistoryEntry entry = new HistoryEntry();
        entry.setId(id);
        entry.setTitle(title);
        entry.setArtist("Ann");
        // Dates have the form year, month, day, hour, minute, second. The newest is 20240103200000
        // (Evening Sun), then 20240102180000 (Harbour Lights), then 20240102090000 (Morning Rain).
        entry.setLastDate(date);
        entry.setAlbumId(1L);
        entry.setProvider("Local");
        entry.setContentUri("content://media/external/audio/media/" + id);
        return entry;
    }

    private String title(int row) {
        return ((TextView) history.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps a row (or presses it long) and lets the list lay out again. */
    private void tap(int row, boolean longPress) {
        View view = history.getChildAt(row);
        if (longPress) view.performLongClick(); else view.performClick();
        DeviceSongs.idle();
    }

    private String selected() {
        return ((TextView) activity.findViewById(R.id.tv_history_selected)).getText().toString();
    }

    /** A long press starts the selection, taps add and remove rows, select-all takes every row and then none. */
    @Test
    public void theSelectionCountFollowsTheTaps() {
        View bar = activity.findViewById(R.id.cons_delete_bar);
        // A plain tap while nothing is selected does not start selection, so the delete bar stays
        // hidden.
        tap(1, false);
        assertEquals(View.GONE, bar.getVisibility());
        // The long press selects row 1, and the tap on row 0 adds it, giving 2. Tapping row 1
        // again removes it, leaving 1.
        tap(1, true);
        tap(0, false);
        assertEquals("2 selected", selected());
        tap(1, false);
        assertEquals("1 selected", selected());
        // From a partial selection, select-all takes all 3 rows. Pressing it again clears them,
        // and the bar hides once nothing is left.
        activity.findViewById(R.id.cons_selected_touch).performClick();
        DeviceSongs.idle();
        assertEquals("3 selected", selected());
        activity.findViewById(R.id.cons_selected_touch).performClick();
        DeviceSongs.idle();
        assertEquals(View.GONE, bar.getVisibility());
        // Deselecting the only selected row also ends selection mode.
        tap(0, true);
        tap(0, false);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theHomeListShowsThePlayedSongsNewestFirst() {
        assertEquals("Evening Sun", title(0));
        assertEquals("Harbour Lights", title(1));
        assertEquals("Morning Rain", title(2));
    }

    @Test
    public void twoSelectedRowsAreDeleted() throws Exception {
        // This selects Evening Sun and Morning Rain. After confirmation only Harbour Lights, the
        // middle row, remains, and the delete bar is hidden again.
        tap(0, true);
        tap(2, false);
        assertEquals("2 selected", selected());
        activity.findViewById(R.id.cons_delete_touch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceSongs.await(() -> history.getChildCount() == 1);
        assertEquals("Harbour Lights", title(0));
        assertEquals(View.GONE, activity.findViewById(R.id.cons_delete_bar).getVisibility());
    }
}
