/*
 * Tests HistoryAdapter under Robolectric by feeding it groups that each hold one HistoryItem. The
 * adapter is attached to a RecyclerView that is measured and laid out so rows are really created
 * and bound, and then the row views are read back. The checks cover the title, artist and
 * one-based number of each row, the selection border, and the order in which tap listeners fire.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import java.util.ArrayList;

import history.HistoryGroup;
import history.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {

    /**
     * Rows are inflated with this AppTheme wrapper, so theme attributes they use resolve the same
     * way they do in the app, not against the bare application theme.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Each group holds exactly one item, and the tests expect rows to show that first item. The
     * selected flag is set on the item, not the group. A positive albumId and -1 take the two
     * album-art branches. The path is built from the title, so "Blue Bossa" becomes "/music/Blue
     * Bossa.mp3".
     */
    private static HistoryGroup group(String title, String artist, long albumId, boolean selected) {
        HistoryItem item = new HistoryItem();
        item.setTitle(title);
        item.setArtist(artist);
        item.setAlbumId(albumId);
        item.setPath("/music/" + title + ".mp3");
        item.setSource("Local");
        item.setChecked(selected);
        ArrayList<HistoryItem> items = new ArrayList<>();
        items.add(item);
        HistoryGroup group = new HistoryGroup();
        group.setItems(items);
        return group;
    }

    /**
     * RecyclerView creates and binds children only during layout, so without measure and layout
     * getChildCount stays 0. The tests rely on every row fitting in the 800-pixel height, so that
     * getChildAt(i) is row i.
     */
    private RecyclerView show(HistoryAdapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Throws if the row has no view with this id or the view is not a TextView, so a missing id
     * fails loudly.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheFirstItemOfEachGroupNumberedFromOne() {
        ArrayList<HistoryGroup> groups = new ArrayList<>();
        groups.add(group("Autumn Leaves", "Trio", 7, false));
        groups.add(group("Blue Bossa", "Quartet", -1, false));
        RecyclerView list = show(new HistoryAdapter(context, groups));

        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Blue Bossa", text(second, R.id.tv_title));
        assertEquals("Quartet", text(second, R.id.tv_artist));
        // Numbers are one-based: position 1 shows "2", and position 0 shows "1".
        assertEquals("2", text(second, R.id.tv_num));
        assertEquals("1", text(list.getChildAt(0), R.id.tv_num));
    }

    @Test
    public void selectedRowsShowTheSelectionBorder() {
        ArrayList<HistoryGroup> groups = new ArrayList<>();
        // one row of each album-art branch: with media-store art (id 7) and without it (-1)
        groups.add(group("Autumn Leaves", "Trio", 7, true));
        groups.add(group("Blue Bossa", "Quartet", -1, false));
        groups.add(group("Caravan", "Sextet", -1, true));
        groups.add(group("Donna Lee", "Duo", 7, false));
        RecyclerView list = show(new HistoryAdapter(context, groups));

        // The border follows only the checked flag. It is the same for albumId 7 and -1, so both
        // art branches must honour it.
        int[] expected = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i],
                    list.getChildAt(i).findViewById(R.id.iv_album_border).getVisibility());
        }
    }

    @Test
    public void aTapReportsTheRowToTheClickAndPlayListeners() {
        ArrayList<HistoryGroup> groups = new ArrayList<>();
        groups.add(group("Autumn Leaves", "Trio", 7, false));
        groups.add(group("Blue Bossa", "Quartet", -1, false));
        HistoryAdapter adapter = new HistoryAdapter(context, groups);
        ArrayList<String> calls = new ArrayList<>();
        // Each listener appends to one shared list, so the final string records both which
        // callbacks fired and their order.
        adapter.setItemClickListener((v, position) -> calls.add("click " + position));
        adapter.setItemPlayListener((v, position) -> calls.add("play " + position));
        adapter.setItemLongClickListener((v, position) -> calls.add("long " + position));
        RecyclerView list = show(adapter);

        // One plain tap must fire click and then play with the same position. A long press must
        // fire only the long listener, and never click or play.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performLongClick();

        assertEquals("[click 1, play 1, long 0]", calls.toString());
    }
}
