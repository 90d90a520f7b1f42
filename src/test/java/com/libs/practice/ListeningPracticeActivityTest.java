/*
 * Runs the listening practice screen over three words: one rebuilt by tapping letter chips, one
 * skipped and one typed wrong. It then checks the summary and the saved results. The static
 * helpers build the practice intent, wait for the save-then-finish that follows back on the
 * summary, and read the saved words; the reading practice test reuses them. Time moves forward
 * with the main looper's idleFor, so delays between words run without real waiting.
 */
package com.libs.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.libs.R;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryPractice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db2.LibDatabase;
import chip.ChipView;

@RunWith(RobolectricTestRunner.class)
public class ListeningPracticeActivityTest {

    /**
     * Each word becomes a practice entry under lesson 4, category 2, with the meaning "a " plus
     * the word. savedWords later reads the database using the same 4 and 2.
     */
    static Intent practiceIntent(Class<?> screen, String... words) {
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(4);
        lesson.setCate_id(2);
        ArrayList<WordEntryPractice> entries = new ArrayList<>();
        for (String word : words) {
            WordEntryPractice entry = new WordEntryPractice(0, word, "", "a " + word, "", false, 0, 2);
            entry.setLesson_id(4);
            entries.add(entry);
        }
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("entries", entries).putExtra("entry", lesson);
    }

    /** Back from the summary saves on a worker thread, then finishes. */
    static void waitForFinish(android.app.Activity activity) throws InterruptedException {
        // Polls up to 200 times at 20 ms each, about 4 seconds, running the main looper every time
        // so the finish posted back from the worker gets handled. If the activity never finishes
        // it just returns, and the asserts that follow fail.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<GameWordEntry> savedWords() {
        LibDatabase database = new LibDatabase(RuntimeEnvironment.getApplication());
        // false, 4, 2 match the lesson and category set in practiceIntent.
        List<GameWordEntry> words = database.getWords(false, 4, 2);
        database.closeDatabase();
        return words;
    }

    private static void tapChip(ViewGroup container, String letter) {
        for (int row = 0; row < container.getChildCount(); row++) {
            ViewGroup chips = (ViewGroup) container.getChildAt(row);
            for (int i = 0; i < chips.getChildCount(); i++) {
                ChipView chip = (ChipView) chips.getChildAt(i);
                // Only chips still in VISIBLE state match, so a letter already used is passed
                // over.
                if (chip.getState() == View.VISIBLE && chip.getText().toString().equals(letter)) {
                    chip.performClick();
                    return;
                }
            }
        }
        // Reached only when no row holds a visible chip showing that letter.
        throw new AssertionError("no chip " + letter);
    }

    @Test
    public void aWordRebuiltFromChipsCountsRightATypedMistakeCountsWrongAndBackSaves() throws Exception {
        ListeningPracticeActivity activity = Robolectric.buildActivity(ListeningPracticeActivity.class,
                practiceIntent(ListeningPracticeActivity.class, "cat", "owl", "dog")).setup().get();
        // One second lets the first word appear before the progress text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView progress = activity.findViewById(R.id.txtProgress);
        assertEquals("1/3", progress.getText().toString());
        // the meaning hides the word itself
        assertEquals("a ...", ((TextView) activity.findViewById(R.id.txtMeaning)).getText().toString());

        ViewGroup container = activity.findViewById(R.id.dragContainer);
        // Tapping c, a, t in order builds the answer "cat".
        for (String letter : new String[]{"c", "a", "t"}) tapChip(container, letter);
        EditText answer = activity.findViewById(R.id.edtAnswer);
        assertEquals("cat", answer.getText().toString());
        // Two seconds let the right answer carry the screen on to the next word.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2/3", progress.getText().toString());
        // a skipped word is listed with the missed one
        activity.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3/3", progress.getText().toString());

        // "dgo" has the letters of "dog" in the wrong order, so it counts as a mistake.
        answer.setText("dgo");
        // "add difficult words" is on by default: the missed word is a favourite now
        LibDatabase database = new LibDatabase(RuntimeEnvironment.getApplication());
        // get(0) is "dog", the word just missed.
        assertEquals("dog", database.getAllFavWords(false).get(0).getName());
        database.closeDatabase();
        // The first back opens a confirm dialog; its positive button shows the summary, with the
        // skipped "owl" and the mistyped "dog" as the 2 wrong words.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wrong words: 2", ((TextView) activity.findViewById(R.id.txtWrongCount)).getText().toString());

        // A back press from the summary saves on a worker thread and then finishes.
        activity.onBackPressed();
        waitForFinish(activity);
        List<GameWordEntry> saved = savedWords();
        assertEquals(3, saved.size());
        for (GameWordEntry word : saved) {
            // Only "cat" has one correct answer. The word's name is the assert message, so a
            // failure names the word.
            assertEquals(word.getName(), word.getName().equals("cat") ? 1 : 0, word.getNum_correct());
        }
    }
}
