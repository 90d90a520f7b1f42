/*
 * Hands a File back as a glide Resource without reading it: decode wraps the given File in a
 * FileResource and ignores width, height and options.
 */
package app.fileloader;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import app.image.Options;
import app.image.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class FileDecoder implements ResourceDecoder {
    @Override
    public boolean handles(@NonNull Object url, @NonNull Options options) throws IOException {
        // The cast throws ClassCastException for any non-File input, so handles answers true only
        // for Files.
        File file = (File) url;
        return true;
    }

    @Override
    public Resource decode(@NonNull Object url, int width, int height, @NonNull Options options) throws IOException {
        return buildFileFetcher((File) url, width, height, options);
    }

    public Resource<File> buildFileFetcher(@NonNull File file, int width, int height, @NonNull Options options) {
        return new FileResource(file);
    }


    public boolean isValidFile(@NonNull File file, @NonNull Options options) {
        return true;
    }
}
