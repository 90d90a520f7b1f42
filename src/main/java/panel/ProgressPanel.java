package panel;

import com.games.LopXBaseGameActivity;

import app.game.GameConfig;
import app.game.SceneHolder;
import app.scene.GameResourceScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The word games' header: score banner, back button, the round's score and the time left. The
 * clock starts on the first tick(true, ...) after setRunning(false) and counts down on the scene's
 * update; stage is the whole seconds left, 0 once time is up. The score is static, so the frame
 * can reset it and report it.
 */
public class ProgressPanel extends SceneHolder {
    public static final int TILE_SIZE = 64;

    public static int score = 0;

    public int stage = 0;
    public int duration;
    public float remaining;
    public boolean running = false;

    public final Sprite banner;
    public final Sprite backButton;
    public final Text scoreText;
    public final Text timeText;

    public ProgressPanel(Engine engine, LopXBaseGameActivity parent, Scene scene, final LopXBaseGameActivity activity, VertexBufferObjectManager vbo, GameResourceScene res) {
        super(scene, scene);
        this.engine = engine;
        this.activity = activity;
        this.duration = GameConfig.duration;
        banner = new Sprite(240, 800 - TILE_SIZE / 2f, 480, TILE_SIZE, res.scoreBannerRegion, vbo);
        backButton = new Sprite(TILE_SIZE / 2f, 800 - TILE_SIZE / 2f, TILE_SIZE * 0.85f, TILE_SIZE * 0.85f - 10, res.backButtonRegion, vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp())
                    activity.saveAndFinish();
                return true;
            }
        };
        scoreText = new Text(240, 800 - TILE_SIZE / 2f, res.scoreFont, "0", 20, vbo);
        timeText = new Text(480 - TILE_SIZE, 800 - TILE_SIZE / 2f, res.buttonFont, "", 20, vbo);
    }

    public void attach() {
        scene.attachChild(banner);
        scene.attachChild(backButton);
        scene.attachChild(scoreText);
        scene.attachChild(timeText);
        scene.registerTouchArea(backButton);
        scene.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                if (!running || remaining <= 0)
                    return;
                remaining = Math.max(0, remaining - pSecondsElapsed);
                showTime();
            }

            @Override
            public void reset() {
            }
        });
        setRunning(false);
    }

    public void setDuration(int seconds) {
        duration = seconds;
    }

    /**
     * Called on every frame of play: the first call after setRunning(false) starts the clock at
     * the full duration with the score at 0; bonusSeconds are added to the time left.
     */
    public void tick(boolean run, int bonusSeconds) {
        if (!run)
            return;
        if (!running) {
            running = true;
            remaining = duration;
            setScore(0);
            scoreText.setText("0");
            setVisible(true);
        }
        if (remaining > 0)
            remaining += bonusSeconds;
        showTime();
    }

    /**
     * false stops the clock and hides the panel until the next tick.
     */
    public void setRunning(boolean run) {
        if (!run) {
            running = false;
            setVisible(false);
        }
    }

    public void addScore(int delta) {
        score += delta;
        if (score < 0) score = 0;
        scoreText.setText(String.valueOf(score));
    }

    public void setVisible(boolean visible) {
        scoreText.setVisible(visible);
        timeText.setVisible(visible);
    }

    private void showTime() {
        stage = (int) Math.ceil(remaining);
        timeText.setText(stage + "s");
    }

    public static void setScore(int value) {
        score = value;
    }

    public static int getScore() {
        return score;
    }
}
