/*
 * Drives SongListActivity on a device prepared by SongListScreen. A band of album covers is linked
 * to a pager of song lists, one page per album, with the demo album first. The tests cover swiping
 * and tapping covers, searching across albums, recording file names, opening the player, the
 * drawer items, and a microphone recording saved as WAV. Since scrolling only moves on drawn
 * frames, the helpers advance the main looper's clock and draw the window by hand after each
 * input.
 */
package com.rendavio.evsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.view.LinkagePager;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.settingmenu.PrivacyPolicyActivity;
import com.rendavio.evsadex.activity.settingmenu.TermsOfUseActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.InAppBillingActivity;
import com.rendavio.evsadex.activity.settingmenu.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

/** The song list started by its name on a device with two albums of songs (and the demo song). */
@RunWith(RobolectricTestRunner.class)
public class SongListActivityTest {

    /**
     * Recreated for every test by setUp.
     */
    private SongListActivity activity;

    @Before
    public void setUp() throws Exception {
        // The songs must be in place before the activity starts, so its first query already sees
        // them.
        SongListScreen.putSongs();
        activity = SongListScreen.start().get();
    }

    /**
     * pageViews holds one view per pager page, indexed like the pager, so the current item selects
     * the list on screen.
     */
    private ListView shownList() {
        LinkagePager pager = activity.findViewById(R.id.pager);
        return (ListView) activity.pageViews.get(pager.getCurrentItem());
    }

