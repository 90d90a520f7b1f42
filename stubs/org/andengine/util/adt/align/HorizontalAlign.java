// Stand-in for AndEngine's org.andengine.util.adt.align.HorizontalAlign (game engine, not served by any registry).
package org.andengine.util.adt.align;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
