// Stand-in for AndEngine's org.andengine.entity.scene.Scene (game engine, not served by any registry).
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The root entity. A touch goes to the registered areas under it, last registered first, until
 * one returns true. Areas of hidden entities are touched too, as in AndEngine.
 */
public class Scene extends Entity {
    private final List<ITouchArea> touchAreas = new CopyOnWriteArrayList<>();

    public void registerTouchArea(ITouchArea pTouchArea) {
        touchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return touchAreas.remove(pTouchArea);
    }

    public List<ITouchArea> getTouchAreas() {
        return touchAreas;
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        for (int i = touchAreas.size() - 1; i >= 0; i--) {
            ITouchArea area = touchAreas.get(i);
            if (area.contains(x, y)) {
                float[] local = area.convertSceneCoordinatesToLocalCoordinates(x, y);
                if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) return true;
            }
        }
        return false;
    }
}
