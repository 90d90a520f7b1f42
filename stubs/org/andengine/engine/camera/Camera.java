// Stand-in for AndEngine's org.andengine.engine.camera.Camera (game engine, not served by any registry).
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;

/** The visible part of the scene: x from xMin to xMax, y from yMin to yMax. */
public class Camera {
    private float xMin, yMin, xMax, yMax;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        this.xMin = pX;
        this.yMin = pY;
        this.xMax = pX + pWidth;
        this.yMax = pY + pHeight;
    }

    public float getWidth() {
        return xMax - xMin;
    }

    public float getHeight() {
        return yMax - yMin;
    }

    public float getCenterX() {
        return (xMin + xMax) / 2;
    }

    public float getCenterY() {
        return (yMin + yMax) / 2;
    }

    public void setCenter(float pCenterX, float pCenterY) {
        float dx = pCenterX - getCenterX(), dy = pCenterY - getCenterY();
        xMin += dx;
        xMax += dx;
        yMin += dy;
        yMax += dy;
    }

    /** This camera follows nothing; a subclass may. */
    public void setChaseEntity(IEntity pChaseEntity) {
    }

    /** Called by the engine on each update. */
    public void updateChaseEntity() {
    }
}
