/*
 * Plain container for a translation result. It holds a main meaning, a transliteration, from and
 * to strings, a count, and a table that maps each string key to a list of strings.
 */
package com.libs.entry;

import java.util.ArrayList;
import java.util.Hashtable;

public class Mean {
	String translit = "";
	int total = 0;
	String main="";
	Hashtable<String, ArrayList<String>> means = new Hashtable<String, ArrayList<String>>();
	String from = "";
	String to = "";

	/**
	 * The string getters replace a stored null with an empty string. getNumOfOtherMain and
	 * getTotal both return the same total field.
	 */
	public String getForm() {
		if (from == null)
			from = "";
		return from;
	}

	public String getMain() {
		if (main == null)
			main = "";
		return main;
	}

	public Hashtable<String, ArrayList<String>> getMeans() {
		return means;
	}

	public int getNumOfOtherMain() {
		return total;
	}

	public String getTo() {
		if (to == null)
			to = "";
		return to;
	}

	public int getTotal() {
		return total;
	}

	public String getTranslit() {
		if (translit == null)
			translit = "";
		return translit;
	}

	public void setForm(String from) {
		this.from = from;
	}

	public void setMeanMain(String main) {
		this.main = main;
	}

	public void setMeans(Hashtable<String, ArrayList<String>> means) {
		this.means = means;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setTranslit(String translit) {
		this.translit = translit;
	}

}
