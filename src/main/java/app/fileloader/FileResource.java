/*
 * Wraps one File in a SimpleResource; the Object constructor casts, so a non-File argument throws.
 */
package app.fileloader;

import java.io.File;

import app.resource.SimpleResource;

public class FileResource extends SimpleResource<File> {
    public FileResource(Object data) {
        super((File) data);
    }

    public FileResource(File file) {
        super(file);
    }
}
