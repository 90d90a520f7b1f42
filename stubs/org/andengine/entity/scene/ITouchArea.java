// Stand-in for AndEngine's org.andengine.entity.scene.ITouchArea (game engine, not served by any registry).
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    /** Whether the scene point lies on the area. */
    boolean contains(float pX, float pY);

    /** Scene point to the area's own coordinates (from its lower-left corner). */
    float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);

    boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
