package com.f.a;

import com.tallalix.freemelite.R;

/**
 * Stand-in for an outside library's string ids that SledogDialog reads: a the negative button,
 * b the default message, c the default title, d the positive button.
 */
public final class i {
	public static final int a = android.R.string.cancel;
	public static final int b = R.string.sledog_dialog_message;
	public static final int c = android.R.string.dialog_alert_title;
	public static final int d = android.R.string.ok;

	private i() {
	}
}
