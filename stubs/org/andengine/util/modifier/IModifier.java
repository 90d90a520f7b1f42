// Stand-in for AndEngine's org.andengine.util.modifier.IModifier (game engine, not served by any registry).
package org.andengine.util.modifier;

/** A change over time applied to a target of type T, stepped by the target's update. */
public interface IModifier<T> {
    /** Steps the modifier; the first step tells the listener it started, the last that it finished. */
    void onUpdate(float pSecondsElapsed, T pItem);

    boolean isFinished();

    float getDuration();
}
