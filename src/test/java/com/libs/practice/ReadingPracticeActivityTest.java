/*
 * Drives reading practice with Robolectric's shadowed speech recognizer: a mic tap followed by fed
 * results is scored into stars. "apple" heard exactly earns five stars. "orange" heard as "lemon"
 * and then "lemonade" does not. The summary then counts one wrong word, and back saves both,
 * checked with the listening test's helpers.
 */
package com.libs.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.entry.GameWordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingPracticeActivityTest {

    /**
     * The mic tap makes the activity start a recognizer. The texts are then delivered to the
     * newest recognizer under RESULTS_RECOGNITION, as a real result bundle would be.
     */
    private static void hear(ReadingPracticeActivity activity, String... texts) {
        activity.findViewById(AppResources.Ids.btnMic).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void aRecognizerResultIsScoredIntoStarsAWeakOneListedAndBackSaves() throws Exception {
        // The mic needs RECORD_AUDIO, so it is granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReadingPracticeActivity activity = Robolectric.buildActivity(ReadingPracticeActivity.class,
                ListeningPracticeActivityTest.practiceIntent(ReadingPracticeActivity.class, "apple", "orange")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("apple", ((TextView) activity.findViewById(AppResources.Ids.txtWord)).getText().toString());

        hear(activity, "apple");
        // An exact match lights the fifth star.
        assertTrue(activity.findViewById(AppResources.Ids.star5).isSelected());

        activity.findViewById(AppResources.Ids.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("orange", ((TextView) activity.findViewById(AppResources.Ids.txtWord)).getText().toString());
        hear(activity, "lemon");
        hear(activity, "lemonade");
        // After two near misses the fifth star stays off.
        assertFalse(activity.findViewById(AppResources.Ids.star5).isSelected());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // two weak attempts, one wrong word
        assertEquals("Wrong words: 1", ((TextView) activity.findViewById(AppResources.Ids.txtResult)).getText().toString());

        // A back press from the summary saves on a worker thread and then finishes; waitForFinish
        // polls for that.
        activity.onBackPressed();
        ListeningPracticeActivityTest.waitForFinish(activity);
        List<GameWordEntry> saved = ListeningPracticeActivityTest.savedWords();
        assertEquals(2, saved.size());
        for (GameWordEntry word : saved) {
            // "apple" keeps its five stars; "orange" must be saved with fewer.
            if (word.getName().equals("apple")) assertEquals(5, word.getStar());
            else assertTrue(word.getStar() < 5);
        }
    }
}
