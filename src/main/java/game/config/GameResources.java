/*
 * Loads and releases the textures and fonts this game uses, on top of whatever CountdownTextures
 * loads. loadTextures runs the inherited loading first, fills three atlases of its own, then adds
 * more regions to the inherited atlas before building it. loadFonts creates six fonts from one
 * typeface. loadAll and unloadAll pair these steps, and every region and font field stays null
 * until its load step has run.
 */
package game.config;

import android.content.res.Resources;

import com.games.LopXBaseGameActivity;

import com.libs.AppResources;

import app.game.CountdownTextures;
import app.game.FontSizes;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class GameResources extends CountdownTextures
{
    public BitmapTextureAtlas backgroundAtlas;

    public ITiledTextureRegion waterRegion;
    public ITextureRegion bgRegion;

    public ITextureRegion bgLoseRegion;

    public Font headingFont;
    public Font titleFont;
    public Font bodyFont;
    public Font subtitleFont;
    public Font captionFont;
    public Font buttonFont;

    public BitmapTextureAtlas fishAtlas;
    public ITiledTextureRegion fishRegion;
    public ITextureRegion fishLifeRegion;
    public BuildableBitmapTextureAtlas uiAtlas;

    public ITextureRegion backButtonRegion;
    public ITextureRegion scoreBannerRegion;
    public ITextureRegion buttonBlueRegion;

    public ITextureRegion endBannerRegion; // Region cho EndGameBanner.png

    public GameResources(LopXBaseGameActivity activity)
    {
        super(activity);
    }

    public GameResources(LopXBaseGameActivity activity, int i)
    {
        super(activity);
    }

    @Override
    public void loadTextures()
    {
        // The inherited atlas and activity must be ready after this call, since regions below are
        // queued into atlas and it is built at the end.
        super.loadTextures();

        // ===== BACKGROUND & WATER =====
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game_beca/");
        backgroundAtlas = new BitmapTextureAtlas(activity.getTextureManager(),
                1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // water.png is cut as 1 column by 24 rows, giving 24 frames stacked vertically from the
        // atlas origin.
        waterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                backgroundAtlas, activity, "water.png", 0, 0, 1, 24);
        backgroundAtlas.load();

        // ===== FISH =====
        fishAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 4 columns by 3 rows give 12 fish frames.
        fishRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                fishAtlas, activity, "fish.png", 0, 0, 4, 3);
        fishAtlas.load();

        // ===== UI =====
        uiAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(),
                1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // Regions on a buildable atlas get their positions only when build runs below, so they
        // must not be drawn before that.
        bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                uiAtlas, activity.getAssets(), "bg_beca.png");
        bgLoseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                uiAtlas, activity.getAssets(), "bg_beca_lose.png");

        // The asset base path set above still applies, so this file and the blue button come from
        // gfx/game_beca/ but are packed into the inherited atlas, not uiAtlas.
        fishLifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                atlas, activity.getAssets(), "fish_life.png");

        buttonBlueRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                atlas, activity.getAssets(), "btn_word_blue_trans.png");

        // ===== HEADER =====
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
        // The base path is global to the factory, so every file from here on resolves under
        // gfx/header/ until it is changed again.
        backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                atlas, activity.getAssets(), "button_back.png");
        scoreBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                atlas, activity.getAssets(), "score_banner.png");

        // ===== END GAME BANNER =====
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
        // gfx/end/ stays the factory's base path after this method returns, so any later loader
        // must set its own.
        endBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                atlas, activity.getAssets(), "EndGameBanner.png");

        // ===== BUILD TEXTURE ATLAS =====
        try
        {
            // If the queued images cannot be packed into the atlas size, build throws and the
            // failure is rethrown below as an unchecked IllegalStateException, which stops
            // loading.
            uiAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
            uiAtlas.load();

            atlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
            atlas.load();
        }
        catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void loadAll()
    {
        // Textures load before fonts, and unloadAll releases them in the same order.
        loadTextures();
        loadFonts();
    }

    public void unloadAll()
    {
        unloadTextures();
        unloadFonts();
    }

    private void loadFonts()
    {
        Resources res = activity.getResources();
        // FontFactory also keeps a global asset base path, so the typeface file resolves under
        // font/.
        FontFactory.setAssetBasePath("font/");

        headingFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(),
                256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", FontSizes.heading, true, res.getColor(AppResources.ColorIds.headingText));
        headingFont.load();

        // Title size is GameConfig.currentCols (33 unless changed), read at load time; later
        // changes to that field do not resize this font.
        titleFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(),
                512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.currentCols, true, res.getColor(AppResources.ColorIds.titleText));
        titleFont.load();

        // Body, subtitle and caption share GameConfig.currentRows (30 unless changed) as their
        // size and differ only in color.
        bodyFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(),
                512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.currentRows, true, res.getColor(AppResources.ColorIds.bodyText));
        bodyFont.load();

        subtitleFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(),
                512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.currentRows, true, res.getColor(AppResources.ColorIds.subtitleText));
        subtitleFont.load();

        captionFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(),
                512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.currentRows, true, res.getColor(AppResources.ColorIds.captionText));
        captionFont.load();

        buttonFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(),
                256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", FontSizes.button, true, res.getColor(AppResources.ColorIds.buttonText));
        buttonFont.load();
    }

    public final void unloadTextures()
    {
        // If this runs before loadTextures, the atlas fields are still null and this throws
        // NullPointerException.
        backgroundAtlas.unload();
        fishAtlas.unload();
        uiAtlas.unload();
        atlas.unload();
    }

    public final void unloadFonts()
    {
        // Fonts are only assigned in loadFonts, so this must follow a loadAll call.
        headingFont.unload();
        titleFont.unload();
        bodyFont.unload();
        subtitleFont.unload();
        captionFont.unload();
        buttonFont.unload();
    }
}
