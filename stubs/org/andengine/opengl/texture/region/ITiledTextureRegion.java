// Stand-in for AndEngine's org.andengine.opengl.texture.region.ITiledTextureRegion (game engine, not served by any registry).
package org.andengine.opengl.texture.region;

/** A region cut into equal tiles (the frames of an animated sprite). */
public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();
}
