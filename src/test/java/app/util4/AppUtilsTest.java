/*
 * Tests a mix of AppUtils helpers. It checks picking the word under a tap position and sending
 * lookups to an external dictionary. It checks spacing reminder alarms across the day and
 * replacing them only when forced. It also checks fetching text and downloading files over HTTPS,
 * with a missing file leaving nothing behind.
 */
package app.util4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.libs.receiver.AlarmReceiverBase;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.settings2.SettingStore;
import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * As a class rule, it wraps the whole class once, so every test shares the one server the
     * fetch and download test reads from.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void theWordUnderATapIsPickedOut() {
        String sentence = "Hello, big-world! It's late.";
        // Index 9 is the "g" of "big-world", and the hyphen keeps that word whole. Index 19 is the
        // "t" of "It's", and the apostrophe is kept. Index 6 is the space after the comma, which
        // gives "".
        assertEquals("big-world", AppUtils.getWordAt(sentence, 9, true));
        assertEquals("It's", AppUtils.getWordAt(sentence, 19, true));
        assertEquals("", AppUtils.getWordAt(sentence, 6, true));
    }

    @Test
    public void onlyVietnameseLookupsLeaveTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A French lookup returns false and starts nothing. A Vietnamese lookup starts an activity
        // whose data is the Cambridge URL with the space turned into a hyphen: "look up" becomes
        // "look-up".
        assertFalse(AppUtils.openExternalDictionary("fr", "look up", activity));
        assertTrue(AppUtils.openExternalDictionary("vi", "look up", activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DictionaryLookup.CAMBRIDGE_URL + "look-up", started.getDataString());
    }

    @Test
    public void theReminderAlarmSpreadsTheDayAndAKeptAlarmIsOnlyReplacedWhenForced() {
        Application app = RuntimeEnvironment.getApplication();
        // The window from hour 8 to hour 20 is 12 hours. Three reminders a day give an interval of
        // 12 / 3 = 4 hours.
        app.getSharedPreferences(SettingStore.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt(SettingStore.TIME_START_HOUR_KEY, 8).putInt(SettingStore.TIME_END_HOUR_KEY, 20)
                .putInt(SettingStore.TIME_IN_DAY_KEY, 3).commit();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        AppUtils.scheduleAlarm(app, AlarmReceiverBase.class, false);
        assertEquals(4 * 3600_000L, shadowOf(alarms).peekNextScheduledAlarm().interval);

        // Six reminders a day would mean 12 / 6 = 2 hours, but an unforced call keeps the existing
        // 4-hour alarm. Only the forced call replaces it, and one alarm stays scheduled.
        SettingStore.setTimeInDay(app, 6);
        AppUtils.scheduleAlarm(app, AlarmReceiverBase.class, false);
        assertEquals(4 * 3600_000L, shadowOf(alarms).peekNextScheduledAlarm().interval);
        AppUtils.scheduleAlarm(app, AlarmReceiverBase.class, true);
        assertEquals(2 * 3600_000L, shadowOf(alarms).peekNextScheduledAlarm().interval);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void aServedFileIsFetchedAndDownloadedOverHttpsAndAMissingOneLeavesNoFile() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The category JSON is served by the test server, and its first item's id is the string
        // "1".
        JSONObject categories = new JSONObject(AppUtils.fetchText("https://media.appcontent.example/video/json/cate.json"));
        assertEquals("1", categories.getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("id"));

        File dest = StorageUtil.createCacheFile(context, "audio", "p1_1.mp3");
        // The part-1 audio file downloads in full, 2496 bytes, into the cache file created for it.
        assertTrue(AppUtils.downloadFile(context, dest, app.media.AppUtils.buildUrlForPart(1, "p1_1.mp3"), 12000, ""));
        assertEquals(2496, dest.length());

        File missing = StorageUtil.createCacheFile(context, "audio", "missing.mp3");
        // A missing file makes downloadFile return false and leaves neither the destination nor
        // its ".part" file behind. fetchText of a missing file gives "".
        assertFalse(AppUtils.downloadFile(context, missing, app.media.AppUtils.buildUrlForPart(1, "missing.mp3"), 12000, ""));
        assertFalse(missing.exists());
        assertFalse(new File(missing.getPath() + ".part").exists());
        assertEquals("", AppUtils.fetchText("https://media.appcontent.example/video/json/missing.json"));
    }
}
