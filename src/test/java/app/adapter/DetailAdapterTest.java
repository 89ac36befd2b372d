/*
 * Robolectric tests of the rows DetailAdapter builds from a Folder of Tracks. The first test
 * attaches the adapter to a RecyclerView and forces measure and layout so the rows exist as
 * children. The second calls onCreateViewHolder and onBindViewHolder directly to bind one holder
 * to two positions, as happens when a row is recycled. Both set the app theme on the application
 * context first, so the row layout inflates with it.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.album.Folder;
import app.album.Track;

@RunWith(RobolectricTestRunner.class)
public class DetailAdapterTest {

    /**
     * Sets only name, title and artist; every other Track field keeps its default.
     */
    private static Track track(String name, String title, String artist) {
        Track track = new Track();
        track.setName(name);
        track.setTitle(title);
        track.setArtist(artist);
        return track;
    }

    /**
     * Reads the text of one TextView, found by id, inside a single row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows are numbered from 1; only the app's own recordings (title and artist "EvsaDex") can be deleted. */
    @Test
    public void rowsShowNumberNameArtistAndDeleteOnlyForRecordings() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        Folder folder = new Folder();
        // setTracks installs an empty list, which the test then fills through the tracks field
        // directly.
        folder.setTracks(new ArrayList<>());
        folder.tracks.add(track("Blue Morning", "Sunrise", "Mina Park"));
        folder.tracks.add(track("EvsaDex 2024.01.02 10:20:30", "EvsaDex", "EvsaDex"));
        // The third track has the recording title but another artist, so it is a half match that
        // must keep the delete button hidden.
        folder.tracks.add(track("EvsaDex cover", "EvsaDex", "Mina Park"));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new DetailAdapter(context, folder, 0));
        // An exact 480 by 1600 measure and layout gives room for all three rows; without a layout
        // pass the list has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        // tv_num shows position + 1, so position 0 reads 1 and position 2 reads 3.
        assertEquals("1", text(first, R.id.tv_num));
        // tv_title shows the track's name, not its title field.
        assertEquals("Blue Morning", text(first, R.id.tv_title));
        assertEquals("Mina Park", text(first, R.id.tv_artist));
        assertEquals("3", text(list.getChildAt(2), R.id.tv_num));

        assertEquals(View.GONE, first.findViewById(R.id.i_btn_delete).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.i_btn_delete).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.i_btn_delete).getVisibility());
    }

    /** A row that showed a recording's delete button and is bound again to another track hides it. */
    @Test
    public void aReboundRowHidesTheDeleteButtonAgain() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        Folder folder = new Folder();
        folder.setTracks(new ArrayList<>());
        folder.tracks.add(track("EvsaDex 2024.01.02 10:20:30", "EvsaDex", "EvsaDex"));
        folder.tracks.add(track("Blue Morning", "Sunrise", "Mina Park"));
        DetailAdapter adapter = new DetailAdapter(context, folder, 0);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The holder is made once with view type 0 and then bound to two positions in turn.
        DetailAdapter.DetailViewHolder row = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.i_btn_delete).getVisibility());
        adapter.onBindViewHolder(row, 1);
        // Rebinding to the plain track must set GONE again, so the bind step has to set both
        // states, not only VISIBLE.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.i_btn_delete).getVisibility());
    }
}
