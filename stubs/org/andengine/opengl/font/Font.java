// Stand-in for AndEngine's org.andengine.opengl.font.Font (game engine, not served by any registry). Keeps the font file's path, size and colour; no glyphs.
package org.andengine.opengl.font;

public class Font {
    private final String assetPath;
    private final float size;
    private final int color;
    private boolean loaded;

    Font(String pAssetPath, float pSize, int pColor) {
        this.assetPath = pAssetPath;
        this.size = pSize;
        this.color = pColor;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public float getLineHeight() {
        return size;
    }

    public int getColor() {
        return color;
    }

    public void load() {
        loaded = true;
    }

    public void unload() {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
