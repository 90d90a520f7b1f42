/*
 * Plays a four-image countdown on the holder's entity, driven by a repeating timer. The first tick
 * only plays the countdown sound. After that, each pair of ticks handles one sprite: it is
 * attached and scaled up on the even step and scaled back down on the odd step. When every sprite
 * is done, finish() marks the run finished and notifies the listener, and the timer unregisters
 * itself. start() does not clear step, so reset() is needed before a replay; otherwise the first
 * tick finishes at once.
 */
package app.game;

import com.games.LopXBaseGameActivity;

import app.listener.OnFinishListener;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CountdownAnimation extends SceneHolder {
    public final Sprite[] sprites = new Sprite[4]; // 3 số + 1 Ready Go
    public int step = -1; // -1 là bước đầu (phát âm thanh đếm ngược), từ 0 trở đi dùng để phân biệt phóng to hay thu nhỏ và dùng cho sprites
    public boolean finished = false;
    public OnFinishListener listener;
    public TimerHandler timer;

    public SoundPlayer sounds;

    public CountdownAnimation(Engine engine, Scene scene, Entity parent, LopXBaseGameActivity activity, VertexBufferObjectManager vbo, CountdownTextures countdownTextures, SoundPlayer sounds) {
        super(parent, scene);
        this.sounds = sounds;
        this.engine = engine;
        this.activity = activity;
        for (int i = 0; i < sprites.length; i++) {
            // 240 and 400 are half of the 480x800 screen in GameConstants.
            sprites[i] = new Sprite(240, 400, countdownTextures.textures[i], vbo);
        }
    }

    public void onPrepare() {
    }

    public void start(float delayStart, float inSpeed) {
        try {
            for (Sprite sprite : sprites) {
                // Scale 0 keeps every sprite invisible until its scale modifier runs.
                sprite.setScale(0f);
            }
        } catch (Exception e) {

        }
        // The callback fires every inSpeed seconds until it unregisters itself.
        timer = new TimerHandler(inSpeed, true,new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (step == -1) {
                    step++; // lần đầu chỉ phát âm thanh (không attach)
                    if(sounds != null){
                        sounds.playCountdownSound();
                    }

                    return;
                }

                // Two steps per sprite: steps 0 and 1 give index 0, steps 2 and 3 give index 1,
                // and so on. Step 8 gives index 4, past the last sprite.
                int index = step / 2;

                if (step % 2 == 0 && index < sprites.length) {
                    // Phóng to
                    entity.attachChild(sprites[index]);
                }

                // Gỡ sprite trước đó nếu cần
                if (index > 0) {
                    // This runs on both steps of every sprite after the first, so the odd-step
                    // call has nothing left to remove.
                    entity.detachChild(sprites[index - 1]);
                }

                // At step 8 the last sprite has just been detached above, so the run ends here
                // without incrementing step.
                if (index >= sprites.length) {
                    finish();
                    entity.unregisterUpdateHandler(timer);
                    return;
                }

                // Even steps grow from 0.3 to 1 and odd steps shrink from 1 to 0.3; for example,
                // step 4 grows sprite 2 and step 5 shrinks it.
                float start = (step % 2 == 0) ? 0.3f : 1f;
                float end = (step % 2 == 0) ? 1f : 0.3f;

                // delayStart is used as each scale modifier's duration in seconds.
                ScaleModifier scale = new ScaleModifier(delayStart, start, end);
                ParallelEntityModifier parallel = new ParallelEntityModifier(scale);

                sprites[index].registerEntityModifier(parallel);
                step++;
            }
        });

        entity.registerUpdateHandler(timer);
    }

    public final void finish() {
        // finished is set before the listener runs, so the listener sees it as true.
        finished = true;
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void reset() {
        // Rewinds to the sound-only first tick; sprite scales are left as they are, and
        // hideSprites clears them.
        step = -1;
        finished = false;
    }

    public void hideSprites() {
        try {
            for (Sprite sprite : sprites) {
                sprite.setScale(0f);
            }
        } catch (Exception e) {

        }
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }
}
