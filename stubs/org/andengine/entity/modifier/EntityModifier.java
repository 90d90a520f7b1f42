// Stand-in for AndEngine's duration-based entity modifier base (org.andengine.entity.modifier; game engine, not served by any registry).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Runs for duration seconds: the first step reports started, each step applies the value at the
 * time reached (linear), the step that reaches the duration reports finished.
 */
public abstract class EntityModifier implements IEntityModifier {
    protected final float duration;
    protected float elapsed;
    private boolean started;
    private boolean finished;
    private final IEntityModifierListener listener;

    protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
        this.duration = pDuration;
        this.listener = pListener;
    }

    @Override
    public final void onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (finished) return;
        if (!started) {
            started = true;
            if (listener != null) listener.onModifierStarted(this, pItem);
        }
        onManagedUpdate(pSecondsElapsed, pItem);
        if (elapsed >= duration) {
            finished = true;
            if (listener != null) listener.onModifierFinished(this, pItem);
        }
    }

    /** Advances the time and applies the value reached. */
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        elapsed = Math.min(duration, elapsed + pSecondsElapsed);
        onApply(pItem, duration <= 0 ? 1f : elapsed / duration);
    }

    protected abstract void onApply(IEntity pItem, float pProgress);

    protected static float between(float from, float to, float progress) {
        return from + (to - from) * progress;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public float getDuration() {
        return duration;
    }
}
