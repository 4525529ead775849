package com.tallalix.view;

import com.tallalix.sc.common.R;

/** style names of LoadingDialog, pointed at the R class (written by issue 13 for VS_VirusListActivity). */
public final class ViewStyles {
	/**
	 * The dialog's theme, from the same common R as its layout.
	 */
	public static final int loadingDialog = R.style.c_loading_dialog_style;
}
