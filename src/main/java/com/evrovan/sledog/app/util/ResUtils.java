package com.evrovan.sledog.app.util;

import com.app.res.Drawable2;

/** Built-in pictures of the caller-ID screens. */
public final class ResUtils {

	private ResUtils() {
	}

	/** The icon a detail item shows until its own icon is downloaded; one for every icon type. */
	public static int getDefaultIconResID(int iconType) {
		// iconType is not consulted; every type gets the same icon.
		return Drawable2.default_item_icon;
	}
}
