package app.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A convenience implementation of {@link OptionsModule} whose options hook does nothing.
 */
public abstract class OptionsModuleBase extends ComponentsModuleBase implements OptionsModule {

    public OptionsModuleBase() {
        // Both constructors chain to ComponentsModuleBase(int), whose argument is ignored.
        super(0);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        // Default implementation does nothing.
    }

    /**
     * Always returns true unless a subclass overrides it.
     */
    public boolean isEnabled() {
        return true;
    }

    public OptionsModuleBase(int ignored) {
        super(0);
    }
}
