/*
 * Drives SoundFilePlayer through play, pause, seek and completion over a WAV file written by
 * TestSongs and loaded through SoundFile. Completion is raised by sending the player's AudioTrack
 * its marker event by reflection. The test then runs the main looper so the event reaches the
 * listener set on the player.
 */
package com.rendavio.evsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;

import com.rendavio.evsadex.soundfile.SoundFile;
import com.rendavio.evsadex.soundfile.TestSongs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class SoundFilePlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsPausesSeeksAndReportsCompletion() throws Exception {
        // Only the file path and the application context are given to SoundFile.create; the other
        // arguments are null.
        SoundFile song = SoundFile.create(TestSongs.writeTriads(tmp.newFile("song.wav")).getPath(), null,
                RuntimeEnvironment.getApplication(), null, null, null);
        SoundFilePlayer player = new SoundFilePlayer(song);
        // A one-element array lets the lambda record the callback, because captured locals must be
        // effectively final.
        boolean[] completed = {false};
        player.setListener(() -> completed[0] = true);

        player.play();
        assertTrue(player.isPlaying());
        player.pause();
        assertTrue(player.isPaused());
        // Seeking while paused must leave the player stopped and report exactly the position
        // sought, 1500 ms.
        player.seekTo(1500);
        assertFalse(player.isPlaying());
        assertEquals(1500, player.getPositionMs());
        player.play();
        assertTrue(player.isPlaying());
        // Playback may have moved on after play, so only a lower bound is checked.
        assertTrue(player.getPositionMs() >= 1500);

        // The audio system reports the end marker as it does on a phone
        AudioTrack track = ReflectionHelpers.getField(player, "audioTrack");
        // postEventFromNative is the static entry the platform's native layer calls. The weak
        // reference picks the player's own track, and event 3 with zero arguments and no payload
        // is the marker event.
        ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(track)),
                ClassParameter.from(int.class, 3 /* NATIVE_EVENT_MARKER */),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, null));
        // The event is handled through the main looper, so without this idle the listener would
        // not have run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(completed[0]);
        assertFalse(player.isPlaying());
        player.release();
    }
}
