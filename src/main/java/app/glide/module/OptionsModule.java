package app.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * Sets Glide's options before it is built.
 */
public interface OptionsModule {
    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);
}
