package app.loader;

import androidx.annotation.NonNull;

/**
 * Builds a ModelLoader, taking any loaders it wraps from multiFactory.
 */
public interface ModelLoaderFactory<Model, Data> {
    @NonNull
    ModelLoader<Model, Data> build(@NonNull MultiModelLoaderFactory multiFactory);

    void teardown();
}
