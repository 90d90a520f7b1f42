// Stand-in for AndEngine's org.andengine.audio.sound.Sound (game engine, not served by any registry). Plays nothing: keeps the clip's path and its state.
package org.andengine.audio.sound;

/** A short clip: volume, looping, how often it was played, and whether it was released. */
public class Sound {
    private final String assetPath;
    private float volume = 1f;
    private boolean looping;
    private boolean released;
    private int playCount;

    Sound(String pAssetPath) {
        this.assetPath = pAssetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void play() {
        if (!released) playCount++;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setVolume(float pVolume) {
        this.volume = pVolume;
    }

    public float getVolume() {
        return volume;
    }

    public void setLooping(boolean pLooping) {
        this.looping = pLooping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
