/*
 * Holds a word's learning data in public fields with matching accessors on top of GameWordEntry,
 * and plays the word's audio. Text fields start as empty strings rather than null, and flags start
 * false. playAudio plays a bundled mp3 asset and passes the word's name to the fallback listener
 * when playback reports failure or throws.
 */
package app.model;

import android.content.Context;

import com.libs.entry.GameWordEntry;

import app.util4.AssetAudioPlayer;
import app.util4.AudioFallbackListener;

public class GameWord
extends GameWordEntry {
    public String example = "";
    public String hint = "";
    public boolean learned = false;
    /**
     * The level starts at -1 rather than 0, so a fresh word stays distinct from one set to level
     * 0.
     */
    public int level = -1;
    public String note = "";
    public String phonetic = "";
    public boolean starred = false;
    public String translation = "";

    public int getLevel() {
        return this.level;
    }

    public String getHint() {
        return this.hint;
    }

    public String getPhonetic() {
        return this.phonetic;
    }

    /**
     * Reads the example field, which is the same field setExample writes despite the different
     * name.
     */
    public String getExample_en() {
        return this.example;
    }

    public String getNote() {
        return this.note;
    }

    public String getTranslation() {
        return this.translation;
    }

    public boolean isStarred() {
        return this.starred;
    }

    public boolean isLearned() {
        return this.learned;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    @Override
    public void playAudio(Context context, AudioFallbackListener audioFallbackListener) {
        // A null context skips both playback and the fallback, so nothing is heard.
        if (context != null) {
            // The asset path is the fixed folder plus getMp3(), so cat.mp3 gives mp3/13/cat.mp3.
            String path = "mp3/13/" + this.getMp3();
            try {
                // Fall back to the listener when the asset cannot be played
                if (!AssetAudioPlayer.playAsset(context.getAssets().openFd(path), context) && audioFallbackListener != null) {
                    audioFallbackListener.speak(this.getName());
                }
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                if (audioFallbackListener != null) {
                    audioFallbackListener.speak(this.getName());
                }
            }
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLearned(boolean learned) {
        this.learned = learned;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
