/*
 * Wraps the game's sound effects behind GameSettings.isSoundEnabled. The constructor loads the
 * countdown clip and creates the AudioFallbackListener used for word audio. loadCorrectSound swaps
 * in a randomly chosen correct-answer clip. Each play method does nothing when sound is off or its
 * clip is null. Load failures are swallowed, so a missing asset leaves its field null and the game
 * keeps running. release() frees the effect player and all three Sound fields.
 */
package app.game;

import android.content.Context;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import app.util4.AudioFallbackListener;
import app.util4.TextSplitUtil;

import settings.GameSettings;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class SoundPlayer {
    public AudioFallbackListener effectPlayer;
    public Sound startSound;
    public Sound correctSound;
    public Sound countdownSound;
    public LopXBaseGameActivity activity;
    public SoundPlayer(LopXBaseGameActivity activity) {
        this.activity = activity;
        effectPlayer = new AudioFallbackListener(activity);
        try {
            countdownSound = SoundFactory.createSoundFromAsset(
                    activity.getEngine().getSoundManager(),
                    activity, "sfx/start/321.mp3");
            countdownSound.setVolume(1.0f); // Tùy chỉnh âm lượng nếu cần
        } catch (Exception e) {
            // Bỏ qua lỗi âm thanh để game vẫn chạy
        }
    }
    /**
     * Releases the previous clip first so repeated calls do not stack sounds. With sound disabled,
     * the field stays null afterwards and playCorrectSound does nothing.
     */
    public void loadCorrectSound(LopXBaseGameActivity activity) {
        try {
            if (correctSound != null) {
                correctSound.release();
                correctSound = null;
            }
        } catch (Exception e) {

        }
        try {
            if(GameSettings.isSoundEnabled(activity)){
                // A random index picks one of the numbered clips, so each load can give a
                // different sound.
                int soundNumber = TextSplitUtil.randomIntInRange(0, 8);
                correctSound = SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity, "sfx/echtuvung/Correct" + soundNumber + ".mp3");
            }
        }catch (Exception e){

        }

    }

    // Phát âm thanh từ GameWordEntry
    public void playEntryAudio(GameWordEntry entry) {
        if(GameSettings.isSoundEnabled(activity)) {
            if (entry != null) {
                // The entry plays its own audio and uses effectPlayer as the fallback listener.
                entry.playAudio(activity, effectPlayer);
            }
        }
    }

    public void playCorrectSound() {
        if(GameSettings.isSoundEnabled(activity)) {
            if (correctSound != null) {
                correctSound.play();
            }
        }
    }

    public void playCountdownSound() {
        // CountdownAnimation calls this on its first, sound-only tick.
        if(GameSettings.isSoundEnabled(activity)) {
            if (countdownSound != null) {
                countdownSound.play();
            }
        }
    }

    public void onEntryStart(Context context, GameWordEntry entry) {
    }

    public void release() {
        effectPlayer.release();
        // Each clip is released in its own try block, so one failure does not stop the rest. The
        // fields are nulled, so later play calls do nothing.
        try {
            if (startSound != null) {
                startSound.release();
                startSound = null;
            }
        } catch (Exception e) {

        }
        try {
            if (correctSound != null) {
                correctSound.release();
                correctSound = null;
            }
        } catch (Exception e) {

        }
        try {
            if (countdownSound != null) {
                countdownSound.release();
                countdownSound = null;
            }
        } catch (Exception e) {

        }
    }
}
