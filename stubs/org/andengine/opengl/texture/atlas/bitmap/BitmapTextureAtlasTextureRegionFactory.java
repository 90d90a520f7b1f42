// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory (game engine, not served by any registry).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.InputStream;

/**
 * Makes regions from images in the assets, under a base path shared by all callers. Only the
 * image's size is read; an image that can't be read gives size 0.
 */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        if (!pAssetBasePath.endsWith("/") && pAssetBasePath.length() != 0) {
            throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
        }
        assetBasePath = pAssetBasePath;
    }

    public static String getAssetBasePath() {
        return assetBasePath;
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, AssetManager pAssetManager, String pAssetPath) {
        String path = assetBasePath + pAssetPath;
        int[] size = imageSize(pAssetManager, path);
        TextureRegion region = new TextureRegion(path, size[0], size[1]);
        pAtlas.addRegion(region);
        return region;
    }

    /**
     * Ignores pTextureX and pTextureY and adds nothing to pAtlas, unlike AndEngine, which places
     * the image in the atlas at that position.
     */
    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
        String path = assetBasePath + pAssetPath;
        int[] size = imageSize(pContext.getAssets(), path);
        return new TiledTextureRegion(path, size[0], size[1], pTileColumns, pTileRows);
    }

    private static int[] imageSize(AssetManager assets, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = assets.open(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
        return new int[]{Math.max(0, bounds.outWidth), Math.max(0, bounds.outHeight)};
    }
}
