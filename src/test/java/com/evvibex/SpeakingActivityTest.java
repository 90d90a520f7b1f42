/*
 * Tests the word pronunciation list. The lesson's words are stored as the screen opens, a tap on a
 * row starts the system speech recognizer, and its result sets the word's stars both in the list
 * and in the database. The first test also checks that offline taps start nothing, and that
 * finishing the screen writes the lesson's speaking percent and the category's stars. The second
 * checks that with no recognizer registered, a tap shows a dialog instead. Its static helpers are
 * shared with ConversationActivityTest.
 */
package com.evvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.ListView;

import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.db2.LibDatabase;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class SpeakingActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test so that no runtime permission prompt stands between a tap and
        // the recognizer.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Makes the system's voice input activity answer RecognizerIntent, as an installed one does. */
    public static void installRecognizer(Application app) {
        // Registering an activity that resolves ACTION_RECOGNIZE_SPEECH is what makes the package
        // manager report a recognizer. The second test skips this to reach the path where none
        // exists.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.voice";
        info.activityInfo.name = "com.example.voice.VoiceActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    /** The system recognizer's answer, as the result Intent it returns. */
    public static Intent heard(String... texts) {
        // Candidates keep their given order in EXTRA_RESULTS; the callers here pass a single text.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(texts)));
    }

    /** Runs the main looper until the condition holds; background threads do the saving. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of a 20 ms sleep and a looper idle, about 5 s in all. The idle
        // runs results that background threads post back to the main thread. If the condition
        // still fails after that, the assertion below fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lesson 5 and category 2 match both the lesson built in the first test and the query in
     * storedStar.
     */
    private static GameWordEntry word(String name) {
        GameWordEntry entry = new GameWordEntry();
        entry.setName(name);
        entry.setLesson_id(5);
        entry.setCate_id(2);
        return entry;
    }

    /**
     * Returns the star of the named word as read through a new database handle, or -1 when no such
     * word is stored, so waiting for 0 means the word is stored but not yet scored. The handle is
     * closed on every call.
     */
    private int storedStar(String name) {
        LibDatabase db = new LibDatabase(app);
        int star = -1;
        for (GameWordEntry stored : db.getWords(false, 5, 2)) {
            if (stored.getName().equals(name)) star = stored.getStar();
        }
        db.closeDatabase();
        return star;
    }

    @Test
    public void aSpokenWordIsScoredSavedAndCountsForTheLessonOnLeaving() throws Exception {
        installRecognizer(app);
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(5);
        lesson.setCate_id(2);
        lesson.setMean("Fruit");
        ArrayList<GameWordEntry> words = new ArrayList<>(Arrays.asList(word("apple"), word("orange")));
        Intent start = new Intent(app, SpeakingActivity.class)
                .putExtra("entry", lesson).putExtra("entries", words);
        SpeakingActivity activity = Robolectric.buildActivity(SpeakingActivity.class, start).setup().get();
        // the words of the lesson are stored while the list opens
        waitFor(() -> storedStar("orange") == 0);

        ListView list = activity.findViewById(R.id.listView);
        // Builds the rows so that row 0's button exists to be clicked.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.speaking_continue).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, heard("apples"));

        GameWordEntry apple = (GameWordEntry) list.getAdapter().getItem(0);
        assertEquals("apple", apple.getName());
        // "apples" heard for "apple" is close but not exact and gives 4 stars. The list item
        // changes at once, while the database write is waited for below.
        assertEquals(4, apple.getStar());
        waitFor(() -> storedStar("apple") == 4);
        // offline a tap starts no recognizer and the word keeps its stars
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network, the tap is expected to start no activity at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.getChildAt(0).findViewById(R.id.speaking_continue).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(4, apple.getStar());

        activity.finish();
        waitFor(activity::isFinishing);
        LibDatabase db = new LibDatabase(app);
        // 4 stars of 4.5 for each of the 2 words
        assertEquals(44, db.getLessonEntry(2, 5).getPercent_speaking());
        assertEquals(4, db.getCateById(2).getStar());
        db.closeDatabase();
    }

    @Test
    public void withoutAVoiceInputAppATapOffersToInstallOne() {
        // This lesson has no id or category set, and no recognizer is registered, so nothing
        // resolves the speech intent.
        ArrayList<GameWordEntry> words = new ArrayList<>(Arrays.asList(word("apple")));
        EntryProLesson lesson = new EntryProLesson();
        Intent start = new Intent(app, SpeakingActivity.class)
                .putExtra("entry", lesson).putExtra("entries", words);
        SpeakingActivity activity = Robolectric.buildActivity(SpeakingActivity.class, start).setup().get();

        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.speaking_continue).performClick();

        // Instead of starting an activity, the tap shows an alert whose message is the string
        // checked below.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.install_google_app),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
