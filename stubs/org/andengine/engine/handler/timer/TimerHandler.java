// Stand-in for AndEngine's org.andengine.engine.handler.timer.TimerHandler (game engine, not served by any registry).
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Adds up the update's seconds and calls back each time timerSeconds have passed; once, unless autoReset. */
public class TimerHandler implements IUpdateHandler {
    private float timerSeconds;
    private float elapsed;
    private final boolean autoReset;
    private boolean triggered;
    private final ITimerCallback callback;

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
        this.timerSeconds = pTimerSeconds;
        this.autoReset = pAutoReset;
        this.callback = pTimerCallback;
    }

    public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback) {
        this(pTimerSeconds, false, pTimerCallback);
    }

    public float getTimerSeconds() {
        return timerSeconds;
    }

    public void setTimerSeconds(float pTimerSeconds) {
        this.timerSeconds = pTimerSeconds;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (autoReset) {
            elapsed += pSecondsElapsed;
            // With autoReset, a timerSeconds of zero or less never calls back in this stub;
            // AndEngine's loop has no such guard and then never ends.
            while (timerSeconds > 0 && elapsed >= timerSeconds) {
                elapsed -= timerSeconds;
                callback.onTimePassed(this);
            }
        } else if (!triggered) {
            elapsed += pSecondsElapsed;
            if (elapsed >= timerSeconds) {
                triggered = true;
                callback.onTimePassed(this);
            }
        }
    }

    @Override
    public void reset() {
        triggered = false;
        elapsed = 0;
    }
}
