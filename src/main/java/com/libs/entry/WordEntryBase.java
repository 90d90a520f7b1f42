package com.libs.entry;

import android.content.Context;

import java.io.Serializable;
import java.util.Locale;

import app.util4.AppUtils;

public class WordEntryBase implements Serializable,
		Comparable<WordEntryPractice> {

	protected static final long serialVersionUID = 1L;

	public WordEntryBase() {

	}

	/**
	 * Removes characters not allowed in file names, plus "_" and "-"; spaces stay. Example:
	 * "ice-cream." becomes "icecream". Null input throws, but setWord and GameWordEntry.setName
	 * keep word non-null.
	 */
	public static String refineSoundWord(String soundWord) {
		String[] delimiters = { "\\", "/", ":", "*", "?", "\"", ">", "<", "|",
				";", ",", "." };
		for (String del : delimiters) {
			soundWord = soundWord.replace(del, "");
		}
		soundWord = soundWord.replace("_", "");
		soundWord = soundWord.replace("-", "");

		return soundWord;
	}

	protected int id = -1;
	protected int lesson_id = -1;
	protected int cate_id = -1;
	protected String word = "";
	protected String mean = "";
	protected String pro = "";
	protected boolean favorite = false;
	protected String mp3 = "";
	protected String mp3_us = "";
	protected int num_correct = 0;
	protected int num_incorrect = 0;
	protected int star = 0;

	// URL to download the sound file, following the dic_mp3_server_us
	// structure
	public String getAudioUrlKalaDownload() {
		String md5 = getMd5SoundFileName();
		// The first two characters of the hash become two directory levels, e.g. a hash starting
		// "ab" sits under a/b/. The hash needs at least two characters.
		String server = "https://download.dictionary-host.example/dic_e_v/dic_mp3_server_us/" + md5.charAt(0)
				+ "/" + md5.charAt(1) + "/" + md5;
		return server;
	}

	// Get category id
	public int getCate_id() {
		return cate_id;
	}

	// Get word id
	public int getId() {
		return id;
	}

	// URL to download the image file, following the img_enc
	// structure
	public String getImgUrlKalaDownload() {
		String md5 = getMd5ImgFileName();
		String server = "https://download.dictionary-host.example/dic_e_v/img_enc/" + md5.charAt(0) + "/"
				+ md5.charAt(1) + "/" + md5;
		return server;
	}

	// Get lesson id
	public int getLesson_id() {
		return lesson_id;
	}

	// Get MD5 hash used as the name of the image file.
	// MD5 conversion is performed on name lowercase + ".j" of word.
	// VD: apple => md5 of apple.j
	public String getMd5ImgFileName() {
		String wordName = getSoundWord();
		// Lowercasing uses a fixed locale so the file name does not change with the device
		// language.
		wordName = wordName.toLowerCase(Locale.US) + ".j";
		return app.media.AppUtils.md5(wordName);
	}

	// Get MD5 hash used as the name of the sound file.
	public String getMd5SoundFileName() {
		String wordName = getSoundWord();
		// The ".h" suffix keeps the sound hash distinct from the image hash of the same word.
		wordName = wordName.toLowerCase(Locale.ROOT) + ".h";
		return app.media.AppUtils.md5(wordName);
	}

	public String getMean() {
		return mean;
	}

	public String getMeanForGame(Context ctx) {
		String meanVi = mean;
		return AppUtils.localizeMean(ctx, meanVi);
	}

	public String getMp3() {
		return mp3;
	}

	public String getMp3_us() {
		return mp3_us;
	}

	public int getNum_correct() {
		return num_correct;
	}

	/**
	 * Can be negative, e.g. 3 correct and 5 incorrect gives -2.
	 */
	public int getNum_delta() {
		return (num_correct - num_incorrect);
	}

	public int getNum_incorrect() {
		return num_incorrect;
	}

	public String getPro() {
		return pro;
	}

	// Get word for playing sound (filter unnecessary spaces and symbols).
	public String getSoundWord() {
		return refineSoundWord(word);
	}

	public int getStar() {
		return star;
	}

	public String getWord() {
		return word;
	}

	public boolean isFavorite() {
		return favorite;
	}

	// Set category id
	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	// Set word id
	public void setId(int id) {
		this.id = id;
	}

	// Set lesson id
	public void setLesson_id(int lesson_id) {
		this.lesson_id = lesson_id;
	}

	public void setMean(String mean) {
		mean = mean != null ? mean : "";
		this.mean = mean.trim();
	}

	public void setMp3(String mp3) {
		mp3 = mp3 != null ? mp3 : "";
		this.mp3 = mp3.trim();
	}

	public void setMp3_us(String mp3_us) {
		this.mp3_us = mp3_us;
	}

	public void setNum_correct(int num_correct) {
		this.num_correct = num_correct;
	}

	public void setNum_incorrect(int num_incorrect) {
		this.num_incorrect = num_incorrect;
	}

	public void setPro(String pro) {
		pro = pro != null ? pro : "";
		this.pro = pro.trim();
	}

	public void setStar(int star) {
		// Values above 5 are stored as 5.
		if (star > 5)
			star = 5;
		this.star = star;
	}

	public void setWord(String word) {
		word = word != null ? word : "";
		this.word = word.trim();
	}

	/**
	 * Case-sensitive order by word; a null argument compares as equal.
	 */
	@Override
	public int compareTo(WordEntryPractice another) {
		if (another == null)
			return 0;
		return word.compareTo(another.getWord());
	}

}
