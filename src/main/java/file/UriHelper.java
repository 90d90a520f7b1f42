package file;

import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

public final class UriHelper {
    /**
     * True for a size small enough to be served by a MediaStore thumbnail.
     */
    public static boolean isValidSize(int width, int height) {
        return MediaStoreUtil.isThumbnailSize(width, height);
    }

    /**
     * True for a content:// uri of a MediaStore image.
     */
    public static boolean isLocalUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    /**
     * True for a content:// uri of a MediaStore video.
     */
    public static boolean isMediaStoreUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }
}
