// Stand-in for AndEngine's org.andengine.engine.options.AudioOptions (game engine, not served by any registry).
package org.andengine.engine.options;

public class AudioOptions {
    /**
     * These flags are only stored here, while in AndEngine they decide whether the engine sets up
     * sound and music.
     */
    private boolean needsSound, needsMusic;

    public AudioOptions setNeedsSound(boolean pNeedsSound) {
        this.needsSound = pNeedsSound;
        return this;
    }

    public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
        this.needsMusic = pNeedsMusic;
        return this;
    }

    public boolean needsSound() {
        return needsSound;
    }

    public boolean needsMusic() {
        return needsMusic;
    }
}
