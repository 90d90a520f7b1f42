/*
 * Drives the download screen against a local server rule. download starts the screen with the
 * given extras and waits up to 200 rounds of 50 ms for the activity to finish. A zip fetched with
 * unzip set is expanded into a folder named after the archive, beside the destination, and no
 * ".part" file is left behind. When the first url fails, the screen falls back to url2 and keeps
 * the downloaded file at des. Both cases end with result code 200.
 */
package com.libs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivityDownloadLibsTest {

    @ClassRule
    public static final server.LocalServerRule SERVER = new server.LocalServerRule();

    /**
     * Both tests use this pack URL; naming the destination "sample_pack.zip" makes the unpacked
     * folder "sample_pack".
     */
    private static final String PACK_URL = "https://files.example/lib/sample_pack.zip";

    /** Opens the screen with the extras and waits for the download task to set the result. */
    private static ActivityDownloadLibs download(Intent extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDownloadLibs.class).putExtras(extras);
        ActivityDownloadLibs activity = Robolectric.buildActivity(ActivityDownloadLibs.class, intent).setup().get();
        // The download runs off the main thread; each round drains the main looper so the result
        // and the finish it posts can take effect.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aServedZipIsUnzippedBesideItsDestination() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packs");
        ActivityDownloadLibs activity = download(new Intent().putExtra("url", PACK_URL)
                .putExtra("des", new File(folder, "sample_pack.zip").getPath()).putExtra("unzip", true));

        assertEquals(200, shadowOf(activity).getResultCode());
        String words = new String(Files.readAllBytes(new File(folder, "sample_pack/words.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(words.startsWith("Lesson pack sample."));
        // The ".part" name beside the archive must be gone once the download completes.
        assertFalse(new File(folder, "sample_pack.zip.part").exists());
    }

    @Test
    public void aFailedUrlFallsBackToTheSecondAndKeepsTheFile() throws Exception {
        File des = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept/pack.zip");
        ActivityDownloadLibs activity = download(new Intent().putExtra("url", "https://files.example/lib/missing.zip")
                .putExtra("url2", PACK_URL).putExtra("des", des.getPath()));

        assertEquals(200, shadowOf(activity).getResultCode());
        // Without unzip the file stays where it was saved, and 524 bytes is the size of the served
        // pack.
        assertEquals(524, des.length());
    }
}
