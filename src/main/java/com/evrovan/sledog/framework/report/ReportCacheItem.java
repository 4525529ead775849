/*
 * All cached reports of one type merged for one resend, with the row ids to delete once it
 * succeeds.
 */
package com.evrovan.sledog.framework.report;

import java.util.Arrays;

class ReportCacheItem {
	public String type;
	public String content;
	public int[] ids;
	public static final String SEPARATOR_PER_ITEM = "$#*";

	public String toString() {
		return "[type=" + type + ",content=" + content + "]\n" + "ids:"
				+ Arrays.toString(ids);
	}

}
