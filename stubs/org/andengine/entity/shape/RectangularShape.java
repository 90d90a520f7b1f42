// Stand-in for AndEngine's org.andengine.entity.shape.RectangularShape (game engine, not served by any registry).
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/** An entity with a size that can be touched: its area is the centre ± size·scale / 2. */
public class RectangularShape extends Entity implements ITouchArea {
    public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    @Override
    public boolean contains(float pX, float pY) {
        float w = getWidth() * Math.abs(getScaleX()), h = getHeight() * Math.abs(getScaleY());
        if (w <= 0 || h <= 0) return false;
        float[] c = getSceneCenterCoordinates();
        return Math.abs(pX - c[0]) <= w / 2 && Math.abs(pY - c[1]) <= h / 2;
    }

    @Override
    public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
        float[] c = getSceneCenterCoordinates();
        return new float[]{pX - c[0] + getWidth() / 2, pY - c[1] + getHeight() / 2};
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
