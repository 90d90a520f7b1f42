package app.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

/**
 * A convenience implementation of {@link ComponentsModule} that does nothing by default.
 */
public abstract class ComponentsModuleBase implements ComponentsModule {

    public ComponentsModuleBase() {
    }

    @Override
    public void registerComponents(
            @NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
        // Default implementation does nothing.
    }

    /**
     * The argument is unused; this overload only gives subclasses such as OptionsModuleBase a
     * super(int) to call.
     */
    public ComponentsModuleBase(int ignored) {
    }
}
