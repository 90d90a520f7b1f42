/*
 * Stand-in for speech.Recognizer, the offline speech recognizer (a native keyword and grammar
 * engine with acoustic model and dictionary files) that com.dordalia.BaseActivityPro sets up and
 * listens with. The engine is not rebuilt: this one loads no model and hears no microphone. The
 * words a speaker said are handed to it with hear(), and it reports them to its listeners on the
 * main thread as the engine reports what it decodes: beginning of speech, a partial result, end of
 * speech, then the final result, which ends the recognition. stop() ends a recognition at once with
 * what was heard so far (null if nothing), cancel() ends it without a result, and one started with
 * a timeout reports onTimeout when nothing was heard in that time. Starting a recognition ends the
 * one running, without a result.
 */
package speech;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recognition.RecognitionResult;
import recognition.ResultListener;

public class Recognizer {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<ResultListener> listeners = new ArrayList<>();
    private final Map<String, String> searches = new HashMap<>();
    /** Counts the recognitions started, so that reports of an ended one are dropped. */
    private int recognition;
    private boolean listening, shutDown;
    private String heard;

    public static Recognizer defaultSetup() {
        return new Recognizer();
    }

    /** An engine option such as "-hmm" (acoustic model folder) or "-dict" (dictionary file). */
    public Recognizer setup(String option, String value) {
        return this;
    }

    /** Where the engine keeps the raw audio of each recognition. */
    public Recognizer setRecordingDir(File dir) {
        return this;
    }

    /** The recognizer set up so far. */
    public Recognizer getRecognizer() {
        return this;
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    /** Names the words a search listens for. */
    public void addKeyphraseSearch(String name, String phrase) {
        searches.put(name, phrase);
    }

    /** Listens with a search added before, with no timeout. */
    public boolean startListening(String searchName) {
        if (!searches.containsKey(searchName)) throw new IllegalArgumentException("No search " + searchName);
        return start(-1);
    }

    /** Listens for the given words, for timeoutMs at most when nothing is said. */
    public boolean startListening(int timeoutMs, String phrase) {
        return start(timeoutMs);
    }

    private boolean start(int timeoutMs) {
        if (shutDown) return false;
        final int started = ++recognition;
        listening = true;
        heard = null;
        if (timeoutMs > 0) {
            mainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRunning(started) && heard == null) {
                        for (ResultListener listener : listeners()) listener.onTimeout();
                    }
                }
            }, timeoutMs);
        }
        return true;
    }

    /** What the speaker said, as the engine would decode it; ignored when not listening. */
    public void hear(final String hypothesis) {
        final int current = recognition;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!isRunning(current)) return;
                heard = hypothesis;
                for (ResultListener listener : listeners()) listener.onBeginningOfSpeech();
                for (ResultListener listener : listeners()) listener.onPartialResult(new RecognitionResult(hypothesis));
                if (!isRunning(current)) return;
                for (ResultListener listener : listeners()) listener.onEndOfSpeech();
                if (isRunning(current)) stop();
            }
        });
    }

    public void stop() {
        if (!listening) return;
        listening = false;
        final String text = heard;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                for (ResultListener listener : listeners()) {
                    listener.onResult(text == null ? null : new RecognitionResult(text));
                }
            }
        });
    }

    public void cancel() {
        listening = false;
    }

    public void shutdown() {
        cancel();
        shutDown = true;
        listeners.clear();
    }

    private boolean isRunning(int started) {
        return listening && started == recognition;
    }

    private List<ResultListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
