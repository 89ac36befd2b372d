/*
 * Builds a Folder of three in-memory Track objects and hands it to MusicSearch in the "musicList"
 * extra, so no device provider is involved. It then types words into the search field, checks the
 * titles listed, and checks that tapping a found row starts a screen with that track's path.
 */
package com.rendavio.evsadex.activity;

import static com.rendavio.evsadex.activity.DeviceSongs.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.album.Folder;
import app.album.Track;

@RunWith(RobolectricTestRunner.class)
public class MusicSearchTest {

    /** Any part of a title matches, whatever its case; a tap on a found row opens that song. */
    @Test
    public void theSearchMatchesAnyPartOfATitleIgnoringCase() {
        // Every track here shares the title "Weather", yet the rows read back differ, so each row
        // shows the track's name.
        ArrayList<Track> tracks = new ArrayList<>();
        for (String name : new String[]{"Morning Rain", "Evening Sun", "Rainbow"}) {
            Track track = new Track();
            track.setName(name);
            track.setTitle("Weather");
            track.setPath("/music/" + name + ".wav");
            track.setAlbum("content://media/external/audio/media/1");
            tracks.add(track);
        }
        Folder folder = new Folder();
        folder.setId(1L);
        folder.setTracks(tracks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicSearch.class).putExtra("musicList", folder);
        MusicSearch search = Robolectric.buildActivity(MusicSearch.class, intent).setup().get();
        EditText word = search.findViewById(R.id.edt_search);
        RecyclerView found = search.findViewById(R.id.recycler_music_list);

        // The field gets focus before typing, as a tap on it would give.
        shadowOf(search).setCurrentFocus(word);
        word.setText("RAIN");
        DeviceSongs.idle();
        // Upper-case "RAIN" matches "Morning Rain" and "Rainbow", so matching ignores case and the
        // list order is kept.
        assertEquals(Arrays.asList("Morning Rain", "Rainbow"), titles(found));
        // The second found row is Rainbow, while the second track of the full list is Evening Sun.
        // The tap must resolve against the filtered list.
        found.getChildAt(1).performClick();
        assertEquals("/music/Rainbow.wav", shadowOf(search).getNextStartedActivity().getStringExtra("datapath"));
        word.setText("ning");
        DeviceSongs.idle();
        assertEquals(Arrays.asList("Morning Rain", "Evening Sun"), titles(found));
        // An empty word brings back all three tracks.
        word.setText("");
        DeviceSongs.idle();
        assertEquals(3, titles(found).size());
    }
}
