/*
 * Adds name, date and mark to BlockedItem; the BlockedCall converter fills them from the name,
 * date and remark columns.
 */
package com.evrovan.sledog.framework.blocked;

public class BlockedCallItem extends BlockedItem {

	private static final long serialVersionUID = 1L;

	public static final String CALL_REMARK_BLACK = "backlist";
	public static final String CALL_REMARK_SHORTRING = "shortring";
	public static final String CALL_REMARK_ZHAPIAN = "zp";

	public String name;
	public long date;
	public String mark;

}
