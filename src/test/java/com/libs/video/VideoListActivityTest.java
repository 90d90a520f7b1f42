/*
 * Robolectric tests of the video list screen against a local server that starts once for the
 * class. The open helper builds a category entry from JSON, passes it to the activity under
 * "entry" and runs the activity through setup. The awaitList helper then waits until the progress
 * view gives way to the list. The tests check the title and the rows, that a tap or a row's button
 * starts VideoPlayActivity with the chosen VideoEntry, that a downloaded file is deleted once the
 * user confirms, and that an unknown category shows the load error.
 */
package com.libs.video;

import static com.libs.video.VideoCategoryListActivityTest.awaitList;
import static com.libs.video.VideoCategoryListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.libs.AppResources;
import com.libs.R;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.VideoEntry;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * The rule's server runs for all tests in the class; the tests expect it to serve two videos
     * for category "1" and nothing for "99".
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    /**
     * Static so that VideoPlayActivityTest can reach the list and get a real tapped-video intent;
     * the category name set here is the title the first test asserts.
     */
    static VideoListActivity open(String categoryId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoCategoryEntry category = new VideoCategoryEntry(new JSONObject().put("id", categoryId).put("name", "English at work"));
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("entry", category);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    @Test
    public void aCategorysVideosAreListedAndATapStartsThePlayerWithThatVideo() throws Exception {
        VideoListActivity screen = open("1");
        // Blocks until the fetch has finished and the list view has replaced the progress view, so
        // the adapter is filled before its count is read.
        ListView list = awaitList(screen, AppResources.Ids.progress, AppResources.Ids.list_view);

        assertEquals("English at work", text(screen, AppResources.Ids.title));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("At the meeting", text(row, R.id.tvName));
        // The size column shows a formatted size such as "5.00MB" for the first video; the second
        // video has no description, so its tvDes is hidden with GONE.
        assertEquals("5.00MB", text(row, R.id.tv_count));
        assertEquals("Agreeing and disagreeing politely", text(row, R.id.tvDes));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tvDes).getVisibility());

        // Taps position 1, the second video; the next started intent must carry that VideoEntry,
        // whose served URL and local file name both end in 1_2.mp4 for category 1 and video 2.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        VideoEntry video = (VideoEntry) next.getSerializableExtra("entry");
        assertEquals("2", video.getId());
        assertEquals("https://video-media.example/video/1_2.mp4", video.getUrl());
        assertTrue(video.getFile_path().endsWith("1_2.mp4"));
    }

    @Test
    public void aDownloadedVideosButtonDeletesItAfterConfirmingAndAnotherOpensThePlayer() throws Exception {
        VideoListActivity screen = open("1");
        ListView list = awaitList(screen, AppResources.Ids.progress, AppResources.Ids.list_view);
        // Creating an empty file at the first video's path is enough for it to count as
        // downloaded, which changes what its check button does.
        File downloaded = new File(screen.videos.get(0).getFile_path());
        new FileOutputStream(downloaded).close();

        // With the file present, the button opens a confirmation dialog instead of the player; the
        // positive button deletes the file.
        list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog click before the file is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(downloaded.exists());

        // The second video has no file, so its button starts the player directly with that video.
        list.getAdapter().getView(1, null, list).findViewById(R.id.check).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((VideoEntry) next.getSerializableExtra("entry")).getId());
    }

    @Test
    public void aCategoryTheHostDoesNotHaveShowsTheLoadErrorAndOkCloses() throws Exception {
        // The local server has no data for category "99", so the screen shows the load error in a
        // dialog rather than a list.
        VideoListActivity screen = open("99");
        awaitList(screen, AppResources.Ids.progress, AppResources.Ids.list_view);

        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(AppResources.StringIds.load_error), shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handler run so that finishing the activity has taken effect
        // before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
