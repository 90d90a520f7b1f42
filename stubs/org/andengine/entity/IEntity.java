// Stand-in for AndEngine's org.andengine.entity.IEntity (game engine, not served by any registry).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

/** A node of the scene graph; coordinates are the centre, y points up (AndEngine's anchor-centre). */
public interface IEntity extends IUpdateHandler {
    IEntity getParent();

    void setParent(IEntity pParent);

    float getX();

    float getY();

    float getWidth();

    float getHeight();

    void setPosition(float pX, float pY);

    void setScale(float pScale);

    void setAlpha(float pAlpha);

    boolean isVisible();

    /** The entity's centre in scene coordinates. */
    float[] getSceneCenterCoordinates();
}
