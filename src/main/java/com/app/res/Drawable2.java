package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's drawables, by the names the code reads. */
public final class Drawable2 {
	public static final int partner_icon_5036 = R.drawable.partner_icon_5036;
	public static final int partner_icon_5035 = R.drawable.partner_icon_5035;
	public static final int partner_icon_5034 = R.drawable.partner_icon_5034;
	public static final int partner_icon_5033 = R.drawable.partner_icon_5033;
	public static final int partner_icon_5030 = R.drawable.partner_icon_5030;
	public static final int partner_icon_5029 = R.drawable.partner_icon_5029;

	private Drawable2() {
	}
}
