package com.rendavio.evsadex.activity.fragment.youtube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.Color;
import com.rendavio.evsadex.activity.youtube.data.MusicInsert;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import api.ApiManager;
import api.ApiService;
import app.util.Base64Encoder;

import server.EvsadexServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeFragmentTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private EvsadexServer server;

    @Before
    public void startServer() throws Exception {
        JsonArray catalogue = new JsonArray();
        for (int i = 0; i < 53; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("videoId", String.format("vid%08d", i));
            video.addProperty("title", i == 51 ? "[No copyright music]_EvsaDex demo music" : i == 52
                    ? "[Music] The song dedicated to those who can't hear the chord | My Dream, EvsaDex | tunebox"
                    : "Lesson " + i + (i < 2 ? " Meadow" : ""));
            video.addProperty("channelTitle", "Chord Lab");
            video.addProperty("publishedAt", "2020-01-01T10:00:00Z");
            video.addProperty("description", i > 50 ? "tunebox tunestudio" : "guitar");
            video.addProperty("duration", 10);
            catalogue.add(video);
        }
        File file = temp.newFile("catalogue.json");
        Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        server = new EvsadexServer(file.toPath(), EvsadexServer.DEFAULT_LATEST_VERSION);
        server.start();
        System.setProperty("evsadex.server", server.getBaseUrl());
        System.setProperty("evsadex.youtube", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the word into the search screen that tapping the tab's search box opens, and submits it. */
    static void search(MenuFragmentActivity menu, String word) throws Exception {
        EditText box = menu.findViewById(R.id.edt_search);
        box.clearFocus();
        box.requestFocus();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        ActivityController<YouTubeSearchActivity> screen = Robolectric.buildActivity(YouTubeSearchActivity.class, opened).setup();
        EditText typed = screen.get().findViewById(R.id.edt_search);
        typed.setText(word);
        typed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.pause().stop().destroy();
    }

    /** Drags the list up by a finger's stroke and lets go, as a user scrolling to its end. */
    static void dragUp(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 40; y -= 20) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * (300 - y), android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 5000, android.view.MotionEvent.ACTION_UP, 100, 40, 0));
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.title)).getText().toString();
    }

    private static int colour(ListView list, int row) {
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void searchMarksStoredVideosPagesOnScrollAndSaysWhenNoneMatch() throws Exception {
        HashMap<String, String> key = new HashMap<>();
        key.put("EvsaDexKey", Base64Encoder.encode("YOUR_APP_KEY"));
        ApiManager.getInstance().create(ApiService.class).requestMusicInsert(key, new MusicInsert("vid00000001", 10, "Lesson 1",
                "Chord Lab", "default", 2, 'N', 1, Arrays.asList("0.00"), Arrays.asList("C"))).execute();

        MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
        ((BottomNavigationView) menu.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.item_youtube_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = menu.findViewById(R.id.listview_searchResult);
        EditText word = menu.findViewById(R.id.edt_search);
        waitFor(() -> list.getChildCount() == 2);
        // the first launch searches the demo channel and keeps its two demo videos
        assertEquals("[No copyright music]_EvsaDex demo music", title(list, 0));
        assertEquals("EvsaDex Demo Song", word.getText().toString());

        search(menu, "meadow");
        waitFor(() -> list.getChildCount() == 2 && colour(list, 1) == Color.parseColor("#1993A8"));
        assertEquals("Lesson 0 Meadow", title(list, 0));
        assertEquals("the server has no chords for it", Color.parseColor("#222222"), colour(list, 0));
        assertEquals("the server has chords for it", Color.parseColor("#1993A8"), colour(list, 1));

        search(menu, "lesson");
        waitFor(() -> list.getCount() == 50);
        list.setSelection(49);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(list);
        waitFor(() -> list.getCount() == 51);
        assertEquals(51, list.getCount());

        search(menu, "banjo");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getCount());
        assertEquals(menu.getString(R.string.search_error_no_result),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
