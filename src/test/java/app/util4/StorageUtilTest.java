/*
 * Tests how StorageUtil finds app files under the app folder across its storage roots. A non-empty
 * file in the cache dir is found, while an empty file in the files dir is not. A file from
 * createCacheFile is found again by the same folder and name. The roots are reset before each test
 * so no found root carries over.
 */
package app.util4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StorageRoots.reset();
    }

    /**
     * Creates missing parent folders and then writes size zero bytes, so a size of 0 leaves an
     * empty file.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void aCachedFileIsFoundInAnyRootButNotWhenEmpty() throws Exception {
        String folder = StorageUtil.getAppFolderName(app);
        File inCacheDir = write(new File(app.getCacheDir(), folder + "/audio/apple.mp3"), 10);
        // pear.mp3 exists but has length 0, so findCacheFile returns null for it.
        write(new File(app.getFilesDir(), folder + "/audio/pear.mp3"), 0);

        assertEquals(inCacheDir.getAbsolutePath(), StorageUtil.findCacheFile(app, "audio", "apple.mp3").getAbsolutePath());
        assertNull(StorageUtil.findCacheFile(app, "audio", "pear.mp3"));
    }

    @Test
    public void aFileCreatedForWritingIsFoundAgain() throws Exception {
        // Ten bytes are written to the file before the lookup, since an empty file would not be
        // found.
        File created = StorageUtil.createCacheFile(app, "record", "good_bye.mp3");
        assertNotNull(created);
        write(created, 10);

        assertEquals(created.getAbsolutePath(), StorageUtil.findCacheFile(app, "record", "good_bye.mp3").getAbsolutePath());
    }
}
