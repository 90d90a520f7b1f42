// Stand-in for AndEngine's org.andengine.engine.Engine (game engine, not served by any registry). Renders nothing: it steps the scene.
package org.andengine.engine;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the scene, the camera and the managers. onUpdate(seconds) is one engine step: the
 * runnables queued by runOnUpdateThread, then the scene's update (modifiers, update handlers and
 * timers, children). The game activity calls it on each frame while resumed; tests may call it.
 */
public class Engine {
    private final EngineOptions engineOptions;
    private final Queue<Runnable> updateThreadRunnables = new ConcurrentLinkedQueue<>();
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private Scene scene;
    private boolean running;

    public Engine(EngineOptions pEngineOptions) {
        this.engineOptions = pEngineOptions;
    }

    public EngineOptions getEngineOptions() {
        return engineOptions;
    }

    public Camera getCamera() {
        return engineOptions.getCamera();
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene pScene) {
        this.scene = pScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        updateThreadRunnables.add(pRunnable);
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void onUpdate(float pSecondsElapsed) {
        Runnable r;
        while ((r = updateThreadRunnables.poll()) != null) r.run();
        if (getCamera() != null) getCamera().updateChaseEntity();
        if (scene != null) scene.onUpdate(pSecondsElapsed);
    }
}
