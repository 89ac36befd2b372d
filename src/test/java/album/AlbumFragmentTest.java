/*
 * Robolectric tests of the local tab's album list. setUp starts the menu activity through the
 * DeviceSongs helpers, selects the local tab and waits for three album rows. The tests then open
 * an album and check its songs and title size, start the player from album songs to check which
 * tabs open, and carry a search word back from the search screen. play() opens an album, taps its
 * first song, and builds the player from the intent the menu started.
 */
package album;

import static com.rendavio.evsadex.activity.DeviceSongs.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.DeviceSongs;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.fragment.album.AlbumSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AlbumFragmentTest {

    private MenuFragmentActivity menu;
    private RecyclerView albums;

    @Before
    public void setUp() throws Exception {
        menu = DeviceSongs.startMenu();
        ((BottomNavigationView) menu.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.item_local_fragment);
        DeviceSongs.idle();
        albums = menu.findViewById(R.id.album_recycler_view);
        // Three rows are what the first test expects: Demo_Song, 날씨 and Coast.
        DeviceSongs.await(() -> albums.getChildCount() == 3);
        // Idling a second moves the clock past the 500 ms the album list waits between taps, as
        // noted in the paid-tabs test, so the first album tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theAlbumsAreListedAndAnAlbumOpensWithItsSongs() {
        assertEquals(Arrays.asList("Demo_Song", "날씨", "Coast"), titles(albums));
        // Row 1 is 날씨, whose songs are Morning Rain and Evening Sun.
        albums.getChildAt(1).performClick();
        DeviceSongs.idle();
        RecyclerView songs = menu.findViewById(R.id.album_detail_recyclerview);
        assertEquals(Arrays.asList("Morning Rain", "Evening Sun"), titles(songs));
        // the Korean title takes the Korean font's size (18 sp, the Latin one is 20)
        TextView title = menu.findViewById(R.id.album_detail_fragment_frame).findViewById(R.id.tv_album);
        // getTextSize is in pixels; dividing by scaledDensity turns it into sp, compared within
        // 0.01.
        assertEquals(18f, title.getTextSize() / title.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    /** Opens the album and taps its first song: the player as the album tab starts it. */
    private EvsaDexEditActivity play(int album) {
        albums.getChildAt(album).performClick();
        DeviceSongs.idle();
        ((RecyclerView) menu.findViewById(R.id.album_detail_recyclerview)).getChildAt(0).performClick();
        // The tap only records the intent; building an activity from getNextStartedActivity
        // creates the player, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(EvsaDexEditActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aDemoSongOpensThePaidTabsAndASongOfTheUsersOwnGetsThePaidMessage() throws Exception {
        // The nanoTime in the address gives each run an account name of its own.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("album" + System.nanoTime() + "@app.test", "secret1");
        // Album 0 is Demo_Song, whose piano tab opens without a subscription.
        EvsaDexEditActivity demo = play(0);
        demo.findViewById(R.id.layout_tab_piano).performClick();
        assertEquals(View.VISIBLE, demo.findViewById(R.id.layout_piano_menu).getVisibility());

        menu.findViewById(R.id.album_detail_fragment_frame).findViewById(R.id.img_btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the album list takes no tap within 500 ms of the last
        // Album 1 holds songs of the user's own, so the piano tab needs the subscription check.
        EvsaDexEditActivity own = play(1);
        own.findViewById(R.id.layout_tab_piano).performClick();
        // no Play Store here: the subscription check answers with its error
        String paid = own.getString(R.string.sub_playstore_error_title);
        DeviceSongs.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog instanceof AlertDialog && paid.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))));
        // With the check failed, the piano menu stays hidden.
        assertEquals(View.GONE, own.findViewById(R.id.layout_piano_menu).getVisibility());
    }

    @Test
    public void theAlbumSearchHandsItsWordBackToTheAlbumList() {
        EditText field = menu.findViewById(R.id.edt_search);
        field.requestFocus();
        // Focusing the menu's search field starts AlbumSearchActivity; its intent is taken here to
        // build it.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<AlbumSearchActivity> search = Robolectric.buildActivity(AlbumSearchActivity.class, intent).setup();
        EditText word = search.get().findViewById(R.id.edt_search);
        word.setText("bo");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen is taken down before idling, so the menu can take the word it hands
        // back.
        search.pause().stop().destroy();
        DeviceSongs.idle();
        assertEquals("bo", field.getText().toString());
        assertEquals(Collections.singletonList("Coast"), titles(albums));
    }
}
