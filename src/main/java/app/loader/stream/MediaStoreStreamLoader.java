/*
 * Serves input streams for media-store uris, as reported by UriHelper. buildLoadData returns data
 * only when the size passes UriHelper's check and the target-frame option in the request equals
 * -1; the stream is then opened through UriStreams' media-store method and paired with a
 * UriFetcher for the uri. In every other case it returns null. The factory builds a new loader
 * from its stored context on each call.
 */
package app.loader.stream;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import app.image.Options;

import file.UriHelper;
import file.UriStreams;

import app.loader.ModelLoader;
import app.loader.ModelLoaderFactory;
import app.loader.MultiModelLoaderFactory;

import key.UriFetcher;

import decoder.VideoFrameOption;

public class MediaStoreStreamLoader implements ModelLoader<Uri, InputStream> {
    public final Context appContext;

    public MediaStoreStreamLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Example: a request with TARGET_FRAME absent gets null back from options.get, so isUnset
        // is false and this method returns null; only -1 passes.
        if (UriHelper.isValidSize(width, height) && isUnset(options)) {
            return new ModelLoader.LoadData<>(
                    new UriFetcher(uri),
                    UriStreams.openMediaStoreInputStream(appContext, uri));
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return UriHelper.isMediaStoreUri(uri);
    }

    // True only when the target frame option is set to -1.
    public final boolean isUnset(Options options) {
        // Read as a boxed Long; the null check comes first so that comparing it with -1L never
        // unboxes a null.
        Long frameTimeMicros = options.get(VideoFrameOption.TARGET_FRAME);
        return frameTimeMicros != null && frameTimeMicros == -1L;
    }

    /**
     * Factory for {@link MediaStoreStreamLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new MediaStoreStreamLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
