/*
 * Tests of the video player screen against the same local server. The first test taps a video in
 * the list screen to get a real intent and opens the player with it. It then waits for the
 * download and checks that the file has the served file's length and is playing. A second open
 * with the same intent must play at once. The second test hands the player an entry the server
 * lacks and expects the load error dialog, which closes the screen.
 */
package com.libs.video;

import static com.libs.video.VideoCategoryListActivityTest.awaitList;
import static com.libs.video.VideoCategoryListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.libs.AppResources;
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
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import server.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void theTappedVideoIsDownloadedToItsFileAndPlayedAndOnceThereItPlaysAtOnce() throws Exception {
        // The entry comes from tapping the first row, so it carries the URL and file path the list
        // screen assigns.
        VideoListActivity videos = VideoListActivityTest.open("1");
        ListView list = awaitList(videos, AppResources.Ids.progress, AppResources.Ids.list_view);
        shadowOf(list).performItemClick(0);
        Intent tapped = shadowOf(videos).getNextStartedActivity();

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, tapped).setup().get();
        assertEquals("At the meeting", text(player, AppResources.Ids.title));
        // Reuses the list wait with video_view as the view that replaces the progress view once
        // the download ends.
        awaitList(player, AppResources.Ids.progress, AppResources.Ids.video_view);
        File file = new File(player.entry.getFile_path());
        // The stub.server.data property names the folder the local server serves from; equal
        // lengths show the whole file was written to the entry's path.
        File served = new File(System.getProperty("stub.server.data"), "video-media.example/video/1_1.mp4");
        assertEquals(served.length(), file.length());
        VideoView video = player.findViewById(AppResources.Ids.video_view);
        assertEquals(file.getPath(), shadowOf(video).getVideoPath());
        // START means the shadow video view saw start() called after the path was set.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The same intent again: the file now exists, so the progress view is already hidden right
        // after setup and the local path is used.
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, tapped).setup().get();
        assertEquals(View.GONE, again.findViewById(AppResources.Ids.progress).getVisibility());
        assertEquals(file.getPath(), shadowOf((VideoView) again.findViewById(AppResources.Ids.video_view)).getVideoPath());
    }

    @Test
    public void aVideoTheHostDoesNotHaveShowsTheLoadErrorAndOkCloses() throws Exception {
        // Built by hand with only an id and a url_low, plus a file path under the app's files
        // folder; the server has no video 9, so the download fails.
        VideoEntry missing = new VideoEntry(new JSONObject().put("id", "9").put("url_low", "https://video-media.example/video/1_9.mp4"));
        missing.setFile_path(new File(RuntimeEnvironment.getApplication().getFilesDir(), "1_9.mp4").getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("entry", missing);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        awaitList(player, AppResources.Ids.progress, AppResources.Ids.video_view);

        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(player.getString(AppResources.StringIds.load_error), shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handler run before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
    }
}