    /**
     * Rows are built through the adapter's getView rather than read from attached children, so
     * every row counts even when off screen. A null convertView makes a new row each time.
     */
    private static String[] titles(ListView list) {
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.row_title)).getText().toString();
        }
        return titles;
    }

    private void idle(int millis) {
        // idleFor moves the looper's clock forward by millis and runs every task that falls due,
        // including timed animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        View root = activity.getWindow().getDecorView();
        // a frame drawn, as the screen would, moves scrolling pagers and the drawer on
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A second and a half of frames: long enough for any scroll to settle. */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            idle(50);
        }
    }

    @Test
    public void bothAlbumsShowAndSwipingTheCoverTurnsTheListPage() {
        LinkagePager pager = activity.findViewById(R.id.pager);
        // Three pages: the demo album and the two song albums.
        assertEquals(3, pager.getAdapter().getCount());
        // The first page shows the demo album and its single song.
        assertEquals(Arrays.asList("Thinking about"), Arrays.asList(titles(shownList())));
        assertEquals(Arrays.asList("Autumn Leaves", "Summer Rain"), Arrays.asList(titles((ListView) activity.pageViews.get(1))));
        assertEquals(Arrays.asList("Blue Train", "Night Train"), Arrays.asList(titles((ListView) activity.pageViews.get(2))));

        // a quick drag leftwards over the cover band brings the next album's cover to the middle
        View covers = activity.findViewById(R.id.pager_container);
        // The drag starts at the centre of the cover band.
        float x = covers.getWidth() / 2f;
        float y = covers.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        covers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Trace: ten moves of 10 px, 10 ms apart, carry the finger 100 px left in 100 ms. The
            // finger is then lifted at that point 10 ms later.
            covers.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 10, y, 0));
        }
        covers.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 100, y, 0));
        settle();
        assertEquals(1, pager.getCurrentItem());
        // Once settled, the list pager's scroll must equal the shown list's left edge, so the
        // lists followed the covers all the way rather than stopping between pages.
        assertEquals(pager.getScrollX(), shownList().getLeft());
        assertEquals(Arrays.asList("Autumn Leaves", "Summer Rain"), Arrays.asList(titles(shownList())));
    }

    @Test
    public void aSearchWordFindsSongsOfEveryAlbumAndAnUnknownOneEmptiesTheList() {
        EditText search = activity.findViewById(R.id.search_filter);
        search.setText("rain");
        // The assertion comes straight after setText, so filtering must finish during that call.
        // The matches come from every album in album order, and "rain" also hits inside "Train".
        assertEquals(Arrays.asList("Summer Rain", "Blue Train", "Night Train"), Arrays.asList(titles(shownList())));
        // A word that matches no song leaves the shown list empty.
        search.setText("waltz");
        assertEquals(0, shownList().getAdapter().getCount());
    }

    @Test
    public void theSearchMatchesTitleArtistOrAlbumInAnyCaseOnceEachAndAnEmptyWordRestoresThePage() {
        EditText search = activity.findViewById(R.id.search_filter);
        // "ANN" is in neither title, so both songs match through another field, and the upper-case
        // word still matches.
        search.setText("ANN");
        assertEquals(Arrays.asList("Autumn Leaves", "Summer Rain"), Arrays.asList(titles(shownList())));
        // Each song appears once, even if the word matches more than one of its fields.
        search.setText("train");
        assertEquals(Arrays.asList("Blue Train", "Night Train"), Arrays.asList(titles(shownList())));
        // The demo song's title lacks "demo_", so it is found through another field.
        search.setText("demo_");
        assertEquals(Arrays.asList("Thinking about"), Arrays.asList(titles(shownList())));
        search.setText("ding");
        assertEquals(0, shownList().getAdapter().getCount());
        // An empty word restores the current page's own list, not every song.
        search.setText("");
        assertEquals(Arrays.asList("Thinking about"), Arrays.asList(titles(shownList())));
    }

    @Test
    public void aRecordingIsNamedEvsaDexAndTheTimeInTheAppFolderNumberedWhenTaken() throws Exception {
        // Recordings are named inside the EvsaDex folder under the app's files directory.
        File folder = new File(activity.getFilesDir(), "EvsaDex");
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // this second's and the next one's .m4a names are taken, whichever the screen's clock reads
        String[] stems = {"EvsaDex " + format.format(new Date(now)), "EvsaDex " + format.format(new Date(now + 1000))};
        folder.mkdirs();
        for (String stem : stems) {
            new File(folder, stem + ".m4a").createNewFile();
        }
        // Trace: when "EvsaDex <stamp>.m4a" exists, the name returned is the stem with 1 appended,
        // giving "EvsaDex <stamp>1.m4a". No .wav file exists, so the .wav name gets no number.
        String m4a = new File(SongListActivity.makeOutputPath(activity, ".m4a")).getName();
        String wav = new File(SongListActivity.makeOutputPath(activity, ".wav")).getName();
        assertTrue(m4a, m4a.equals(stems[0] + "1.m4a") || m4a.equals(stems[1] + "1.m4a"));
        assertTrue(wav, wav.equals(stems[0] + ".wav") || wav.equals(stems[1] + ".wav"));
        // The returned path sits directly in that folder.
        assertEquals(folder.getPath(), new File(SongListActivity.makeOutputPath(activity, ".wav")).getParent());
    }

    @Test
    public void aTappedRowOpensThePlayerOnThatSong() {
        // a tap on the cover right of the middle one turns to that album
        View covers = activity.findViewById(R.id.pager_container);
        // One cover width right of centre lands on the next cover.
        float x = covers.getWidth() / 2f + activity.getResources().getDimension(R.dimen.songlist_cover_width);
        long t = SystemClock.uptimeMillis();
        covers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, covers.getHeight() / 2f, 0));
        // Down and up at the same point 50 ms apart make a tap rather than a drag.
        covers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, covers.getHeight() / 2f, 0));
        settle();
        ListView list = shownList();
        // Row 1 of the page turned to is Summer Rain; the started intent must carry its path,
        // title and content URI.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvsaDexEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/sdcard/Music/Summer Rain.mp3", intent.getStringExtra("datapath"));
        assertEquals("Summer Rain", intent.getStringExtra("title"));
        assertEquals("content://media/external/audio/media/2", String.valueOf(intent.getParcelableExtra("contentUri")));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        // android.R.id.home is the toolbar's navigation button. Clicking it opens the drawer, and
        // settle lets the drawer's animation finish.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The two arrays are parallel: item i must start screens[i].
        int[] items = {R.id.nav_app_settings, R.id.nav_in_app_payment, R.id.nav_terms_of_use, R.id.nav_privacy_policy, R.id.nav_app_info};
        Class<?>[] screens = {SettingActivity.class, InAppBillingActivity.class, TermsOfUseActivity.class, PrivacyPolicyActivity.class, AppInfoActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Flag 0 runs the item as a tap would, through the drawer's selection listener.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The last item opens a market link for the app's own package rather than one of the app's
        // screens.
        drawer.getMenu().performIdentifierAction(R.id.nav_review, 0);
        assertEquals("market://details?id=com.rendavio.evsadex", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRecordingSavedFromTheMicIsKeptInTheAppFolderAndListed() throws Exception {
        // the microphone hears a steady tone, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(i * 0.06));
                }
                try {
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 samples.
                    return 0;
                }
                return size;
            }
        });
        // this device's AAC encoder fails, so the screen keeps the recording as .wav
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            throw new IllegalStateException("the AAC encoder failed");
        }));
        // The mic item first shows a dialog; its positive button opens the recorder dialog.
        shadowOf(activity).clickMenuItem(R.id.action_mic);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        AlertDialog recorder = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A wall-clock sleep lets the recording thread collect about 1.5 s of audio. The idle then
        // delivers what it posted.
        Thread.sleep(1500);
        idle(0);
        // The recorder dialog's positive button stops and saves the recording.
        recorder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File folder = new File(activity.getFilesDir(), "EvsaDex");
        // Polls for up to 200 rounds of 50 ms until a fourth page, the recordings album, has been
        // added after the save.
        for (int i = 0; i < 200 && activity.pageViews.size() < 4; i++) {
            Thread.sleep(50);
            idle(0);
        }
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".wav"));
        // The WAV must hold far more than a header, showing that samples were written.
        assertTrue(saved[0].length() > 44100);
        // the new recordings album comes first; its row is the saved file (titled by the name first tried)
        ListView list = shownList();
        // shownList now gives the first page, the new recordings album with its single row.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(titles(list)[0].startsWith("EvsaDex "));
        idle(1000);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping that row must open the saved WAV file itself.
        assertEquals(saved[0].getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("datapath"));
    }
}
