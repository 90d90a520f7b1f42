// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource (game engine, not served by any registry).
package org.andengine.opengl.texture.atlas.bitmap.source;

/** Where an image comes from, and its pixel size. */
public interface IBitmapTextureAtlasSource {
    String getSource();

    int getTextureWidth();

    int getTextureHeight();
}
