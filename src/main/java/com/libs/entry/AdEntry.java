/*
 * Serializable holder for one advertised app: its name, package, icon, banner, long and short
 * descriptions, a popup count and a collapse flag. Plain getters and setters read and write these
 * fields.
 */
package com.libs.entry;

import java.io.Serializable;

public class AdEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	String appname = "";
	String pack = "";
	String icon = "";
	String des = "";
	String short_des = "";
	int num_popup = 0;
	boolean isColapse = false;

	public String getAppname() {
		return appname;
	}

	/**
	 * Turns a null banner into an empty string before returning it, so this getter never returns
	 * null, even if the package-visible field was set to null directly.
	 */
	public String getBanner() {
		if (banner == null)
			banner = "";
		return banner;
	}

	public String getDes() {
		return des;
	}

	public String getIcon() {
		return icon;
	}

	public int getNum_popup() {
		return num_popup;
	}

	public String getPack() {
		return pack;
	}

	public String getShort_des() {
		return short_des;
	}

	public boolean isColapse() {
		return isColapse;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setBanner(String banner) {
		if (banner == null)
			banner = "";
		this.banner = banner;
	}

	public void setColapse(boolean isColapse) {
		this.isColapse = isColapse;
	}

	/**
	 * setDes, setShort_des and setBanner turn null into an empty string; the other setters store
	 * their argument as given, null included.
	 */
	public void setDes(String des) {
		if (des == null)
			des = "";
		this.des = des;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNum_popup(int num_popup) {
		this.num_popup = num_popup;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public void setShort_des(String short_des) {
		if (short_des == null)
			short_des = "";
		this.short_des = short_des;
	}

	String banner = "";
}
