/*
 * Generates the WAV that SoundFileTest loads. It holds 4 s at 22050 Hz with both channels equal,
 * and each note is a third of the amplitude. The first half is a C major triad at LOUD scale and
 * the second half an A minor triad at QUIET scale, so the expected frame gains follow from these
 * constants.
 */
package com.rendavio.evsadex.soundfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes the tests' song: a stereo 16-bit WAV of 2 s loud C major, then 2 s quiet A minor. */
public final class TestSongs {
    public static final int RATE = 22050;
    /**
     * Peak scale of the first two seconds; the test multiplies it into its expected gain.
     */
    public static final double LOUD = 0.5;
    /**
     * Peak scale of the last two seconds, a tenth of LOUD.
     */
    public static final double QUIET = 0.05;

    private static final double[] C_MAJOR = {261.63, 329.63, 392.00};
    private static final double[] A_MINOR = {220.00, 261.63, 329.63};

    private TestSongs() {
    }

    public static File writeTriads(File file) throws IOException {
        int frames = 4 * RATE;
        // Four bytes per frame, two channels of 16 bits each; 88,200 frames make 352,800 data
        // bytes plus the 44-byte header.
        ByteBuffer wav = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVE".getBytes());
        // Two channels, a byte rate of RATE*4 and a block align of 4.
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(RATE).putInt(RATE * 4).putShort((short) 4).putShort((short) 16);
        wav.put("data".getBytes()).putInt(frames * 4);
        for (int i = 0; i < frames; i++) {
            // The first 2 * RATE = 44,100 samples are the first two seconds.
            boolean first = i < 2 * RATE;
            double[] notes = first ? C_MAJOR : A_MINOR;
            double value = 0;
            for (double note : notes) {
                value += Math.sin(2 * Math.PI * note * i / RATE) / notes.length;
            }
            short sample = (short) (value * (first ? LOUD : QUIET) * 32767);
            // The same value goes into the left and right channels.
            wav.putShort(sample).putShort(sample);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }
}
