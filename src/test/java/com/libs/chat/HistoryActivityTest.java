/*
 * Tests the chat history list and its detail screen using rows written straight into
 * HistoryRepository's tables. storeChat inserts one record and two messages linked to it by
 * record_id, a type 1 text from Lan and a type 2 recording marked self, and returns the new record
 * id. loaded polls until the loading view is hidden, because both screens read the database on a
 * worker thread. The list test opens the record and then deletes it, waiting until both the record
 * and its messages are gone. The detail test checks the rendered rows and that tapping the text
 * opens its translation.
 */
package com.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.translate.TranslateActivityV2;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db2.HistoryRepository;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /** A stored chat with Lan: her text message, then the user's own recording. Returns its id. */
    private static int storeChat() {
        HistoryRepository repository = new HistoryRepository(RuntimeEnvironment.getApplication());
        // Rows are written with plain inserts, so only the table and column names are relied on.
        SQLiteDatabase database = repository.getWritableDatabase();
        ContentValues record = new ContentValues();
        record.put("title", "Lan");
        record.put("subtitle", "12/05/2024");
        record.put("path", "Vietnam");
        // insert returns the new row id as a long; it is cast to int because the detail intent
        // carries the id as an int extra.
        int id = (int) database.insert(HistoryRepository.TABLE_RECORD, null, record);
        ContentValues text = new ContentValues();
        text.put("record_id", id);
        text.put("type", 1);
        text.put("message", "Where are you from?");
        text.put("extra", "Lan");
        // GregorianCalendar months are zero-based constants; this fixes 14:05:00 on that day in
        // the default time zone, which the detail row prints as "12/05/2024 14:05:00".
        text.put("time", new GregorianCalendar(2024, Calendar.MAY, 12, 14, 5, 0).getTimeInMillis());
        database.insert(HistoryRepository.TABLE_MESSAGE, null, text);
        ContentValues audio = new ContentValues();
        audio.put("record_id", id);
        audio.put("type", 2);
        audio.put("message", "I am from Hanoi.");
        audio.put("extra", "/chat/1.3gp");
        audio.put("self", 1);
        audio.put("time", new GregorianCalendar(2024, Calendar.MAY, 12, 14, 6, 0).getTimeInMillis());
        database.insert(HistoryRepository.TABLE_MESSAGE, null, audio);
        // Closes this helper's connection before the activity opens its own.
        repository.close();
        return id;
    }

    /** Waits for the screen's worker thread to hand its rows over. */
    private static <T extends Activity> T loaded(T activity) throws InterruptedException {
        // Generic, so the list and detail activities share one wait.
        View loading = activity.findViewById(AppResources.Ids.loadingView);
        // Up to 200 rounds of 20 ms, about 4 s; each round drains the main looper so the worker's
        // hand-off can run.
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aStoredChatIsListedOpenedAndDeleted() throws Exception {
        int id = storeChat();
        HistoryActivity activity = loaded(Robolectric.buildActivity(HistoryActivity.class).setup().get());
        ListView list = (ListView) activity.findViewById(AppResources.Ids.historyList);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lan", ((TextView) row.findViewById(AppResources.Ids.tv_title)).getText().toString());

        // The item id passed is the record id, and the detail intent must carry that same id under
        // "id".
        list.performItemClick(row, 0, id);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("id", -1));

        // After the action icon is tapped, the row is bound again through getView with the old
        // view, so its delete button reflects the new state.
        activity.findViewById(AppResources.Ids.actionIcon).performClick();
        list.getAdapter().getView(0, row, list).findViewById(AppResources.Ids.btn_delete).performClick();
        // The adapter drops the row at once, while the database delete completes later, hence the
        // polling below.
        assertEquals(0, list.getAdapter().getCount());
        HistoryRepository repository = new HistoryRepository(activity);
        // Polls up to 100 rounds of 20 ms for the records table to empty.
        for (int i = 0; i < 100 && !repository.getRecords().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(repository.getRecords().isEmpty());
        // Deleting the record must also remove its messages, looked up by the record id.
        assertTrue(repository.getDetails(id).isEmpty());
    }

    @Test
    public void aChatShowsTextAndAudioMessagesAndAMessageOpensItsTranslation() throws Exception {
        int id = storeChat();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class).putExtra("id", id);
        HistoryDetailActivity activity = loaded(Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get());
        ListView list = (ListView) activity.findViewById(AppResources.Ids.historyDetailList);
        assertEquals(2, list.getAdapter().getCount());
        View text = list.getAdapter().getView(0, null, list);
        assertEquals("Lan", ((TextView) text.findViewById(AppResources.Ids.tv_user)).getText().toString());
        assertEquals("12/05/2024 14:05:00", ((TextView) text.findViewById(AppResources.Ids.tv_time)).getText().toString());
        // Row 1 is the recording, which must show a play button.
        assertNotNull(list.getAdapter().getView(1, null, list).findViewById(AppResources.Ids.img_play));

        // Position 0 is the text message, whose sentence is handed to the translation screen.
        list.performItemClick(text, 0, 0);
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslateActivityV2.class.getName(), translate.getComponent().getClassName());
        assertEquals("Where are you from?", translate.getStringExtra("sentence"));
        assertTrue(translate.getBooleanExtra("isAllowCopy", false));
    }
}
