/*
 * The constructor only stores its arguments; create builds and attaches every sprite and text and
 * must run before addScore or setLives, which read texts that are null until then. Positions are
 * centres in a 480-wide, 800-high scene, so the header fills the top 64 units. The score is
 * counted here, while the lives count is only displayed and is passed in from outside.
 */
package entities;

import com.games.thunghang.GameThungHangActivity;

import app.game.SceneHolder;
import game.GameConfig;
import game.GameResources;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The Thùng hàng header: the score banner with a back button (save and leave), the score, and
 * the lives as "3x" beside the frog-life icon.
 */
public class ScoreBoard extends SceneHolder {
    public static final int HEIGHT = 64;

    public int score = 0;
    public GameThungHangActivity game;
    public VertexBufferObjectManager vbo;
    public GameResources res;
    public Sprite banner;
    public Sprite backButton;
    public Sprite lifeIcon;
    public Text scoreText;
    public Text livesText;

    /**
     * activity fills the SceneHolder's field, and game is the one the back button calls; both have
     * the same type.
     */
    public ScoreBoard(Engine engine, Scene scene, GameThungHangActivity activity, VertexBufferObjectManager vbo, GameResources res, GameThungHangActivity game) {
        super(scene, scene);
        this.engine = engine;
        this.activity = activity;
        this.vbo = vbo;
        this.res = res;
        this.game = game;
    }

    public void create() {
        // HEIGHT / 2 is integer 32, so y = 768, the centre of the top band.
        float y = 800 - HEIGHT / 2;
        banner = new Sprite(240, y, 480, HEIGHT, res.scoreBanner, vbo);
        // A 54-unit square centred at x = 32, flush with the left edge.
        backButton = new Sprite(HEIGHT / 2, y, HEIGHT - 10, HEIGHT - 10, res.backRegion, vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp())
                    game.saveAndFinish();
                return true;
            }
        };
        // Both texts are built with room for 10 characters, fixed here at creation.
        scoreText = new Text(240, y, res.headerFont, String.valueOf(score), 10, vbo);
        // Centred at x = 480 - 64 - 20 = 396, just left of the icon; it starts from
        // GameConfig.lives until setLives is called.
        livesText = new Text(480 - HEIGHT - 20, y, res.headerFont, GameConfig.lives + "x", 10, vbo);
        // A 40-unit icon centred at x = 448, flush with the right edge.
        lifeIcon = new Sprite(480 - HEIGHT / 2, y, HEIGHT - 24, HEIGHT - 24, res.frogLifeRegion, vbo);
        scene.attachChild(banner);
        scene.attachChild(backButton);
        scene.attachChild(scoreText);
        scene.attachChild(livesText);
        scene.attachChild(lifeIcon);
        // Only the back button is registered, so it is the only part of the header that receives
        // taps.
        scene.registerTouchArea(backButton);
    }

    /** One more point, shown at once. */
    public void addScore() {
        score++;
        scoreText.setText(String.valueOf(score));
    }

    public void setLives(int lives) {
        // Only the label changes; the lives count itself is held by the caller.
        livesText.setText(lives + "x");
    }
}
