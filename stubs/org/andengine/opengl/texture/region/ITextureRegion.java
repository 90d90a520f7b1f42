// Stand-in for AndEngine's org.andengine.opengl.texture.region.ITextureRegion (game engine, not served by any registry).
package org.andengine.opengl.texture.region;

/** A part of a texture; only its size is kept. */
public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
