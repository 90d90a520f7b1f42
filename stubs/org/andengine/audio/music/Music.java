// Stand-in for AndEngine's org.andengine.audio.music.Music (game engine, not served by any registry). Plays nothing: keeps the track's path and its state.
package org.andengine.audio.music;

/** A background track: playing or paused, volume, looping, and whether it was released. */
public class Music {
    private final String assetPath;
    private float volume = 1f;
    private boolean looping;
    private boolean playing;
    private boolean released;

    Music(String pAssetPath) {
        this.assetPath = pAssetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void play() {
        if (!released) playing = true;
    }

    public void resume() {
        if (!released) playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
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
        playing = false;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
