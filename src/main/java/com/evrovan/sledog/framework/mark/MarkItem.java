/*
 * Read-only record of one mark: row id, number, tag text, date string, text or audio type, and
 * sent flag.
 */
package com.evrovan.sledog.framework.mark;

public class MarkItem {
	public static final String AUDIO_TAG = "#$audio#$";
	public static final int MARK_TYPE_TEXT = 0;
	public static final int MARK_TYPE_AUDIO = 1;
	
	private int id;
	private String number;
	private String tag;
	private String date;
	private int markType;
	private boolean isSent;
	
	public MarkItem(int id, String number, String tag, String date, int markType, boolean isSent) {
		this.id = id;
		this.number = number;
		this.tag = tag;
		this.date = date;
		this.markType = markType;
		this.isSent = isSent;
	}
	
	/**
	 * Shorthand for a text mark; markType becomes MARK_TYPE_TEXT, that is 0.
	 */
	public MarkItem(int id, String number, String tag, String date, boolean isSent) {
		this(id, number, tag, date, MARK_TYPE_TEXT, isSent);
	}

	public String getDate() {
		return date;
	}

	public int getId() {
		return id;
	}

	public int getMarkType() {
		return markType;
	}

	public String getNumber() {
		return number;
	}

	public String getTag() {
		return tag;
	}

	public boolean isSent() {
		return isSent;
	}
}
