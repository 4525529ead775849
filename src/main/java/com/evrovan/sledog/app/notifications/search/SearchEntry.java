/*
 * One shortcut entry read from XML, holding its icon source, description and action strings. The
 * parser creates it with a null bitmap, which can be set later through setIcon, the only setter.
 */
package com.evrovan.sledog.app.notifications.search;

import android.graphics.Bitmap;

public class SearchEntry {
	private Bitmap icon;
	private String icon_uri;
	private String icon_id;
	private String desc;
	private String act;	
	
	public SearchEntry(Bitmap icon, String icon_uri, String icon_id, String desc, String act) {
		this.icon = icon;
		this.icon_uri = icon_uri;
		this.icon_id = icon_id;
		this.desc = desc;
		this.act = act;
	}

	public String getAct() {
		return act;
	}

	public String getDesc() {
		return desc;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public String getIcon_id() {
		return icon_id;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
