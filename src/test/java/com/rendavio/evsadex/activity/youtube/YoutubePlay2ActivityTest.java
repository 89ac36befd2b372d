/*
 * Tests YoutubePlay2Activity, the beat screen, against a local EvsadexServer whose catalogue holds
 * one video, "beat1", of duration 60. Each test first stores chords through musicInsert and then
 * beatMake to get a c_id, opens the activity with that id, and waits until the grid shows one cell
 * per beat. The tests then drive the screen with clicks and number-picker scrolls. They compare
 * the grid cells, tab pager, capo number, dialogs and the keyboard or staff diagram against the
 * rows of ChordShapes.chordShapes and ChordChart.chordTable. The grid is measured and laid out at
 * a fixed size before cells are read, so view holders exist for the positions asked.
 */
package com.rendavio.evsadex.activity.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendavio.evsadex.R;
import com.shawnlin.numberpicker.NumberPicker;
import com.rendavio.evsadex.activity.youtube.data.BeatMake;
import com.rendavio.evsadex.activity.youtube.data.MusicInsert;
import com.rendavio.evsadex.activity.youtube.data.MusicInsertResponse;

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

import android.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import api.ApiManager;
import api.ApiService;
import app.util.Base64Encoder;
import app.util.PreferenceUtils;
import chords.ChordChart;
import chords.ChordShapes;
import server.EvsadexServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlay2ActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private EvsadexServer server;
    /**
     * Header map sent with each of the test's own API calls; it holds the Base64-encoded key under
     * EvsaDexKey.
     */
    private final HashMap<String, String> key = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        JsonArray catalogue = new JsonArray();
        JsonObject video = new JsonObject();
        video.addProperty("videoId", "beat1");
        video.addProperty("title", "Four Chord Song");
        // A duration of 60 matches the full time "1:00" that the keyboard tests wait for.
        video.addProperty("duration", 60);
        catalogue.add(video);
        File file = temp.newFile("catalogue.json");
        Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        server = TestHost.startServer(file.toPath(), "1.0.0");
        key.put("EvsaDexKey", Base64Encoder.encode("test-key"));
    }

    @After
    public void stopServer() {
        // Signs out the Firebase user that playingOnTheKeyboard may have created, so that user is
        // not signed in for the next test.
        FirebaseAuth.getInstance().signOut();
        TestHost.stopServer(server);
    }

    /** Stores chords as YoutubePlayActivity does (musicInsert, then beatMake); returns the c_id. */
    private long storeBeats(String... chords) throws Exception {
        String[] times = new String[chords.length];
        // Beat i is placed at i * 2 seconds; four chords give the times "0.0", "2.0", "4.0" and
        // "6.0".
        for (int i = 0; i < chords.length; i++) times[i] = String.valueOf(i * 2.0);
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        // The length is 60000 and the count is chords.length, matching the times and chords lists.
        // The response's m_id and c_id are what beatMake needs.
        MusicInsertResponse stored = service.requestMusicInsert(key, new MusicInsert("beat1", 60000, "Four Chord Song",
                "Maple Street", "default", 2, 'N', chords.length, Arrays.asList(times), Arrays.asList(chords))).execute().body();
        // beatMake's answer is not read. execute() runs synchronously, so the beats exist before
        // the screen opens.
        service.requestBeatMake(key, new BeatMake(stored.getM_id(), stored.getC_id(), "beat1")).execute();
        return stored.getC_id();
    }

    private ActivityController<YoutubePlay2Activity> open(long cId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlay2Activity.class)
                .putExtra("id", "beat1").putExtra("title", "Four Chord Song").putExtra("c_id", cId);
        // setup() runs create, start and resume, so the screen's requests begin here.
        return Robolectric.buildActivity(YoutubePlay2Activity.class, intent).setup();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Fails the test if the condition is still false after 5000 ms.
        assertTrue(TestHost.idleUntil(done, 5000));
    }

    private static String cell(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers relayout first.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_chord)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        // Sleeping between idles gives background work time to post its results to the main
        // looper; 20 rounds of 10 ms is about 200 ms.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void beatScreenShowsTheServersBeatsAndChords() throws Exception {
        YoutubePlay2Activity activity = open(storeBeats("C", "Am", "F", "G")).get();
        RecyclerView grid = activity.findViewById(R.id.recycler_grid_chord);
        // Waits for four items, one per stored chord, before any cell is read.
        await(() -> grid.getAdapter().getItemCount() == 4);
        relayout(grid);
        assertEquals("C Am F G", cell(grid, 0) + " " + cell(grid, 1) + " " + cell(grid, 2) + " " + cell(grid, 3));
        // The tab pager also has one page per beat.
        assertEquals(4, ((ViewPager2) activity.findViewById(R.id.viewpager_tab)).getAdapter().getItemCount());

        // the capo picker at 2: every chord shape moves a whole tone down ("@" is the chord font's flat)
        activity.findViewById(R.id.capo_layout).performClick();
        idle();
        NumberPicker picker = activity.findViewById(R.id.horizontal_number_picker);
        // Scrolls in small negative steps until the picker reads 2, trying at most 400 steps. The
        // 600 ms idle then lets the picker settle and its listener run.
        for (int i = 0; i < 400 && picker.getValue() != 2; i++) picker.scrollBy(-5, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        relayout(grid);
        // Two semitones down for each chord: C becomes B@, Am becomes Gm, F becomes E@ and G
        // becomes F.
        assertEquals("B@ Gm E@ F", cell(grid, 0) + " " + cell(grid, 1) + " " + cell(grid, 2) + " " + cell(grid, 3));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_capo_white_num)).getText().toString());
        // and back: the earlier move is undone for every chord
        for (int i = 0; i < 400 && picker.getValue() != 0; i++) picker.scrollBy(5, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        relayout(grid);
        assertEquals("C Am F G", cell(grid, 0) + " " + cell(grid, 1) + " " + cell(grid, 2) + " " + cell(grid, 3));

        // keyboard and staff are for subscribers: an unpaid user gets the billing answer, not the keyboard
        activity.findViewById(R.id.layout_tab_piano).performClick();
        // No subscription preferences are set in this test, so the piano tab answers with a dialog
        // titled sub_playstore_error_title, and keyboard_hide_tab_layout stays GONE.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.sub_playstore_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.keyboard_hide_tab_layout).getVisibility());
    }

    private static void relayout(RecyclerView grid) {
        // Exact measure specs force a 480 by 1600 px size, so layout places the children without
        // any window.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
    }

    /**
     * Waits for the failure dialog, keeps its message, presses the positive button and checks that
     * the screen then finishes. reset clears the latest dialog so that the next call waits for a
     * new one.
     */
    private static String failureShown(ActivityController<YoutubePlay2Activity> screen) throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void beatHaveFailuresShowTheScreensMessages() throws Exception {
        // beats never made for this chord set: the server answers without results
        ApiService service = ApiManager.getInstance().create(ApiService.class);
        // musicInsert without beatMake: the chord set exists but has no beats, and the expected
        // message is beat_have_fail2.
        long cId = service.requestMusicInsert(key, new MusicInsert("beat1", 60000, "Four Chord Song", "Maple Street",
                "default", 2, 'N', 1, Arrays.asList("0.0"), Arrays.asList("C"))).execute().body().getC_id();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.beat_have_fail2), failureShown(open(cId)));
        // an HTTP error: no body
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // This server answers every request with 503 and no body; the expected message is
        // beat_have_fail1.
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        broken.start();
        // Points the following requests at the 503 server.
        System.setProperty("evsadex.server", "http://" + broken.getAddress().getHostString() + ":" + broken.getAddress().getPort());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.beat_have_fail1), failureShown(open(cId)));
        // After stop, nothing listens on that port while the property still points there, so the
        // next call fails to connect and beat_have_fail3 is expected.
        broken.stop(0);
        // nothing listens any more: the call fails
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.beat_have_fail3), failureShown(open(cId)));
    }

    private static String row(String[][] table, String chord) {
        // Column 0 is the chord name and column 1 its diagram text; returns null when no row has
        // that name.
        for (String[] row : table) if (row[0].equals(chord)) return row[1];
        return null;
    }

    /** A subscriber (the test's own call makes them one) playing these beats with the keyboard shown. */
    private YoutubePlay2Activity playingOnTheKeyboard(String... chords) throws Exception {
        // nanoTime gives a new address on every call, so each created user is distinct.
        String email = "pianist" + System.nanoTime() + "@mail.example";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        // Stores the signed-in address and a true SubscribePermission, which is what separates
        // these tests from the first one, where the piano tab answers with the billing dialog.
        PreferenceUtils.putStringPref(RuntimeEnvironment.getApplication(), "SubscribeEmail", email);
        PreferenceUtils.putBooleanPref(RuntimeEnvironment.getApplication(), "SubscribePermission", true);
        YoutubePlay2Activity activity = open(storeBeats(chords)).get();
        RecyclerView grid = activity.findViewById(R.id.recycler_grid_chord);
        TextView fullTime = activity.findViewById(R.id.tv_fulltime);
        // Waits for both the four beats and the full time "1:00" before anything is clicked.
        await(() -> grid.getAdapter().getItemCount() == 4 && "1:00".contentEquals(fullTime.getText()));
        // Starts play, opens the piano tab and then picks the keyboard view, in that order.
        activity.findViewById(R.id.ib_play).performClick();
        activity.findViewById(R.id.layout_tab_piano).performClick();
        activity.findViewById(R.id.keyboard_tab_layout).performClick();
        return activity;
    }

    private static void tapBeat(RecyclerView grid, int position) throws InterruptedException {
        relayout(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_chord).performClick();
        idle();
    }

    @Test
    public void tappedBeatSeeksAndKeyboardAndStaffFollowTheChordsRow() throws Exception {
        YoutubePlay2Activity activity = playingOnTheKeyboard("C", "Am", "F", "G");
        RecyclerView grid = activity.findViewById(R.id.recycler_grid_chord);
        TextView diagram = activity.findViewById(R.id.tv_piano);
        // Before any tap, the diagram shows the keyboard row of the first chord.
        assertEquals(row(ChordShapes.chordShapes, "C"), diagram.getText().toString());

        // the beat at 4.0 s: the player seeks there and the pager, chord and keyboard show F
        tapBeat(grid, 2);
        // ib_play is pressed once more, and the pager, chord and diagram checked next must still
        // be on beat 2.
        activity.findViewById(R.id.ib_play).performClick();
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.viewpager_tab)).getCurrentItem());
        assertEquals("F", ((TextView) activity.findViewById(R.id.tv_chord)).getText().toString());
        assertEquals(row(ChordShapes.chordShapes, "F"), diagram.getText().toString());
        // Reopens the piano tab and picks staff notation; F's diagram then comes from
        // ChordChart.chordTable.
        activity.findViewById(R.id.layout_tab_piano).performClick();
        activity.findViewById(R.id.staff_notation_tab_layout).performClick();
        assertEquals(row(ChordChart.chordTable, "F"), diagram.getText().toString());
    }

    @Test
    public void aChordTheKeyboardTableLacksShowsNoDiagramAndTheOthersKeepTheirRows() throws Exception {
        // Beat 1 holds C9. Tapping it must leave the diagram empty, and tapping beat 2 afterwards
        // must show F's row, so the empty text does not stay.
        YoutubePlay2Activity activity = playingOnTheKeyboard("C", "C9", "F", "G");
        RecyclerView grid = activity.findViewById(R.id.recycler_grid_chord);
        TextView diagram = activity.findViewById(R.id.tv_piano);
        tapBeat(grid, 1);
        assertEquals("", diagram.getText().toString());
        tapBeat(grid, 2);
        assertEquals(row(ChordShapes.chordShapes, "F"), diagram.getText().toString());
    }
}
