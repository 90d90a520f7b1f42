/*
 * Tests the word speaking screen for a two-word lesson opened with a header and with delete
 * allowed. Setup grants the mic permission and starts the activity for lesson 7 in category 3. It
 * then waits for the background setup and lets a frame lay the list out. Tests tap a row's record
 * area, feed recognition results and advance main-looper time. They then check the row's mic
 * state, the stars, the title count and what LibDatabase has stored, including the favourite
 * table.
 */
package com.dordalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evvibex.SpeakingActivityTest;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.db2.LibDatabase;
import app.ui.WordItemView;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityProTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityPro activity;
    private ListView list;

    @Before
    public void open() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(7);
        lesson.setCate_id(3);
        lesson.setName("Animals");
        lesson.setDes("Farm animals");
        ArrayList<GameWordEntry> words = new ArrayList<>(Arrays.asList(word("cat"), word("dog")));
        // With display_header set, list child 0 is the lesson header showing the description,
        // which is why row(i) reads child i + 1.
        Intent start = new Intent(app, ActivityPro.class).putExtra("entry", lesson).putExtra("entries", words)
                .putExtra("display_header", true).putExtra("allow_delete", true);
        activity = Robolectric.buildActivity(ActivityPro.class, start).setup().get();
        // the stored progress is merged and the recognizer set up off the main thread
        SpeakingActivityTest.waitFor(() -> activity.recognizer != null && activity.progressDialog == null);
        list = activity.findViewById(R.id.list_view);
        idleFor(100); // a frame lays the refreshed words out
    }

    /**
     * The words carry the lesson's ids, 7 and 3, the same pair used to read them back from
     * LibDatabase.
     */
    private static GameWordEntry word(String name) {
        GameWordEntry entry = new GameWordEntry();
        entry.setName(name);
        entry.setLesson_id(7);
        entry.setCate_id(3);
        return entry;
    }

    /** Row i of the word list, after the lesson header. */
    private WordItemView row(int i) {
        // The cast holds for word rows only; child 0 is the header. After a refresh, populateItems
        // has to run before rows are read again.
        return (WordItemView) list.getChildAt(i + 1);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aTappedWordIsListenedForAndWhatIsHeardIsScoredAndSaved() throws Exception {
        assertEquals("Farm animals", ((TextView) list.getChildAt(0).findViewById(R.id.lessonDescription)).getText().toString());
        // below the status bar spacer the header and the words have their room
        assertTrue(activity.findViewById(R.id.title).getHeight() > 0);
        assertTrue(list.getHeight() > 0);
        MySpeaker speaker = row(0).speaker;
        // The tap leaves the idle state at once. The one-second wait then lets the mic turn active
        // and show the listening text.
        row(0).findViewById(R.id.recordArea).performClick();
        assertFalse(BaseActivityPro.isIdle());
        idleFor(1000);
        // the mic button shows it listens
        assertEquals(BaseVoiceLayout.STATE_ACTIVE, speaker.state);
        assertEquals(app.getString(R.string.listening_text), speaker.statusText.getText().toString());

        // "cat" matches the first word exactly, so it scores 5 stars. The screen is idle again,
        // with the mic off and the fifth star selected.
        activity.recognizer.hear("cat");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BaseActivityPro.isIdle());
        assertEquals(5, activity.entries.get(0).getStar());
        shadowOf(list).populateItems();
        assertEquals(BaseVoiceLayout.STATE_NONE, row(0).speaker.state);
        assertTrue(((android.widget.ImageView) row(0).findViewById(R.id.star5)).isSelected());
        // The title counts the lesson's words done, one of two: "Animals (1/2)".
        assertEquals("Animals (1/2)", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        LibDatabase db = new LibDatabase(app);
        // Both words are stored, cat with 5 stars and dog with none.
        assertEquals(2, db.getWords(false, 7, 3).size());
        for (GameWordEntry stored : db.getWords(false, 7, 3)) {
            assertEquals(stored.getName().equals("cat") ? 5 : 0, stored.getStar());
        }
        db.closeDatabase();
    }

    /**
     * A separate LibDatabase is opened for each count, so the figure comes from storage rather
     * than from the screen's own lists.
     */
    private int favouriteRows() {
        LibDatabase db = new LibDatabase(app);
        int rows = db.getAllFavWords(false).size();
        db.closeDatabase();
        return rows;
    }

    @Test
    public void starsAndDeleteKeepTheFavouriteTable() throws Exception {
        // Each star tap toggles a word. Tapping cat and dog adds two favourite rows, and tapping
        // dog again removes its row.
        row(0).findViewById(R.id.favorite).performClick();
        row(1).findViewById(R.id.favorite).performClick();
        assertEquals(2, favouriteRows());
        row(1).findViewById(R.id.favorite).performClick();
        assertEquals(1, favouriteRows());

        // Delete is done once the progress dialog is gone. Afterwards cat is no longer a
        // favourite, and the favourite table is empty.
        activity.findViewById(R.id.btn_delete).performClick();
        SpeakingActivityTest.waitFor(() -> activity.progressDialog == null);
        assertFalse(activity.entries.get(0).isFavorite());
        assertEquals(0, favouriteRows());
    }

    @Test
    public void whenNothingIsSaidTheWordScoresNothing() {
        row(1).findViewById(R.id.recordArea).performClick();
        // Waiting 4100 ms with nothing heard ends the attempt. Recording stops, the word keeps 0
        // stars, and one try is counted.
        idleFor(4000 + 100);

        assertFalse(activity.entries.get(1).isRecording());
        assertEquals(0, activity.entries.get(1).getStar());
        assertEquals(1, activity.entries.get(1).getTrying());
        // a late hypothesis belongs to no running recognition
        activity.recognizer.hear("dog");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.entries.get(1).getStar());
    }
}
