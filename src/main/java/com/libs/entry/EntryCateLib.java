/*
 * Plain serializable holder: each setter stores its value as given, with no range or null check,
 * so negative counts, out-of-range percents and null strings all pass through to the matching
 * getter.
 */
package com.libs.entry;

import java.io.Serializable;

/**
 * A category (book) of lessons and its progress, as kept in cate_tbl.
 */
public class EntryCateLib implements Serializable {

	protected static final long serialVersionUID = 1L;

	/**
	 * Defaults are -1 for id, empty strings for the text fields and 0 for the counts, so a fresh
	 * instance's getters return no null.
	 */
	protected int id = -1;
	protected String title = "";
	protected String des = "";
	int num_correct = 0;
	int star = 0;
	protected int percent = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getNum_correct() {
		return num_correct;
	}

	public void setNum_correct(int num_correct) {
		this.num_correct = num_correct;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
}
