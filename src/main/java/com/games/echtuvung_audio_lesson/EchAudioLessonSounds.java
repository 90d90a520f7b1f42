/*
 * Loads, plays and frees the sound effects for an audio vocabulary quiz, building on the shared
 * SoundPlayer base. The constructor loads only the start countdown clip. loadSounds must then run
 * to load the score tick, the clock tick, seven numbered correct clips, a single correct clip and
 * a wrong-answer clip, and to reload the start clip at a louder volume. The play methods other
 * than playCorrectByIndex check their Sound for null, so they do nothing before loading, when
 * sound is off at load time, or after releaseSounds. release runs the base release first and then
 * releaseSounds, which nulls each field it frees.
 */
package com.games.echtuvung_audio_lesson;

import app.game.SoundPlayer;
import app.util4.TextSplitUtil;
import settings.GameSettings;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

/**
 * Quản lý âm thanh cho Quiz EchTuVung
 */
public class EchAudioLessonSounds extends SoundPlayer {

    /**
     * Seven clips loaded from Correct1 to Correct7 by loadSounds, stored from index 0 but played
     * by a 1-based number through playCorrectByIndex; null until loadSounds runs with sound
     * enabled.
     */
    public Sound[] correctSounds;
    public Sound correctSound;
    public Sound electrocutionSound;
    public Sound clockTickSound;

    /**
     * Loaded twice: first in the constructor at volume 1.0 whatever the sound setting, then in
     * loadSounds at volume 2 after the first copy is released.
     */
    public Sound startSound; // Âm thanh khi bắt đầu game
    public Sound readySound;

    /**
     * Replaced on each reloadRandomCorrectSound call; the previous clip is released first, so at
     * most one is held at a time.
     */
    public Sound randomCorrectSound;
    public Sound scoreSound;
    public GameEchAudioLessonActivity activity;

    /**
     * playEffect turns these events into clips: SOUND_DROPWATER plays the single correct clip,
     * SOUND_WRONG the electrocution clip and SOUND_ENDGAME the clock tick.
     */
    public enum EchSoundType {
        SOUND_ADDSCORE,           // Thêm điểm (âm "push" khi tick điểm)
        SOUND_DROPWATER,          // Âm thanh trả lời đúng (Correct1)
        SOUND_WRONG,           // Câu trả lời sai (điện giật)
        SOUND_GO,                 // Âm thanh khi bắt đầu game
        SOUND_ENDGAME           // Âm thanh kết thúc (tiếng đồng hồ)
    }

    public EchAudioLessonSounds(GameEchAudioLessonActivity activity) {
        super(activity);
        this.activity = activity;

        // A load failure here is swallowed and leaves startSound null, so playStartSound and
        // SOUND_GO stay silent until loadSounds succeeds.
        try {
            // Load âm thanh khi bắt đầu game
            startSound = SoundFactory.createSoundFromAsset( activity.getEngine().getSoundManager(), activity, "sfx/start/321.mp3");
            startSound.setVolume(1.0f);
        } catch (Exception ignored) {
        }
    }

