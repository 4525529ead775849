package com.tallalix.sc.common.db.harassment;

/** One row of the harassmentnumber table: a blocked call's number and time, and its contact name. */
public class HI_HarassmentNumber {
	/**
	 * Column names for queries on the harassmentnumber table. Only number and time have constants;
	 * display_name has none here.
	 */
	public static final String TABLE_HARASSMENT_NUMBER = "harassmentnumber";
	public static final String NUMBER = "number";
	public static final String TIME = "time";

	private String number;
	/**
	 * Holds whatever value the caller set. No unit or range is checked.
	 */
	private long time;
	private String display_name;

	public String getNumber() { return number; }
	public void setNumber(String number) { this.number = number; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public String getDisplay_name() { return display_name; }
	public void setDisplay_name(String display_name) { this.display_name = display_name; }
}
