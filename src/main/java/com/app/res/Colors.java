package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's color resources, by the names the code reads. */
public final class Colors {
	/**
	 * phone_text and slide_mask_background keep their resource names as they stand, unlike
	 * clearHistoryText.
	 */
	public static final int clearHistoryText = R.color.clearHistoryText;
	public static final int phone_text = R.color.phone_text;
	public static final int slide_mask_background = R.color.slide_mask_background;

	private Colors() {
	}
}
