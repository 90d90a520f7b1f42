// Stand-in for AndEngine's org.andengine.entity.text.TextOptions (game engine, not served by any registry).
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
    public final AutoWrap autoWrap;
    public final float autoWrapWidth;
    public final HorizontalAlign horizontalAlign;

    public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, HorizontalAlign pHorizontalAlign) {
        this.autoWrap = pAutoWrap;
        this.autoWrapWidth = pAutoWrapWidth;
        this.horizontalAlign = pHorizontalAlign;
    }

    public TextOptions() {
        this(AutoWrap.NONE, 0, HorizontalAlign.LEFT);
    }
}
