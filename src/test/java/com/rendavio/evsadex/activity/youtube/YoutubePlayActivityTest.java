/*
 * Tests YoutubePlayActivity, opened with a video id and title, against a local server whose
 * catalogue holds three guitar videos of 12, 1500 and 1140 seconds. Each test checks three
 * outputs: what the server's musicHave returns, which files appear in the app's music directory,
 * and which chord names the WaveformView draws onto a Canvas, read back through ShadowCanvas.
 * Server chords are compared with triadsOf, which recomputes the chord sequence from a seed
 * derived from the id. Polling goes through YouTubeRun.waitFor, and after each test the server is
 * stopped and the database singleton is destroyed.
 */
package com.rendavio.evsadex.activity.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTime;
import com.rendavio.evsadex.activity.youtube.data.MusicHave;
import com.rendavio.evsadex.activity.youtube.data.MusicHaveResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicInsert;
import com.rendavio.evsadex.room.EvsadexDB;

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
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import api.ApiManager;
import api.ApiService;
import app.util.Base64Encoder;
import server.EvsadexServer;
import testing.TestHost;

/** The video screen as YouTubeFragment opens it, against the replacement server and the youtube-dl stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YoutubePlayActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private EvsadexServer server;
    private final HashMap<String, String> key = new HashMap<>();
    /**
     * files/music, the directory whose .mp3 and .wav files the tests check.
     */
    private final File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");

    @Before
    public void startServer() throws Exception {
        JsonArray catalogue = new JsonArray();
        // Durations in seconds: 12 is analysed, 1500 is over the twenty-minute limit, and 1140 (19
        // minutes) is under it.
        catalogue.add(YouTubeRun.video("shortSong01", "Short Song", "guitar", 12));
        catalogue.add(YouTubeRun.video("longSong001", "Long Song", "guitar", 1500));
        catalogue.add(YouTubeRun.video("midSong0001", "Mid Song", "guitar", 1140));
        server = YouTubeRun.start(temp, catalogue);
        // Header for the test's own API calls.
        key.put("EvsaDexKey", Base64Encoder.encode("YOUR_APP_KEY"));
    }

    @After
    public void stopServer() {
        TestHost.stopServer(server);
        // Drops the Room singleton, so the next test does not reuse this test's instance.
        EvsadexDB.destroyInstance();
    }

    /** The screen as YouTubeFragment starts it for a tapped result. */
    static ActivityController<YoutubePlayActivity> open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlayActivity.class)
                .putExtra("id", id).putExtra("title", title).putExtra("channelTitle", "Chord Lab");
        return Robolectric.buildActivity(YoutubePlayActivity.class, intent).setup();
    }

    /** What the server answers musicHave with, as "chord@seconds" entries. */
    private List<String> serverChords(String id) throws Exception {
        MusicHaveResponse have = ApiManager.getInstance().create(ApiService.class)
                .requestMusicHave(key, new MusicHave(id, 12, 'N', "Short Song", "Chord Lab", 2)).execute().body();
        List<String> out = new ArrayList<>();
        for (ChordAndTime chord : have.getResults()) out.add(chord.getChord() + "@" + chord.getCv_time());
        return out;
    }

    private void awaitServerChords(String id) throws InterruptedException {
        YouTubeRun.waitFor(() -> {
            // An exception counts as not ready yet, so a failing request keeps the poll going
            // instead of ending it.
            try { return !serverChords(id).isEmpty(); } catch (Exception e) { return false; }
        });
    }

    /** Taps the beat button until it opens a screen (each tap before the beats are made shows the waiting message). */
    private static Intent tapBeatUntilAScreenOpens(YoutubePlayActivity screen) throws InterruptedException {
        // Taps once per poll. peek leaves the started intent queued, so getNextStartedActivity
        // below can still take it.
        YouTubeRun.waitFor(() -> {
            screen.findViewById(R.id.layout_tab_beat).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    private void store(String who, String... chordsAt) throws Exception {
        List<String> chords = new ArrayList<>(), times = new ArrayList<>();
        for (String c : chordsAt) {
            chords.add(c.split("@")[0]);
            times.add(c.split("@")[1]);
        }
        // Stored for shortSong01 under the given who ("default" or "admin"), with duration 12 and
        // a count equal to the number of chords.
        ApiManager.getInstance().create(ApiService.class).requestMusicInsert(key, new MusicInsert("shortSong01", 12,
                "Short Song", "Chord Lab", who, 2, 'N', chords.size(), times, chords)).execute();
    }

    /** The chords the server's placeholder audio plays: a triad every two seconds from the id's seed. */
    private static List<String> triadsOf(String id, int seconds) {
        String[] notes = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
        // Seeded with the id's hashCode, so the same id always gives the same sequence.
        Random random = new Random(id.hashCode());
        List<String> out = new ArrayList<>();
        String last = null;
        // One draw per even second: 12 seconds gives s = 0, 2, 4, 6, 8 and 10, so six draws.
        for (int s = 0; s < seconds; s += 2) {
            // (48 + n) % 12 equals n for n from 0 to 11, which picks the root. nextBoolean true
            // gives major and false gives minor. Calling nextInt before nextBoolean on each step
            // decides which values each step gets.
            String chord = notes[(48 + random.nextInt(12)) % 12] + (random.nextBoolean() ? "" : "m");
            if (!chord.equals(last)) out.add(chord + "@" + s + ".00");
            last = chord;
        }
        return out;
    }

    /** The chord names the waveform draws over the audio, each with its x. */
    private static List<String> drawnChords(YoutubePlayActivity screen) {
        List<String> out = new ArrayList<>();
        for (String at : drawnAt(screen)) out.add(at.split("@")[0]);
        return out;
    }

    /** Each chord is drawn where the waveform puts its time (within a pixel), in their order. */
    private static void assertShownAtTheirTimes(YoutubePlayActivity screen, String... chordsAt) {
        WaveformView waveform = screen.findViewById(R.id.waveform);
        List<String> drawn = drawnAt(screen);
        assertEquals(names(Arrays.asList(chordsAt)), drawnChords(screen));
        for (int i = 0; i < chordsAt.length; i++) {
            int px = waveform.millisToZoomedPixels(Math.round(Float.parseFloat(chordsAt[i].split("@")[1]) * 1000)) - waveform.getOffset();
            float x = Float.parseFloat(drawn.get(i).split("@")[1]);
            // The one-pixel tolerance covers rounding between the float text x and the integer
            // pixel.
            assertTrue(drawn.get(i) + " drawn where " + chordsAt[i] + " is: " + px, Math.abs(x - px) <= 1);
        }
    }

    private static List<String> drawnAt(YoutubePlayActivity screen) {
        // The waveform draws into an off-screen canvas whose text draw events ShadowCanvas
        // records.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        ((WaveformView) screen.findViewById(R.id.waveform)).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String text = drawn.getDrawnTextEvent(i).text;
            // Keeps only texts shaped like chord names (root A to G, optional #, optional m), so
            // other labels are skipped; a name like C9 would not match.
            if (text.matches("[A-G]#?m?")) out.add(text + "@" + drawn.getDrawnTextEvent(i).x);
        }
        return out;
    }

    private static List<String> names(List<String> chordsAt) {
        List<String> out = new ArrayList<>();
        for (String c : chordsAt) out.add(c.split("@")[0]);
        return out;
    }

    @Test
    public void aVideoTheServerLacksIsDownloadedAnalysedSentAndKeptInTheHistory() throws Exception {
        // The server holds no chords for shortSong01 yet, so the screen has to download, analyse
        // and send them.
        ActivityController<YoutubePlayActivity> screen = open("shortSong01", "Short Song");
        awaitServerChords("shortSong01");
        List<String> audio = triadsOf("shortSong01", 12);
        assertEquals("the server now holds the chords of the audio", audio, serverChords("shortSong01"));
        assertTrue("the audio was downloaded", new File(music, "Short Song.mp3").isFile());
        List<String> drawn = drawnChords(screen.get());
        assertFalse(drawn.isEmpty());
        // The drawn chords only need to be a subset of the audio's chord names.
        assertTrue(drawn + " are chords of the audio " + audio, names(audio).containsAll(drawn));
        screen.pause().stop().destroy();

        // opened again: the server's chords, over a placeholder of the video's length instead of a download
        ActivityController<YoutubePlayActivity> again = open("shortSong01", "Short Song");
        YouTubeRun.waitFor(() -> new File(music, "Short Song.wav").isFile() && !drawnChords(again.get()).isEmpty());
        // The second open must produce the .wav while the .mp3 from the first open is no longer
        // there.
        assertTrue(new File(music, "Short Song.wav").isFile() && !new File(music, "Short Song.mp3").exists());
        assertFalse(drawnChords(again.get()).isEmpty());
        assertTrue(names(audio).containsAll(drawnChords(again.get())));
        again.pause().stop().destroy();

        // A newly built menu's history list must show exactly one entry, this video.
        MenuFragmentActivity menu = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get();
        RecyclerView history = menu.findViewById(R.id.recycler_history);
        YouTubeRun.waitFor(() -> history.getChildCount() == 1);
        assertEquals("Short Song", ((TextView) history.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void afterAFirstAnalysisTheBeatButtonOpensTheBeatScreenOfTheSentChords() throws Exception {
        // Write permission is granted before the screen opens; with it the beat tap is expected to
        // reach the beat screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<YoutubePlayActivity> screen = open("shortSong01", "Short Song");
        Intent started = tapBeatUntilAScreenOpens(screen.get());
        assertEquals(YoutubePlay2Activity.class.getName(), started.getComponent().getClassName());
        // The c_id in the started intent must equal the one musicHave reports for the chords that
        // were sent.
        long chordId = ApiManager.getInstance().create(ApiService.class).requestMusicHave(key,
                new MusicHave("shortSong01", 12, 'N', "Short Song", "Chord Lab", 2)).execute().body().getC_id();
        assertEquals(chordId, started.getLongExtra("c_id", 0));
    }

    @Test
    public void chordsThePhoneHoldsAndARestartedServerLacksAreSentAgainAndTheBeatButtonOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<YoutubePlayActivity> first = open("shortSong01", "Short Song");
        awaitServerChords("shortSong01");
        first.pause().stop().destroy();
        TestHost.stopServer(server);
        // A restarted server built from the same catalogue file lacks the chords sent before,
        // while the phone's database still holds them.
        server = TestHost.startServer(temp.getRoot().toPath().resolve("catalogue.json"), EvsadexServer.DEFAULT_LATEST_VERSION);

        ActivityController<YoutubePlayActivity> screen = open("shortSong01", "Short Song");
        assertEquals(YoutubePlay2Activity.class.getName(), tapBeatUntilAScreenOpens(screen.get()).getComponent().getClassName());
        // Once the beat button opens the beat screen, the server holds the same chord list again.
        assertEquals(triadsOf("shortSong01", 12), serverChords("shortSong01"));
    }

    @Test
    public void chordsTheServerHoldsAreShownWithoutADownloadAndAdminChordsComeFirst() throws Exception {
        // Chords are stored as "default" before the screen opens, so the screen must show them
        // without a download.
        store("default", "E@1.60", "F@3.00", "Am@6.00");
        ActivityController<YoutubePlayActivity> screen = open("shortSong01", "Short Song");
        YouTubeRun.waitFor(() -> drawnChords(screen.get()).contains("Am"));
        // 202: the chords of this analysis version, each drawn where its time is on the waveform
        assertShownAtTheirTimes(screen.get(), "E@1.60", "F@3.00", "Am@6.00");
        assertFalse("no audio downloaded", new File(music, "Short Song.mp3").exists());
        screen.pause().stop().destroy();

        // Admin chords are added for the same video, and the second open must show those instead.
        store("admin", "D@1.60", "G@3.00", "Em@6.00");
        ActivityController<YoutubePlayActivity> again = open("shortSong01", "Short Song");
        YouTubeRun.waitFor(() -> drawnChords(again.get()).contains("Em"));
        // 201: the chords an admin set come before those of the analysis
        assertShownAtTheirTimes(again.get(), "D@1.60", "G@3.00", "Em@6.00");
        assertFalse(new File(music, "Short Song.mp3").exists());
    }

    @Test
    public void aTapOnTheWaveformWhilePlayingSeeksThere() throws Exception {
        store("default", "E@1.60", "F@3.00", "Am@6.00");
        YoutubePlayActivity screen = open("shortSong01", "Short Song").get();
        YouTubeRun.waitFor(() -> drawnChords(screen).contains("Am"));
        screen.findViewById(R.id.ib_play).performClick();
        // Waits until the screen reports the player is ready, because the tap is meant to seek
        // while playing.
        YouTubeRun.waitFor(() -> YoutubePlayActivity.isPlayerReady(screen));
        WaveformView waveform = screen.findViewById(R.id.waveform);
        // The view x for 6000 ms; a DOWN and an UP at the same x, 10 ms apart, make a tap.
        float x = waveform.millisToZoomedPixels(6000) - waveform.getOffset();
        waveform.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 20, 0));
        // Polls until the playback position reaches 5900 ms, then accepts anything within 300 ms
        // of 6000.
        YouTubeRun.waitFor(() -> waveform.zoomedPixelsToMillis(waveform.getPlaybackPos()) >= 5900);
        assertEquals(6000, waveform.zoomedPixelsToMillis(waveform.getPlaybackPos()), 300);
    }

    @Test
    public void aVideoOverTwentyMinutesIsRefused() throws Exception {
        // 1500 seconds is 25 minutes, above the twenty-minute limit.
        ActivityController<YoutubePlayActivity> screen = open("longSong001", "Long Song");
        String refusal = screen.get().getString(R.string.loading_error_too_long_duration);
        // Waits for a dialog whose message is the refusal; message() returns null when the dialog
        // has no android.R.id.message view.
        YouTubeRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && refusal.equals(message()));
        assertEquals(refusal, message());
        assertFalse("no audio downloaded", new File(music, "Long Song.mp3").exists());
        assertTrue("nothing analysed or sent", serverChords("longSong001").isEmpty());
    }

    private static String message() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void closingTheScreenWhileTheChordsAreExtractedStopsTheExtraction() throws Exception {
        // Passes the 1140-second video to TestHost's shared check for closing the screen during
        // extraction.
        TestHost.assertClosingStopsTheExtraction(open("midSong0001", "Mid Song"));
    }
}
