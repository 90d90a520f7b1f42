/*
 * Loads, plays and frees the Thùng Hàng sound effects and looping background music, building on
 * SoundPlayer. loadSounds loads four effect clips only when sound is enabled, and the music only
 * when music is enabled. A clip that was not loaded stays null, and the play, pause, resume and
 * volume methods skip it. playEffect turns ThungHangSoundType events into clips: SOUND_WRONG is
 * silent and SOUND_GO goes to the base class's countdown sound. release frees and nulls each clip
 * and the music before calling the base release.
 */
package com.games.thunghang;

import com.games.LopXBaseGameActivity;

import app.game.SoundPlayer;
import settings.GameSettings;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

/**
 * Quản lý âm thanh cho game Thùng Hàng
 */
public class ThungHangSounds extends SoundPlayer {

    /**
     * Correct-answer clip at volume 0.5, played for SOUND_CORRECT.
     */
    public Sound correctSound3;
    public Sound explosionSound;


    public Sound gameOverSound;
    /**
     * Played for SOUND_CLICK, which the game sends on each catch.
     */
    public Sound landSound;
    /**
     * Loops at volume 0.5; null if music was disabled at load time or the load failed.
     */
    public Music bgMusic;
    public ThungHangSounds(LopXBaseGameActivity activity) {
        super(activity);
    }
    public ThungHangSounds(LopXBaseGameActivity activity, int variant) {
        super(activity);
    }
    public enum ThungHangSoundType {
        SOUND_WRONG,           // Câu trả lời sai (không phát âm)
        SOUND_CORRECT,          // Câu trả lời ĐÚNG
        SOUND_GAMEOVER,       // Âm thanh gameover
        SOUND_BOMB,           // Âm thanh nổ
        SOUND_GO,                 // Âm thanh khi bắt đầu game
        SOUND_CLICK           // Âm thanh hứng trúng vật rơi
    }

    public void loadSounds() {
        // One try covers both blocks, so a failed effect load also skips the later effects and the
        // music; the exception is printed.
        try {
            if (GameSettings.isSoundEnabled(activity)) {
                // correct
                correctSound3 = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/thunghang/Correct.mp3"
                );
                correctSound3.setVolume(0.5f);

                // explostion
                explosionSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/thunghang/Explosion.mp3"
                );
                explosionSound.setVolume(0.3f);


                // rhinolandingsafey
                landSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/thunghang/RhinoLandsSafely.mp3"
                );
                landSound.setVolume(0.7f);

                // gameover
                gameOverSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/thunghang/GameOver.mp3"
                );
                gameOverSound.setVolume(0.5f);

            }
            // Music has its own setting, separate from the sound-effect setting checked above.
            if (GameSettings.isMusicEnabled(activity)) { // Chỉ load nếu cho phép phát nhạc
                // bgsound
                bgMusic = MusicFactory.createMusicFromAsset(
                        activity.getEngine().getMusicManager(),
                        activity, "sfx/thunghang/BgSound.mp3"
                );
                // Looping is set once at load, so the music keeps going after playMusic until it
                // is paused or released.
                bgMusic.setLooping(true);
                bgMusic.setVolume(0.5f);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Errors while pausing are ignored, so onPauseGame goes on into the base pause.
     */
    public void pauseMusic() {
        if (bgMusic != null) {
            try {
                bgMusic.pause();
            } catch (Exception ignored) {}
        }
    }
    /**
     * Only a null check is made here; whether music plays depends on whether loadSounds loaded it.
     */
    public void playMusic() {
        if (bgMusic != null) {
            bgMusic.play();
        }
    }
    /**
     * No setting check is made at play time; a clip is silent only because it stayed null at load.
     */
    public void playEffect(ThungHangSoundType effect) {
        switch (effect) {
            case SOUND_WRONG:
                break;

            case SOUND_CORRECT:
                if (correctSound3 != null) correctSound3.play();
                break;

            case SOUND_BOMB:
                if (explosionSound != null) {
                    // Looping is forced off before each explosion play.
                    explosionSound.setLooping(false);
                    explosionSound.play();
                }
                break;
            case SOUND_GAMEOVER:
                if (gameOverSound != null) gameOverSound.play();
                break;

            case SOUND_CLICK:
                if (landSound != null) landSound.play();
                break;

            case SOUND_GO:
                // The countdown sound comes from SoundPlayer, not from any clip loaded here.
                playCountdownSound();
                break;
        }
    }

    /**
     * Each release has its own try, so one failure does not stop the rest. Nulled fields make
     * later play calls and repeat releases skip them, and the base release runs last.
     */
    @Override
    public void release() {
        try {
            if (correctSound3 != null) {
                correctSound3.release();
                correctSound3 = null;
            }
        } catch (Exception ignored) {}

        try {
            if (explosionSound != null) {
                explosionSound.release();
                explosionSound = null;
            }
        } catch (Exception ignored) {}
        try {
            if (landSound != null) {
                landSound.release();
                landSound = null;
            }
        } catch (Exception ignored) {}

        try {
            if (correctSound3 != null) {
                correctSound3.release();
                correctSound3 = null;
            }
        } catch (Exception ignored) {}
        try {
            if (gameOverSound != null) {
                gameOverSound.release();
                gameOverSound = null;
            }
        } catch (Exception ignored) {}
        try {
            if (bgMusic != null) {
                bgMusic.release();    // Giải phóng bộ nhớ của nhạc nền
                bgMusic = null;
            }
        } catch (Exception ignored) {}

        super.release();
    }
    /**
     * Unlike pauseMusic, this call is not wrapped in a try, so an error here reaches the caller.
     */
    public void resumeMusic() {
        if (bgMusic != null) {
            bgMusic.resume();
        }
    }
    /**
     * Drops the music to 0.2 from the 0.5 set at load; nothing in this class raises it again.
     */
    public void lowerVolume() {
        if (bgMusic != null) {
            bgMusic.setVolume(0.2f);
        }
    }

}
