/*
 * Builds load data for an HttpUrlModel whose fetcher reads that url with a timeout taken from the
 * request options. When a cache is supplied, equal url models are deduplicated through it: the
 * first instance seen is stored and reused for later equal models. The factory creates one cache
 * and passes it to every loader it builds, so that deduplication is shared across them. The raw
 * ModelLoader overrides cast the incoming object and hand off to the typed methods.
 */
package app.loader.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import app.image.Option;
import app.image.Options;

import app.loader.HttpUrlModel;
import com.bumptech.glide.load.model.ModelCache;
import app.loader.ModelLoader;
import app.loader.ModelLoaderFactory;
import app.loader.MultiModelLoaderFactory;

import com.bumptech.glide.load.data.HttpUrlFetcher;

/**
 * A model loader that loads {@link InputStream}s for {@link HttpUrlModel}s.
 */
public class HttpUrlStreamLoader implements ModelLoader{

    /**
     * The default value of the {@link #TIMEOUT} option.
     */
    private static final int DEFAULT_TIMEOUT_MS = 2500;

    /** An integer option that can be set to configure the timeout. */
    public static final Option<Integer> TIMEOUT =
            Option.create(
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
                    DEFAULT_TIMEOUT_MS);

    /**
     * Keyed and stored with width and height both 0, so the requested size never splits entries;
     * may be null, in which case every model is used as given.
     */
    @Nullable public final ModelCache<HttpUrlModel, HttpUrlModel> urlCache;

    public HttpUrlStreamLoader() {
        this(null);
    }

    public HttpUrlStreamLoader(@Nullable ModelCache<HttpUrlModel, HttpUrlModel> urlCache) {
        this.urlCache = urlCache;
    }

    @Override
    public boolean handles(@NonNull Object model) {
        // The cast makes any model that is not an HttpUrlModel throw ClassCastException; every
        // HttpUrlModel is accepted.
        HttpUrlModel httpModel = (HttpUrlModel) model;
        return true;
    }

    public boolean isSupportedUrl(@NonNull HttpUrlModel model) {
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        return buildLoadData((HttpUrlModel)model, width, height, options);
    }

    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull HttpUrlModel model, int width, int height, @NonNull Options options) {
        HttpUrlModel url = model;
        if (urlCache != null) {
            // On a miss the model is stored as its own value, so a later equal model gets back
            // this first instance and both loads share one url object.
            HttpUrlModel cached = urlCache.get(model, 0, 0);
            if (cached == null) {
                urlCache.put(model, 0, 0, model);
            } else {
                url = cached;
            }
        }
        // TIMEOUT was created with DEFAULT_TIMEOUT_MS, 2500, as its default value.
        int timeout = options.get(TIMEOUT);
        // The same url serves as the source key and as the fetcher's target.
        return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    /**
     * The default factory for {@link HttpUrlStreamLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<HttpUrlModel, InputStream> {
        /**
         * Built once per factory with 500L, and shared by every loader this factory builds.
         */
        public final ModelCache<HttpUrlModel, HttpUrlModel> urlCache = new ModelCache<>(500L);

        @NonNull
        @Override
        public ModelLoader<HttpUrlModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlStreamLoader(urlCache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
