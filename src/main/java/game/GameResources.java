/*
 * Loads and unloads the textures and fonts for one game screen. loadTextures runs the parent's
 * loading first, then cuts regions from a background atlas, the parent's shared atlas and four
 * atlases of its own, switching the factory's asset folder as it goes, and builds and uploads
 * everything at the end. loadAll runs textures then fonts, and unloadAll releases them in the same
 * order.
 */
package game;

import android.content.res.Resources;

import com.games.thunghang.GameThungHangActivity;

import app.game.CountdownTextures;

import com.libs.AppResources;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameResources extends CountdownTextures {

    /**
     * Base folder for the file-name constants. loadTextures later switches to gfx/start/,
     * gfx/header/ and gfx/end/, so BACK_BUTTON, BANNER and END_GAME are read from those folders
     * instead.
     */
    public static final String ASSETS_MODE = "gfx/thunghang/";
    public static final String BACKGROUND = "BgThunghang.png";
    public static final String PANDA = "Panda.png";
    public static final String BOMB = "Bomb.png";
    public static final String BOX = "Box.png";
    public static final String PAUSE = "Pause.png";
    public static final String BANNER = "score_banner.png";

    public static final String BACK_BUTTON = "button_back.png";

    public static final String HEART = "WhiteHeart.png";
    public static final String END_GAME = "EndGameBanner.png";
    public static final String FROG_LIFE = "FrogLife.png";

    public static final String START_GAME = "btn_word_blue_trans.png";
    public static final String READY = "Text_ready.png";
    public static final String GO = "Text_go.png";

    public Engine engine;
    public VertexBufferObjectManager vertexBufferManager;

    public BitmapTextureAtlas pandaAtlas;
    /**
     * Cut into 4 columns by 2 rows, giving 8 frames.
     */
    public ITiledTextureRegion pandaRegion;

    public BitmapTextureAtlas bombAtlas;
    /**
     * Cut into 5 columns by 1 row, giving 5 frames.
     */
    public ITiledTextureRegion bombRegion;

    public BitmapTextureAtlas heartAtlas;
    public ITextureRegion heartRegion;
    public ITextureRegion frogLifeRegion;

    public BitmapTextureAtlas pauseAtlas;
    public BuildableBitmapTextureAtlas bgAtlas;

    public ITextureRegion bgRegion;
    public ITextureRegion boxRegion;
    public ITextureRegion scoreBanner;
    public ITextureRegion endGameBanner;
    public ITextureRegion readyRegion;
    public ITextureRegion goRegion;

    public ITextureRegion pauseRegion;
    public ITextureRegion backRegion;

    public BuildableBitmapTextureAtlas uiAtlas;
    public ITextureRegion startButtonRegion;
    public Font titleFont;
    public Font mediumFont;
    public Font smallFont;
    public Font headerFont;

    /**
     * Only stores references; nothing is loaded until loadAll or loadTextures is called.
     */
    public GameResources(GameThungHangActivity activity, final Engine engine, final VertexBufferObjectManager vertexBufferManager) {
        super(activity);
        this.engine = engine;
        this.vertexBufferManager = vertexBufferManager;
    }

    /**
     * Creates four fonts from one FreeSansBold.ttf on 256x256 textures, differing only in size and
     * colour. The sizes are read from the camera speeds in this package's GameConfig and from
     * app.game.GameConfig at call time, so changing those statics afterwards does not resize the
     * fonts. Each font is loaded right after it is created.
     */
    private void loadFonts() {
        // The base path is static on FontFactory, so it also applies to any later font lookups
        // elsewhere.
        FontFactory.setAssetBasePath("font/");
        Resources res = activity.getResources();

        titleFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.cameraSpeedX, true, res.getColor(AppResources.ColorIds.titleFontColor));
        titleFont.load();
        mediumFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", app.game.GameConfig.offset, true, res.getColor(AppResources.ColorIds.mediumFontColor));
        mediumFont.load();

        smallFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", app.game.GameConfig.size, true, res.getColor(AppResources.ColorIds.smallFontColor));
        smallFont.load();

        headerFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.cameraSpeedY, true, res.getColor(AppResources.ColorIds.headerFontColor));
        headerFont.load();
    }

    /**
     * No null checks, so loadFonts must have run first or this throws NullPointerException.
     */
    private void unloadFonts() {
        titleFont.unload();
        mediumFont.unload();
        smallFont.unload();
        headerFont.unload();
    }

    /**
     * Each atlas has its own try block so that one failure does not stop the rest. Nulling each
     * field makes a second call skip atlases already released, including the atlas field held by
     * the parent.
     */
    private void unloadTextures() {
        try {
            if (bgAtlas != null) {
                bgAtlas.unload();
                bgAtlas = null;
            }
        } catch (Exception e) {
        }
        try {
            if (atlas != null) {
                atlas.unload();
                atlas = null;
            }
        } catch (Exception e) {
        }
        try {
            if (pandaAtlas != null) {
                pandaAtlas.unload();
                pandaAtlas = null;
            }
        } catch (Exception e) {
        }
        try {
            if (bombAtlas != null) {
                bombAtlas.unload();
                bombAtlas = null;
            }
        } catch (Exception e) {
        }
        try {
            if (heartAtlas != null) {
                heartAtlas.unload();
                heartAtlas = null;
            }
        } catch (Exception e) {
        }
        try {
            if (pauseAtlas != null) {
                pauseAtlas.unload();
                pauseAtlas = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The parent's loading runs first; atlas and textures come from the parent and must be
     * non-null by the time the lines below use them.
     */
    @Override
    public void loadTextures() {
        super.loadTextures();

        // The factory's base path is global, so each createFromAsset below resolves against the
        // most recent setAssetBasePath call.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(ASSETS_MODE);

        // Regions are added to this buildable atlas without coordinates and are only positioned
        // when build runs at the end.
        this.bgAtlas = new BuildableBitmapTextureAtlas(this.activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgAtlas, activity.getAssets(), BACKGROUND);

        // Goes on the parent's atlas, which, like bgAtlas, is packed by build at the end.
        boxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), BOX);

        pandaAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Tiled regions sit at 0,0 of their own atlas, so these dedicated atlases need no build
        // step, only load.
        pandaRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pandaAtlas, activity, PANDA, 0, 0, 4, 2);

        bombAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bombRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bombAtlas, activity, BOMB, 0, 0, 5, 1);

        heartAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        heartRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), HEART);
        frogLifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), FROG_LIFE);

        pauseAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        pauseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), PAUSE);

        readyRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), READY);
        goRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), GO);
        startButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), START_GAME);

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
        // Fills every slot but the last with Ready1.png, Ready2.png and so on. With four slots
        // that is Ready1 to Ready3, and slot 3 then gets ReadyGo.png.
        for (int i = 0; i < textures.length - 1; i++) {
            textures[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), "Ready" + (i + 1) + ".png");
        }
        textures[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), "ReadyGo.png");

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
        backRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), BACK_BUTTON);
        scoreBanner = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), BANNER);

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
        endGameBanner = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), END_GAME);

        // build must precede load on each buildable atlas because it assigns the queued regions
        // their places. An exception from packing or loading is silently swallowed, and any loads
        // after it in this block are then skipped.
        try {
            bgAtlas.build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
            bgAtlas.load();

            atlas.build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
            atlas.load();

            pandaAtlas.load();
            bombAtlas.load();
            heartAtlas.load();
            pauseAtlas.load();
        } catch (Exception e) {
        }
    }

    public void loadAll() {
        loadTextures();
        loadFonts();
    }

    public void unloadAll() {
        unloadTextures();
        unloadFonts();
    }
}
