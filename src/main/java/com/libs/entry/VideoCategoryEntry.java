package com.libs.entry;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One video category of the video list feed.
 */
public class VideoCategoryEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	String id = "";
	String name = "";
	String description = "";
	int total_video = 0;

	/**
	 * A null object leaves every field at its default; missing keys read as "" or 0.
	 */
	public VideoCategoryEntry(JSONObject jo) {
		if (jo == null)
			return;

		this.id = jo.optString("id");
		this.name = jo.optString("name");
		this.description = jo.optString("description");
		this.total_video = jo.optInt("total_video");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getTotal_video() {
		return total_video;
	}
}
