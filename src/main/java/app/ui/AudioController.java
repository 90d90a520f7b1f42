/*
 * Plays the whole sample array through a fresh static AudioTrack on each play call. A marker at
 * the last sample stops playback and reports the end, and periodic notifications report the
 * percent played. The stop method is shared by play, the marker and callers, and it leaves track
 * null whenever nothing is set up.
 */
package app.ui;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays recorded speech held as 16-bit mono samples at 16 kHz, the recognizer's rate, and tells
 * the callback the progress in percent and the end.
 */
public class AudioController {

    public static final int SAMPLE_RATE = 16000;

    public final short[] samples;
    public final PlaybackCallback callback;
    public AudioTrack track;

    public AudioController(short[] samples, PlaybackCallback callback) {
        this.samples = samples;
        this.callback = callback;
    }

    public void play() {
        stop();
        // The buffer size is in bytes, two per 16-bit sample, because static mode needs all the
        // data written before play.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
        track.write(samples, 0, samples.length);
        track.setNotificationMarkerPosition(samples.length);
        // With a sample rate of 16000, this gives 1600 frames, so progress is reported every tenth
        // of a second.
        track.setPositionNotificationPeriod(SAMPLE_RATE / 10);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack played) {
                stop();
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onPeriodicNotification(AudioTrack played) {
                // For example, 8000 of 16000 samples played gives 50.
                if (callback != null) callback.onProgress(100 * played.getPlaybackHeadPosition() / samples.length);
            }
        });
        track.play();
    }

    public void pause() {
        if (track != null) track.pause();
    }

    public void stop() {
        if (track != null) {
            track.stop();
            track.release();
            // Clearing the field makes later pause and stop calls do nothing.
            track = null;
        }
    }
}
