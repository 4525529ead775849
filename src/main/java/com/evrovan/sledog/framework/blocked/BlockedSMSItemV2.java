/*
 * Extends BlockedItem with SMS fields: category, message type, sender name, date, body and remark.
 * The constants are string values grouped into remark kinds and report results, and nothing in
 * this class assigns them to a field.
 */
package com.evrovan.sledog.framework.blocked;

import java.io.Serializable;

public class BlockedSMSItemV2 extends BlockedItem implements Serializable{

	private static final long serialVersionUID = 1L;

	public static final String BLOCKED_SMS_V2_REMARK_BLACK_NUM = "black_number";
	public static final String BLOCKED_SMS_V2_REMARK_BLACK_REGULAR = "black_regular";
	public static final String BLOCKED_SMS_V2_REMARK_KEYWORD = "keyword";
	public static final String BLOCKED_SMS_V2_REMARK_REPORT = "report";
	public static final String BLOCKED_SMS_V2_REMARK_BLACKLSIT = "blacklist";
	public static final String BLOCKED_SMS_V2_REMARK_USERADD = "useradd";

	/**
	 * These three report-result strings form a separate set from the remark strings above.
	 */
	public static final String BLOCKED_SMS_V2_REPORT_SUCCESS = "report_success";
	public static final String BLOCKED_SMS_V2_REPORT_OMMIT_FAIL = "report_ommit_fail";
	public static final String BLOCKED_SMS_V2_REPORT_ERROR_FAIL = "report_block_fail";
	
	public int category;
	public int msgtype;
	public String name;
	public long date;
	public String body;
	public String remark;

}
