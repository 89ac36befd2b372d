package com.rendavio.evsadex.soundfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.rendavio.evsadex.room.EvsadexDB;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.chord.SongInfo;
import database.ChordDatabaseHelper;

/**
 * A song decoded to 16-bit PCM: read from a file (PCM WAV here, every other format through
 * MediaExtractor / MediaCodec) or recorded from the microphone, cut into frames whose gains the
 * waveform draws, written back as m4a or WAV, and analysed into a chord timeline by the native
 * chord extractor (library "native-lib").
 */
public class SoundFile {
    static {
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Told how far loading has come (the fraction read, for create) or how long recording has
     * run (in seconds, for record). Returning false stops it; what was read so far is kept.
     */
    public interface ProgressListener {
        boolean onProgress(double fractionComplete);
    }

    /** The screen that waits for extractChords; both are called on the main thread. */
    public interface AnalysisListener {
        void loadChordList();

        void onAnalysisError();
    }

    /** A file with an audio extension whose content can't be read as audio. */
    public static class SongLoadingException extends Exception {
        public SongLoadingException(String message) {
            super(message);
        }
    }

    private static final String[] EXTENSIONS = {
            "mp3", "wav", "m4a", "aac", "mp4", "3gp", "3gpp", "amr", "ogg", "oga", "flac", "opus", "webm"
    };
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int RECORD_RATE = 44100;
    private static final long TIMEOUT_US = 10000;

    private int sampleRate;
    private int channels;
    private short[] samples = new short[0];
    private int numSamples; // per channel
    private int numFrames;
    private int[] frameGains;
    private String duration;
    private String path;
    private final List<String> chordList = new ArrayList<>();

    private SoundFile() {
    }

    /**
     * Returns null when the name has no extension or one that isn't audio; throws
     * SongLoadingException when the content isn't audio. contentUri is read when the path can't be.
     */
    public static SoundFile create(String path, ProgressListener listener, Context context,
                                   Uri contentUri, String album, String artist)
            throws IOException, SongLoadingException {
        File file = new File(path);
        String[] components = file.getName().toLowerCase(Locale.ROOT).split("\\.");
        if (components.length < 2 || !Arrays.asList(EXTENSIONS).contains(components[components.length - 1])) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.path = path;
        if (!file.canRead() && contentUri != null && context != null) {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(context, contentUri, null);
            soundFile.decode(extractor, listener, path);
        } else if (!soundFile.readWav(file, listener)) {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(path);
            soundFile.decode(extractor, listener, path);
        }
        soundFile.computeFrames();
        return soundFile;
    }

    /** Records mono 16-bit audio from the microphone until the listener returns false. */
    @SuppressLint("MissingPermission")
    public static SoundFile record(ProgressListener listener) {
        int minBuffer = AudioRecord.getMinBufferSize(RECORD_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBuffer, RECORD_RATE * 2));
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            throw new IllegalStateException("The microphone can't be opened");
        }
        SoundFile soundFile = new SoundFile();
        soundFile.sampleRate = RECORD_RATE;
        soundFile.channels = 1;
        short[] chunk = new short[Math.max(minBuffer / 2, SAMPLES_PER_FRAME)];
        recorder.startRecording();
        try {
            while (true) {
                int read = recorder.read(chunk, 0, chunk.length);
                if (read < 0) {
                    throw new IllegalStateException("Recording failed: " + read);
                }
                soundFile.append(chunk, 0, read);
                if (listener != null && !listener.onProgress((double) soundFile.numSamples / RECORD_RATE)) {
                    break;
                }
            }
        } finally {
            recorder.stop();
            recorder.release();
        }
        soundFile.computeFrames();
        return soundFile;
    }

    public int getNumFrames() {
        return numFrames;
    }

    /** The length in samples of one channel (audio frames, as AudioTrack counts them). */
    public int getNumSamples() {
        return numSamples;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** The loudness (RMS) of each frame, 0 to 32767. */
    public int[] getFrameGains() {
        return frameGains;
    }

    /** The interleaved samples, in a buffer of its own for each caller. */
    public ShortBuffer getSamples() {
        return ShortBuffer.wrap(samples, 0, numSamples * channels).slice();
    }

    /** The length in whole seconds: the key under which the song's chords are kept. */
    public int getSongKey() {
        return (int) Math.round((double) numSamples / sampleRate);
    }

    /** The duration key set by the screen, or the length in whole seconds. */
    public String getDuration() {
        return duration != null ? duration : String.valueOf(getSongKey());
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** The chord timeline from extractChords: entries "seconds.hundredths chord", e.g. "2.05 Am". */
    public List<String> getChordList() {
        return chordList;
    }

    /** Writes numFrames frames from startFrame as AAC in an m4a file. */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int start = Math.min(startFrame * SAMPLES_PER_FRAME, numSamples) * channels;
        int end = Math.min((startFrame + numFrames) * SAMPLES_PER_FRAME, numSamples) * channels;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaMuxer muxer = null;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            int pos = start;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        int count = Math.min(buffer.remaining() / 2 / channels * channels, end - pos);
                        long timeUs = (long) (pos - start) / channels * 1000000L / sampleRate;
                        if (count <= 0) {
                            codec.queueInputBuffer(in, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(samples, pos, count);
                            codec.queueInputBuffer(in, 0, count * 2, timeUs, 0);
                            pos += count;
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    if (track >= 0 && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        muxer.writeSampleData(track, buffer, info);
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            muxer.stop();
        } finally {
            codec.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /** Writes numFrames frames from startFrame as a 16-bit PCM WAV file. */
    public void writeWavFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int start = Math.min(startFrame * SAMPLES_PER_FRAME, numSamples) * channels;
        int end = Math.min((startFrame + numFrames) * SAMPLES_PER_FRAME, numSamples) * channels;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            writeWavHeader(out, sampleRate, channels, (end - start) * 2);
            ByteBuffer block = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = start; i < end; i += block.capacity() / 2) {
                block.clear();
                int count = Math.min(block.capacity() / 2, end - i);
                block.asShortBuffer().put(samples, i, count);
                out.write(block.array(), 0, count * 2);
            }
        }
    }

    /** Writes the 44-byte header of a 16-bit PCM WAV file whose samples take dataSize bytes. */
    public static void writeWavHeader(OutputStream out, int sampleRate, int channels, int dataSize) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16);
        header.put("data".getBytes()).putInt(dataSize);
        out.write(header.array());
    }

    /**
     * Runs the chord extractor over the whole song and fills getChordList(). key gets the chord
     * heard longest, comment the reason when it fails; volume is left as it is. source names what the chords belong to
     * ("offLine" for a local song, the video id for YouTube). The listener, if any, is called on
     * the main thread when it ends. Interrupting the thread stops it, keeping nothing and telling no
     * listener.
     */
    public void extractChords(StringBuilder key, StringBuilder comment, StringBuilder volume,
                              String source, Context context, final AnalysisListener listener) {
        String error = null;
        chordList.clear();
        // about a quarter of a second per window
        int window = Math.max(sampleRate / 4, 256);
        synchronized (SoundFile.class) {
            try {
                error = extractorInit(sampleRate, window * 2);
                if (error.isEmpty()) {
                    StringBuilder lines = new StringBuilder();
                    byte[] block = new byte[window * 2];
                    for (int i = 0; i < numSamples; i += window) {
                        if (Thread.currentThread().isInterrupted()) {
                            extractorFinish();
                            return;
                        }
                        int count = Math.min(window, numSamples - i);
                        for (int j = 0; j < count; j++) {
                            int sum = 0;
                            for (int c = 0; c < channels; c++) {
                                sum += samples[(i + j) * channels + c];
                            }
                            int mono = sum / channels;
                            block[2 * j] = (byte) mono;
                            block[2 * j + 1] = (byte) (mono >> 8);
                        }
                        lines.append(extractorProcess(0, block, count * 2));
                    }
                    lines.append(extractorFinish());
                    parseChords(lines.toString(), key);
                    storeChords(source, context);
                }
            } catch (UnsatisfiedLinkError e) {
                error = "The chord extractor is missing: " + e.getMessage();
            }
        }
        if (error != null && !error.isEmpty()) {
            comment.append(error);
        }
        if (listener != null) {
            final boolean failed = error == null || !error.isEmpty();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failed) {
                    listener.onAnalysisError();
                } else {
                    listener.loadChordList();
                }
            });
        }
    }

    // One chord change a line, "seconds.hundredths chord"; key gets the chord that lasts longest.
    /**
     * Keeps the chords found where the screens look them up: a song on the phone ("offLine") as
     * EvsadexDB SongsInfo rows titled with its path (ChordAnalyzer's category), a YouTube song in
     * Yalla.db under its video id and song key.
     */
    private void storeChords(String source, Context context) {
        if (context == null || chordList.isEmpty()) {
            return;
        }
        if ("offLine".equals(source)) {
            SongInfo[] rows = new SongInfo[chordList.size()];
            for (int i = 0; i < rows.length; i++) {
                String[] parts = chordList.get(i).split(" ", 2);
                rows[i] = new SongInfo();
                rows[i].setTitle(path);
                rows[i].setContentUri(parts[0]);
                rows[i].setFolder(parts[1]);
            }
            EvsadexDB.getInstance(context).songDao().insertSongs(rows).blockingAwait();
        } else {
            ChordDatabaseHelper helper = new ChordDatabaseHelper(context, null, 1);
            helper.addChords(source, String.valueOf(getSongKey()), chordList);
            helper.close();
        }
    }

    private void parseChords(String lines, StringBuilder key) {
        HashMap<String, Double> heard = new HashMap<>();
        String lastChord = null;
        double lastTime = 0;
        for (String line : lines.split("\n")) {
            String[] parts = line.trim().split(" ");
            if (parts.length != 2) {
                continue;
            }
            chordList.add(parts[0] + " " + parts[1]);
            double time = Double.parseDouble(parts[0]);
            if (lastChord != null) {
                heard.merge(lastChord, time - lastTime, Double::sum);
            }
            lastChord = parts[1];
            lastTime = time;
        }
        if (lastChord != null) {
            heard.merge(lastChord, (double) numSamples / sampleRate - lastTime, Double::sum);
        }
        heard.remove("N");
        String longest = null;
        for (String chord : heard.keySet()) {
            if (longest == null || heard.get(chord) > heard.get(longest)) {
                longest = chord;
            }
        }
        if (longest != null) {
            key.append(longest);
        }
    }

    /** Starts an analysis at the given rate, in windows of minBufferSize bytes; "" or an error. */
    private static native String extractorInit(float sampleRate, int minBufferSize);

    /** Feeds size bytes of mono 16-bit PCM from data[ptr]; returns the chord changes found. */
    private static native String extractorProcess(int ptr, byte[] data, int size);

    /** Ends the analysis; returns the chord changes still pending. */
    private static native String extractorFinish();

    // Reads 16-bit PCM WAV; false when the file is another format (MediaExtractor then reads it).
    private boolean readWav(File file, ProgressListener listener) throws IOException, SongLoadingException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            if (file.length() < 12 || !readId(in, id).equals("RIFF")) {
                return false;
            }
            in.readInt();
            if (!readId(in, id).equals("WAVE")) {
                return false;
            }
            long pos = 12;
            boolean format = false;
            while (pos + 8 <= file.length()) {
                String chunk = readId(in, id);
                long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                pos += 8;
                if (chunk.equals("fmt ")) {
                    byte[] fmt = new byte[(int) Math.min(size, 64)];
                    in.readFully(fmt);
                    skipFully(in, size - fmt.length + (size & 1));
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    int tag = b.getShort(0) & 0xffff;
                    if (fmt.length >= 26 && tag == 0xfffe) {
                        tag = b.getShort(24) & 0xffff; // the sub-format of WAVE_FORMAT_EXTENSIBLE
                    }
                    if (fmt.length < 16 || tag != 1 || b.getShort(14) != 16) {
                        return false;
                    }
                    channels = b.getShort(2);
                    sampleRate = b.getInt(4);
                    if (channels < 1 || sampleRate < 1) {
                        throw new SongLoadingException("Broken WAV header in " + file.getName());
                    }
                    format = true;
                } else if (chunk.equals("data") && format) {
                    // writers that stream often leave the size unset: read to the end of the file
                    long bytes = Math.min(size, file.length() - pos) / (2L * channels) * 2 * channels;
                    readPcm(in, bytes, listener);
                    return true;
                } else {
                    skipFully(in, size + (size & 1));
                }
                pos += size + (size & 1);
            }
            throw new SongLoadingException("No audio data in " + file.getName());
        }
    }

    private static String readId(DataInputStream in, byte[] id) throws IOException {
        in.readFully(id);
        return new String(id, "US-ASCII");
    }

    private static void skipFully(InputStream in, long bytes) throws IOException {
        while (bytes > 0) {
            long skipped = in.skip(bytes);
            if (skipped <= 0) {
                throw new IOException("Unexpected end of file");
            }
            bytes -= skipped;
        }
    }

    private void readPcm(DataInputStream in, long bytes, ProgressListener listener) throws IOException {
        byte[] block = new byte[65536];
        short[] chunk = new short[block.length / 2];
        long read = 0;
        while (read < bytes) {
            int count = (int) Math.min(block.length, bytes - read);
            in.readFully(block, 0, count);
            ByteBuffer.wrap(block, 0, count).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(chunk, 0, count / 2);
            append(chunk, 0, count / 2);
            read += count;
            if (listener != null && !listener.onProgress((double) read / bytes)) {
                break;
            }
        }
    }

    // Decodes the first audio track of the extractor to PCM
    private void decode(MediaExtractor extractor, ProgressListener listener, String path)
            throws IOException, SongLoadingException {
        try {
            int track = -1;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                }
            }
            if (track < 0) {
                throw new SongLoadingException("No audio track found in " + new File(path).getName());
            }
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            extractor.selectTrack(track);
            MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            try {
                codec.configure(format, null, null, 0);
                codec.start();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                short[] chunk = new short[0];
                boolean inputDone = false;
                while (true) {
                    if (!inputDone) {
                        int in = codec.dequeueInputBuffer(TIMEOUT_US);
                        if (in >= 0) {
                            int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                            if (size < 0) {
                                codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                long timeUs = extractor.getSampleTime();
                                codec.queueInputBuffer(in, 0, size, timeUs, 0);
                                extractor.advance();
                                if (listener != null && durationUs > 0
                                        && !listener.onProgress(Math.min(1.0, (double) timeUs / durationUs))) {
                                    break;
                                }
                            }
                        }
                    }
                    int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat outFormat = codec.getOutputFormat();
                        channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    } else if (out >= 0) {
                        ByteBuffer buffer = codec.getOutputBuffer(out);
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        ShortBuffer pcm = buffer.order(ByteOrder.nativeOrder()).asShortBuffer();
                        if (chunk.length < pcm.remaining()) {
                            chunk = new short[pcm.remaining()];
                        }
                        int count = pcm.remaining();
                        pcm.get(chunk, 0, count);
                        append(chunk, 0, count / channels * channels);
                        codec.releaseOutputBuffer(out, false);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            break;
                        }
                    }
                }
            } finally {
                codec.release();
            }
        } finally {
            extractor.release();
        }
    }

    // Adds interleaved samples (whole frames of all channels) to the end
    private void append(short[] chunk, int offset, int count) {
        int used = numSamples * channels;
        if (used + count > samples.length) {
            samples = Arrays.copyOf(samples, Math.max(used + count, samples.length * 2));
        }
        System.arraycopy(chunk, offset, samples, used, count);
        numSamples += count / channels;
    }

    private void computeFrames() {
        numFrames = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        frameGains = new int[numFrames];
        for (int f = 0; f < numFrames; f++) {
            int from = f * SAMPLES_PER_FRAME * channels;
            int to = Math.min((f + 1) * SAMPLES_PER_FRAME, numSamples) * channels;
            double sum = 0;
            for (int i = from; i < to; i++) {
                sum += (double) samples[i] * samples[i];
            }
            frameGains[f] = (int) Math.sqrt(sum / (to - from));
        }
    }
}
