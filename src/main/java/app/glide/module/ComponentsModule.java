package app.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Registers components (loaders, decoders, encoders) with Glide.
 */
public interface ComponentsModule {
    void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
