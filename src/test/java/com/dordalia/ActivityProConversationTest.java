/*
 * Tests the conversation speaking screen, where the lines of a two-person dialogue come through
 * the intent and the user says one person's lines while the other's are played. The open helper
 * grants the mic permission and makes every audio source report 5 seconds. It then starts the
 * activity and waits until the recognizer is set and the progress dialog is gone. Tests drive the
 * screen with taps, fake recognition results and main-looper time. They read the activity's
 * entries, its current entry and the shared state of BaseActivityPro.
 */
package com.dordalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvibex.SpeakingActivityTest;
import com.libs.SettingSpeakingConversationActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityProConversationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each line lasts 1000 ms from its start, so the lines built below follow each other back to
     * back at 0, 1000, 2000, 3000 and 4000 ms.
     */
    private static GameWordEntry line(String person, String text, int start) {
        GameWordEntry entry = new GameWordEntry();
        entry.setPerson(person);
        entry.setName(text);
        entry.setStartTime(start);
        entry.setEndTime(start + 1000);
        return entry;
    }

    /**
     * idleFor moves the main looper's clock forward, so delayed posts run as well as work that is
     * already pending.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The lines that are the user's to say, as the screen marks them. */
    private static String usersLines(ActivityProConversation activity) {
        StringBuilder lines = new StringBuilder();
        // A character value of 1 marks a line as the user's. Each such line is followed by "|", so
        // two lines give "A|B|".
        for (GameWordEntry entry : activity.entries) {
            if (entry.getCharacter() == 1) lines.append(entry.getName()).append('|');
        }
        return lines.toString();
    }

    private ActivityController<ActivityProConversation> open() throws Exception {
        // The permission is granted before the activity starts, so the screen does not stop to ask
        // for it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(9);
        lesson.setName("At the park");
        lesson.setMp3("/sdcard/park.mp3");
        // Every media source reports a 5000 ms duration, which covers the five one-second lines.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ArrayList<GameWordEntry> lines = new ArrayList<>();
        lines.add(line("introduce", "Anna meets Tom.", 0));
        lines.add(line("Anna", "Hello, Tom.", 1000));
        lines.add(line("Tom", "Hi Anna!", 2000));
        lines.add(line("Anna", "How are you?", 3000));
        lines.add(line("Tom", "Fine, thanks.", 4000));
        Intent start = new Intent(app, ActivityProConversation.class).putExtra("entry", lesson).putExtra("entries", lines);
        ActivityController<ActivityProConversation> controller =
                Robolectric.buildActivity(ActivityProConversation.class, start).setup();
        ActivityProConversation activity = controller.get();
        // Part of the setup runs off the main thread. The helper returns only once the recognizer
        // exists and no progress dialog is left.
        SpeakingActivityTest.waitFor(() -> activity.recognizer != null && activity.progressDialog == null);
        return controller;
    }

    @Test
    public void theUsersLinesAreHeardInTurnAndThenTheWholeDialogueCanBePlayed() throws Exception {
        ActivityProConversation activity = open().get();
        ImageView play = activity.findViewById(R.id.btnPlay);
        // Pressing play before the user's lines are spoken shows the noti_10 message in an alert
        // instead of starting playback.
        play.performClick();
        assertEquals(app.getString(R.string.noti_10),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ListView list = activity.findViewById(R.id.list);
        // populateItems lays the rows out, so they can be read by child position.
        shadowOf(list).populateItems();
        // Tom's first line, after the header spacer
        list.getChildAt(2).findViewById(R.id.wordRow).performClick();
        // Index 1 of the entries is Tom's "Hi Anna!" and index 3 is his "Fine, thanks.". The heard
        // "hi anna" still matches despite case and punctuation. The wait that follows lets the
        // next line play and the next listening start.
        activity.recognizer.hear("hi anna");
        idleFor(120 + 1000 + 120 + 100);
        // Anna's next line is played, then Tom's is listened for
        assertEquals(5, activity.entries.get(1).getStar());
        assertEquals(activity.entries.get(3), activity.currentEntry);
        assertTrue(activity.entries.get(3).isRecording());
        activity.recognizer.hear("fine thanks");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, activity.entries.get(3).getStar());
        // Once the last of the user's lines is scored, the shared state is idle again.
        assertTrue(BaseActivityPro.isIdle());

        // With every user line done, play is no longer refused and starts playback of the whole
        // dialogue.
        play.performClick();
        assertEquals(1, BaseActivityPro.state);
        assertEquals(R.drawable.listen_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void thePartnerChosenInTheSettingsDecidesWhichLinesTheUserSays() throws Exception {
        ActivityController<ActivityProConversation> controller = open();
        ActivityProConversation activity = controller.get();
        TextView role = activity.findViewById(R.id.txtRole);
        // below the status bar spacer the header and the lines have their room
        assertTrue(role.getHeight() > 0);
        assertTrue(activity.listView.getHeight() > 0);
        // By default the label shows Anna as the partner at Easy, and the user says Tom's two
        // lines.
        assertEquals("Anna / Easy", role.getText().toString());
        assertEquals("Hi Anna!|Fine, thanks.|", usersLines(activity));

        role.performClick();
        // Tapping the role label opens the settings screen. Pausing and stopping the controller
        // mimics the conversation being left behind it.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingSpeakingConversationActivity.class.getName(), settings.getComponent().getClassName());
        controller.pause().stop();
        SettingSpeakingConversationActivity screen =
                Robolectric.buildActivity(SettingSpeakingConversationActivity.class, settings).setup().get();
        // Item 1 of the partner choice is Tom, and item 0 of the difficulty choice is the one
        // later shown as Hard.
        screen.findViewById(R.id.speakingPersonRow).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.speakingDifficultRow).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Tom", ((TextView) screen.findViewById(R.id.speakingPersonText)).getText().toString());
        screen.findViewById(R.id.speakingBackButton).performClick();

        // Coming back through restart and resume picks up the new settings. The label then reads
        // "Tom / Hard", and the user says Anna's lines.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tom / Hard", role.getText().toString());
        assertEquals("Hello, Tom.|How are you?|", usersLines(activity));
        // at the hardest level up to three words of the user's lines are hidden, and all of Tom's
        assertEquals("... ...", activity.entries.get(1).getName_display());
    }

    @Test
    public void aLessonWithOneSpeakerShowsTheErrorAndOkCloses() {
        // Both lines belong to one speaker, so there is no partner. The error_occur alert is shown
        // during setup, and its OK button finishes the activity.
        ArrayList<GameWordEntry> lines = new ArrayList<>();
        lines.add(line("Anna", "Hello.", 0));
        lines.add(line("Anna", "Goodbye.", 1000));
        Intent start = new Intent(app, ActivityProConversation.class).putExtra("entry", new EntryProLesson())
                .putExtra("entries", lines);
        ActivityProConversation activity = Robolectric.buildActivity(ActivityProConversation.class, start).setup().get();

        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error_occur), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
