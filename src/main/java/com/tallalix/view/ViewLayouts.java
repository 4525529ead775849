package com.tallalix.view;

import com.tallalix.sc.common.R;

/** layout names of LoadingDialog, pointed at the R class (written by issue 13 for VS_VirusListActivity). */
public final class ViewLayouts {
	/**
	 * From com.tallalix.sc.common's R, as are the dialog's ids and style.
	 */
	public static final int loadingDialog = R.layout.c_loading_layout;
}
