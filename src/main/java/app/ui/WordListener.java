package app.ui;

import android.os.Handler;

import com.libs.entry.GameWordEntry;

/**
 * What a word row (WordItemView) asks of the screen that shows it.
 */
public interface WordListener {

    /** Starts listening for the row's words; true when listening began. */
    boolean onStartRecording(GameWordEntry entry);

    /** Plays from the row at position on. */
    void onPlayPosition(int position);

    /** Plays the row's own audio. */
    void onPlayEntry(GameWordEntry entry);

    /** Plays back what the user said for the row at position. */
    void onSpeak(int position, Handler handler);

    void onStopRecording();
}
