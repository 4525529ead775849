package com.evrovan.hmt.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Opens the app's assets. */
public final class AssetHelper {

	private AssetHelper() {
	}

	/** The asset's stream, or null when there is no such asset. */
	public static InputStream open(Context context, String name) {
		try {
			// The caller owns the stream and must close it.
			return context.getAssets().open(name);
		} catch (IOException e) {
			return null;
		}
	}
}
