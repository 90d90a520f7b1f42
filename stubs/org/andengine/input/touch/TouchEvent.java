// Stand-in for AndEngine's org.andengine.input.touch.TouchEvent (game engine, not served by any registry).
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch at a scene point (camera coordinates). */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

    private final float x, y;
    private final int action;

    private TouchEvent(float pX, float pY, int pAction) {
        this.x = pX;
        this.y = pY;
        this.action = pAction;
    }

    /**
     * New each call; AndEngine's obtain reuses pooled events and also takes pointer ID and
     * MotionEvent.
     */
    public static TouchEvent obtain(float pX, float pY, int pAction) {
        return new TouchEvent(pX, pY, pAction);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getAction() {
        return action;
    }

    public boolean isActionDown() {
        return action == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return action == ACTION_UP;
    }
}
