/*
 * Robolectric tests of SoundFile on the stereo WAV that TestSongs writes into a temporary folder.
 * They check the decoded rate, channels, 1024-sample frame count, per-frame gains and final
 * progress. They also cover chord extraction on a worker thread, with the results stored in Room
 * and in ChordDatabaseHelper, and writing a range of frames back out as a WAV. The last tests
 * cover stopping the load when the listener returns false and rejecting files that are not audio.
 */
package com.rendavio.evsadex.soundfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rendavio.evsadex.room.EvsadexDB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chord.SongInfo;
import database.ChordDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SoundFileTest {
    /**
     * Each test gets a fresh folder, which is deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The three trailing arguments of create are always null in these tests.
     */
    private SoundFile load(File file, SoundFile.ProgressListener listener) throws Exception {
        return SoundFile.create(file.getPath(), listener, context, null, null, null);
    }

    @Test
    public void readsTheSongAndFindsItsChords() throws Exception {
        List<Double> progress = new ArrayList<>();
        File file = TestSongs.writeTriads(tmp.newFile("song.wav"));
        // progress.add returns true, so the listener records each fraction and lets loading go on
        // to the end.
        SoundFile song = load(file, fraction -> progress.add(fraction));

        assertEquals(TestSongs.RATE, song.getSampleRate());
        assertEquals(2, song.getChannels());
        // Frames are 1024 samples, rounded up: 4 * 22050 = 88,200 samples makes 87 frames.
        assertEquals((4 * TestSongs.RATE + 1023) / 1024, song.getNumFrames());
        assertEquals(1.0, progress.get(progress.size() - 1), 1e-9);
        // three sines of a third of the amplitude each have an RMS of amplitude * 0.408
        int[] gains = song.getFrameGains();
        // Frame 10 lies in the loud first half, so its gain is about 0.5 * 32767 * 0.408 ≈ 6685;
        // frame 77 lies in the quiet half, at about 668.
        assertEquals(TestSongs.LOUD * 32767 * 0.408, gains[10], 300);
        assertEquals(TestSongs.QUIET * 32767 * 0.408, gains[gains.length - 10], 30);

        // Index 0 counts loadChordList and index 1 counts onAnalysisError; an array lets the
        // anonymous listener change them.
        int[] calls = new int[2];
        StringBuilder key = new StringBuilder();
        // the screens run it on a worker thread, as Room requires; a fresh database for this app
        EvsadexDB.destroyInstance();
        onWorker(() -> song.extractChords(key, new StringBuilder(), new StringBuilder(), "offLine", context,
                new SoundFile.AnalysisListener() {
                    @Override
                    public void loadChordList() {
                        calls[0]++;
                    }

                    @Override
                    public void onAnalysisError() {
                        calls[1]++;
                    }
                }));
        // Runs anything extractChords posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> chords = song.getChordList();
        assertEquals(2, chords.size());
        assertEquals("0.00 C", chords.get(0));
        // Each entry is "seconds name"; the change to Am must fall within 0.3 s of the 2.0 s
        // boundary.
        String[] change = chords.get(1).split(" ");
        assertEquals("Am", change[1]);
        assertEquals(2.0, Double.parseDouble(change[0]), 0.3);
        assertArrayEquals(new int[]{1, 0}, calls);

        // kept where the editor's ChordAnalyzer reads them: category = the song's path
        List<List<SongInfo>> stored = new ArrayList<>();
        // A list carries the query result out of the worker thread, and blockingGet waits for it.
        onWorker(() -> stored.add(EvsadexDB.getInstance(context).chordDao().getChords(file.getPath()).blockingGet()));
        assertEquals(2, stored.get(0).size());
        // The time text is kept in contentUri and the chord name in folder.
        assertEquals("0.00", stored.get(0).get(0).getContentUri());
        assertEquals("Am", stored.get(0).get(1).getFolder());
    }

    @Test
    public void youTubeChordsAreKeptUnderTheVideoAndSongKey() throws Exception {
        SoundFile song = load(TestSongs.writeTriads(tmp.newFile("video.wav")), null);
        onWorker(() -> song.extractChords(new StringBuilder(), new StringBuilder(), new StringBuilder(), "video42", context, null));

        // Chords from a non-"offLine" source are read here under the id passed in and the song's
        // key as a string.
        ChordDatabaseHelper helper = new ChordDatabaseHelper(context, null, 1);
        String key = String.valueOf(song.getSongKey());
        assertEquals(2, helper.getChordCount("video42", key));
        assertEquals("C", helper.getChordName(0, "video42", new String[2]));
        assertEquals("Am", helper.getChordName(1, "video42", new String[2]));
    }

    /**
     * join makes the worker's results visible to the test; an exception thrown in the thread only
     * ends that thread, so later assertions are what fail.
     */
    private static void onWorker(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    @Test
    public void writtenWavReadsBackAsTheSameFrames() throws Exception {
        SoundFile song = load(TestSongs.writeTriads(tmp.newFile("song.wav")), null);
        File part = tmp.newFile("part.wav");
        // The arguments are a start frame and a frame count, so this writes frames 10 to 29.
        song.writeWavFile(part, 10, 20);
        SoundFile back = load(part, null);

        assertEquals(20, back.getNumFrames());
        assertEquals(song.getSampleRate(), back.getSampleRate());
        assertEquals(song.getChannels(), back.getChannels());
        // 20 frames * 1024 samples * 2 channels = 40,960 interleaved shorts.
        short[] expected = new short[20 * 1024 * 2];
        ShortBuffer original = song.getSamples();
        // Frame 10 begins at short 10 * 1024 * 2 = 20,480.
        original.position(10 * 1024 * 2);
        original.get(expected);
        short[] actual = new short[expected.length];
        back.getSamples().get(actual);
        assertArrayEquals(expected, actual);
        assertArrayEquals(Arrays.copyOfRange(song.getFrameGains(), 10, 30), back.getFrameGains());

        // a range past the end stops at the last, shorter frame
        File tail = tmp.newFile("tail.wav");
        // Asking for 10 frames when only 2 remain yields those 2.
        song.writeWavFile(tail, song.getNumFrames() - 2, 10);
        assertEquals(2, load(tail, null).getNumFrames());
    }

    @Test
    public void loadingStopsWhenTheListenerSaysSo() throws Exception {
        File file = TestSongs.writeTriads(tmp.newFile("song.wav"));
        // A listener that returns false stops loading at its first report, yet some frames have
        // already been read.
        SoundFile song = load(file, fraction -> false);

        assertTrue(song.getNumFrames() > 0);
        assertTrue(song.getNumFrames() < load(file, null).getNumFrames());
    }

    @Test
    public void refusesFilesThatAreNotAudio() throws Exception {
        // an unknown extension gives null, which the screens report as a bad extension
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "not a song".getBytes(StandardCharsets.UTF_8));
        assertNull(load(text, null));
        assertNull(load(tmp.newFile("notes"), null));

        // an audio extension on other content is a loading error
        File fake = tmp.newFile("notes.mp3");
        Files.write(fake.toPath(), "not a song either".getBytes(StandardCharsets.UTF_8));
        // The extension is accepted, so the bad content fails at decode time with an exception
        // instead of a null.
        assertThrows(SoundFile.SongLoadingException.class, () -> load(fake, null));
    }
}
