package app.util4;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks a word with the system text-to-speech engine (US English) when no sound file exists for
 * it. Words asked for before the engine is ready are skipped.
 */
public class AudioFallbackListener implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private boolean ready = false;

    public AudioFallbackListener(Context context) {
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && tts != null) {
            // A missing US voice leaves the engine's own language.
            if (tts.isLanguageAvailable(Locale.US) >= 0) {
                tts.setLanguage(Locale.US);
            }
            ready = true;
        }
    }

    public void speak(String text) {
        if (ready && tts != null && text != null) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        }
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ready = false;
    }
}
