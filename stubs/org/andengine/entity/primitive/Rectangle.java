// Stand-in for AndEngine's org.andengine.entity.primitive.Rectangle (game engine, not served by any registry).
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A filled rectangle; white until setColor. */
public class Rectangle extends RectangularShape {
    public Rectangle(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVBOM) {
        super(pX, pY, pWidth, pHeight);
    }
}
