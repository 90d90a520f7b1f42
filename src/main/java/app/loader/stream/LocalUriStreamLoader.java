/*
 * Serves input streams for uris that UriHelper reports as local. When the requested size passes
 * UriHelper's check, buildLoadData opens the stream through UriStreams and pairs it with a
 * UriFetcher for the uri; otherwise no load data is returned. The factory only stores the context
 * and builds a new loader from it on each call.
 */
package app.loader.stream;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

import app.image.Options;

import file.UriHelper;
import file.UriStreams;

import app.loader.ModelLoader;
import app.loader.ModelLoaderFactory;
import app.loader.MultiModelLoaderFactory;

import key.UriFetcher;

public class LocalUriStreamLoader  implements ModelLoader<Uri, InputStream> {

    public final Context appContext;

    public LocalUriStreamLoader(Context context) {
        // Keeps the application context rather than the context passed in.
        this.appContext = context.getApplicationContext();
    }
    
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        if (UriHelper.isValidSize(width, height)) {
            // The UriFetcher fills the first slot and the stream the second; the stream is opened
            // now, while the load data is being built.
            return new ModelLoader.LoadData<>(
                    new UriFetcher(uri),
                    UriStreams.openInputStream(appContext, uri));
        }
        // A size that fails the check yields no load data.
        return null;
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return UriHelper.isLocalUri(uri);
    }

    /**
     * Factory for {@link LocalUriStreamLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new LocalUriStreamLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
