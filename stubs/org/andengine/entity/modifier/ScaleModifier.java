// Stand-in for AndEngine's org.andengine.entity.modifier.ScaleModifier (game engine, not served by any registry).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
    private final float from, to;

    public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
        this(pDuration, pFromScale, pToScale, null);
    }

    public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        this.from = pFromScale;
        this.to = pToScale;
    }

    @Override
    protected void onApply(IEntity pItem, float pProgress) {
        pItem.setScale(between(from, to, pProgress));
    }
}
