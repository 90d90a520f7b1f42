/*
 * Loads and releases the textures and fonts for a game scene. The constructor creates a 1024 by
 * 1024 buildable UI atlas and points the texture factory at the start folder; loadResources then
 * loads textures before fonts, and unloadAll releases both. The region factory's asset base path
 * is global state, so loadTextures switches it between folders in a fixed order and each
 * createFromAsset call reads from whichever folder was set last. setFontScale changes the size
 * fields used by the subtitle, button, hud and score fonts, and only takes effect if called before
 * loadFonts.
 */
package app.game3;

import android.content.res.Resources;

import app.game.GameConfig;
import com.libs.AppResources;

import com.games.echtuvung_audio_lesson.GameEchAudioLessonActivity;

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

public class StartResources {
    public BitmapTextureAtlas mainAtlas;
    public ITiledTextureRegion frogAnimRegion;
    public ITextureRegion backgroundRegion;
    /**
     * Four slots: three numbered countdown images and a final one, all filled by loadTextures.
     */
    public ITextureRegion[] readyRegions;
    public Font hudFont;
    public Font titleFont;
    public Font subtitleFont;
    public Font footerFont;
    public Font buttonFont;
    public Font scoreFont;
    public Engine engine;
    public GameEchAudioLessonActivity activity;
    public BuildableBitmapTextureAtlas echtuvungAtlas;
    public BuildableBitmapTextureAtlas uiAtlas;
    public VertexBufferObjectManager vertexBufferManager;
    public ITextureRegion leafRegion;
    public ITextureRegion frogFailRegion;
    public ITextureRegion frogLifeRegion;
    public ITextureRegion btnWordRegion;
    public ITextureRegion scoreBannerRegion;
    public ITextureRegion soundIconRegion;
    public ITextureRegion backButtonRegion;
    public ITextureRegion endBannerRegion;
    /**
     * Filled from the hud text colour in loadFonts; 0 until then.
     */
    public int textColor;
    /**
     * Default sizes; setFontScale overwrites all three.
     */
    public float largeFontSize = 22.0f;
    public float smallFontSize = 20.0f;
    public float mediumFontSize = 22.0f;

    public StartResources(GameEchAudioLessonActivity activity, Engine engine, VertexBufferObjectManager vertexBufferObjectManager) {
        this.readyRegions = new ITextureRegion[4];
        this.activity = activity;
        // Regions from several folders are added to this atlas in loadTextures and packed only
        // when build runs at the end of it.
        this.uiAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The Ready images at the start of loadTextures depend on this path still being set when
        // that method runs.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
        this.engine = engine;
        this.vertexBufferManager = vertexBufferObjectManager;
    }

    /**
     * Requires the constructor's atlas and base path; unloadAll later expects every field filled
     * here.
     */
    public void loadResources() {
        loadTextures();
        loadFonts();
    }

    public void loadFonts() {
        // FontFactory keeps its own static base path, separate from the texture factory's.
        FontFactory.setAssetBasePath("font/");
        Resources resources = this.activity.getResources();
        // Each font gets its own 256 by 256 texture; the title size comes from GameConfig.offset,
        // so setFontScale does not change it.
        Font title = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", GameConfig.offset, true, resources.getColor(AppResources.ColorIds.titleText));
        this.titleFont = title;
        title.load();
        Font subtitle = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", this.mediumFontSize, true, resources.getColor(AppResources.ColorIds.subtitleText));
        this.subtitleFont = subtitle;
        subtitle.load();
        Font button = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", this.mediumFontSize, true, resources.getColor(AppResources.ColorIds.buttonText));
        this.buttonFont = button;
        button.load();
        Font hud = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", this.largeFontSize, true, resources.getColor(AppResources.ColorIds.hudText));
        this.hudFont = hud;
        hud.load();
        // Uses the small size with the same hud colour as the hud font.
        Font score = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", this.smallFontSize, true, resources.getColor(AppResources.ColorIds.hudText));
        this.scoreFont = score;
        score.load();
        this.textColor = resources.getColor(AppResources.ColorIds.hudText);
        // The footer size comes from GameConfig.size, not from the size fields.
        Font footer = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", GameConfig.size, true, resources.getColor(AppResources.ColorIds.footerText));
        this.footerFont = footer;
        footer.load();
    }

    public void loadTextures() {
        int i = 0;
        while (true) {
            ITextureRegion[] regions = this.readyRegions;
            // Slots 0 to 2 are filled by the statement below; this branch runs once i reaches 3,
            // the length minus one, and ends the method.
            if (i >= regions.length - 1) {
                // The last slot holds the "Go" image instead of a numbered one.
                regions[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "ReadyGo.png");
                // Switches the path before the main atlas; the frog animation and background come
                // from this folder.
                BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/echtuvung/");
                // Loaded at once; the frog animation is placed at (0, 0) and cut into a 4 by 4
                // grid of 16 tiles.
                BitmapTextureAtlas atlas = new BitmapTextureAtlas(this.activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                this.mainAtlas = atlas;
                atlas.load();
                this.frogAnimRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mainAtlas, this.activity, "frog_anim.png", 0, 0, 4, 4);
                // The background gets its own 2048 by 2048 buildable atlas; the leaf, frog and
                // button images share the UI atlas.
                this.echtuvungAtlas = new BuildableBitmapTextureAtlas(this.activity.getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                this.backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.echtuvungAtlas, this.activity.getAssets(), "bg_echtuvung.png");
                this.leafRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "leaf.png");
                this.frogFailRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "frog_fail.png");
                this.frogLifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "frog_life.png");
                this.btnWordRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "btn_word_blue_trans.png");
                // Header images come from a third folder and the end banner from a fourth; all of
                // them go into the UI atlas.
                BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
                this.backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "button_back.png");
                this.scoreBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "score_banner.png");
                this.soundIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "sound_question.png");
                BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
                this.endBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "EndGameBanner.png");
                try {
                    // Build runs after every createFromAsset call so all regions added above are
                    // packed before the atlases load.
                    this.echtuvungAtlas.build(new BlackPawnTextureAtlasBuilder(2, 0, 2));
                    this.echtuvungAtlas.load();
                    this.uiAtlas.build(new BlackPawnTextureAtlasBuilder(2, 0, 2));
                    this.uiAtlas.load();
                    return;
                } catch (Exception e) {
                    // If either build throws, loading fails here instead of going on with an
                    // atlas that is not loaded.
                    throw new RuntimeException(e);
                }
            }
            // Example: i = 0 loads Ready1.png into slot 0 and i = 2 loads Ready3.png into slot 2,
            // all from the start folder.
            regions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.uiAtlas, this.activity.getAssets(), "Ready" + String.valueOf(i + 1) + ".png");
            i++;
        }
    }

    /**
     * Requires loadResources to have run, since it calls unload on each font and each of the three
     * atlas fields.
     */
    public void unloadAll() {
        unloadFonts();
        this.mainAtlas.unload();
        this.echtuvungAtlas.unload();
        this.uiAtlas.unload();
    }

    public final void unloadFonts() {
        this.titleFont.unload();
        this.subtitleFont.unload();
        this.buttonFont.unload();
        this.hudFont.unload();
        this.scoreFont.unload();
        this.footerFont.unload();
    }

    /**
     * Example: 20 gives small 20 and large and medium 22.0 (20 × 1.1 cast to float); title and
     * footer sizes stay as they are.
     */
    public void setFontScale(int i) {
        this.smallFontSize = i;
        this.largeFontSize = (float) (i * 1.1d);
        this.mediumFontSize = (float) (i * 1.1d);
    }
}
