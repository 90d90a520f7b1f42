// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas (game engine, not served by any registry). Keeps no pixels.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;

import java.util.ArrayList;
import java.util.List;

/** An atlas whose regions are placed by build(); it keeps the regions added to it. */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
    private final List<TextureRegion> regions = new ArrayList<>();

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, BitmapTextureFormat pFormat, TextureOptions pTextureOptions) {
        super(pTextureManager, pWidth, pHeight, pTextureOptions);
    }

    public void addRegion(TextureRegion pRegion) {
        regions.add(pRegion);
    }

    public List<TextureRegion> getRegions() {
        return regions;
    }

    public void clearTextureAtlasSources() {
        regions.clear();
    }

    public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder) throws ITextureAtlasBuilder.TextureAtlasBuilderException {
    }
}
