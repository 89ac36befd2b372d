/*
 * Tests for the song player screen. Each test writes a song file whose chords are given by name,
 * opens the player on it with a title, an artist and a third value ("Mine" for the user's own
 * songs, "Demo_Song" for demos), and waits until the waveform has drawn chord names. It then
 * drives the screen through clicks, seek-bar taps, waveform taps and pinches. It checks the drawn
 * text and the text views against the app's chord tables, using the helpers below to line up table
 * rows with drawn entries. Dialog history in ShadowDialog and the billing service TestHost
 * registers are read across steps, so the order of calls inside a test matters.
 */
package com.rendavio.evsadex.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;
import com.rendavio.evsadex.activity.MenuFragmentActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.subscribe.SubScribeActivity;
import com.rendavio.evsadex.room.EvsadexDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.ChordNotationConverter;
import app.util.ChordTransposer;
import chords.ChordChart;
import chords.ChordFingeringsAlternate;
import chords.ChordFingeringsGuitar;
import chords.ChordShapes;
import chords.ChordTable;
import chords.ChordTable2;
import testing.TestHost;

/** The song player's jobs, run from its screen (all in one class: native-lib loads in one class loader). */
@RunWith(RobolectricTestRunner.class)
public class EvsaDexEditActivityTest {
    /**
     * Gives each test a fresh folder for its song files, deleted after the test, so tests that
     * reuse names like "other.wav" do not clash.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before every test, so stored chords and history rows from one test cannot satisfy
     * another test's checks.
     */
    @Before
    public void freshDatabase() {
        EvsadexDB.destroyInstance();   // the app's database, not one a former test's app opened
    }

    /**
     * Scans a two-column chord table in order and returns the second column of the first row whose
     * first column equals the chord. A missing chord fails the test with its name instead of
     * returning null.
     */
    private static String row(String[][] table, String chord) {
        for (String[] row : table) {
            if (row[0].equals(chord)) return row[1];
        }
        throw new AssertionError("no row " + chord);
    }

    /**
     * Keeps the order of the chords given, and repeats a row if a chord is named twice, so the
     * result can be compared item by item with drawn diagrams.
     */
    private static List<String> rows(String[][] table, String... chords) {
        List<String> texts = new ArrayList<>();
        for (String chord : chords) texts.add(row(table, chord));
        return texts;
    }

    /**
     * Drawn entries have the form text@y. Cutting at the last '@' keeps any earlier '@' in the
     * text. An entry with no '@' would throw, because lastIndexOf returns -1.
     */
    private static List<String> texts(List<String> drawn) {
        List<String> texts = new ArrayList<>();
        for (String text : drawn) texts.add(text.substring(0, text.lastIndexOf('@')));
        return texts;
    }

    /**
     * Only usable for songs with at least four chord changes. The one-chord test waits for any
     * drawn name instead.
     */
    private static WaveformView loaded(ActivityController<EvsaDexEditActivity> screen) throws InterruptedException {
        WaveformView waveform = screen.get().findViewById(R.id.waveform_view);
        // Polls until the symbol paint has drawn four names, because the chords are extracted off
        // the main thread after the screen opens.
        PlayerRun.await(() -> PlayerRun.drawn(waveform, waveform.symbolPaint).size() >= 4);
        return waveform;
    }

