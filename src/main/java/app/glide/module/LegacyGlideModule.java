/*
 * Joins Glide's builder-options hook and its component-registration hook in one deprecated
 * interface, redeclaring both so an implementer must supply each one.
 */
package app.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

/**
 * Combines {@link ComponentsModule} and {@link OptionsModule} in one interface.
 */
@Deprecated
public interface LegacyGlideModule extends ComponentsModule, OptionsModule {
    @Override
    void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder);

    @Override
    void registerComponents(
            @NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry);
}
