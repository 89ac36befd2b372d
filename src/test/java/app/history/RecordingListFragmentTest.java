/*
 * Opens an album from the home strip and checks its song list, then follows the search field into
 * MusicSearch. The test checks that a word of a title finds that song and that a word found
 * nowhere gives an empty list.
 */
package app.history;

import static com.rendavio.evsadex.activity.DeviceSongs.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.DeviceSongs;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.MusicSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecordingListFragmentTest {

    @Test
    public void anAlbumOfTheHomeStripOpensItsSongsAndItsSearchFindsThemByAWordOfTheTitle() throws Exception {
        MenuFragmentActivity menu = DeviceSongs.startMenu();
        RecyclerView strip = menu.findViewById(R.id.recycler_album);
        // Without recordings the strip holds three entries. The one-second idle runs main-thread
        // work posted with up to that delay before the tap.
        DeviceSongs.await(() -> strip.getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.getChildAt(1).performClick();
        DeviceSongs.idle();

        RecyclerView songs = menu.findViewById(R.id.home_detail_recyclerview);
        // Entry 1 lists Morning Rain before Evening Sun.
        assertEquals(Arrays.asList("Morning Rain", "Evening Sun"), titles(songs));

        menu.findViewById(R.id.edt_search).requestFocus();
        // Focusing the search field starts MusicSearch. The intent is captured and used to build
        // that activity, since Robolectric does not launch it.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        MusicSearch search = Robolectric.buildActivity(MusicSearch.class, intent).setup().get();
        EditText word = search.findViewById(R.id.edt_search);
        RecyclerView found = search.findViewById(R.id.recycler_music_list);
        // "rain" finds "Morning Rain" in lowercase, from one word of the title.
        word.setText("rain");
        DeviceSongs.idle();
        assertEquals(Collections.singletonList("Morning Rain"), titles(found));
        word.setText("snow");
        DeviceSongs.idle();
        assertEquals(Collections.emptyList(), titles(found));
    }
}
