package app.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.net.URL;
import java.security.MessageDigest;

import app.image.Key;

/**
 * An http or https url with the headers to send with it; its cache key is the url.
 */
public class HttpUrlModel extends GlideUrl implements Key {
    public HttpUrlModel(String url) {
        super(url);
    }

    public HttpUrlModel(URL url) {
        super(url);
    }

    public HttpUrlModel(String url, Headers headers) {
        super(url, headers);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        updateDiskCacheKey(messageDigest);
    }
}
