/*
 * Loads a fixed set of effect sounds from assets, plays them on request and frees them. loadSounds
 * must run before any play call. Before that, and after releaseSounds, the fields are null, and
 * every play path checks for null and then does nothing. play2 plays the sound mapped to each
 * SoundEffect, while playCorrectSound picks from the numbered correct-sound array by combo level.
 */
package com.games.echtuvung2;

import com.games.LopXBaseGameActivity;

import app.game.SoundPlayer;

import settings.GameSettings;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

/**
 * Sound effects used by {@link GameEch2Activity}.
 */
public class EchSoundManager extends SoundPlayer {
	public Sound scoreSound, clockSound, correctSound2,
			wrongSound, countdownSound;
	public Sound[] correctSounds;

	public enum SoundEffect {
		SOUND_ADDSCORE, SOUND_DROPWATER, SOUND_WRONG, SOUND_GO, SOUND_ENDGAME
	}

	public EchSoundManager(final LopXBaseGameActivity activity) {
		super(activity);
	}

	public EchSoundManager(final LopXBaseGameActivity activity, int type) {
		super(activity);
	}

	@Override
	public void release() {
		super.release();
		releaseSounds();
	}

	public void loadSounds() {
		// When sound is disabled nothing loads, so every field stays null and all play calls stay
		// silent.
		if (!GameSettings.isSoundEnabled(activity))
			return;
		// One try covers every load: if an asset fails, it and every sound after it in this block
		// stay null, and the play methods skip them.
		try {
			scoreSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
					"sfx/echtuvung/pushscore.mp3");
			scoreSound.setVolume(0.45f);
			clockSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
					"sfx/echtuvung/ClockTick.mp3");
			clockSound.setVolume(5f);
			correctSounds = new Sound[7];
			// Asset names Correct1 to Correct7 come from i + 1, so index 0 holds Correct1.
			for (int i = 0; i < correctSounds.length; i++)
				correctSounds[i] = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
						"sfx/echtuvung/Correct" + (i + 1) + ".mp3");
			// Correct1 is loaded a second time as its own Sound with its own volume, and is played
			// for SOUND_DROPWATER.
			correctSound2 = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
					"sfx/echtuvung/Correct1.mp3");
			correctSound2.setVolume(0.8f);
			wrongSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
					"sfx/echtuvung/Electrocution.mp3");
			wrongSound.setVolume(1f);
			countdownSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
					"sfx/" + "start" + "/" + "321.mp3");
			countdownSound.setVolume(2f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ADDSCORE plays the score sound, WRONG the Electrocution sound, GO the countdown, DROPWATER
	 * the second Correct1 and ENDGAME the clock tick; any playback exception is swallowed.
	 */
	public void play2(final SoundEffect effect) {
		switch (effect) {
		case SOUND_ADDSCORE:
			if (scoreSound != null)
				try {
					scoreSound.play();
				} catch (Exception ignored) {
				}
			break;
		case SOUND_WRONG:
			if (wrongSound != null)
				try {
					wrongSound.setLooping(false);
					wrongSound.play();
				} catch (Exception ignored) {
				}
			break;
		case SOUND_GO:
			if (countdownSound != null)
				try {
					countdownSound.play();
				} catch (Exception ignored) {
				}
			break;
		case SOUND_DROPWATER:
			if (correctSound2 != null)
				try {
					correctSound2.play();
				} catch (Exception ignored) {
				}
			break;
		case SOUND_ENDGAME:
			if (clockSound != null)
				try {
					clockSound.play();
				} catch (Exception ignored) {
				}
			break;
		}
	}

	public void playCorrectSound(int comboLevel) {
		// Combo level is 1-based: level 1 plays correctSounds[0]. With seven entries, the check
		// comboLevel < length lets levels 1 to 6 through, which read indices 0 to 5.
		if (correctSounds != null && comboLevel < correctSounds.length && correctSounds[comboLevel - 1] != null)
			correctSounds[comboLevel - 1].play();
	}

	public final void releaseSounds() {
		// Each sound is released in its own try so one failure does not stop the others being
		// freed; nulling the field makes a repeat call do nothing and keeps play2 away from a
		// released sound.
		try {
			if (scoreSound != null) {
				scoreSound.release();
				scoreSound = null;
			}
		} catch (Exception ignored) {
		}
		try {
			if (clockSound != null) {
				clockSound.release();
				clockSound = null;
			}
		} catch (Exception ignored) {
		}
		if (correctSounds != null)
			for (int i = 0; i < correctSounds.length; i++)
				try {
					if (correctSounds[i] != null) {
						correctSounds[i].release();
						correctSounds[i] = null;
					}
				} catch (Exception ignored) {
				}
		try {
			if (correctSound2 != null) {
				correctSound2.release();
				correctSound2 = null;
			}
		} catch (Exception ignored) {
		}
		try {
			if (wrongSound != null) {
				wrongSound.release();
				wrongSound = null;
			}
		} catch (Exception ignored) {
		}
		try {
			if (countdownSound != null) {
				countdownSound.release();
				countdownSound = null;
			}
		} catch (Exception ignored) {
		}
	}
}
