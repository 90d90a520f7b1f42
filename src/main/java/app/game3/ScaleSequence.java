/*
 * Shows four sprites one after another on a parent entity, each growing from 0.3 to 1.0 scale and
 * then shrinking back, driven by a repeating TimerHandler registered on that entity. The
 * constructor builds the sprites at (240, 400) from the first four textures of the resource scene,
 * start() zeroes their scale and installs the timer, and each tick advances the shared step
 * counter, which decides which sprite is attached, detached or animated. When the sprites run out,
 * the finish listener is called and the timer unregisters itself. restart() sets the counter back
 * to -1, so a following start() again begins with the start sound.
 */
package app.game3;

import app.game.SceneHolder;

import app.listener.OnFinishListener;

import app.scene.GameResourceScene;

import com.games.echtuvung_audio_lesson.EchAudioLessonSounds;
import com.games.echtuvung_audio_lesson.GameEchAudioLessonActivity;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScaleSequence extends SceneHolder {
    public OnFinishListener listener;
    public TimerHandler timer;
    /**
     * Length four; the constructor reads textures 0 to 3 from the resource scene, so it needs at
     * least that many.
     */
    public final Sprite[] sprites = new Sprite[4];
    /**
     * -1 before the first tick, then counts ticks at two per sprite.
     */
    public int step;
    /**
     * Set by markFinished and cleared by restart; not read within this class.
     */
    public boolean finished;
    public EchAudioLessonSounds callback;
    public GameEchAudioLessonActivity activity2;

    public ScaleSequence(Engine engine, Scene scene, Entity entity, GameEchAudioLessonActivity activity, VertexBufferObjectManager vbo, GameResourceScene resources, EchAudioLessonSounds sounds) {
        super(entity, scene);
        this.finished = false;
        this.step = -1;
        this.callback = sounds;
        this.engine = engine;
        this.activity2 = activity;
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i] = new Sprite(240.0f, 400.0f, resources.textures[i], vbo);
        }
    }

    public static Sprite[] spritesOf(ScaleSequence sequence) {
        return sequence.sprites;
    }

    public static TimerHandler timerOf(ScaleSequence sequence) {
        return sequence.timer;
    }

    /**
     * Static bridge that lets the timer callback reach the private markFinished.
     */
    public static void finish(ScaleSequence sequence) {
        sequence.markFinished();
    }

    public static Entity attachParentOf(ScaleSequence sequence) {
        return sequence.entity;
    }

    public static Entity detachParentOf(ScaleSequence sequence) {
        return sequence.entity;
    }

    public static Entity handlerParentOf(ScaleSequence sequence) {
        return sequence.entity;
    }

    public void onDone() {
    }

    public void restart() {
        this.step = -1;
        this.finished = false;
    }

    public void setOnFinishListener(final OnFinishListener onFinishListener) {
        this.listener = onFinishListener;
    }

    /**
     * The listener is optional; the flag is set even when none is registered.
     */
    private void markFinished() {
        this.finished = true;
        OnFinishListener onFinishListener = this.listener;
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    /**
     * Zero scale hides each sprite until a modifier grows it; the first exception ends the loop,
     * leaving later sprites as they were.
     */
    public void hideSprites() {
        int i = 0;
        while (true) {
            try {
                Sprite[] spriteArray = this.sprites;
                if (i >= spriteArray.length) {
                    return;
                }
                spriteArray[i].setScale(0.0f);
                i++;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * duration is the length of each scale animation and interval the period of the auto-resetting
     * timer, so one tick happens every interval seconds.
     */
    public void start(final float duration, float interval) {
        try {
            for (int i = 0; i < this.sprites.length; i++) {
                this.sprites[i].setScale(0.0f);
            }
        } catch (Exception e) {
        }
        TimerHandler timerHandler = new TimerHandler(interval, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                float fromScale;
                float toScale;
                ScaleSequence scaleSequence = ScaleSequence.this;
                int current = scaleSequence.step;
                // First tick only: step becomes 0 and the start sound plays; nothing is attached
                // yet.
                if (current == -1) {
                    scaleSequence.step = current + 1;
                    EchAudioLessonSounds sounds = scaleSequence.callback;
                    if (sounds != null) {
                        sounds.playStartSound();
                    }
                    return;
                }
                // Each sprite takes two ticks: it is attached and grows, then shrinks.
                int index = current / 2;
                if (current % 2 == 0 && index < ScaleSequence.this.sprites.length) {
                    ScaleSequence.this.entity.attachChild(ScaleSequence.this.sprites[index]);
                }
                // Example: step 2 gives index 1, so sprite 1 is attached and sprite 0 is detached;
                // at step 1, index 0, nothing is detached.
                if (index > 0) {
                    ScaleSequence.this.entity.detachChild(ScaleSequence.this.sprites[index - 1]);
                }
                // At step 8, index 4: nothing is attached, sprite 3 was detached just above, and
                // the sequence finishes and removes its timer so no further ticks run.
                if (index >= ScaleSequence.this.sprites.length) {
                    ScaleSequence.finish(ScaleSequence.this);
                    ScaleSequence.this.entity.unregisterUpdateHandler(ScaleSequence.this.timer);
                    return;
                }
                int stepNow = ScaleSequence.this.step;
                // Even steps grow the sprite just attached; odd steps shrink that same sprite
                // back, each over duration seconds.
                if (stepNow % 2 == 0) {
                    fromScale = 0.3f;
                    toScale = 1.0f;
                } else {
                    fromScale = 1.0f;
                    toScale = 0.3f;
                }
                ScaleModifier scaleModifier = new ScaleModifier(duration, fromScale, toScale);
                ScaleSequence.this.sprites[index].registerEntityModifier(new ParallelEntityModifier(scaleModifier));
                // Incremented only after scheduling, so the next tick takes the other half of this
                // sprite or moves on to the next one.
                ScaleSequence.this.step++;
            }
        });
        // Kept so the callback can unregister exactly this handler at the end.
        this.timer = timerHandler;
        this.entity.registerUpdateHandler(timerHandler);
    }
}
