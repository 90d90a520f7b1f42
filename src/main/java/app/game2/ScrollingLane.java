/*
 * Moves a full-width animated sprite and a tall coloured rectangle behind it up and down together
 * with AndEngine MoveModifiers. startDescent slides them from targetY to laneHeight over a time
 * that shrinks as GameSettings.elapsedTime grows. startAscent brings them back to targetY in 0.4
 * s, starting from currentY. A tracking modifier refreshes currentY from the sprite every frame,
 * so an ascent can cut a descent short. Modifier start and finish events fan out to the registered
 * LaneListeners, and lane Y values become entity positions through toSpriteY and toRectY.
 */
package app.game2;

import com.games.LopXBaseGameActivity;

import java.util.ArrayList;

import app.game.SceneHolder;
import com.libs.AppResources;
import game.config.GameResources;
import app.lane.LaneListener;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class ScrollingLane extends SceneHolder {
    private final float laneHeight = 96;
    /**
     * Sprite distance of a full descent, toSpriteY(targetY) - toSpriteY(laneHeight), which reduces
     * to targetY - 96: 800 - 96 = 704 at construction, 404 after setScrollY(500).
     */
    private float travelDistance;
    /**
     * True from construction and while a descent runs, false once it finishes; startAscent clears
     * running modifiers only while it is true.
     */
    private boolean moving;
    private float targetY = 800;
    private float currentY = 800 ;
    private final int frameWidth = 480;
    /**
     * 960 / 17 = 56.47, truncated to 56; the halving in the converters is integer division, giving
     * 28.
     */
    private final int spriteSize = (int) (960 / 17.0f);

    private final AnimatedSprite sprite;
    private final Rectangle background;
    private final ArrayList<LaneListener> callbacks;

    private int offsetY = 0;

   private void notifyStartedUp() {
        for (LaneListener callback : callbacks) {
            callback.onStartedUp();
        }
    }
    /**
     * Jumps both entities to y with no animation and makes y the new rest position, so later
     * descents start there and travelDistance is recomputed to match.
     */
    public void setScrollY(float y) {

        this.currentY = this.targetY = y;
        offsetY = (int)(800 - targetY);

        sprite.setPosition(frameWidth / 2f, toSpriteY(y));
        background.setPosition(frameWidth / 2f,  toRectY(currentY));
        travelDistance = toSpriteY(targetY) - toSpriteY(laneHeight);
    }

    /**
     * Converts a lane Y to the sprite's position by subtracting half the sprite height (28).
     */
    private float toSpriteY(float y) {
        return y - (spriteSize / 2);
    }
    /**
     * Inverse of toSpriteY, used to turn the sprite's live position back into a lane Y.
     */
    private float toCenterY(float y) {
        return y + (spriteSize / 2);
    }

    /**
     * Puts the rectangle's centre 400 below the sprite's position, which is half its 800 height
     * (480 / 3 * 5).
     */
    private float toRectY(float y) {
        return y - (spriteSize / 2) - 400f;
    }

    public ScrollingLane(Entity entity, Engine engine, Scene scene, LopXBaseGameActivity activity, VertexBufferObjectManager pVertexBufferObjectManager, GameResources resources ) {
        super(entity, scene);
        this.engine = engine;
        this.activity = activity;
        this.travelDistance = toSpriteY(800) - toSpriteY(laneHeight);
        this.moving = true;
        this.callbacks = new ArrayList<>();

        sprite = new AnimatedSprite(frameWidth / 2f, toSpriteY(currentY), frameWidth, spriteSize,
                resources.waterRegion,
                pVertexBufferObjectManager);

        background = new Rectangle((float)frameWidth / 2,    toRectY(currentY)  , frameWidth , (float)frameWidth / 3 * 5, pVertexBufferObjectManager);
        background.setColor(activity.getResources().getColor(AppResources.ColorIds.lane_background));
    }

    public void startAnimation()
    {
        // Loops the sprite's frames at 100 ms each.
        sprite.animate(100);
    }

    public void attachToScene()
    {
      // The background is attached first so the sprite draws over it.
      entity.attachChild(this.background);
      entity.attachChild(this.sprite);
    }

    public void clearModifiers() {
        sprite.clearEntityModifiers();
        background.clearEntityModifiers();
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * Descent speed in units per second, e.g. 704 / 7 s ≈ 100.6 when the elapsed time is 3.
     */
    public float getStepDistance() {
        float duration = getStepDuration();
        return travelDistance / duration;
    }

    public void startDescent() {
        float startX = targetY;
        float endX  = laneHeight;

        float startYSprite = toSpriteY(startX);
        float endYSprite = toSpriteY(endX);

        float startYRect = toRectY(startX);
        // The rectangle moves by travelDistance instead of its own endpoints; it stays in step
        // with the sprite because the constructor and setScrollY keep travelDistance matched to
        // targetY.
        float endYRect = startYRect  - travelDistance ;
        sprite.registerEntityModifier(createTrackingMove(getStepDuration(), startYSprite, endYSprite, descendListener));

        background.registerEntityModifier(createMoveModifier(getStepDuration(), startYRect, endYRect));
    }

    public void startAscent() {
        // Stops a running descent so the old move ends before the new one starts from currentY.
        if (moving) clearModifiers();
        float startX = currentY;
        float endX = targetY;

        float startYSprite = toSpriteY(startX);
        float endYSprite = toSpriteY(endX);

        float startYRect = toRectY(startX);
        // The rectangle shifts by exactly the sprite's delta, e.g. from lane 400 back to 800 both
        // move up 400.
        float endYRect = startYRect - (startYSprite - endYSprite);

        float moveDuration = 0.4f;
        sprite.registerEntityModifier(createTrackingMove(moveDuration, startYSprite, endYSprite, ascendListener));
        background.registerEntityModifier(createMoveModifier(moveDuration, startYRect, endYRect));

        currentY = targetY;
   }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    // Listeners
    private final IEntityModifier.IEntityModifierListener ascendListener = new IEntityModifier.IEntityModifierListener()
    {
        // An ascent's start is reported as onStartedUp and its finish as onFinishedDown.
        @Override
        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
            notifyStartedUp();
        }

        @Override
        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
            notifyFinishedDown();
        }
    };

    /**
     * A descent's start reports onStartedDown and sets moving; its finish reports onFinishedUp and
     * clears moving.
     */
    private final IEntityModifier.IEntityModifierListener descendListener =
            new IEntityModifier.IEntityModifierListener() {
        @Override
        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
            moving = true;
            notifyStartedDown();
        }

        @Override
        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
            moving = false;
            notifyFinishedUp();
        }
    };

    // Notifiers
    public void addCallback(LaneListener callback) {
        callbacks.add(callback);
    }

    private void notifyFinishedUp() {
        for (LaneListener callback : callbacks) {
            callback.onFinishedUp();
        }
    }

    private void notifyFinishedDown() {
        for (LaneListener callback : callbacks) {
            callback.onFinishedDown();
        }
    }

    private void notifyStartedDown() {
        for (LaneListener callback : callbacks) {
            callback.onStartedDown();
        }
    }



    // Utilities
    private float getStepDuration() {
        // Descents shorten as GameSettings.elapsedTime grows, clamped at 1.2 s: elapsed 3 gives 7
        // s, elapsed 9.5 gives 1.2 s.
        float remainingTime = 10.0f - GameSettings.elapsedTime;
        return (remainingTime < 1.2f) ? 1.2f : remainingTime;
    }

    private MoveModifier createMoveModifier(float duration, float startY, float endY) {
        return new MoveModifier(duration, frameWidth / 2f, startY, frameWidth /2f , endY);
    }

    private MoveModifier createTrackingMove(float duration, float fromY, float toY, IEntityModifier.IEntityModifierListener listener) {
        float startX = frameWidth / 2f;
        return new MoveModifier(duration, startX, fromY, startX, toY, listener) {
            @Override
            protected void onManagedUpdate(float secondsElapsed, IEntity target) {
                // Only the sprite feeds currentY, and it is read before super applies this frame's
                // step, so it trails by one update.
                if (target.equals(sprite)) {
                    currentY = toCenterY(sprite.getY());
                }
                super.onManagedUpdate(secondsElapsed, target);
            }
        };
    }

}
