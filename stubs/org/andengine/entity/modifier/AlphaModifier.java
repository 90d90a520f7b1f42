// Stand-in for AndEngine's org.andengine.entity.modifier.AlphaModifier (game engine, not served by any registry).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
    private final float from, to;

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
        super(pDuration, null);
        this.from = pFromAlpha;
        this.to = pToAlpha;
    }

    @Override
    protected void onApply(IEntity pItem, float pProgress) {
        pItem.setAlpha(between(from, to, pProgress));
    }
}
