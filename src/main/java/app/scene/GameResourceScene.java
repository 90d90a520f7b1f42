/*
 * Loads the scene's fonts and texture regions through AndEngine's font and texture managers, on
 * top of the countdown textures of the inherited class. loadAll runs loadTextures, which fills the
 * inherited atlas and two atlases of its own, and then loadFonts, which builds six fonts at the
 * sizes held in the font-size fields. unloadAll frees all of them. Sizes come from FontSettings
 * until setFontSize changes them, so setFontSize must run before loadFonts to take effect.
 */
package app.scene;

import android.content.res.Resources;
import android.util.Log;

import com.games.LopXBaseGameActivity;

import app.game.CountdownTextures;
import app.game.GameConfig;

import com.libs.AppResources;

import settings.FontSettings;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Scene textures and fonts on top of the inherited countdown textures. Call loadAll before
 * using any field, and unloadAll once afterwards.
 */
public class GameResourceScene extends CountdownTextures {
	/**
	 * Keeps the engine and vertex buffer manager as given. The font-size fields below already hold
	 * their FontSettings values when this body runs, because Java runs field initializers right
	 * after super.
	 */
	public GameResourceScene(LopXBaseGameActivity activity, Engine engine, VertexBufferObjectManager vertexBufferManager) {
		super(activity);
		this.engine = engine;
		this.vertexBufferManager = vertexBufferManager;
	}
	public Engine engine;
	public VertexBufferObjectManager vertexBufferManager;
	public Font titleFont, captionFont, buttonFont, timerFont, hintFont, scoreFont;
	public int textColor;
	public BitmapTextureAtlas mainAtlas;
	public ITiledTextureRegion frogTiledRegion;
	public ITextureRegion leafRegion;
	public BuildableBitmapTextureAtlas backgroundAtlas;
	public ITextureRegion backgroundRegion;
	public ITextureRegion backButtonRegion;
	public ITextureRegion soundQuestionRegion;

	public ITextureRegion scoreBannerRegion;
	public ITextureRegion buttonRegion;
	public ITextureRegion frogFailRegion;
	public ITextureRegion frogLifeRegion;
	public ITextureRegion endBannerRegion;
	/**
	 * These are read once, when loadFonts runs, so changing them afterwards does not resize fonts
	 * that are already built.
	 */
	public float bodyFontSize = FontSettings.bodyFontSize;
	public float labelFontSize = FontSettings.labelFontSize;
	public float hintFontSize = FontSettings.hintFontSize;

	/**
	 * Sizes the next loadFonts: i for the timer and hint fonts, i * 1.1 for the caption and button
	 * fonts. For example, 20 gives 20, 20 and 22.
	 */
	public void setFontSize(int i) {
		this.labelFontSize = i;
		this.hintFontSize = i;
		this.bodyFontSize = (float) (i * 1.1d);
	}

	public void loadFonts() {
		// FontFactory keeps this base path as static state, so every font created below is read
		// from font/ in the assets; loadTextures sets the texture factory's path, which is
		// separate.
		FontFactory.setAssetBasePath("font/");
		final Resources resources = activity.getResources();
		// Each font gets its own 256 by 256 texture from the same FreeSansBold asset and differs
		// only in size and colour; the title takes GameConfig.offset as its size and the score
		// GameConfig.size. Each create is followed by load, so every font is loaded before this
		// method returns.
		titleFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.offset, true, resources.getColor(AppResources.ColorIds.title_text));
		titleFont.load();
		captionFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", bodyFontSize, true, resources.getColor(AppResources.ColorIds.body_text));
		captionFont.load();
		buttonFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", bodyFontSize, true, resources.getColor(AppResources.ColorIds.button_text));
		buttonFont.load();
		timerFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", labelFontSize, true, resources.getColor(AppResources.ColorIds.label_text));
		timerFont.load();
		hintFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", hintFontSize, true, resources.getColor(AppResources.ColorIds.label_text));
		hintFont.load();
		// Same color resource as timerFont and hintFont.
		textColor = resources.getColor(AppResources.ColorIds.label_text);
		scoreFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.size, true, resources.getColor(AppResources.ColorIds.score_text));
		scoreFont.load();

	}

	/**
	 * Called only from unloadAll.
	 */
	private void unloadFonts() {
		titleFont.unload();
		captionFont.unload();
		buttonFont.unload();
		timerFont.unload();
		hintFont.unload();
		scoreFont.unload();
	}

	@Override
	public void loadTextures() {
		// The inherited loading runs first; the regions below are then placed on the inherited
		// atlas, which is built at the end of this method.
		super.loadTextures();
		// The factory's base path is static state: each createFromAsset reads from the folder set
		// most recently, so moving a line past a later setAssetBasePath call changes which folder
		// its image comes from.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/echtuvung/");
		this.mainAtlas = new BitmapTextureAtlas(this.activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mainAtlas.load();
		// frog_anim.png is cut into 4 columns by 4 rows, giving 16 tiles, and placed at 0,0 of
		// mainAtlas, which is loaded just above and never built.
		this.frogTiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mainAtlas, this.activity, "frog_anim.png", 0, 0, 4, 4);
		
		// Regions on this buildable atlas get no position until build runs in the try block below.
		this.backgroundAtlas = new BuildableBitmapTextureAtlas(this.activity.getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundAtlas, this.activity.getAssets(), "bg_echtuvung.png");

		// These regions, like those after the next path changes, go onto the inherited atlas and
		// get their place when it is built.
		this.leafRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.activity.getAssets(), "leaf.png");
		this.frogFailRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.activity.getAssets(), "frog_fail.png");
		this.frogLifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.activity.getAssets(), "frog_life.png");
		this.buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.activity.getAssets(), "btn_word_blue_trans.png");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
		this.backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.activity.getAssets(), "button_back.png");
		this.soundQuestionRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.activity.getAssets(), "sound_question.png");

		this.scoreBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.activity.getAssets(), "score_banner.png");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
		this.endBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.activity.getAssets(), "EndGameBanner.png");
		try {
			// BlackPawnTextureAtlasBuilder(2, 0, 2) leaves 2 pixels at the atlas border, no
			// spacing between sources and 2 pixels of padding around each source; the background
			// atlas is built and loaded before the inherited one.
			this.backgroundAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
			this.backgroundAtlas.load();
			atlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
			atlas.load();

		} catch (final Exception e) {
			// One try covers both builds, so when the background atlas does not fit, the exception
			// is logged and the inherited atlas is neither built nor loaded.
			Log.e("GameResourceScene", e.toString());
		}

	}

	/**
	 * Loads textures first, then fonts, and unloadAll releases both.
	 */
	public void loadAll() {
		loadTextures();
		loadFonts();
	}

	/**
	 * Valid only after loadAll, since no field is null-checked.
	 */
	public void unloadAll() {
		// unload fonts.
		unloadFonts();
		// The three atlases follow the fonts, including the inherited atlas that loadTextures
		// built and loaded.
		mainAtlas.unload();
		backgroundAtlas.unload();
		this.atlas.unload();
	}
}
