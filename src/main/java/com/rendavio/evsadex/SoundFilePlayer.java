/*
 * Streams 16-bit PCM samples from a ShortBuffer to an AudioTrack on a worker thread, counting
 * positions in frames. The constructor sizes a chunk array to hold at least one second of audio.
 * It also sets a marker at the last frame, so onMarkerReached stops playback and tells the
 * listener. play() starts the track and a thread that copies chunks from seekOffset until the data
 * ends or stop() clears playRequested. stop() joins that thread before flushing. seekTo() stops,
 * recomputes seekOffset and the marker, and restarts only if playback was running.
 */
package com.rendavio.evsadex;

import android.media.AudioTrack;

import com.rendavio.evsadex.soundfile.SoundFile;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * SoundFilePlayer helper class
 * <p>
 * Plays the decoded PCM data of a SoundFile through an AudioTrack.
 */
public class SoundFilePlayer {
    /**
     * Called from onMarkerReached right after stop() has run, once the final frame is reached.
     */
    public interface PlaybackListener {
        void onPlaybackComplete();
    }

    private PlaybackListener listener;
    /**
     * Cleared by stop() before it joins the worker, which checks it at the top of every loop pass;
     * play() sets it again.
     */
    private boolean playRequested;

    private AudioTrack audioTrack;
    private short[] pcmBuffer;

    private ShortBuffer buffer;
    private int sampleRate;
    private int channels;
    private int totalFrames;
    /**
     * Start frame chosen by seekTo; the worker starts reading at seekOffset*channels samples, and
     * getPositionMs adds it to the head position.
     */
    private int seekOffset;
    private Thread playThread;

    public SoundFilePlayer(SoundFile sa) {
        this(sa.getSamples(), sa.getSampleRate(), sa.getChannels(), sa.getNumSamples());
    }

    /**
     * Constructor for player helper class for a decoded sound file. The data is given
     * as a java.nio.ShortBuffer (PCM 16 bit) pre-filled with PCM audio data,
     * the rest is usually obtained with getters from SoundFile
     *
     * @param buffer      PCM samples
     * @param sampleRate  sample rate in Hz
     * @param channels    number of channels
     * @param totalFrames number of frames to play
     */
    public SoundFilePlayer(ShortBuffer buffer, int sampleRate, int channels, int totalFrames) {
        this.buffer = buffer;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.totalFrames = totalFrames;

        seekOffset = 0;
        int minBufferSize = android.media.AudioTrack.getMinBufferSize(sampleRate,
                channels == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO,
                android.media.AudioFormat.ENCODING_PCM_16BIT);
        // Forces one second of audio as a minimum: at 44100 Hz stereo, 2*44100*2 = 176400 bytes,
        // so pcmBuffer gets 88200 shorts.
        if (minBufferSize < channels * sampleRate * 2)
            minBufferSize = channels * sampleRate * 2;

        pcmBuffer = new short[minBufferSize / 2];
        audioTrack = new android.media.AudioTrack(android.media.AudioManager.STREAM_MUSIC, sampleRate,
                channels == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO,
                android.media.AudioFormat.ENCODING_PCM_16BIT, pcmBuffer.length * 2, android.media.AudioTrack.MODE_STREAM);
        // The marker counts frames written since the last flush, so the last frame is totalFrames
        // - 1 when playing from zero.
        audioTrack.setNotificationMarkerPosition(totalFrames - 1);
        audioTrack.setPlaybackPositionUpdateListener(new android.media.AudioTrack.OnPlaybackPositionUpdateListener() {
            public void onPeriodicNotification(android.media.AudioTrack ptrack) {
            }

            public void onMarkerReached(android.media.AudioTrack ptrack) {
                stop();
                if (listener != null) {
                    listener.onPlaybackComplete();
                }
            }
        });

        playThread = null;
        playRequested = true;

        listener = null;
    }

    public int getPositionMs() {
        try {
            // Example: seekOffset 44100 plus head 22050 at 44100 Hz gives 66150 * 1000/44100 =
            // 1500 ms.
            return (int) ((seekOffset + audioTrack.getPlaybackHeadPosition()) * (1000.0 / sampleRate));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isPaused() {
        return audioTrack.getPlayState() ==
                android.media.AudioTrack.PLAYSTATE_PAUSED;
    }

    public boolean isPlaying() {
        return audioTrack.getPlayState() ==
                android.media.AudioTrack.PLAYSTATE_PLAYING;
    }

    public void pause() {
        if (isPlaying()) {
            audioTrack.pause();
        }
    }

    public void release() {
        stop();
        audioTrack.release();
    }

    public void seekTo(int posMsec) {
        boolean isPlaying = isPlaying();
        stop();
        // Converts milliseconds to frames: 1500 ms at 44100 Hz is 66150 frames, clamped to
        // totalFrames.
        seekOffset = (int) (posMsec * (sampleRate / 1000.0));
        if (seekOffset > totalFrames)
            seekOffset = totalFrames;
        // The head restarts after a seek, so the marker moves back by seekOffset frames to still
        // land on the final frame.
        audioTrack.setNotificationMarkerPosition(totalFrames - 1 - seekOffset);
        if (isPlaying) {
            play();
        }
    }

    public void setListener(PlaybackListener l) {
        listener = l;
    }

    public void play() {
        if (isPlaying()) return;
        if (buffer == null) return;
        playRequested = true;
        audioTrack.flush();
        audioTrack.play();

        playThread = new Thread() {
            public void run() {
                ((Buffer) buffer).position(seekOffset * channels);
                // This is the end index in samples (frames times channels), compared with the
                // buffer's absolute position, not a remaining count.
                int numFramesLeft = totalFrames * channels;
                while (true) {
                    if ((buffer.position() >= numFramesLeft) || !playRequested)
                        break;
                    if (numFramesLeft - buffer.position() >= pcmBuffer.length) {
                        buffer.get(pcmBuffer);
                    } else {
                        // Samples still unread; the rest of the chunk is zero-filled so a full
                        // chunk is always written, e.g. 100 left of 88200 leaves 88100 zeros.
                        int offset = numFramesLeft - buffer.position();
                        for (int i = offset; i < pcmBuffer.length; i++)
                            pcmBuffer[i] = 0;
                        buffer.get(pcmBuffer, 0, offset);
                    }
                    audioTrack.write(pcmBuffer, 0, pcmBuffer.length);
                }
            }
        };
        playThread.start();
    }

    public void stop() {
        if (isPlaying() || isPaused()) {
            // Must be cleared before join, or the worker would keep writing and join would not
            // return.
            playRequested = false;
            audioTrack.pause();
            audioTrack.stop();

            if (playThread != null) {
                try {
                    playThread.join();
                } catch (InterruptedException e) {
                    // Ignore the error
                }
                playThread = null;
            }

            audioTrack.flush();
        }
    }

}
