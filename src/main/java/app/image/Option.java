package app.image;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A named value an image load can be given, with the value it takes when it is not set.
 */
public final class Option<T> {
    public final String key;
    public final T defaultValue;

    public Option(@NonNull String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * An option that only changes how a load runs, so it adds nothing to a cache key.
     */
    @NonNull
    public static <T> Option<T> create(@NonNull String key, T defaultValue) {
        return new Option<>(key, defaultValue);
    }

    public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
    }
}
