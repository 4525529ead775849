package com.tallalix.sc.common.db.call.phone.mark;

import android.net.Uri;

/** One row of person_table: a number the user marked, with its mark type and sync state. */
public class CPM_PersonTableModel {
	public static final Uri CONTENT_URI = Uri.parse("content://com.obtezo.security.phone.db.CallPhoneMarkProvider/person_table");

	private int id;
	private String phonenum;
	/**
	 * An int here, but text in CPM_NumDataSource.
	 */
	private int typeId;
	private int status;
	private int newMarked;
	private int firstMark;
	private long markTime;
	/**
	 * date and time are kept as text next to markTime; toString joins them with a space.
	 */
	private String date;
	private String time;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getPhonenum() { return phonenum; }
	public void setPhonenum(String phonenum) { this.phonenum = phonenum; }
	public int getTypeId() { return typeId; }
	public void setTypeId(int typeId) { this.typeId = typeId; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getNewMarked() { return newMarked; }
	public void setNewMarked(int newMarked) { this.newMarked = newMarked; }
	public int getFirstMark() { return firstMark; }
	public void setFirstMark(int firstMark) { this.firstMark = firstMark; }
	public long getMarkTime() { return markTime; }
	public void setMarkTime(long markTime) { this.markTime = markTime; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }

	@Override
	public String toString() {
		// id and markTime are left out.
		return "CPM_PersonTableModel{" + phonenum + "," + typeId + "," + status + "," + newMarked + "," + firstMark + "," + date + " " + time + "}";
	}
}
