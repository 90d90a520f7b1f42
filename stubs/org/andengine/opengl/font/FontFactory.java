// Stand-in for AndEngine's org.andengine.opengl.font.FontFactory (game engine, not served by any registry).
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

import java.io.IOException;

/** Makes fonts from font files in the assets, under a base path shared by all callers. */
public class FontFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        if (!pAssetBasePath.endsWith("/") && pAssetBasePath.length() != 0) {
            throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
        }
        assetBasePath = pAssetBasePath;
    }

    /** Throws as the platform's typeface loader does when the font file is not in the assets. */
    public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, TextureOptions pTextureOptions, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
        String path = assetBasePath + pAssetPath;
        try {
            pAssetManager.open(path).close();
        } catch (IOException e) {
            throw new RuntimeException("Font asset not found " + path, e);
        }
        return new Font(path, pSize, pColor);
    }
}
