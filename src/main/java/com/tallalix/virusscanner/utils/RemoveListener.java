package com.tallalix.virusscanner.utils;

import android.view.View;

/** Told by SecurityHelper how the removal of one listed app ended. */
public interface RemoveListener {
	/**
	 * position, v and batch come back unchanged from requestRemove; success is false whenever the
	 * uninstaller was opened.
	 */
	void onRemoveRequested(String packageName, boolean success, int position, View v, boolean batch);
}
