/*
 * Loads, plays and releases this game's sound effects and looping background music on top of the
 * shared app.game.SoundPlayer. loadSounds uses the engine's sound and music managers, so it must
 * run once the engine exists. A field stays null when its setting is off or its asset fails to
 * load, and the play, pause and resume methods check for null first, so missing audio is simply
 * silent. release frees each clip and nulls it before calling the base release.
 */
package com.games.beca;

import com.games.LopXBaseGameActivity;


import settings.GameSettings;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class SoundPlayer extends app.game.SoundPlayer {


    public SoundPlayer(LopXBaseGameActivity act) {
        super(act);
    }

    public SoundPlayer(LopXBaseGameActivity act, int variant) {
        super(act);
    }
    public static enum SoundEffect
    {
        SOUND_FAIL,
        SOUND_SCORE,
        SOUND_GAMEOVER;

        private SoundEffect()
        {
        }
        /**
         * Returns a new array on each call, listing the three effects in declaration order.
         */
        public static SoundEffect[] all() {
            return new SoundEffect[]{
                SOUND_FAIL, SOUND_SCORE, SOUND_GAMEOVER};
        }
    }

    public Sound scoreSound = null;
    public Sound failSound = null;
    public Sound gameOverSound = null;
    public Music music = null;
    public Sound[] effectSounds;


    @Override
    public void release() {
        try {
            if (this.scoreSound != null) {
                this.scoreSound.release();
                this.scoreSound = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (this.failSound != null) {
                this.failSound.release();
                this.failSound = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (this.gameOverSound != null) {
                this.gameOverSound.release();
                this.gameOverSound = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (this.music != null) {
                this.music.release();
                this.music = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        super.release();

    }


    public void loadSounds()
    {
        // Effects are loaded only when sound is enabled for the activity; music has its own
        // setting, checked below.
        if (GameSettings.isSoundEnabled(activity))
        {

            try
            {
                // The score effect plays at half volume and the other two effects at full volume.
                this.scoreSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/beca/HotStreak.mp3");
                this.scoreSound.setVolume(0.5f);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                this.failSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/beca/Incorrect.mp3");
                this.failSound.setVolume(1f);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try
            {
                this.gameOverSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/beca/DiedBeCa.mp3");
                this.gameOverSound.setVolume(1f);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        try
        {
            if (GameSettings.isMusicEnabled(activity))
            {
                // The music loops at a volume of 0.2.
                this.music = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, "sfx/beca/BgSoundBeCa.mp3");
                this.music.setLooping(true);
                this.music.setVolume(0.2f);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void pauseMusic()
    {
        // Errors from pausing are ignored.
        if (music != null)
            try {music.pause();} catch (Exception ex) {}
    }

    public void playMusic()
    {
        if (music != null)
            music.play();
    }

    public void playEffect(SoundEffect soundEffect)
    {
        // Plays the clip for the given effect; a null clip, from disabled sound or a failed load,
        // is skipped without a sound.
        switch (soundEffect)
        {
            case SOUND_FAIL:
                if (failSound != null)
                {
                    failSound.play();
                }

                break;

            case SOUND_SCORE:
                if (scoreSound != null)
                {
                    scoreSound.play();
                }
                break;

            case SOUND_GAMEOVER:
                if (gameOverSound != null)
                {
                    gameOverSound.play();
                }
                break;
            default:
                break;

        }
    }

    public void resumeMusic()
    {
        // Like pauseMusic, it does nothing when no music is loaded and ignores errors.
        if (music != null)
            try {music.resume();} catch (Exception ex) {}
    }
}
