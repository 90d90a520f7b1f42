/*
 * Hosts VideoCategoryFragment in a bare FragmentActivity and waits for its category list to load
 * from the test server. It then checks that the single category is shown by name. It also checks
 * that tapping it starts VideoListActivity with that category as the "entry" extra.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.libs.AppResources;
import com.libs.R;
import com.libs.entry.VideoCategoryEntry;
import com.libs.video.VideoCategoryListActivityTest;
import com.libs.video.VideoListActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryFragmentTest {

    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void aHostedFragmentListsTheCategoriesAndATapOpensTheirVideos() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the wait begins.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoCategoryFragment.newInstance()).commitNow();
        // The list fills only after a network load. The helper waits on the loading view and the
        // list view ids until the list is shown.
        ListView list = VideoCategoryListActivityTest.awaitList(host,
                AppResources.ViewIds.layout_loading, AppResources.ViewIds.listView_category);

        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tvName);
        assertEquals("English at work", name.getText().toString());
        // Clicking row 0 starts the next activity. The tapped category, with id "1", is passed
        // along in the intent.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((VideoCategoryEntry) next.getSerializableExtra("entry")).getId());
    }
}
