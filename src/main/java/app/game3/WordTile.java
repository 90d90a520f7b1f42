/*
 * A tappable frog tile in a scene: a leaf sprite catches touches, an animated frog sprite plays a
 * jump, a fail sprite can blink, and a text label shows the word. attach() registers the touch
 * area and adds every part to the scene. A touch only sets pressed; update(), called each frame
 * with the frame delta, turns that flag into the jump animation, hides the tile once the animation
 * reaches tile 15, or, when failed is set by other code, blinks the fail sprite and then resets.
 * Other code drives the flags through setActive, setPressed, reset and the public fields.
 */
package app.game3;

import app.scene.GameResourceScene;
import settings.FontSettings;

import app.game.SoundPlayer;

import com.games.LopXBaseGameActivity;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class WordTile {
    public AnimatedSprite animatedSprite;
    public Text label;
    public Engine engine;
    public Scene scene;
    public Sprite failSprite;
    public Sprite touchSprite;
    /**
     * Match the 80 by 70 literals the constructor gives the frog and leaf sprites.
     */
    public final int WIDTH = 80;
    public final int HEIGHT = 70;
    public float startX;
    public float startY;
    public LopXBaseGameActivity activity;
    public String word;
    /**
     * Fail timer, grown by delta × 10 in update and zeroed when the tile is not pressed or is
     * reset.
     */
    public float elapsed;
    public boolean active = true;
    public boolean pressed = false;
    public boolean failed = false;
    /**
     * Set true by reset; not read within this class.
     */
    public boolean resetPending = true;
    /**
     * Set false once the running animation shows FontSettings.WAIT_TILE_INDEX, and true again when
     * the tile hides.
     */
    public boolean waiting = true;
    public WordTile(float x, float y, final Engine engine, Scene scene, LopXBaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager, GameResourceScene echtuvungResources, String word) {
        this.engine = engine;
        this.scene = scene;
        this.activity = activity;
        this.startX = x;
        this.startY = y;
        setAnimatedSprite(new AnimatedSprite(this.startX, this.startY, 80.0f, 70.0f, echtuvungResources.frogTiledRegion, vertexBufferObjectManager));
        // Any touch event on the leaf, down, move or up, sets pressed and consumes the event.
        this.touchSprite = new Sprite(this.startX, this.startY, echtuvungResources.leafRegion, vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
                WordTile.this.pressed = true;
                return true;
            }
        };
        this.touchSprite.setWidth(80.0f);
        this.touchSprite.setHeight(70.0f);
        // Offset by (10, 20) from the tile and hidden until a failed press.
        setFailSprite(new Sprite(this.startX + 10.0f, this.startY + 20.0f, echtuvungResources.frogFailRegion, vertexBufferObjectManager));
        getFailSprite().setVisible(false);
        this.word = word;
        this.elapsed = 0.0f;
        // Words longer than one character after trimming use the hint font; a single character or
        // blank word uses the button font.
        Font hintFont = this.word.trim().length() > 1 ? echtuvungResources.hintFont : echtuvungResources.buttonFont;
        // The label sits 80 below the tile, 5 to the left, holds up to 200 characters and wraps
        // words at width 96, centred.
        this.label = new Text(this.startX - 5.0f, this.startY + 80.0f, hintFont, this.word, 200, new TextOptions(AutoWrap.WORDS, 96, HorizontalAlign.CENTER), vertexBufferObjectManager);
    }
    /**
     * Lets the jump start only once per press; cleared after starting and set again on every
     * update while not pressed.
     */
    public boolean firstFrame = true;

    public boolean isActive() {
        return this.active;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    /**
     * The leaf is added before the frog and label so they draw over it, and the fail sprite is
     * added last so it draws on top.
     */
    public void attach() {
        this.scene.registerTouchArea(getTouchSprite());
        this.scene.attachChild(getTouchSprite());
        this.scene.attachChild(getAnimatedSprite());
        this.scene.attachChild(this.label);
        this.scene.attachChild(getFailSprite());
    }

    public void update(float delta, final SoundPlayer sounds) {
        // Inactive tiles are hidden again on every update.
        if (!this.active) {
            hide();
            return;
        }
        // Not pressed: show the idle frame, tile 0, and clear the press and fail timers.
        if (!this.pressed) {
            getAnimatedSprite().setVisible(true);
            getAnimatedSprite().stopAnimation(0);
            getTouchSprite().setVisible(true);
            this.label.setVisible(true);
            this.firstFrame = true;
            this.elapsed = 0.0f;
            this.failSprite.setVisible(false);
            return;
        }
        if (!this.failed) {
            if (this.firstFrame) {
                animate2(FontSettings.FRAME_DURATION);
                this.firstFrame = false;
            }
            this.failSprite.setVisible(false);
            if (this.waiting && getAnimatedSprite().getCurrentTileIndex() == FontSettings.WAIT_TILE_INDEX && getAnimatedSprite().isAnimationRunning()) {
                this.waiting = false;
            }
            // Reaching tile 15 or beyond while running ends the tile: its parts are hidden and
            // active is set false, so later updates go to hide().
            if (getAnimatedSprite().getCurrentTileIndex() >= 15 && getAnimatedSprite().isAnimationRunning()) {
                this.waiting = true;
                getAnimatedSprite().setVisible(false);
                getTouchSprite().setVisible(false);
                this.label.setVisible(false);
                this.active = false;
                return;
            }
            return;
        }
        // Blink the fail sprite for a while, then reset.
        this.elapsed += delta * 10.0f;
        getAnimatedSprite().stopAnimation(0);
        this.failSprite.setVisible(true);
        float halfStep = this.elapsed;
        // Example: with delta 0.016 the timer gains 0.16 per frame; the sprite shows up to 0.5,
        // hides until 1, shows from 1 to 2, hides from 2 to 3, shows from 3 to 4, then stays
        // hidden, and the tile resets after 6, about 0.6 seconds of summed delta.
        if (halfStep > 0.5d && halfStep < 1.0f) {
            this.failSprite.setVisible(false);
        }
        float firstStep = this.elapsed;
        if (firstStep >= 1.0f && firstStep < 2.0f) {
            this.failSprite.setVisible(true);
        }
        float secondStep = this.elapsed;
        if (secondStep >= 2.0f && secondStep < 3.0f) {
            this.failSprite.setVisible(false);
        }
        float thirdStep = this.elapsed;
        if (thirdStep >= 3.0f && thirdStep < 4.0f) {
            this.failSprite.setVisible(true);
        }
        if (this.elapsed > 4.0f) {
            this.failSprite.setVisible(false);
        }
        if (this.elapsed > 6.0f) {
            reset();
        }
    }

    public void hide() {
        getTouchSprite().setVisible(false);
        getFailSprite().setVisible(false);
        getAnimatedSprite().setVisible(false);
        this.label.setVisible(false);
    }

    /**
     * Clears the flags so the next update shows the idle tile again; firstFrame is set back by
     * that update, not here.
     */
    public void reset() {
        this.failed = false;
        this.pressed = false;
        this.active = true;
        this.resetPending = true;
        this.elapsed = 0.0f;
    }

    public void animate2(long duration) {
        getAnimatedSprite().animate(duration);
    }

    public Sprite getTouchSprite() {
        return this.touchSprite;
    }

    public void setTouchSprite(Sprite sprite) {
        this.touchSprite = sprite;
    }

    public AnimatedSprite getAnimatedSprite() {
        return this.animatedSprite;
    }

    public void setAnimatedSprite(AnimatedSprite animatedSprite) {
        this.animatedSprite = animatedSprite;
    }

    /**
     * Reads the label's current text, which setWord may have changed, not the word field.
     */
    public String getWord() {
        return this.label.getText().toString();
    }

    public void setWord(String word) {
        this.label.setText(word);
    }

    public Sprite getFailSprite() {
        return this.failSprite;
    }

    public void setFailSprite(Sprite sprite) {
        this.failSprite = sprite;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Places the parts at fixed offsets from (x, y): leaf (+5, +30), fail (+10, +20), frog (0,
     * +15), label (0, +65); these differ from the constructor's offsets, and startX and startY are
     * left unchanged.
     */
    public void setPosition(int x, int y) {
        this.touchSprite.setX(x + 5);
        this.failSprite.setX(x + 10);
        this.animatedSprite.setX(x);
        this.label.setX(x);
        this.touchSprite.setY(y + 30);
        this.failSprite.setY(y + 20);
        this.animatedSprite.setY(y + 15);
        this.label.setY(y + 65);
    }
}
