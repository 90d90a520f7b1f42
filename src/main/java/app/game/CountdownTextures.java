/*
 * Holds the four countdown images in one 1024x1024 RGBA atlas. The constructor creates the atlas
 * and sets the asset base path. loadTextures then fills slots 0 to 2 with Ready1.png to Ready3.png
 * and slot 3 with ReadyGo.png. Neither method builds or loads the atlas.
 */
package app.game;

import com.games.LopXBaseGameActivity;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CountdownTextures {
    public BuildableBitmapTextureAtlas atlas;
    public ITextureRegion[] textures = new ITextureRegion[4]; // 4 ảnh Ready1, Ready2, Ready3, ReadyGo
    public LopXBaseGameActivity activity;
    public CountdownTextures(LopXBaseGameActivity activity) {
        this.activity = activity;
        atlas = new BuildableBitmapTextureAtlas(
                activity.getTextureManager(),
                1024, 1024,
                BitmapTextureFormat.RGBA_8888,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA
        );
        // The base path is a static factory setting, so any code that changes it before
        // loadTextures runs redirects these lookups.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
    }

    public void loadTextures() {
        // The loop stops one short of the end because slot 3 takes the differently named go image.
        for (int i = 0; i < textures.length - 1; i++) {
            textures[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), "Ready" + (i + 1) + ".png");
        }
        textures[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), "ReadyGo.png");
    }
}
