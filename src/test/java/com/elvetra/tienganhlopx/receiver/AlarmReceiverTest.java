/*
 * Robolectric tests of the reminder receiver. Before each test the reminder window is set to the
 * whole day, and two reminder words are stored: apple (11), then book (12). The first test leaves
 * settings to schedule the alarm and fires its PendingIntent three times. It expects the words to
 * be posted in turn, wrapping back to apple, and the notification to open the hub on that word.
 * The second test checks that nothing is posted outside the hours, on an unticked day or for a
 * boot broadcast, before a normal alarm posts apple.
 */
package com.elvetra.tienganhlopx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvetra.tienganhlopx.MainGameActivity;
import com.elvetra.tienganhlopx.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import app.db.FavoriteGameDb;
import app.model.GameWord;
import app.settings.PrefsStore;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void wholeDayWindowAndTwoReminderWords() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A window of 00:00 to 23:59 covers whatever hour the tests run at.
        setWindow(0, 0, 23, 59);
        FavoriteGameDb db = new FavoriteGameDb(app);
        db.insertWord(word(11, "apple", "qua tao"), FavoriteGameDb.REMIND_FLAG);
        db.insertWord(word(12, "book", "quyen sach"), FavoriteGameDb.REMIND_FLAG);
    }

    private static GameWord word(int id, String name, String mean) {
        GameWord word = new GameWord();
        word.setId(id);
        word.setName(name);
        word.setMean(mean);
        // Every word shares the pronunciation "/p/" and the type "n", so a title reads "<name> /p/
        // (n)".
        word.setPro("/p/");
        word.setTranslation("n");
        return word;
    }

    private void setWindow(int startHour, int startMinute, int endHour, int endMinute) {
        PrefsStore.setTimeStartHour(app, startHour);
        PrefsStore.setTimeStartMinute(app, startMinute);
        PrefsStore.setTimeEndHour(app, endHour);
        PrefsStore.setTimeEndMinute(app, endMinute);
    }

    private Notification only() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Each firing is preceded by cancelAll, so exactly one notification means one post per
        // alarm.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void theAlarmSetOnLeavingSettingsPostsTheReminderWordsInTurn() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Leaving settings through the back button is what schedules the alarm, whose operation
        // must target AlarmReceiver.
        settings.findViewById(R.id.imgBack).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The expected titles are apple, book, then apple again: the receiver moves through the
        // reminder words in turn and wraps around.
        String[] expected = {"apple /p/ (n)", "book /p/ (n)", "apple /p/ (n)"};
        for (String title : expected) {
            notifications.cancelAll();
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(title, only().extras.getString(Notification.EXTRA_TITLE));
        }
        assertEquals("qua tao", only().extras.getString(Notification.EXTRA_TEXT));
        // The content PendingIntent may carry a stack of intents; the last one is the hub, given
        // apple's id 11.
        Intent[] opened = shadowOf(only().contentIntent).getSavedIntents();
        Intent open = opened[opened.length - 1];
        assertEquals(MainGameActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra("item_id_alarm", -1));
    }

    @Test
    public void nothingIsPostedOutsideTheHoursOrDaysNorOnABootBroadcast() {
        AlarmReceiver receiver = new AlarmReceiver();
        Intent alarm = new Intent(app, AlarmReceiver.class);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window ends before the current hour: at hour 0 it is 01:00 to 02:00, otherwise it
        // runs from 00:00 to the previous hour, so at 15 it is 00:00 to 14:00.
        setWindow(hour == 0 ? 1 : 0, 0, hour == 0 ? 2 : hour - 1, 0);
        receiver.onReceive(app, alarm);

        setWindow(0, 0, 23, 59);
        boolean[] days = {true, true, true, true, true, true, true};
        // Using the same Monday-first index as the settings test, today is unticked while the
        // window again covers the whole day.
        days[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7] = false;
        PrefsStore.setDateRemindInWeek(app, days);
        receiver.onReceive(app, alarm);

        PrefsStore.setDateRemindInWeek(app, new boolean[]{true, true, true, true, true, true, true});
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // None of the three calls posted, and the last-posted id is still -1.
        assertEquals(-1, PrefsStore.getNotifyLastId(app));

        // With the window and the days restored, a normal alarm posts the first word, apple.
        receiver.onReceive(app, alarm);
        assertEquals("apple /p/ (n)", only().extras.getString(Notification.EXTRA_TITLE));
    }
}
