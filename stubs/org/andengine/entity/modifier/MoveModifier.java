// Stand-in for AndEngine's org.andengine.entity.modifier.MoveModifier (game engine, not served by any registry).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
    private final float fromX, fromY, toX, toY;

    public MoveModifier(float pDuration, float pFromX, float pFromY, float pToX, float pToY) {
        this(pDuration, pFromX, pFromY, pToX, pToY, null);
    }

    public MoveModifier(float pDuration, float pFromX, float pFromY, float pToX, float pToY, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        this.fromX = pFromX;
        this.fromY = pFromY;
        this.toX = pToX;
        this.toY = pToY;
    }

    @Override
    protected void onApply(IEntity pItem, float pProgress) {
        pItem.setPosition(between(fromX, toX, pProgress), between(fromY, toY, pProgress));
    }
}
