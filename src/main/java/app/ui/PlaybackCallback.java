package app.ui;

/**
 * Told how far a playback has got and when it ends.
 */
public interface PlaybackCallback {

    void onComplete();

    void onProgress(int percent);
}
