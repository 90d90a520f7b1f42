// Stand-in for AndEngine's org.andengine.ui.activity.SimpleBaseGameActivity (game engine, not served by any registry). Nothing is rendered.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The game's Activity. onCreate makes the engine from onCreateEngineOptions(). The first resume
 * (unless finishing) loads the game: onCreateResources(), then onCreateScene() as the engine's
 * scene. Each resume calls onResumeGame() and steps the engine every frame on the main thread
 * with the time passed; pause stops the steps and calls onPauseGame(); destroy calls
 * onDestroyResources() for a loaded game.
 */
public abstract class SimpleBaseGameActivity extends Activity {
    private static final long FRAME_MILLIS = 16;

    protected Engine mEngine;
    private boolean gameCreated;
    private boolean stepping;
    private long lastFrame;
    private final Handler frames = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!stepping) return;
            long now = SystemClock.uptimeMillis();
            mEngine.onUpdate((now - lastFrame) / 1000f);
            lastFrame = now;
            frames.postDelayed(this, FRAME_MILLIS);
        }
    };

    public abstract EngineOptions onCreateEngineOptions();

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = new Engine(onCreateEngineOptions());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) return;
        if (!gameCreated) {
            gameCreated = true;
            onCreateResources();
            mEngine.setScene(onCreateScene());
        }
        onResumeGame();
        stepping = true;
        lastFrame = SystemClock.uptimeMillis();
        frames.postDelayed(frame, FRAME_MILLIS);
    }

    @Override
    protected void onPause() {
        if (stepping) {
            stepping = false;
            frames.removeCallbacks(frame);
            onPauseGame();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (gameCreated) {
            try {
                onDestroyResources();
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    public void onResumeGame() {
        mEngine.start();
    }

    public void onPauseGame() {
        mEngine.stop();
    }

    public void onDestroyResources() throws Exception {
    }

    public Engine getEngine() {
        return mEngine;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return mEngine.getFontManager();
    }
}
