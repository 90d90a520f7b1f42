/*
 * Shows a short spark burst. spawn creates three sprites from the current region at a point. A
 * background thread then moves and shrinks them for 30 frames spaced frameDelay ms apart, and
 * finally posts their removal to the engine's update thread. Each burst reads region when it
 * creates its sprites, so setRegion affects only later bursts.
 */
package app.game;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class SparkEffect extends SceneHolder {
    public TextureRegion region;
    public final VertexBufferObjectManager vbo;
    /**
     * With 30 frames, the default 20 ms gives a burst of about 600 ms plus movement time.
     */
    public int frameDelay = 20; // ms

    public SparkEffect(Engine engine, Scene scene, VertexBufferObjectManager vbo, TextureRegion region) {
        super(0);
        this.engine = engine;
        this.scene = scene;
        this.vbo = vbo;
        this.region = region;
    }

    public void spawn(int x, int y) {
        animateSparks(x, y);
    }

    public TextureRegion getRegion() {
        return region;
    }
    public void removeSprites(Sprite[] toRemove) {
        // Detaching is posted to the update thread rather than run on the worker thread, so the
        // scene changes between frames.
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < toRemove.length; i++) {
                    scene.detachChild(toRemove[i]);
                }
            }
        });

    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    public void animateSparks(int startX, int startY) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                float initialScale = 1.0f;
                final Sprite[] sprites = new Sprite[3];
                final int count = 3;
                final int duration = 30; // số frame
                for (int i = 0; i < count; i++) {
                    sprites[i] = new Sprite(startX, startY, region, vbo);
                    scene.attachChild(sprites[i]);
                    sprites[i].setZIndex(300);
                }

                // Frame chỉ được tính khi sleep không bị ngắt
                int frame = 0;
                while (frame < duration) {
                    try {
                        Thread.sleep(frameDelay);
                        frame++;
                        for (int i = 0; i < count; i++) {
                            int dx = MathUtils.random(-5, 5);
                            // dy is always positive, so every spark drifts along +Y while dx
                            // jitters it sideways by up to 5 pixels.
                            int dy = MathUtils.random(1, 4);
                            sprites[i].setPosition(sprites[i].getX() + dx, sprites[i].getY() + dy);
                            sprites[i].setScale(initialScale);
                        }
                        // Scale falls 0.1 per frame: 1.0 on frame 1, 0.5 on frame 6, 0.1 on frame
                        // 10, and below zero for the remaining frames.
                        initialScale -= 0.1f;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Xoá sau hiệu ứng
                removeSprites(sprites);
            }
        }).start();

    }
}
