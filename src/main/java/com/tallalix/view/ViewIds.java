package com.tallalix.view;

import com.tallalix.sc.common.R;

/** id names of LoadingDialog, pointed at the R class (written by issue 13 for VS_VirusListActivity). */
public final class ViewIds {
	/**
	 * From com.tallalix.sc.common's R, the same class ViewLayouts uses.
	 */
	public static final int loadingText = R.id.c_loading_tv_title;
	public static final int loadingImage = R.id.c_loading_iv_pic;
}
