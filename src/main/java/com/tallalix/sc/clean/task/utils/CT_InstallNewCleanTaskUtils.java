package com.tallalix.sc.clean.task.utils;

import android.content.Context;

import com.tallalix.sc.common.db.cleantask.CT_SaveUtils;
import com.tallalix.sc.common.logs.CT_Log;

/**
 * Checks the outside clean-task service (com.sc.cleantask) against the version the server
 * configuration asks for (CT_SaveUtils' "ZYSE030501V").
 */
public class CT_InstallNewCleanTaskUtils {
	/** Whether the installed clean-task service is at least the configured version. */
	public boolean checkCleanTaskServiceVersion(Context context) {
		int installed = CT_Utils.isNewCleanTaskVersion("com.sc.cleantask", context);
		int wanted = CT_SaveUtils.getShpfIntVersion(context, 0);
		CT_Log.logI("checkCleanTaskServiceVersion installed = " + installed + "\t wanted = " + wanted);
		// A non-positive installed value always fails, even when wanted is 0; for example,
		// installed 3 and wanted 5 gives false.
		return installed > 0 && installed >= wanted;
	}
}
