// Stand-in for AndEngine's org.andengine.engine.handler.IUpdateHandler (game engine, not served by any registry).
package org.andengine.engine.handler;

/** Something stepped by the engine's update, with the seconds passed since the last step. */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
