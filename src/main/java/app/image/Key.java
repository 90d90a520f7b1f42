package app.image;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Redeclaring equals and hashCode here does not force an override, because Object's versions
 * already satisfy it. Implementations must override them so that keys which digest the same also
 * compare equal.
 */
public interface Key {
    // Character set name used for encoding strings in the digest.
    String CHARSET_NAME = "UTF-8";
    // Shared instance of the UTF-8 character set.
    Charset CHARSET = Charset.forName(CHARSET_NAME);

    /**
     * Updates the provided MessageDigest with the data that defines this key.
     *
     * @param messageDigest The MessageDigest to update.
     */
    void updateDigest(@NonNull MessageDigest messageDigest);

    /**
     * Compares this key to another object for equality.
     *
     * @param o The object to compare.
     * @return true if the objects are considered equal, false otherwise.
     */
    @Override
    boolean equals(Object o);

    /**
     * Returns the hash code for this key.
     *
     * @return The hash code.
     */
    @Override
    int hashCode();
}