    @Test
    public void playsTheSongWithTheChordsPlayedAtTheirTimes() throws Exception {
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("song.wav"), "C", "G", "Am", "F"), "Song", "Me", "Mine");
        WaveformView waveform = loaded(screen);
        // The names must appear one second apart in the order written: C, G, Am, F.
        PlayerRun.assertChordsEverySecond(waveform, PlayerRun.drawn(waveform, waveform.symbolPaint), "C", "G", "Am", "F");
        // Guitar diagrams are drawn with chordPaint, and each must be the ChordFingeringsGuitar
        // row of its chord, in song order.
        assertEquals(rows(ChordFingeringsGuitar.fingerings, "C", "G", "Am", "F"), texts(PlayerRun.drawn(waveform, waveform.chordPaint)));

        ImageButton play = screen.get().findViewById(R.id.btn_play);
        play.performClick();
        // Once playback starts, the play button's image is created from the pause icon.
        assertEquals(R.drawable.ic_pause_border_black, shadowOf(play.getDrawable()).getCreatedFromResId());
        // the audio track here does not advance by itself: the finger moves playback to 2.5 s
        seek(screen.get(), 250);
        // The time label shows whole seconds, so 2500 ms reads "0:02".
        assertEquals("0:02", ((TextView) screen.get().findViewById(R.id.tv_current_time)).getText().toString());
        // The playback cursor sits at the zoomed pixel of 2500 ms, not at the tapped screen x,
        // which also includes padding and scroll.
        assertEquals(waveform.millisToZoomedPixels(2500), waveform.getPlaybackPos());
    }

    /** The finger on the seek bar, at that many hundredths of a second. */
    private static void seek(EvsaDexEditActivity player, int hundredths) {
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        // The usable track is the bar's width less both paddings. Progress maps onto this span
        // only.
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // The float cast keeps the fraction. For example, with a 300 px track and a max of 1000,
        // 250 hundredths gives 75 px past the left padding, where integer division would give 0.
        PlayerRun.tap(seekBar, seekBar.getPaddingLeft() + width * (float) hundredths / seekBar.getMax());
    }

    @Test
    public void theChosenInstrumentShowsItsDiagramOfTheCurrentChord() throws Exception {
        // The "Demo_Song" value marks a demo, which unlocks the keyboard and staff tabs without a
        // subscription.
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("starting.mp3"), "D", "A", "Em", "G"), "Starting", "Demo Artist", "Demo_Song");
        EvsaDexEditActivity player = screen.get();
        WaveformView waveform = loaded(screen);
        player.findViewById(R.id.layout_tab_ukulele).performClick();
        // Runs 100 ms of frames so the ukulele diagrams are drawn before they are read.
        PlayerRun.frames(player.getWindow().getDecorView(), 100);
        // Ukulele diagrams come from ChordTable2 and are drawn with fourStringPaint.
        assertEquals(rows(ChordTable2.chordFingerings, "D", "A", "Em", "G"), texts(PlayerRun.drawn(waveform, waveform.fourStringPaint)));

        // keyboard and staff: open for a demo song
        TextView name = player.findViewById(R.id.tv_chord_name);
        TextView diagram = player.findViewById(R.id.tv_chord_diagram);
        player.findViewById(R.id.layout_tab_piano).performClick();
        player.findViewById(R.id.keyboard_tab_layout).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_chord_display).getVisibility());
        // Subtracting the scroll offset turns the song position into a screen x. 2500 ms falls in
        // Em's span.
        PlayerRun.tap(waveform, waveform.millisToZoomedPixels(2500) - waveform.getOffset());
        assertEquals("Em", name.getText().toString());
        // The keyboard tab's diagram text is the ChordShapes row for the chord at the tapped time.
        assertEquals(row(ChordShapes.chordShapes, "Em"), diagram.getText().toString());
        player.findViewById(R.id.layout_tab_piano).performClick();
        player.findViewById(R.id.staff_notation_tab_layout).performClick();
        assertEquals("Em", name.getText().toString());
        // Switching to staff notation keeps the current chord and takes its diagram from
        // ChordChart instead.
        assertEquals(row(ChordChart.chordTable, "Em"), diagram.getText().toString());

        // on another song they open the subscription prompt: no Play Store here, so its error
        ActivityController<EvsaDexEditActivity> other = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("other.wav"), "D", "A", "Em", "G"), "Other", "Me", "Mine");
        loaded(other);
        other.get().findViewById(R.id.layout_tab_piano).performClick();
        // The dialog appears after a billing lookup, so the test waits for it rather than checking
        // at once.
        PlayerRun.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The piano menu stays hidden while the prompt is shown.
        assertEquals(View.GONE, other.get().findViewById(R.id.layout_piano_menu).getVisibility());
        assertEquals(other.get().getString(R.string.sub_playstore_error_title), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void withPlayAnotherSongsPaidTabOffersTheSubscription() throws Exception {
        // Registers a billing service that resolves for the library's bind intent, so the
        // subscription check reaches it, unlike in the previous test.
        TestHost.startPlayBilling();
        ActivityController<EvsaDexEditActivity> other = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("other.wav"), "D", "A", "Em", "G"), "Other", "Me", "Mine");
        loaded(other);
        other.get().findViewById(R.id.layout_tab_piano).performClick();
        String offer = other.get().getString(R.string.subscribe_move_title);
        // Waits for the title as well, because the progress dialog or another AlertDialog may be
        // the latest one before the offer appears.
        PlayerRun.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && offer.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(offer, shadowOf(prompt).getTitle());
        // Accepting the offer must start the subscription screen, which may happen after more
        // main-looper work, hence the wait.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Peek does not consume the started intent, so the get on the next line still sees it.
        PlayerRun.await(() -> shadowOf(other.get()).peekNextStartedActivity() != null);
        assertEquals(SubScribeActivity.class.getName(), shadowOf(other.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTransposePickerMovesEveryChordAndDiagram() throws Exception {
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("song.wav"), "C", "G", "Am", "F"), "Song", "Me", "Mine");
        EvsaDexEditActivity player = screen.get();
        WaveformView waveform = loaded(screen);
        // The options button shows the transpose picker, which needs frames to lay out before its
        // width can be used.
        player.findViewById(R.id.btn_options).performClick();
        View picker = player.findViewById(R.id.transpose_picker);
        PlayerRun.frames(player.getWindow().getDecorView(), 100);
        PlayerRun.tap(picker, picker.getWidth() * 0.9f);
        // The longer run of frames gives the change time to reach the drawn chords.
        PlayerRun.frames(player.getWindow().getDecorView(), 800);

        assertEquals("1", ((TextView) player.findViewById(R.id.tv_transpose)).getText().toString());
        ChordNotationConverter notation = new ChordNotationConverter();
        List<String> moved = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (String chord : new String[]{"C", "G", "Am", "F"}) {
            moved.add(ChordTransposer.transpose(chord, 1));
            // Expected names go through the app's notation converter with this screen's
            // preferences, so the test follows whatever notation the user settings choose.
            shown.add(notation.applyPreferencesToDisplay(notation.toInternalNotation(moved.get(moved.size() - 1)), player));
        }
        PlayerRun.assertChordsEverySecond(waveform, PlayerRun.drawn(waveform, waveform.symbolPaint), shown.toArray(new String[0]));
        // Diagrams are looked up by the raw transposed names, not by the displayed ones.
        assertEquals(rows(ChordFingeringsGuitar.fingerings, moved.toArray(new String[0])), texts(PlayerRun.drawn(waveform, waveform.chordPaint)));
    }

    @Test
    public void aDemoSongLoopsBetweenItsMarks() throws Exception {
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("chopsticks.mp3"), "C", "G", "Am", "F"), "Chopsticks", "Sample Pianist", "Demo_Song");
        EvsaDexEditActivity player = screen.get();
        WaveformView waveform = loaded(screen);
        // Tapping the waveform at 1 s moves playback there. The first loop click then sets the A
        // mark at that position.
        PlayerRun.tap(waveform, waveform.millisToZoomedPixels(1000) - waveform.getOffset());
        player.findViewById(R.id.btn_loop).performClick();
        // The second tap and loop click set the B mark at 2 s.
        PlayerRun.tap(waveform, waveform.millisToZoomedPixels(2000) - waveform.getOffset());
        player.findViewById(R.id.btn_loop).performClick();
        player.findViewById(R.id.btn_play).performClick();

        // the audio track here does not advance by itself: the finger moves playback past the B mark
        seek(player, 250);
        PlayerRun.frames(player.getWindow().getDecorView(), 100);
        // Passing B sends playback back to A at 1000 ms, so the cursor and the label show one
        // second, not 2.5.
        assertEquals(waveform.millisToZoomedPixels(1000), waveform.getPlaybackPos());
        assertEquals("0:01", ((TextView) player.findViewById(R.id.tv_current_time)).getText().toString());
    }

    @Test
    public void leavingLeavesAHistoryRowAndReopeningReadsTheStoredChords() throws Exception {
        // The same file is opened twice, so the second screen can find what the first stored.
        File song = PlayerRun.writeSong(tmp.newFile("other.wav"), "D", "A", "Em", "G");
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(song, "Other", "Me", "Mine");
        loaded(screen);
        // One progress dialog so far, meaning one analysis has run.
        assertEquals(1, analyses());
        screen.get().findViewById(R.id.btn_back).performClick();
        assertTrue(screen.get().isFinishing());
        // Drives the rest of the lifecycle so the screen's closing work runs before the home
        // screen reads the history.
        screen.pause().stop().destroy();

        View home = Robolectric.buildActivity(MenuFragmentActivity.class).setup().get().getWindow().getDecorView();
        // The home screen loads its list asynchronously. The test waits until the song's title has
        // been drawn.
        PlayerRun.await(() -> PlayerRun.drawn(home, null).contains("Other@0"));
        assertTrue(PlayerRun.drawn(home, null).containsAll(Arrays.asList("Other@0", "Me@0")));

        ActivityController<EvsaDexEditActivity> again = PlayerRun.open(song, "Other", "Me", "Mine");
        WaveformView waveform = loaded(again);
        PlayerRun.assertChordsEverySecond(waveform, PlayerRun.drawn(waveform, waveform.symbolPaint), "D", "A", "Em", "G");
        // Still one: reopening read the stored chords without a second analysis and its progress
        // dialog.
        assertEquals(1, analyses());
    }

    /** The chord analyses the screens have run so far: each shows its own progress dialog. */
    private static int analyses() {
        // Counts only dialogs titled with the progress title. The dialog history spans every
        // screen opened in this test.
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The cast assumes every shown dialog is an AlertDialog, which includes
            // ProgressDialog. String.valueOf turns a null title into "null", which never matches.
            if (RuntimeEnvironment.getApplication().getString(R.string.progress_dialog_title).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) count++;
        }
        return count;
    }

    @Test
    public void aFileThatIsNotAudioShowsTheScreensError() throws Exception {
        File notes = tmp.newFile("notes.txt");
        // Gives the file text content and a .txt extension, so it is not audio.
        Files.write(notes.toPath(), "not a song".getBytes());
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(notes, "Notes", "Me", "Mine");
        // ProgressDialog is itself an AlertDialog, so it is excluded to wait for the error dialog.
        PlayerRun.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is the bad-extension text, a space, and the file's extension without its
        // dot.
        assertEquals(screen.get().getString(R.string.bad_extension_error) + " txt",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void zoomStepsStackNearChordsAndThePinchRescales() throws Exception {
        // at 8 kHz a pixel spans more time, so near chords' names overlap at the coarser levels
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("low.wav"), 8000, "C", "G", "Am", "F"), "Low", "Me", "Mine");
        WaveformView waveform = loaded(screen);
        // Zoom level 0 puts all four names on row 0.
        assertArrayEquals(new int[]{0, 0, 0, 0}, EvsaDexEditActivity.zoomSteps[0]);
        // At level 4 the names C, G, Am and F take rows 0, 1, 2 and 0, so neighbours that crowd
        // together are stacked.
        assertArrayEquals(new int[]{0, 1, 2, 0}, EvsaDexEditActivity.zoomSteps[4]);
        // At the default level, one second of this 8 kHz song spans 16 pixels.
        assertEquals(16, waveform.millisToZoomedPixels(1000));

        PlayerRun.pinch(waveform, 200, 420);   // four steps of the fingers apart: four levels
        PlayerRun.frames(screen.get().getWindow().getDecorView(), 100);
        assertEquals(4, waveform.getZoomLevel());
        // Four levels in make a second span 1 pixel, sixteen times coarser than before.
        assertEquals(1, waveform.millisToZoomedPixels(1000));
        // one pixel a second: C and G share the first; each name sits on its zoom step's row
        Canvas canvas = new Canvas(Bitmap.createBitmap(waveform.getWidth(), waveform.getHeight(), Bitmap.Config.ARGB_8888));
        waveform.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).paint == waveform.symbolPaint) {
                rows.add(drawn.getDrawnTextEvent(i).text + "@" + (int) drawn.getDrawnTextEvent(i).y);
            }
        }
        // C is not drawn, only G where the two share a pixel. Rows step 20 px from y=50: row 0 at
        // 50 (F), row 1 at 70 (G), row 2 at 90 (Am).
        assertEquals(Arrays.asList("G@70", "Am@90", "F@50"), rows);

        PlayerRun.pinch(waveform, 420, 200);
        PlayerRun.frames(screen.get().getWindow().getDecorView(), 100);
        // Pinching back out restores 16 px a second, so the pinch works both ways.
        assertEquals(16, waveform.millisToZoomedPixels(1000));
    }

    @Test
    public void eachStringInstrumentTakesItsOwnFingerings() throws Exception {
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("other.wav"), "D", "A", "Em", "G"), "Other", "Me", "Mine");
        EvsaDexEditActivity player = screen.get();
        WaveformView waveform = loaded(screen);
        player.findViewById(R.id.layout_tab_mandolin).performClick();
        // Mandolin diagrams come from ChordFingeringsAlternate, banjo from ChordTable.CHORDS, both
        // drawn with fourStringPaint. Guitar goes back to chordPaint.
        assertEquals(rows(ChordFingeringsAlternate.fingerings, "D", "A", "Em", "G"), texts(PlayerRun.drawn(waveform, waveform.fourStringPaint)));
        player.findViewById(R.id.layout_tab_banjo).performClick();
        assertEquals(rows(ChordTable.CHORDS, "D", "A", "Em", "G"), texts(PlayerRun.drawn(waveform, waveform.fourStringPaint)));
        player.findViewById(R.id.layout_tab_guitar).performClick();
        assertEquals(rows(ChordFingeringsGuitar.fingerings, "D", "A", "Em", "G"), texts(PlayerRun.drawn(waveform, waveform.chordPaint)));
    }

    @Test
    public void theKeyboardShowsTheChordOfThePlaybackTime() throws Exception {
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("thinking.mp3"), "D", "A", "Em", "G"), "Thinking about", "Demo Artist", "Demo_Song");
        EvsaDexEditActivity player = screen.get();
        WaveformView waveform = loaded(screen);
        player.findViewById(R.id.layout_tab_piano).performClick();
        player.findViewById(R.id.keyboard_tab_layout).performClick();
        TextView name = player.findViewById(R.id.tv_chord_name);
        TextView diagram = player.findViewById(R.id.tv_chord_diagram);
        // forward past the last change, then back: each time the chord whose span holds it
        String[][] times = {{"3500", "G"}, {"1500", "A"}, {"2200", "Em"}};
        for (String[] time : times) {
            // Each tap converts the time to a screen x as elsewhere. The expected chord is the one
            // whose span holds that time.
            PlayerRun.tap(waveform, waveform.millisToZoomedPixels(Integer.parseInt(time[0])) - waveform.getOffset());
            assertEquals(time[1], name.getText().toString());
            assertEquals(row(ChordShapes.chordShapes, time[1]), diagram.getText().toString());
        }
        // before the second change the screen shows no chord: the bare keyboard
        PlayerRun.tap(waveform, waveform.millisToZoomedPixels(500) - waveform.getOffset());
        // With no chord shown, the name is empty and the diagram is the bare keyboard string.
        assertEquals("", name.getText().toString());
        assertEquals("|wbwbwbw|wbwbw|wbwbwbw|wbwbw|", diagram.getText().toString());
    }

    @Test
    public void aSongOfOneChordShowsIt() throws Exception {
        // Two equal chords give a single drawn name. That is why this test waits for any name
        // rather than using loaded.
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("one.wav"), "C", "C"), "One", "Me", "Mine");
        WaveformView waveform = screen.get().findViewById(R.id.waveform_view);
        PlayerRun.await(() -> !PlayerRun.drawn(waveform, waveform.symbolPaint).isEmpty());
        PlayerRun.assertChordsEverySecond(waveform, PlayerRun.drawn(waveform, waveform.symbolPaint), "C");
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aPhoneWithATallScreenHasNoChordNameBar() throws Exception {
        // At 360 by 740 dp the chord name bar is hidden.
        ActivityController<EvsaDexEditActivity> screen = PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("song.wav"), "C", "G", "Am", "F"), "Song", "Me", "Mine");
        loaded(screen);
        assertEquals(View.GONE, screen.get().findViewById(R.id.chord_name_bar).getVisibility());
    }

    @Test
    public void closingThePlayerWhileTheChordsAreExtractedStopsTheExtraction() throws Exception {
        // 1140 chords at 8 kHz make the extraction long enough to still be running when the screen
        // closes.
        String[] chords = new String[1140];
        Arrays.fill(chords, "C");
        // TestHost waits up to 15 s for an extractChords frame on some thread, then requires
        // closing to take under 2000 ms and leave no such frame.
        TestHost.assertClosingStopsTheExtraction(PlayerRun.open(
                PlayerRun.writeSong(tmp.newFile("long.wav"), 8000, chords), "Long", "Me", "Mine"));
    }
}
