/*
 * An immutable search result with a kind, a title and a description. The kind is one of the TYPE_
 * constants.
 */
package com.evrovan.sledog.app.notifications.search;

public class ResultItem {
	public static final int TYPE_REMOTE = 0;
	public static final int TYPE_LOCAL_CONTACT = 1;
	public static final int TYPE_LOCAL_APP = 2;
	public static final int TYPE_LOCAL_MORE = 3;
	
	private int type;
	private String desc;
	private String title;
	
	public ResultItem(int type, String title, String desc) {
		this.type = type;
		this.title = title;
		this.desc = desc;
	}

	/**
	 * These static getters return the TYPE_ constants unchanged.
	 */
	public static int getTypeLocalApp() {
		return TYPE_LOCAL_APP;
	}

	public static int getTypeLocalContact() {
		return TYPE_LOCAL_CONTACT;
	}

	public static int getTypeLocalMore() {
		return TYPE_LOCAL_MORE;
	}

	public static int getTypeRemote() {
		return TYPE_REMOTE;
	}

	public String getDesc() {
		return desc;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
}
