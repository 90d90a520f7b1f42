/*
 * Builds one 150x150 sprite showing an image for a given word and lets a scene attach it, show it
 * and hide it as a touch target. The constructor looks for a cached image file for the word. It
 * falls back to the bundled singer_avatar.jpg asset when no file is found or when building the
 * atlas throws. attach adds the sprite to the scene and registers it for touch; detach and show
 * later switch its visibility and touch registration without removing it from the scene.
 */
package game.scene;

import android.content.Context;

import com.games.LopXBaseGameActivity;

import java.io.File;
import java.io.IOException;

import app.game.SceneHolder;

import app.scene.GameResourceScene;

import app.util4.StorageUtil;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WordSprite extends SceneHolder {
	public final Sprite wordSprite;
	public BuildableBitmapTextureAtlas wordAtlas;
	public ITextureRegion wordRegion;

	public WordSprite(Engine mEngine, LopXBaseGameActivity baseGameActivity, Scene scene, LopXBaseGameActivity mActivity, VertexBufferObjectManager vertexBufferManager, GameResourceScene resource, String word) {
		super(0);
		this.engine = mEngine;
		this.scene = scene;
		this.activity = mActivity;

		// A single 1024x1024 RGBA atlas with premultiplied-alpha bilinear filtering holds the word
		// image, so the image must fit within this size for the build below to succeed.
		this.wordAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// This base path is a static setting shared by the whole factory; it makes the fallback
		// name resolve to gfx/singer_avatar.jpg.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		String inMemFile = "data" + File.separator + "13_v1" + File.separator + "image_word";
		// A null result from the cache lookup selects the bundled placeholder asset instead of a
		// file source.
		File f = StorageUtil.findCacheFile(mActivity, inMemFile, word);
		if (f != null) {
			FileBitmapTextureAtlasSource textureAtlasSource = FileBitmapTextureAtlasSource.create(f);
			wordRegion = TextureRegionFactory.createFromSource(wordAtlas, textureAtlasSource, 0, 0, false);

		} else
			wordRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(wordAtlas, mActivity.getAssets(), "singer_avatar.jpg");
		try {

			// Building packs the added source into the atlas and load then loads it into the
			// texture manager; if either step throws, the atlas is rebuilt with the placeholder
			// only.
			wordAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
			wordAtlas.load();
		} catch (final Exception e) {
			// Clearing the sources first drops the image that failed, so only the placeholder is
			// packed on the retry; a second failure is ignored and construction still finishes.
			wordAtlas.clearTextureAtlasSources();
			wordRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(wordAtlas, mActivity.getAssets(), "singer_avatar.jpg");
			try {
				wordAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
				wordAtlas.load();
			} catch (final Exception placeholderException) {
			}

		}
		// The sprite is 150x150 at (363, 650), the same position that attach resets it to.
		this.wordSprite = new Sprite(363, 650, 150, 150, wordRegion, vertexBufferManager);
	}

	public static boolean isAssetPresent(Context context, String assetName) {
		try {
			// Opening and at once closing the asset is the whole test: any IOException, including
			// a missing file, yields false.
			context.getAssets().open(assetName).close();
			return true;
		} catch (IOException exception) {
			return false;
		}
	}

	public void show() {
		// The sprite is only drawn if attach has already added it to the scene; this method
		// registers touch and sets visibility but never attaches it.
		this.scene.registerTouchArea(this.wordSprite);
		this.wordSprite.setVisible(true);
	}

	public void attach() {
		// Resetting to (363, 650) before adding the sprite to the scene undoes any move made since
		// construction.
		this.wordSprite.setPosition(363, 650);
		this.scene.attachChild(this.wordSprite);
		this.scene.registerTouchArea(this.wordSprite);
	}

	public void setSpriteVisible(boolean visible) {
		this.wordSprite.setVisible(visible);
	}

	public void detach() {
		// The sprite stays attached to the scene; it only stops receiving touches and is hidden,
		// and show reverses both.
		this.scene.unregisterTouchArea(this.wordSprite);
		this.wordSprite.setVisible(false);
	}
}
