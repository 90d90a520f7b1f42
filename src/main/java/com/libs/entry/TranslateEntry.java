package com.libs.entry;

import java.io.Serializable;

/**
 * A text to translate, with the codes of its language (from) and of the wanted one (to).
 */
public class TranslateEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	String word = "";
	String from = "";
	String to = "";

	public TranslateEntry() {
	}

	public TranslateEntry(String word, String from, String to) {
		this.word = word;
		this.from = from;
		this.to = to;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
