package com.evrovan.sledog.app.ui.theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller-ID screens' theme: the default one unless a theme's colours are set; the
 * registered screens redraw when they change.
 */
public final class ThemeManager {

	/** What getThemeColor answers for a colour the theme does not set. */
	public static final int ERROR_COLOR = -1;

	private static final ThemeManager sInstance = new ThemeManager();

	private final List<OnThemeListener> mListeners = new ArrayList<OnThemeListener>();
	private final Map<String, Integer> mColors = new HashMap<String, Integer>();

	private ThemeManager() {
	}

	public static ThemeManager getInstance() {
		return sInstance;
	}

	/**
	 * Synchronized with the other methods, so screens may register from any thread.
	 */
	public synchronized void registerThemeListner(OnThemeListener listener) {
		// A listener is held once however often it registers, so it redraws once per change.
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	public synchronized void unregisterThemeListner(OnThemeListener listener) {
		mListeners.remove(listener);
	}

	public synchronized boolean isDefaultTheme() {
		return mColors.isEmpty();
	}

	public synchronized int getThemeColor(String key) {
		Integer color = mColors.get(key);
		// -1 has the same bits as opaque white (0xFFFFFFFF).
		return color == null ? ERROR_COLOR : color;
	}
}