    public void loadSounds() {
        // One try covers every load, so if one asset fails the clips after it in this block are
        // not loaded; the exception is printed and the fields not yet reached keep their earlier
        // values.
        try {
            // With sound disabled nothing here is loaded and these fields stay null, which is what
            // keeps playEffect silent, since it does not check the setting itself.
            if (GameSettings.isSoundEnabled(activity)) {
                // scroll (pushscore) - score tick
                scoreSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/echtuvung/pushscore.mp3"
                );
                scoreSound.setVolume(0.45f);

                // clocktick
                clockTickSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/echtuvung/ClockTick.mp3"
                );
                clockTickSound.setVolume(5.0f);

                // correct
                correctSounds = new Sound[7];
                // File names come from i + 1, so i = 0 loads Correct1.mp3 and i = 6 loads
                // Correct7.mp3.
                for (int i = 0; i < correctSounds.length; i++) {
                    correctSounds[i] = SoundFactory.createSoundFromAsset(
                            activity.getEngine().getSoundManager(),
                            activity, "sfx/echtuvung/Correct" + (i + 1) + ".mp3"
                    );
                    correctSounds[i].setVolume(0.5f);
                }
                // Correct1 is loaded again as a separate Sound so it can play at 0.8 while the
                // array copy keeps 0.5.
                correctSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/echtuvung/Correct1.mp3"
                );
                correctSound.setVolume(0.8f);
                // wrong
                electrocutionSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/echtuvung/Electrocution.mp3"
                );
                electrocutionSound.setVolume(1.0f);

                //start
                if (startSound != null) {
                    startSound.release();
                }
                startSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/start/321.mp3"
                );
                startSound.setVolume(2f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the activity passed in, not the field, for both the setting check and the asset load.
     * The release has its own try, so a failure there still lets the new clip load.
     */
    public void reloadRandomCorrectSound(final GameEchAudioLessonActivity activity) {

        // ===== RELEASE SOUND CŨ =====
        try {
            if (randomCorrectSound != null) {
                randomCorrectSound.release();
                randomCorrectSound = null;
            }
        } catch (Exception ignored) {}

        // ===== LOAD SOUND MỚI =====
        try {
            if (GameSettings.isSoundEnabled(activity)) {
                // The file number comes from TextSplitUtil.randomIntInRange(0, 8). If no asset
                // loads for the chosen number, the error is swallowed below and randomCorrectSound
                // stays null.
                int randomIndex = TextSplitUtil.randomIntInRange(0,8);

                // No volume is set, so this clip plays at the Sound's default volume, unlike the
                // clips from loadSounds.
                randomCorrectSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager( ),
                        activity,
                        "sfx/echtuvung/Correct" + randomIndex + ".mp3"
                );
            }
        } catch (Exception ignored) {}
    }
    public void playRandomCorrectSound() {
        // The setting is checked again at play time, so turning sound off after loading still
        // silences this clip.
        if (GameSettings.isSoundEnabled(activity) && randomCorrectSound != null) {
            randomCorrectSound.play();
        }
    }
    public void playStartSound() {
        if (GameSettings.isSoundEnabled(activity) && startSound != null) {
            startSound.play();
        }
    }
    /**
     * No sound-setting check is made here; each case only skips its clip when that clip is null.
     */
    public void playEffect(EchSoundType effect) {
        switch (effect) {
            case SOUND_ADDSCORE:
                if (scoreSound != null)   scoreSound.play();
                break;

            case SOUND_DROPWATER:
                if (correctSound != null) {
                    correctSound.play();
                }
                break;

            case SOUND_WRONG:
                if (electrocutionSound != null) {
                    // Looping is forced off before each play of the wrong-answer clip.
                    electrocutionSound.setLooping(false);
                    electrocutionSound.play();
                }
                break;
            case SOUND_ENDGAME:
                if (clockTickSound != null) {
                    clockTickSound.play();
                }
                break;
            case SOUND_GO:
                if (startSound != null) {
                    startSound.play();
                }
                break;
        }
    }

    /** Phát âm thanh đúng theo số thứ tự (bắt đầu từ 1) */
    public void playCorrectByIndex(int index) {
        // Returns quietly before loadSounds has filled the array.
        if (correctSounds == null) return;
        // Turns the 1-based number into an array index: 3 plays correctSounds[2], which is
        // Correct3.mp3. Numbers above 7 fail the bound check and play nothing; callers must pass
        // at least 1.
        index--;
        if (index < correctSounds.length) {
            correctSounds[index].play();
        }
    }


    @Override
    public void release() {
        // The base class releases its own resources before this class frees its clips.
        super.release();
        releaseSounds();
    }

    /**
     * Each release has its own try, so one failure does not stop the rest. Nulling each field
     * makes later play calls and repeat releases skip it. The correctSounds array itself is kept,
     * with null slots.
     */
    public void releaseSounds() {
        try {
            if (readySound != null) {
                readySound.release();
                readySound = null;
            }
        } catch (Exception ignored) {}

        try {
            if (randomCorrectSound != null) {
                randomCorrectSound.release();
                randomCorrectSound = null;
            }
        } catch (Exception ignored) {}

        try {
            if (scoreSound != null) {
                scoreSound.release();
                scoreSound = null;
            }
        } catch (Exception ignored) {}

        try {
            if (clockTickSound != null) {
                clockTickSound.release();
                clockTickSound = null;
            }
        } catch (Exception ignored) {}

        if (correctSounds != null) {
            for (int i = 0; i < correctSounds.length; i++) {
                try {
                    if (correctSounds[i] != null) {
                        correctSounds[i].release();
                        correctSounds[i] = null;
                    }
                } catch (Exception ignored) {}
            }
        }

        try {
            if (correctSound != null) {
                correctSound.release();
                correctSound = null;
            }
        } catch (Exception ignored) {}

        try {
            if (electrocutionSound != null) {
                electrocutionSound.release();
                electrocutionSound = null;
            }
        } catch (Exception ignored) {}

        try {
            if (startSound != null) {
                startSound.release();
                startSound = null;
            }
        } catch (Exception ignored) {}
    }

}
