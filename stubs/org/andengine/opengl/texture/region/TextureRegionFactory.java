// Stand-in for AndEngine's org.andengine.opengl.texture.region.TextureRegionFactory (game engine, not served by any registry).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class TextureRegionFactory {
    /**
     * Ignores pTextureX, pTextureY and pRotated; AndEngine places the region there.
     */
    public static TextureRegion createFromSource(BuildableBitmapTextureAtlas pAtlas, IBitmapTextureAtlasSource pSource, int pTextureX, int pTextureY, boolean pRotated) {
        TextureRegion region = new TextureRegion(pSource.getSource(), pSource.getTextureWidth(), pSource.getTextureHeight());
        pAtlas.addRegion(region);
        return region;
    }
}
