package app.loader;

import androidx.annotation.NonNull;

/**
 * Hands out the loader registered for a model class and data class.
 */
public interface MultiModelLoaderFactory {
    @NonNull
    <Model, Data> ModelLoader<Model, Data> build(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass);
}
