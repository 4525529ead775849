package com.evrovan.sledog.framework.message;

/** A blocked SMS or MMS as it is reported: sender, text, time and state. */
public class ReportSMSItem {
	/**
	 * Public mutable fields; the item is filled in field by field.
	 */
	public int id;
	public String name;
	public String number;
	public String body;
	public long date;
	public int read;
	public int msg_type;
	public boolean beCheck;
}
