/*
 * Serializable video record filled from a JSON object, with a local file path that can be checked
 * and deleted. The constructor reads each field by key, rewrites the low-quality URL and copies it
 * into the main URL; the getters then replace null fields with empty strings. The file path is not
 * read from JSON, so setFile_path must be called before isFileExist or deleteFile can act.
 */
package com.libs.entry;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class VideoEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	String id = "";
	String name = "";
	String local = "";
	String description = "";
	String category_id = "";
	String icon = "";
	String url = "";
	String url_low = "";
	String file_path = "";
	long size_file = 0;
	long size_file_low = 0;

	/**
	 * A null object leaves every field at its default. Missing keys give empty strings or 0
	 * through the org.json opt methods.
	 */
	public VideoEntry(JSONObject jo) {
		if (jo == null)
			return;

		this.id = jo.optString("id");
		this.name = jo.optString("name");
		this.local = jo.optString("local");
		this.description = jo.optString("description");
		this.category_id = jo.optString("category_id");
		this.size_file = jo.optLong("size_file");
		this.size_file_low = jo.optLong("size_file_low");
		this.url_low = jo.optString("url_low");
		// Forces the scheme to https, then swaps one host name for another before the URL is
		// stored.
		url_low = url_low.replace("http://", "https://");
		url_low = url_low.replace("old-media.example", "video-media.example");
		
		// The low-quality URL is used as the main URL
		this.url = url_low;
		this.icon = jo.optString("icon");

	}

	/**
	 * Does nothing when no path is set; otherwise removes the file at that path.
	 */
	public void deleteFile() {
		if (file_path != null && !file_path.equals("")) {
			File fileToRemove = new File(file_path);
			fileToRemove.delete();
		}

	}

	public String getCategory_id() {
		if (category_id == null)
			category_id = "";
		return category_id;
	}

	public String getDescription() {
		if (description == null)
			description = "";
		return description;
	}

	public String getFile_path() {
		if (file_path == null)
			file_path = "";
		return file_path;
	}

	public String getIcon() {
		if (icon == null)
			icon = "";
		return icon;
	}

	public String getId() {
		if (id == null)
			id = "";
		return id;
	}

	public String getLocal() {
		if (local == null)
			local = "";
		return local;
	}

	public String getName() {
		if (name == null)
			name = "";
		return name;
	}

	public long getSize_file() {
		return size_file;
	}

	public long getSize_file_low() {
		return size_file_low;
	}

	/**
	 * Divides the byte size by 1024*1024 and shows two decimals, so 1572864 bytes gives "1.50MB".
	 * Formatting follows the default locale.
	 */
	public String getSize_file_string() {

		return String.format("%.2f", (float) size_file / (float) (1024 * 1024))
				+ "MB";
	}

	public String getUrl() {
		if (url == null)
			url = "";
		return url;
	}

	public String getUrl_low() {
		if (url_low == null)
			url_low = "";
		return url_low;
	}

	/**
	 * Returns false when no path is set, and otherwise whether a file exists at that path.
	 */
	public boolean isFileExist() {
		if (file_path != null && !file_path.equals("")) {
			File fileToRemove = new File(file_path);
			return fileToRemove.exists();
		}
		return false;

	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize_file(long size_file) {
		this.size_file = size_file;
	}

	public void setSize_file_low(long size_file_low) {
		this.size_file_low = size_file_low;
	}

	/**
	 * Null becomes an empty string here, while the other setters store null as given.
	 */
	public void setUrl(String url) {
		url = url != null ? url : "";
		this.url = url;
	}

}
