package com.tallalix.virusscanner.utils;

/** Told by HomeKeyReceiver when the home key is pressed or held. */
public interface OnHomePressedListener {
	/**
	 * Called on a short press of the home key.
	 */
	void onHomePressed();

	/**
	 * Called when the home key is held down.
	 */
	void onHomeLongPressed();
}
