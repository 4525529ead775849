package com.evrovan.sledog.app.ui.util;

import android.content.Context;

/** Screen-unit helpers of the caller-ID screens. */
public final class UICommonUtil {

	private UICommonUtil() {
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to nearest: 3dip at density 1.5 is 4.5 + 0.5 = 5.0, so 5px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
