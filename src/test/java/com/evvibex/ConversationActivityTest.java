/*
 * Drives a two-speaker conversation screen under Robolectric from start to finish. A four-line
 * dialogue is timed against one 5000 ms recording. The user picks the mode that leaves Tom's lines
 * to them, and Anna's lines are let play by advancing the main looper. Each of Tom's lines is
 * answered through a faked speech result. The activity is then destroyed and opened again with the
 * same extras, and the star icons drawn in its list show the scores the first run kept.
 */
package com.evvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.libs.entry.GameWordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.speaking.IntentExtras;
import app.util4.StorageUtil;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * Robolectric's application for this test, used as the context for intents, the cache file and
     * the recognizer registration.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one dialogue line. Start and end are positions in the recording in milliseconds, the
     * same unit as the looper waits below.
     */
    private static GameWordEntry line(String text, int start, int end) {
        GameWordEntry entry = new GameWordEntry();
        entry.setName(text);
        entry.setStartTime(start);
        entry.setEndTime(end);
        return entry;
    }

    /**
     * Each call builds a fresh activity from identical extras, so the second open sees the same
     * dialogue and title as the first. setup() takes it through create, start, resume and visible.
     */
    private ActivityController<ConversationActivity> open() {
        ArrayList<GameWordEntry> lines = new ArrayList<>();
        lines.add(line("Hello, Tom.", 0, 1000));
        lines.add(line("Hi Anna!", 1000, 2000));
        lines.add(line("How are you?", 2000, 3500));
        lines.add(line("Fine, thanks.", 3500, 5000));
        Intent start = new Intent(app, ConversationActivity.class)
                .putExtra("entries", lines)
                .putExtra(IntentExtras.TITLE_EXTRA, "At the park")
                .putExtra(IntentExtras.CHARACTER_1_EXTRA, "Anna")
                .putExtra(IntentExtras.CHARACTER_2_EXTRA, "Tom")
                .putExtra(IntentExtras.SOUND_FILE_NAME_EXTRA, "park.mp3")
                .putExtra(IntentExtras.SOUND_FOLDER_NAME_EXTRA, "conversation");
        return Robolectric.buildActivity(ConversationActivity.class, start).setup();
    }

    /**
     * Advances the main looper's clock, running every task posted or delayed within that span;
     * this is how the mode-dialog and playback delays elapse.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the recognizer request the activity started, checks that its prompt is the line the
     * user must say, and returns RESULT_OK with heard as the only candidate.
     */
    private static void answer(Activity activity, String expectedPrompt, String heard) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(expectedPrompt, asked.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, SpeakingActivityTest.heard(heard));
    }

    /**
     * Counts full stars in one list row: a star is full when its drawable was created from
     * R.drawable.star_full. Rows are child indexes, which match adapter positions here because
     * populateItems lays out from the first item.
     */
    private static int shownStars(ListView list, int row) {
        View view = list.getChildAt(row);
        int stars = 0;
        for (int id : new int[]{R.id.star1, R.id.star2, R.id.star3}) {
            ImageView star = view.findViewById(id);
            if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_full) stars++;
        }
        return stars;
    }

    @Test
    public void thePartnerIsPlayedTheUserIsScoredAndTheStarsAreShownNextTime() throws Exception {
        SpeakingActivityTest.installRecognizer(app);
        // A 2048-byte file of zeros is enough to exist at the cache path named by the folder and
        // file extras.
        File recording = StorageUtil.createCacheFile(app, "conversation", "park.mp3");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[2048]);
        }
        // Every data source reports 5000 ms, the end of the last line, so each line's span falls
        // within the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));

        ActivityController<ConversationActivity> first = open();
        ConversationActivity activity = first.get();
        // below the status bar spacer the header and the lines have their room
        assertTrue(activity.titleView.getHeight() > 0);
        assertTrue(activity.listView.getHeight() > 0);
        // The mode choice dialog is expected to be up within 200 ms of opening.
        idleFor(200);
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // the user takes Tom's lines: Anna's play from the recording, each for its own length
        shadowOf(modes).clickOnItem(1);
        // Item 1, the second choice, names Anna as the partner, so Tom's lines go to the user.
        assertEquals("Talk with Anna", activity.modeText.getText().toString());
        // Anna's "Hello, Tom." runs from 0 to 1000 ms; 500 ms more lets the request for Tom's
        // first line start.
        idleFor(1000 + 400 + 100);
        answer(activity, "Hi Anna!", "Hi Anna");
        // "How are you?" runs from 2000 to 3500 ms, so this is its 1500 ms plus the same 500 ms
        // before Tom's last line is requested.
        idleFor(1500 + 400 + 100);
        answer(activity, "Fine, thanks.", "fine thank");
        // Taking the first activity through pause, stop and destroy ends it before the second one
        // is built.
        first.pause().stop().destroy();

        ActivityController<ConversationActivity> again = open();
        ListView list = again.get().findViewById(R.id.list);
        // A Robolectric ListView has no children until this lays out its rows, so getChildAt would
        // find nothing without it.
        shadowOf(list).populateItems();
        // an exact answer earns 3 stars, a close one 2
        assertEquals(0, shownStars(list, 0));
        assertEquals(3, shownStars(list, 1));
        // "fine thank" heard for "Fine, thanks." is the close answer.
        assertEquals(2, shownStars(list, 3));
    }
}
