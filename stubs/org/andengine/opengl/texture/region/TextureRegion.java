// Stand-in for AndEngine's org.andengine.opengl.texture.region.TextureRegion (game engine, not served by any registry).
package org.andengine.opengl.texture.region;

/** The image's path (asset path or file) and pixel size; no pixels. */
public class TextureRegion implements ITextureRegion {
    private final String source;
    private final float width, height;

    public TextureRegion(String pSource, float pWidth, float pHeight) {
        this.source = pSource;
        this.width = pWidth;
        this.height = pHeight;
    }

    public String getSource() {
        return source;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
