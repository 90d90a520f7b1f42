/*
 * Serializable record for one media item. It holds an id, name, description, time and vocabulary
 * string, plus links for its page, audio, lyrics, image and PDF, with backup links for the page,
 * image and audio. Each field starts as an empty string or false and is read and written through
 * direct getters and setters.
 */
package com.libs.entry;

import java.io.Serializable;

public class MediaEntry implements Serializable {

	
	/**
	 * Every string field starts empty, but the setters store whatever they receive. A null passed
	 * in therefore comes back as null from every getter except getImage_link.
	 */
	String id="";
	String html_link="";
	String name="";
	protected String voc="";
	String url="";
	String audio_link="";
	String lyric_links="";
	String image_link="";
	String html_link_backup="";
	String pdf_link="";
	String time="";
	String image_link_backup="";
	String audio_link_backup="";
	
	public String getAudio_link() {
		return audio_link;
	}

	public String getAudio_link_backup() {
		return audio_link_backup;
	}

	
	/**
	 * Read through getDesc and written through setDesc, like the fields declared above.
	 */
	String desc="";
	public String getDesc() {
		return desc;
	}
	
	/**
	 * Favourite flag, false by default; setFav changes it.
	 */
	boolean isFav=false;

	protected static final long serialVersionUID = 1L;
	
	/**
	 * Returns the name field unchanged, so it gives the same value as getName.
	 */
	public String getDisplayName(){
		
		return name;
	}

	public String getHtml_link() {
		return html_link;
	}

	public String getHtml_link_backup() {
		return html_link_backup;
	}

	public String getId() {
		return id;
	}

	/**
	 * Writes an empty string back into the field when it is null, then returns it.
	 */
	public String getImage_link() {
		if (image_link == null)
			image_link = "";
		return image_link;
	}

	public String getImage_link_backup() {
		return image_link_backup;
	}

	public String getLyric_links() {
		return lyric_links;
	}

	public String getName() {
		return name;
	}

	public String getPdf_link() {
		return pdf_link;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public String getVoc() {
		return voc;
	}
	
	public boolean isFav() {
		return isFav;
	}

	public void setAudio_link(String audio_link) {
		this.audio_link = audio_link;
	}

	public void setAudio_link_backup(String audio_link_backup) {
		this.audio_link_backup = audio_link_backup;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	public void setHtml_link(String html_link) {
		this.html_link = html_link;
	}

	public void setHtml_link_backup(String html_link_backup) {
		this.html_link_backup = html_link_backup;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage_link(String image_link) {
		this.image_link = image_link;
	}

	public void setImage_link_backup(String image_link_backup) {
		this.image_link_backup = image_link_backup;
	}

	public void setLyric_links(String lyric_links) {
		this.lyric_links = lyric_links;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPdf_link(String pdf_link) {
		this.pdf_link = pdf_link;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVoc(String voc) {
		this.voc = voc;
	}

}
