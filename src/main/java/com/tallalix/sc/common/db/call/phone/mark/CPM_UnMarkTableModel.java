package com.tallalix.sc.common.db.call.phone.mark;

import android.net.Uri;

/** The provider's unMarkCount_table table: the count of times each number was left unmarked. */
public class CPM_UnMarkTableModel {
	/**
	 * Only the path differs from the other call-mark tables' URIs.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.obtezo.security.phone.db.CallPhoneMarkProvider/unMarkCount_table");
}
