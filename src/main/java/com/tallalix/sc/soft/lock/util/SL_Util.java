package com.tallalix.sc.soft.lock.util;

import android.content.Context;
import android.widget.EditText;

import com.tallalix.sc.common.db.softlock.SL_LocksoftDatabaseHelp;
import com.tallalix.sc.soft.lock.SL_LockSoftInfo;

import java.util.ArrayList;

/** The lock list, and the digit pad's edits of the password field (16 digits at most). */
public class SL_Util {
	/**
	 * setEditText ignores digits past this length.
	 */
	public static final int MAX_LENGTH = 16;

	/** The stored locked packages, each needing the lock. */
	public static ArrayList<SL_LockSoftInfo> getLockList(Context context) {
		ArrayList<SL_LockSoftInfo> list = new ArrayList<SL_LockSoftInfo>();
		for (String packageName : SL_LocksoftDatabaseHelp.getLockedPackages(context)) {
			// Every stored package starts as needing the lock. Name and icon are left "" and null.
			list.add(new SL_LockSoftInfo(packageName, "true", "", null));
		}
		return list;
	}

	public static void setEditText(EditText editText, String digit) {
		if (editText.getText().length() < MAX_LENGTH) {
			editText.append(digit);
		}
	}

	public static void reInputEditText(EditText editText) {
		editText.setText("");
	}

	public static void backEditText(EditText editText) {
		int length = editText.getText().length();
		if (length > 0) {
			// Removes the last character only. An empty field is left as it is.
			editText.getText().delete(length - 1, length);
		}
	}
}
