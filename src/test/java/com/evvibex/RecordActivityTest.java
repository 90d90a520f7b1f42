/*
 * Checks the timeline of the voice recorder screen under Robolectric. For two seconds a countdown
 * shows and no recorder exists. Then a MediaRecorder records into the record cache folder under a
 * file name built from the wordName extra. Eight seconds later the screen finishes with the
 * recorder released.
 */
package com.evvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.time.Duration;

import app.util4.StorageUtil;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void afterTheCountdownTheVoiceIsRecordedIntoTheRecordFolderUntilTheDialogCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, RecordActivity.class).putExtra("wordName", "Good-bye/Hi");
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, start).setup().get();
        TextView countdown = activity.findViewById(R.id.record_countdown);
        // The countdown starts at 2, and the recorder is created only when it ends.
        assertEquals("2", countdown.getText().toString());
        assertNull(activity.recorder);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.recording), countdown.getText().toString());
        // The shadow is taken once and kept, because its state is read again after the activity
        // finishes.
        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // the name RecordingListAdapter plays back from the same folder
        File expected = new File(StorageUtil.createCacheFile(app, "record", ""), "good_bye_hi.mp3");
        assertEquals(expected.getAbsolutePath(), recorder.getOutputPath());

        // Eight more seconds let the dialog close, which releases the recorder and finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
