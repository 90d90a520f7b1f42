// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource (game engine, not served by any registry).
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;

import java.io.File;

/** An image file; only its size is read (0 × 0 when it can't be). */
public class FileBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final File file;
    private final int width, height;

    private FileBitmapTextureAtlasSource(File pFile) {
        this.file = pFile;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pFile.getAbsolutePath(), bounds);
        this.width = Math.max(0, bounds.outWidth);
        this.height = Math.max(0, bounds.outHeight);
    }

    public static FileBitmapTextureAtlasSource create(File pFile) {
        return new FileBitmapTextureAtlasSource(pFile);
    }

    @Override
    public String getSource() {
        return file.getAbsolutePath();
    }

    @Override
    public int getTextureWidth() {
        return width;
    }

    @Override
    public int getTextureHeight() {
        return height;
    }
}
