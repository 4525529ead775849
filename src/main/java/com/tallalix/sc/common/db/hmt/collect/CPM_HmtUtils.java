package com.tallalix.sc.common.db.hmt.collect;

/** A collected number (its type and how often it was seen), and its table's column names. */
public class CPM_HmtUtils {
	public static final String TABLE = "hmt_collect";
	public static final String PHONENUM = "phonenum";
	public static final String TYPE = "type";
	public static final String TIMES = "times";

	private String phoneNum;
	private String type;
	/**
	 * This field starts at 0 until set, while the table's times column defaults to 1.
	 */
	private int times;

	public String getPhoneNum() { return phoneNum; }
	public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public int getTimes() { return times; }
	public void setTimes(int times) { this.times = times; }
}
