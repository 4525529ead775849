package com.tallalix.sc.common.db.call.phone.mark;

import android.net.Uri;

/** The provider's statistics table: the public statistics of marked numbers (count per category). */
public class CPM_PublicTableModel {
	/**
	 * Only the path differs from the other call-mark tables' URIs.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.obtezo.security.phone.db.CallPhoneMarkProvider/statistics");
}
