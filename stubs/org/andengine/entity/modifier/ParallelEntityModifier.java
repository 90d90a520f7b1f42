// Stand-in for AndEngine's org.andengine.entity.modifier.ParallelEntityModifier (game engine, not served by any registry).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Steps all its modifiers together; it lasts as long as the longest. */
public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] modifiers;

    public ParallelEntityModifier(IEntityModifier... pModifiers) {
        super(longest(pModifiers), null);
        this.modifiers = pModifiers;
    }

    private static float longest(IEntityModifier[] pModifiers) {
        float max = 0;
        for (IEntityModifier m : pModifiers) max = Math.max(max, m.getDuration());
        return max;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        elapsed = Math.min(duration, elapsed + pSecondsElapsed);
        for (IEntityModifier m : modifiers) m.onUpdate(pSecondsElapsed, pItem);
    }

    @Override
    protected void onApply(IEntity pItem, float pProgress) {
    }
}
