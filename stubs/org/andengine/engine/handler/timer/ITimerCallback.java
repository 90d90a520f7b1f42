// Stand-in for AndEngine's org.andengine.engine.handler.timer.ITimerCallback (game engine, not served by any registry).
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
