// Stand-in for AndEngine's org.andengine.entity.sprite.AnimatedSprite (game engine, not served by any registry).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite over the tiles of a tiled region; animate loops over all tiles as the updates pass. */
public class AnimatedSprite extends Sprite {
    private final int tileCount;
    private int currentTileIndex;
    private boolean running;
    private long frameMillis;
    private float animationSeconds;

    public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVBOM) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVBOM);
        this.tileCount = pTiledTextureRegion == null ? 1 : Math.max(1, pTiledTextureRegion.getTileCount());
    }

    public void animate(long pFrameDurationEach) {
        frameMillis = Math.max(1, pFrameDurationEach);
        animationSeconds = 0;
        currentTileIndex = 0;
        running = true;
    }

    public void stopAnimation(int pTileIndex) {
        running = false;
        currentTileIndex = pTileIndex;
    }

    public void stopAnimation() {
        running = false;
    }

    public boolean isAnimationRunning() {
        return running;
    }

    public int getCurrentTileIndex() {
        return currentTileIndex;
    }

    public int getTileCount() {
        return tileCount;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (running) {
            animationSeconds += pSecondsElapsed;
            currentTileIndex = (int) ((long) (animationSeconds * 1000) / frameMillis % tileCount);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
