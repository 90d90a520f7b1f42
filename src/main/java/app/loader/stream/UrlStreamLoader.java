/*
 * Adapts java.net.URL models to the loader registered for HttpUrlModel by wrapping each URL in an
 * HttpUrlModel and returning the wrapped loader's result. The raw ModelLoader overrides cast the
 * incoming object to URL and delegate to the typed methods. The factory obtains the wrapped loader
 * from the multi-factory when it builds.
 */
package app.loader.stream;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

import app.image.Options;

import app.loader.HttpUrlModel;
import app.loader.ModelLoader;
import app.loader.ModelLoaderFactory;
import app.loader.MultiModelLoaderFactory;

public class UrlStreamLoader implements ModelLoader {

    public final ModelLoader<HttpUrlModel, InputStream> wrappedLoader;

    public UrlStreamLoader(ModelLoader<HttpUrlModel, InputStream> wrappedLoader) {
        this.wrappedLoader = wrappedLoader;
    }

    @Override
    public boolean handles(@NonNull Object model) {
        // A model of any other type makes the cast throw ClassCastException; every URL is
        // accepted.
        URL url = (URL)model;
        return true;
    }

    public boolean isSupportedUrl(@NonNull URL model) {
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        // Casts, then calls the URL overload below.
        return buildLoadData((URL) model, width, height, options);
    }

    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull URL model, int width, int height, @NonNull Options options) {
        // Width, height and options reach the wrapped loader unchanged.
        return wrappedLoader.buildLoadData(new HttpUrlModel(model), width, height, options);
    }

    /**
     * The default factory for {@link UrlStreamLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<URL, InputStream> {

        public Factory() {
        }

        /**
         * The int argument is unused; this matches the no-argument constructor.
         */
        public Factory(int ignored) {
        }

        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Asks the multi-factory for the HttpUrlModel-to-InputStream loader on every build.
            return new UrlStreamLoader(multiFactory.build(HttpUrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
