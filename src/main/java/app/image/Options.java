/*
 * Map of Option keys to values that serves as a Key. Equality and hash come from the map, and
 * updateDigest feeds each stored entry into a MessageDigest through its own Option. get falls back
 * to the option's default when a key was never set, and set returns this so calls can chain.
 */
package app.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

import app.collection.ArrayMapImpl;

public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new ArrayMapImpl<>(0);

    public Options() {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    public void merge(@NonNull Options other) {
        // Entries from other overwrite any existing values under the same keys.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> key, @NonNull T value) {
        values.put(key, value);
        return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> key) {
        // containsKey separates an absent key from a stored value, so the default applies only to
        // keys never set.
        return values.containsKey(key) ? (T) values.get(key) : key.defaultValue;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Entries are visited in map order by index. Options never set add nothing to the digest,
        // even when they have defaults.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            applyUpdate(key, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void applyUpdate(@NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest messageDigest) {
        // The cast relies on set() having stored a T under an Option<T>; merge copies those pairs
        // as they are.
        option.update((T) value, messageDigest);
    }

    @Override
    public String toString() {
        return "Options{values=" + values + "}";
    }
}
