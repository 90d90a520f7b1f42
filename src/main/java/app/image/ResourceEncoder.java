package app.image;

import androidx.annotation.NonNull;

import app.resource.Resource;

/**
 * The encode strategy can vary with the options passed in.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    @NonNull
    DataSource getEncodeStrategy(@NonNull Options options);
}
