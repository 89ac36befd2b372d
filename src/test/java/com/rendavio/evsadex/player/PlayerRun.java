/*
 * Helpers for the player tests, used roughly in this order. writeSong synthesizes a mono WAV that
 * holds one triad per second. open starts the editor activity with the extras the home list
 * passes. tap, pinch, frames and await then drive the screen through the Robolectric main looper.
 * drawn captures the texts a view draws, and assertChordsEverySecond checks that each chord label
 * sits at its second on the waveform.
 */
package com.rendavio.evsadex.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.rendavio.evsadex.EvsaDexEditActivity;
import com.rendavio.evsadex.WaveformView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import testing.TestHost;

/** The player tests' songs and steps: WAVs of one triad a second, the player opened as the home list opens it. */
final class PlayerRun {
    /**
     * Default sample rate, so each chord fills exactly RATE samples.
     */
    static final int RATE = 44100;
    /**
     * A note's index here is its semitone offset above C, and writeSong adds 60 to it to get the
     * root's MIDI number.
     */
    private static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    private PlayerRun() {
    }

    /** Mono 16-bit WAV, one second per chord ("C", "Am" ...: root triad, major or minor). */
    static File writeSong(File file, String... chords) throws IOException {
        return writeSong(file, RATE, chords);
    }

    static File writeSong(File file, int rate, String... chords) throws IOException {
        int frames = chords.length * rate;
        // The 44-byte header plus two bytes per sample, since the file is mono and 16-bit; two
        // chords at 44100 Hz give 176,400 data bytes.
        ByteBuffer wav = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size field counts everything after its own 8 bytes, which is the 36 remaining
        // header bytes plus the data.
        wav.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVE".getBytes());
        // fmt chunk: size 16, PCM format 1, one channel, the rate, a byte rate of rate*2, a block
        // align of 2 and 16 bits per sample.
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            // Integer division picks the chord for the second that this sample falls in.
            String chord = chords[i / rate];
            // Stripping "m" leaves the note name, so "Am" gives index 9 and root 69, the A above
            // middle C, while "C" gives 60.
            int root = Arrays.asList(NOTES).indexOf(chord.replace("m", "")) + 60;
            // The third is 3 semitones up for a minor chord and 4 for a major one, and the fifth
            // is always 7; "Am" becomes notes 69, 72 and 76.
            int[] triad = {root, root + (chord.endsWith("m") ? 3 : 4), root + 7};
            double value = 0;
            for (int note : triad) {
                // Equal-tempered frequency 440 * 2^((n-69)/12), so note 60 is about 261.6 Hz;
                // dividing each sine by 3 keeps the sum within [-1, 1].
                value += Math.sin(2 * Math.PI * 440 * Math.pow(2, (note - 69) / 12.0) * i / rate) / 3;
            }
            // Half of full scale, so the peak stays well below the 16-bit limit.
            wav.putShort((short) (value * 0.5 * 32767));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    /** Opens the player as the home list and the albums do, for a signed-in user (the sign-in screens come first). */
    static ActivityController<EvsaDexEditActivity> open(File song, String title, String artist, String album) {
        // nanoTime makes the address new on every call, so repeated opens never reuse an existing
        // account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("player" + System.nanoTime() + "@app.test", "secret1");
        // albumId -1 goes with the song's metadata and its file path in "datapath".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvsaDexEditActivity.class)
                .putExtra("albumId", -1L).putExtra("title", title).putExtra("artist", artist)
                .putExtra("album", album).putExtra("datapath", song.getPath());
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(EvsaDexEditActivity.class, intent).setup();
    }

    /** The texts that a frame of the view draws with that paint, as "text@x" (whole pixels). */
    static List<String> drawn(View view, Paint paint) {
        // The view must already be laid out, because a bitmap cannot have a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Robolectric's ShadowCanvas records every drawText call made on this canvas.
        ShadowCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            // A null paint keeps every text; otherwise paints are compared by identity, and x is
            // truncated to whole pixels.
            if (paint == null || shadow.getDrawnTextEvent(i).paint == paint) texts.add(shadow.getDrawnTextEvent(i).text + "@" + (int) shadow.getDrawnTextEvent(i).x);
        }
        return texts;
    }

    /** Each chord at its second of the song (the test songs hold one chord a second), within a quarter second. */
    static void assertChordsEverySecond(WaveformView waveform, List<String> drawn, String... chords) {
        // Checks the count first, with the whole drawn list as the failure message.
        assertEquals(drawn.toString(), chords.length, drawn.size());
        for (int i = 0; i < chords.length; i++) {
            // Splits only at an "@" followed by digits up to the end, so a text that itself holds
            // "@" stays whole.
            String[] text = drawn.get(i).split("@(?=\\d+$)");
            assertEquals(chords[i], text[0]);
            // The chord at index 2 must lie within millisToZoomedPixels(250) of
            // millisToZoomedPixels(2000).
            assertEquals(waveform.millisToZoomedPixels(1000 * i), Integer.parseInt(text[1]), waveform.millisToZoomedPixels(250));
        }
    }

    /** A finger's tap at x on the view. */
    static void tap(View view, float x) {
        // Down and up share one down time 50 ms apart, which reads as a short tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        // Runs whatever the touch handlers posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two fingers on the view moving from that span apart to this one (wider: onZoomIn, narrower: onZoomOut). */
    static void pinch(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        // The first finger goes down at (10, 10).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Encodes pointer index 1 into the action's index bits, so the second finger comes down.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(fingers(now, second, from));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 20 ms apart interpolate the span linearly; from 100 to 300 it grows by 20
            // per step.
            view.dispatchTouchEvent(fingers(now + step * 20, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10));
        }
        // Swaps the pointer-down base for pointer-up while keeping the index-1 bits, so the second
        // finger lifts.
        view.dispatchTouchEvent(fingers(now + 220, second - MotionEvent.ACTION_POINTER_DOWN + MotionEvent.ACTION_POINTER_UP, to));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 240, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts the fingers at x = 10 and x = 10 + span on the same row, so span is exactly the
     * distance between them.
     */
    private static MotionEvent fingers(long downTime, int action, float span) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 10 + i * span;
            at[i].y = 10;
        }
        // Two pointers, with the event time taken now, pressure and size 1, and no meta state,
        // buttons or flags.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Lets the screen run for that long, a frame every 50 ms (the picker's scroll and the waveform's redraw loop). */
    static void frames(View root, int millis) {
        // One 50 ms step per iteration, so 120 ms rounds up to three frames.
        for (int t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drawing the whole root runs every onDraw, including any redraw each one schedules.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Idles the main looper until the condition holds (the screen's work runs on its own threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Returns after at most 15 seconds whether or not the condition holds, because the result
        // of idleUntil is not used.
        TestHost.idleUntil(condition, 15000);
    }
}
