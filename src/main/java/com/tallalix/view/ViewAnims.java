package com.tallalix.view;

import com.tallalix.sc.common.R;

/** anim names of LoadingDialog, pointed at the R class (written by issue 13 for VS_VirusListActivity). */
public final class ViewAnims {
	/**
	 * Taken from com.tallalix.sc.common's R, not the app's own.
	 */
	public static final int loadingRotation = R.anim.c_round_loading;
}
