/*
 * Game-side word record built on WordEntryBase. It cleans up names and pronunciations as they are
 * set, can hide parts of the name for harder levels, plays a cached audio file or hands the word
 * to a fallback speaker, and writes its favourite flag to the local database. buildDisplayName
 * reads character and the stored name, so setName and setCharacter should come first; setName also
 * resets the display name to the full word.
 */
package com.libs.entry;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

import app.db2.LibDatabase;
import app.util4.AudioFallbackListener;
import app.util4.AppUtils;
import app.util4.RandomUtil;
import app.util4.StorageUtil;

import app.ui.ScoreCalculator;

public class GameWordEntry extends WordEntryBase {

	public static final String TAG = "GameWordEntry";
	private static final long serialVersionUID = 1L;

	public GameWordEntry() {

	}

	/**
	 * Strips slashes, parentheses and spaces, then maps a few look-alike phonetic symbols to one
	 * form. For example, "/ˈæp(ə)l/" becomes "'æpəl".
	 */
	private static String clearPro(String pro) {
		if (pro == null)
			pro = "";
		return pro.replace("/", "").replace("(", "").replace(")", "")
				.replace(" ", "").replace("ɪ", "i").replace("∫", "ʃ")
				.replace("ː", ":").replace("ˈ", "'");
	}

	/**
	 * Two transcriptions match when their cleaned forms are equal, and null counts as empty.
	 */
	public static boolean comparePro(String pro1, String pro2) {
		pro1 = clearPro(pro1);
		pro2 = clearPro(pro2);
		return pro1.equals(pro2);
	}

	/**
	 * Both times start at Integer.MAX_VALUE until set; the setters turn negative values into 0.
	 */
	protected int startTime = Integer.MAX_VALUE;
	protected int endTime = Integer.MAX_VALUE;
	protected boolean isRecording = false;

	protected String person = "";
	protected String word_type = "";

	/**
	 * When character is 2, every word is hidden at levels up to 2. Otherwise level 1 hides 2
	 * random picks and level 0 hides 3 (3 - level), and higher levels show the full name.
	 */
	public void buildDisplayName(int level) {
		name_display = getName();
		if (getCharacter() == 2) {
			if (level <= 2) {
				name_display = combineDifficultyForPartner(getName());
			}
		} else {
			if (level <= 1) {

				name_display = combineDifficulty(getName(), 3 - level);
			}
		}
	}

	public int getCharacter() {
		return character;
	}

	public int getEndTime() {
		return endTime;
	}

	public String getFileMp3Path(Context context) {
		return "";

	}

	@Override
	public String getMeanForGame(Context ctx) {
		String meanVi = mean;
		return AppUtils.localizeMean(ctx, meanVi);
	}

	public String getName() {
		return word;
	}

	public String getNameId() {
		return ScoreCalculator.toId(word);
	}

	public String getName_display() {
		if (name_display == null || name_display.equals(""))
			name_display = getName();
		return name_display;
	}

	public String getPerson() {
		return person;
	}

	public int getStartTime() {
		return startTime;
	}

	public byte getTrying() {
		return trying;
	}

	public String getWordType() {
		if (word_type == null)
			return "";
		return word_type.trim();
	}
	
	public boolean isRecording() {
		return isRecording;
	}
	
	/**
	 * Looks for a cached file under "audio" named by the MD5 of the word. If found, it plays the
	 * file and releases the player on completion; any exception while creating or starting it
	 * skips playback. With no file, the fallback speaks the name, if a fallback is given.
	 */
	public void playAudio(Context ctx, final AudioFallbackListener fallback) {
		File audio = StorageUtil.findCacheFile(ctx, "audio",
				app.media.AppUtils.md5(this.getWord()));
		if (audio != null) {
			MediaPlayer mp;
			String path = audio.getAbsolutePath();
			try {
				mp = MediaPlayer.create(ctx, Uri.parse(path));
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mp.start();
			} catch (Exception e) {
				e.toString();
			}
		} else {
			if (fallback != null) {
				fallback.speak(getName());
			}
		}
	}

	/**
	 * A one-word name shrinks to its first letter, so "apple" becomes "a...". Otherwise each
	 * picked index turns that word into "...". Picks are drawn independently, so a repeat hides
	 * fewer words: "big red apple" with picks 0 and 0 gives "... red apple".
	 */
	private String combineDifficulty(String name, int num_difficulty) {
		if (num_difficulty <= 0 || name.isEmpty())
			return name;

		String[] arrWords = name.split(" ");
		if (arrWords.length == 1)
			return name.charAt(0) + "...";

		int[] indexes = new int[num_difficulty];
		for (int i = 0; i < num_difficulty; ++i) {
			indexes[i] = RandomUtil.randomInt(0, arrWords.length - 1);
		}

		String name_display = "";
		for (int i = 0; i < arrWords.length; ++i) {
			boolean ellipse = false;
			int j = 0;
			for (; j < indexes.length; ++j) {
				if (indexes[j] == i) {
					ellipse = true;
					break;
				}
			}

			if (ellipse) {
				name_display += "... ";
			} else {
				name_display += arrWords[i] + " ";
			}
		}

		return name_display.trim();
	}

	/**
	 * Hides every word but keeps the word count: "good morning" becomes "... ...".
	 */
	private String combineDifficultyForPartner(String name) {
		String[] arrWords = name.split(" ");
		String name_display = "";
		for (int i = 0; i < arrWords.length; ++i) {
			name_display += "... ";
		}

		return name_display.trim();
	}

	public void setCharacter(byte character) {
		this.character = character;
	}

	public void setEndTime(int endTime) {
		endTime = Math.max(endTime, 0);
		this.endTime = endTime;
	}

	/**
	 * Removes runs of question marks, longest first from six down to two, so "??cat" becomes "cat"
	 * and a lone "?" stays. The result fills both word and name_display.
	 */
	public void setName(String name) {
		name = name != null ? name : "";
		name = name.replace("??????", "");
		name = name.replace("?????", "");
		name = name.replace("????", "");
		name = name.replace("???", "");
		name = name.replace("??", "");
		this.word = name_display = name.trim();
	}

	public void setPerson(String person) {
		if (person == null)
			person = "";
		person = person.trim();
		this.person = person;
	}

	/**
	 * Besides trimming, it drops parentheses and rewrites stress and length marks; "ɪ:" is
	 * replaced before the general length-mark rewrite.
	 */
	@Override
	public void setPro(String pro) {
		if (pro == null) {
			pro = "";

		}

		pro = pro.trim().replace("(", "").replace(")", "").replace("ˈ", "'")
				.replace("ɪ:", "i:").replace("ː", ":");
		this.pro = pro;
	}

	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}

	public void setStartTime(int startTime) {
		startTime = Math.max(startTime, 0);
		this.startTime = startTime;

	}

	public void setTrying(byte trying) {
		this.trying = trying;
	}

	public void setWordType(String word_type) {
		this.word_type = word_type;
	}

	/** Adds this word to the favourite table, or removes it, as its favourite flag says. */
	public void updateItSelfToFavDB(Context ctx) {
		LibDatabase database = new LibDatabase(ctx);
		if (isFavorite()) database.saveFavWord(this);
		else database.removeFavEntry(this);
		database.closeDatabase();
	}

	private byte character = 0;
	private String name_display = "";
	private byte trying = 0;
	
	
}
