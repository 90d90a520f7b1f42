package key;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.image.Key;

/**
 * A cache key made of a uri: keys of equal uris are equal.
 */
public final class UriFetcher implements Key {
    public final Uri uri;

    public UriFetcher(@NonNull Uri uri) {
        this.uri = uri;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(uri.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriFetcher && uri.equals(((UriFetcher) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
