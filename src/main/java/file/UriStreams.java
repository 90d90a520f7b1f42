package file;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import java.io.InputStream;

public final class UriStreams {
    /**
     * Fetches the MediaStore thumbnail of the image at uri.
     */
    public static DataFetcher<InputStream> openInputStream(Context context, Uri uri) {
        return ThumbFetcher.buildImageFetcher(context, uri);
    }

    /**
     * Fetches the MediaStore thumbnail of the video at uri.
     */
    public static DataFetcher<InputStream> openMediaStoreInputStream(Context context, Uri uri) {
        return ThumbFetcher.buildVideoFetcher(context, uri);
    }
}
