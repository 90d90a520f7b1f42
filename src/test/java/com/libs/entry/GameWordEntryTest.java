/*
 * Checks that a word entry with no cached sound is spoken through text-to-speech by the fallback
 * listener. The engine the listener creates is reached through Robolectric's shadow and marked
 * ready before playback. The main looper is then drained so queued work runs. Releasing the
 * listener must shut the engine down.
 */
package com.libs.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.util4.AudioFallbackListener;

@RunWith(RobolectricTestRunner.class)
public class GameWordEntryTest {

    @Test
    public void aWordWithNoCachedSoundIsSpokenBySpeechSynthesis() {
        Application app = RuntimeEnvironment.getApplication();
        AudioFallbackListener fallback = new AudioFallbackListener(app);
        // The listener's constructor created the engine, so the latest instance is the one it
        // holds.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Reports the engine as initialised before any playback is asked for.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        GameWordEntry entry = new GameWordEntry();
        entry.setName("good morning");
        entry.playAudio(app, fallback);
        // Runs work queued on the main thread before the spoken text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("good morning", tts.getLastSpokenText());
        fallback.release();
        assertTrue(tts.isShutdown());
    }
}
