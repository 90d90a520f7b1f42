package app.loader.stream;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.image.Key;
import app.image.Options;

import com.bumptech.glide.load.model.Headers;
import app.loader.HttpUrlModel;
import com.bumptech.glide.load.model.ModelCache;
import app.loader.ModelLoader;

/**
 * A base {@link ModelLoader} for translating models (possibly complex) into HTTP urls ({@link
 * HttpUrlModel}) that are handed to a wrapped loader.
 *
 * @param <Model> The type of model that will be translated into HTTP urls.
 */
public abstract class BaseStreamLoader<Model>  implements ModelLoader<Model, InputStream> {
    public final ModelLoader<HttpUrlModel, InputStream> wrappedLoader;
    @Nullable public final ModelCache<Model, HttpUrlModel> modelCache;

    public BaseStreamLoader(ModelLoader<HttpUrlModel, InputStream> urlLoader) {
        this(urlLoader, null /* modelCache= */);
    }

    public BaseStreamLoader(
            ModelLoader<HttpUrlModel, InputStream> urlLoader, @Nullable ModelCache<Model, HttpUrlModel> modelCache) {
        this.wrappedLoader = urlLoader;
        this.modelCache = modelCache;
    }

    /**
     * The cache is checked first, so getUrl runs only on a miss or when no cache is set. A null or
     * empty url returns null, meaning no load, and nothing is cached. The next call for the same
     * model will call getUrl again.
     */
    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull Model model, int width, int height, @NonNull Options options) {
        HttpUrlModel url = null;
        if (modelCache != null) {
            url = modelCache.get(model, width, height);
        }
        if (url == null) {
            String stringUrl = getUrl(model, width, height, options);
            if (TextUtils.isEmpty(stringUrl)) {
                return null;
            }
            // Headers come from getLoadOptions and are fixed into the cached url. Later calls that
            // hit the cache reuse them without calling getLoadOptions again.
            url = new HttpUrlModel(stringUrl, getLoadOptions(model, width, height, options));
            if (modelCache != null) {
                modelCache.put(model, width, height, url);
            }
        }
        // The alternate urls are attached to the wrapped loader's result.
        List<String> alternateUrls = getAlternateUrls(model, width, height, options);
        LoadData<InputStream> result =
                wrappedLoader.buildLoadData(url, width, height, options);
        if (result == null || alternateUrls.isEmpty()) {
            return result;
        }
        return new LoadData<>(result.sourceKey, toUrlList(alternateUrls), result.fetcher);
    }

    /**
     * Returns a list of alternate urls for the given model; empty by default.
     *
     * @param model The model.
     * @param width The requested width in pixels.
     * @param height The requested height in pixels.
     * @param options The options
     */
    public List<String> getAlternateUrls(Model model, int width, int height, Options options) {
        return Collections.emptyList();
    }

    /**
     * Returns a url that uniquely identifies the given model.
     *
     * @param model The model.
     * @param width The requested width in pixels.
     * @param height The requested height in pixels.
     * @param options The options
     */
    public abstract String getUrl(Model model, int width, int height, Options options);

    /**
     * Returns additional options (like headers) to apply to the generated {@link HttpUrlModel}.
     *
     * @param model The model.
     * @param width The requested width in pixels.
     * @param height The requested height in pixels.
     * @param options The options
     */
    @Nullable
    public Headers getLoadOptions(Model model, int width, int height, Options options) {
        return Headers.DEFAULT;
    }

    /**
     * Keeps input order. Each url is built without headers, and an empty collection gives an empty
     * list.
     */
    public static List<Key> toUrlList(Collection<String> stringUrls) {
        List<Key> urls = new ArrayList<Key>(stringUrls.size());
        for (String stringUrl : stringUrls) {
            urls.add(new HttpUrlModel(stringUrl));
        }
        return urls;
    }
}
