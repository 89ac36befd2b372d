/*
 * Drives the main menu's YouTube tab against a local server started in a temporary folder with 53
 * catalogue videos. Each test first puts chord data for one video on the server and for another in
 * the phone's chord database. It then opens the tab, runs searches through the search screen that
 * focusing the tab's box opens, and reads the tab's list back by title and colour. Waits go
 * through YouTubeRun.waitFor because server replies arrive on other threads. After each test the
 * server stops and the Room instance is dropped, so the next test starts without either.
 */
package com.rendavio.evsadex.activity.fragment.youtube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.Color;
import com.rendavio.evsadex.activity.youtube.YouTubeRun;
import com.rendavio.evsadex.activity.youtube.data.MusicInsert;
import com.rendavio.evsadex.room.EvsadexDB;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;

import api.ApiManager;
import api.ApiService;
import app.util.Base64Encoder;
import database.ChordDatabaseHelper;

import server.EvsadexServer;
import testing.TestHost;

/** The YouTube tab in the main menu, searching the replacement server's catalogue as a user would. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeFragmentTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private EvsadexServer server;

    @Before
    public void startServer() throws Exception {
        // 51 lessons (three of them on Meadow), so a search of "lesson" has a second page, and the two demo videos
        JsonArray catalogue = new JsonArray();
        for (int i = 0; i < 51; i++) {
            // %08d pads the index to eight digits. So i = 2 gives id vid00000002 titled "Lesson 2
            // Meadow", and i = 3 gives vid00000003 titled "Lesson 3".
            catalogue.add(YouTubeRun.video(String.format("vid%08d", i), "Lesson " + i + (i < 3 ? " Meadow" : ""), "guitar", 10));
        }
        catalogue.add(YouTubeRun.video("tbxDemo0001", "[No copyright music]_EvsaDex demo music", "tunebox tunestudio", 10));
        catalogue.add(YouTubeRun.video("tbxDemo0002", "[Music] The song dedicated to those who can't hear the chord | My Dream, EvsaDex | tunebox",
                "tunebox tunestudio", 10));
        server = YouTubeRun.start(temp, catalogue);
    }

    @After
    public void stopServer() {
        TestHost.stopServer(server);
        EvsadexDB.destroyInstance();
    }

    /** Types the word into the search screen that tapping the tab's search box opens, and submits it. */
    static void search(MenuFragmentActivity menu, String word) throws Exception {
        EditText box = menu.findViewById(R.id.edt_search);
        // Clearing focus first makes the following requestFocus a real focus change even if the
        // box already had focus. That change is what starts the search screen.
        box.clearFocus();
        box.requestFocus();
        // Robolectric records the started intent instead of launching it. Building the screen from
        // that intent gives the search activity the same extras the menu sent.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        ActivityController<YouTubeSearchActivity> screen = Robolectric.buildActivity(YouTubeSearchActivity.class, opened).setup();
        EditText typed = screen.get().findViewById(R.id.edt_search);
        typed.setText(word);
        typed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Ends the search screen's lifecycle after submitting; the results are then read from the
        // menu's own list.
        screen.pause().stop().destroy();
    }

    /** Drags the list up by a finger's stroke and lets go, as a user scrolling to its end. */
    static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Makes thirteen moves from y = 280 to y = 40 in 20-pixel steps, timed at 10 ms per pixel
        // travelled, so y = 40 lands at t + 2600. The finger moving up scrolls the list toward its
        // end.
        for (int y = 280; y >= 40; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * (300 - y), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 100, 40, 0));
    }

    private static String title(ListView list, int row) {
        // getChildAt counts only the views on screen, so the adapter row is shifted by the first
        // visible position. A row off screen gives null and throws.
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.title)).getText().toString();
    }

    private static int colour(ListView list, int row) {
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void searchMarksStoredVideosPagesOnScrollAndSaysWhenNoneMatch() throws Exception {
        HashMap<String, String> key = new HashMap<>();
        key.put("EvsaDexKey", Base64Encoder.encode("YOUR_APP_KEY"));
        // Puts server-side chord data on vid00000001, which is the second Meadow result checked
        // below.
        ApiManager.getInstance().create(ApiService.class).requestMusicInsert(key, new MusicInsert("vid00000001", 10, "Lesson 1",
                "Chord Lab", "default", 2, 'N', 1, Arrays.asList("0.00"), Arrays.asList("C"))).execute();
        // chords analysed on this phone are kept in Yalla.db under the video id, as the video screen stores them
        new ChordDatabaseHelper(RuntimeEnvironment.getApplication(), null, 1).addChords("vid00000000", "0", Arrays.asList("0.00 C"));

        MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
        ((BottomNavigationView) menu.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.item_youtube_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = menu.findViewById(R.id.listview_searchResult);
        EditText word = menu.findViewById(R.id.edt_search);
        // Only the two demo videos match the first launch's search, so two children mean the
        // results have arrived.
        YouTubeRun.waitFor(() -> list.getChildCount() == 2);
        // the first launch searches the demo channel and keeps its two demo videos
        assertEquals("[No copyright music]_EvsaDex demo music", title(list, 0));
        assertEquals("EvsaDex Demo Song", word.getText().toString());

        search(menu, "meadow");
        // The colour for server-held chords arrives after the list, so the wait also covers row
        // 1's colour. Row 0 (vid00000000) has phone chords, row 1 has server chords, and row 2 has
        // neither.
        YouTubeRun.waitFor(() -> list.getChildCount() == 3 && colour(list, 1) == Color.parseColor("#1993A8"));
        assertEquals("Lesson 0 Meadow", title(list, 0));
        assertEquals("analysed on this phone", Color.parseColor("#1993A8"), colour(list, 0));
        assertEquals("the server has chords for it", Color.parseColor("#1993A8"), colour(list, 1));
        assertEquals("no chords anywhere", Color.parseColor("#222222"), colour(list, 2));

        search(menu, "lesson");
        // 50 of the 51 lessons fill the first page.
        YouTubeRun.waitFor(() -> list.getCount() == 50);
        // Selecting the last row brings the list's end on screen before the drag, and idling lets
        // it lay out.
        list.setSelection(49);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(list);
        // The one remaining lesson is appended as the second page.
        YouTubeRun.waitFor(() -> list.getCount() == 51);
        assertEquals(51, list.getCount());

        search(menu, "banjo");
        YouTubeRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // With no match for "banjo", the list is emptied and the no-result dialog shows.
        assertEquals(0, list.getCount());
        assertEquals(menu.getString(R.string.search_error_no_result),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
