/*
 * Decoder contract: handles says whether a source can be decoded with the given options, and
 * decode returns a resource for the requested size or null.
 */
package app.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceDecoder<T, Z> {
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options) throws IOException;
}
