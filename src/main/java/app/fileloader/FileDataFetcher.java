package app.fileloader;

import java.io.File;

import app.resource.SimpleResource;

public class FileDataFetcher extends SimpleResource<File> {
    /**
     * Casts, so a non-File argument throws ClassCastException.
     */
    public FileDataFetcher(Object data) {
        super((File) data);
    }

    public FileDataFetcher(File file) {
        super(file);
    }
}
