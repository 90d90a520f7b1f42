package hud;

import com.games.LopXBaseGameActivity;

import app.game.SceneHolder;
import app.scene.GameResourceScene;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The replay-word button (sound_question.png) of the word games: a tap while it shows tells the
 * listener, which plays the word again.
 */
public class HintHelper extends SceneHolder {
    public final Sprite button;
    public HintListener listener;

    public HintHelper(Engine engine, Scene scene, LopXBaseGameActivity activity, VertexBufferObjectManager vbo, GameResourceScene res) {
        super(scene, scene);
        this.engine = engine;
        this.activity = activity;
        button = new Sprite(60, 650, 64, 64, res.soundQuestionRegion, vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // A hidden button keeps its touch area, so it checks that it shows.
                if (!isVisible())
                    return false;
                if (pSceneTouchEvent.isActionUp() && listener != null)
                    listener.onHint();
                return true;
            }
        };
    }

    public void attach() {
        scene.attachChild(button);
        scene.registerTouchArea(button);
    }

    public void show() {
        button.setVisible(true);
    }

    public void hide() {
        button.setVisible(false);
    }

    public void setListener(HintListener listener) {
        this.listener = listener;
    }
}
