/*
 * Adapts http and https uris to the loader registered for HttpUrlModel. handles checks only the
 * scheme; buildLoadData turns the whole uri into its string form, wraps it in an HttpUrlModel and
 * returns whatever the wrapped loader builds for it. The factory asks the multi-factory for the
 * wrapped loader at build time.
 */
package app.loader.stream;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.image.Options;

import app.loader.HttpUrlModel;
import app.loader.ModelLoader;
import app.loader.ModelLoaderFactory;
import app.loader.MultiModelLoaderFactory;

public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
    /**
     * Matched exactly against Uri.getScheme, so "HTTP" is rejected and a uri with no scheme (null)
     * is not contained.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList(new String[]{"http", "https"})));

    public final ModelLoader<HttpUrlModel, InputStream> wrappedLoader;

    public UriStreamLoader(ModelLoader<HttpUrlModel, InputStream> wrappedLoader) {
        this.wrappedLoader = wrappedLoader;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Width, height and options pass through unchanged, and a null result from the wrapped
        // loader is returned as is.
        return wrappedLoader.buildLoadData(new HttpUrlModel(uri.toString()), width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s from http and https Uris.
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        public Factory() {
        }

        /**
         * The int argument is unused; this behaves the same as the no-argument constructor.
         */
        public Factory(int ignored) {
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Fetches a fresh HttpUrlModel-to-InputStream loader from the multi-factory each time
            // a loader is built.
            return new UriStreamLoader(multiFactory.build(HttpUrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
