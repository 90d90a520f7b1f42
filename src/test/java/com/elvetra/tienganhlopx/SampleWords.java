package com.elvetra.tienganhlopx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.util4.StorageRoots;
import app.util4.StorageUtil;

/**
 * The sample word DB shipped in the assets, copied to the data folder through StorageUtil as the
 * data task does (lessons 1 "Fruits": apple, banana, orange, grape, lemon; 2 "School": book, pen).
 */
public class SampleWords {

    public static void install(Context context) {
        StorageRoots.reset();
        StorageUtil.copyAssetFile(context.getAssets(), context, "data/tienganhlop13_encode.db",
                StorageUtil.getMaxWritableFolder(context), true);
        MainGameActivity.currentPage = 0;
    }

    /** Requests run on worker threads and answer on the main thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                Thread.sleep(20);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
