// Stand-in for AndEngine's org.andengine.opengl.texture.region.TiledTextureRegion (game engine, not served by any registry).
package org.andengine.opengl.texture.region;

/** An image cut into columns × rows tiles; its size is one tile's. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
    private final int columns, rows;

    public TiledTextureRegion(String pSource, float pWidth, float pHeight, int pColumns, int pRows) {
        super(pSource, pWidth / pColumns, pHeight / pRows);
        this.columns = pColumns;
        this.rows = pRows;
    }

    @Override
    public int getTileCount() {
        return columns * rows;
    }
}
