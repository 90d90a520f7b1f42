// Stand-in for AndEngine's org.andengine.opengl.font.FontManager (game engine, not served by any registry). No glyphs are kept, so it holds nothing.
package org.andengine.opengl.font;

public class FontManager {
}
