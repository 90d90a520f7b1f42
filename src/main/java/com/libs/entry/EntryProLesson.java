/*
 * Serializable record of one lesson: ids, name, meaning, audio and description text, progress
 * counters, three percentage scores and the list of GameWordEntry words it holds. Setters turn
 * null text into empty strings where shown and keep the percentages at or below 100. The game and
 * speaking scores can only rise.
 */
package com.libs.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryProLesson implements Serializable {

	protected static final long serialVersionUID = 1L;

	String sb = "";
	String phatamtienganh_cate_id = "";

	protected int id = -1;
	protected int cate_id = -1;

	protected String name = "";
	protected String mean = "";
	protected String mp3 = "";
	protected String des = "";
	int order = 0;
	int num_correct = 0;
	int star = 0;
	int total_word = 0;
	protected int percent_game = 0;
	protected int percent_speaking = 0;
	protected int percent = 0;
	protected String md5 = "";

	public int getCate_id() {
		return cate_id;
	}

	public String getDes() {
		return des;
	}

	public int getId() {
		return id;
	}

	public String getMd5() {
		return md5;
	}

	public String getMean() {
		if (mean == null)
			mean = "";
		return mean;
	}

	public String getMp3() {
		return mp3;
	}

	public String getName() {
		if (name == null)
			name = "";
		return name;
	}

	/**
	 * Builds a label such as "Unit 1 - 75%" from the raw name field and the clamped percent.
	 */
	public String getNamePercent() {
		return name + " - " + percent + "%";
	}

	public int getNum_correct() {
		return num_correct;
	}

	public int getOrder() {
		return order;
	}

	public int getPercent() {
		return percent;
	}

	public int getPercent_game() {
		return percent_game;
	}

	public int getPercent_speaking() {
		return percent_speaking;
	}

	public String getPhatamtienganh_cate_id() {
		return phatamtienganh_cate_id;
	}

	public String getSb() {
		return sb;
	}

	public int getStar() {
		return star;
	}

	public int getTotal_word() {
		return total_word;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	/**
	 * Null becomes empty and surrounding whitespace is trimmed. setMean, by contrast, stores null
	 * as given and leaves getMean to return an empty string on read.
	 */
	public void setDes(String des) {
		if (des == null)
			des = "";
		this.des = des.trim();
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public void setMp3(String mp3) {
		if (mp3 == null)
			mp3 = "";
		this.mp3 = mp3;
	}

	public void setName(String name) {
		if (name == null)
			name = "";
		this.name = name;
	}

	public void setNum_correct(int num_correct) {
		this.num_correct = num_correct;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Clamps into 0..100: 130 is stored as 100 and -5 as 0.
	 */
	public void setPercent(int percent) {
		if (percent > 100)
			percent = 100;

		if (percent < 0)
			percent = 0;

		this.percent = percent;
	}

	/**
	 * Caps at 100, then keeps the higher of the new and stored values. With 60 stored, 40 leaves
	 * 60 and 150 stores 100; a negative value never replaces the initial 0.
	 */
	public void setPercent_game(int percent_game) {
		if (percent_game > 100)
			percent_game = 100;
		if (percent_game > this.percent_game)
			this.percent_game = percent_game;
	}

	/**
	 * Follows the same best-score rule as the game percentage: capped at 100 and only ever raised.
	 */
	public void setPercent_speaking(int percent_speaking) {
		if (percent_speaking > 100)
			percent_speaking = 100;
		if (percent_speaking > this.percent_speaking)
			this.percent_speaking = percent_speaking;
	}

	public void setPhatamtienganh_cate_id(String phatamtienganh_cate_id) {
		this.phatamtienganh_cate_id = phatamtienganh_cate_id;
	}

	public void setSb(String sb) {
		this.sb = sb;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setTotal_word(int total_word) {
		this.total_word = total_word;
	}

	public void setWords(ArrayList<GameWordEntry> words) {
		this.words = words;
	}

	public ArrayList<GameWordEntry> getWords() {
		return words;
	}

	/**
	 * Starts as an empty list; setWords replaces this reference with the caller's list.
	 */
	public ArrayList<GameWordEntry> words = new ArrayList<GameWordEntry>();
}
