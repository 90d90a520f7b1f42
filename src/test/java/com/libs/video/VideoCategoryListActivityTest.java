/*
 * Loads the video category list, either from the local server started once for the class or from
 * the cache. The first test lists the server's one category with its name, count and description.
 * It checks the response is cached under the key "" and that a tap opens VideoListActivity with
 * the entry and a header color. The second pre-fills the cache with ids 7 and 16: "Vietnamese
 * only" is listed only after the saved language code becomes "vi".
 */
package com.libs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.R;
import com.libs.entry.VideoCategoryEntry;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings2.CacheStore;
import app.settings2.SettingStore;
import app.util4.LanguageUtil;
import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryListActivityTest {

    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void theHostsCategoriesAreListedAndATapOpensTheirVideos() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoCategoryListActivity screen = Robolectric.buildActivity(VideoCategoryListActivity.class).setup().get();
        // Waits for the spinner to hide before reading the list.
        ListView list = awaitList(screen, AppResources.Ids.progress, AppResources.Ids.list_view);

        assertEquals(app.getString(AppResources.StringIds.video_categories), text(screen, AppResources.Ids.title));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("English at work", text(row, R.id.tvName));
        assertEquals("2 Videos", text(row, R.id.tv_count));
        assertEquals("Short scenes from the office", text(row, R.id.tvDes));
        // The server response is cached under the key "" and holds the category name.
        assertTrue(CacheStore.getCachedVideoList(app, "").contains("English at work"));

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((VideoCategoryEntry) next.getSerializableExtra("entry")).getId());
        // The header color goes along as an int extra; the default 0 makes a missing extra fail.
        assertEquals(app.getColor(AppResources.ColorIds.video_header), next.getIntExtra("PUT_DATA_COLOR_HEADER", 0));
    }

    @Test
    public void theCachedListIsShownAndItsVietnameseCategoryOnlyForTheVietnameseLanguageCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The cache is filled before the screen starts, so both lists below come from these two
        // items.
        CacheStore.putCachedVideoList(app, "", "{\"data\":{\"items\":[{\"id\":\"7\",\"name\":\"Kept\"},"
                + "{\"id\":\"16\",\"name\":\"Vietnamese only\"}]}}");

        VideoCategoryListActivity english = Robolectric.buildActivity(VideoCategoryListActivity.class).setup().get();
        ListView list = awaitList(english, AppResources.Ids.progress, AppResources.Ids.list_view);
        // Under the default language only "Kept" is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kept", text(list.getAdapter().getView(0, null, list), R.id.tvName));

        SettingStore.setCodeLanguage(app, "vi");
        // The saved code is applied before the second screen is built, so that screen sees "vi".
        LanguageUtil.applySavedLanguage(app);
        VideoCategoryListActivity vietnamese = Robolectric.buildActivity(VideoCategoryListActivity.class).setup().get();
        list = awaitList(vietnamese, AppResources.Ids.progress, AppResources.Ids.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // "Vietnamese only" comes second, after "Kept".
        assertEquals("Vietnamese only", text(list.getAdapter().getView(1, null, list), R.id.tvName));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The request runs on a worker thread; its answer hides the spinner on the main thread. */
    public static <T extends View> T awaitList(Activity activity, int progressId, int listId) throws InterruptedException {
        View progress = activity.findViewById(progressId);
        // Same poll as awaitAnswer: up to 300 tries at 50 ms, about 15 seconds.
        for (int i = 0; i < 300 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(progress.getVisibility() != View.VISIBLE);
        // T is set by the caller's target type, as in findViewById.
        return activity.findViewById(listId);
    }
}
