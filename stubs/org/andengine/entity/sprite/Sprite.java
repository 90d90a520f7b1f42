// Stand-in for AndEngine's org.andengine.entity.sprite.Sprite (game engine, not served by any registry). Keeps its region; draws nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An image from a texture region; without a size it takes the region's. */
public class Sprite extends RectangularShape {
    private final ITextureRegion textureRegion;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVBOM) {
        this(pX, pY, pTextureRegion == null ? 0 : pTextureRegion.getWidth(),
                pTextureRegion == null ? 0 : pTextureRegion.getHeight(), pTextureRegion, pVBOM);
    }

    public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVBOM) {
        super(pX, pY, pWidth, pHeight);
        this.textureRegion = pTextureRegion;
    }

    public ITextureRegion getTextureRegion() {
        return textureRegion;
    }
}
