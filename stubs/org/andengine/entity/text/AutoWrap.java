// Stand-in for AndEngine's org.andengine.entity.text.AutoWrap (game engine, not served by any registry).
package org.andengine.entity.text;

public enum AutoWrap {
    NONE, WORDS, LETTERS
}
