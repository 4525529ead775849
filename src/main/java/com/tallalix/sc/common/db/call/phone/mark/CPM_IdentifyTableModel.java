package com.tallalix.sc.common.db.call.phone.mark;

import android.net.Uri;

/** One row of identifyCaller_table: a number that was identified, and when. */
public class CPM_IdentifyTableModel {
	/**
	 * Uses the same provider authority as the other call-mark tables; only the path differs.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.obtezo.security.phone.db.CallPhoneMarkProvider/identifyCaller_table");

	private int id;
	private String phonenum;
	private long mtime;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getPhonenum() { return phonenum; }
	public void setPhonenum(String phonenum) { this.phonenum = phonenum; }
	public long getMtime() { return mtime; }
	public void setMtime(long mtime) { this.mtime = mtime; }
}
