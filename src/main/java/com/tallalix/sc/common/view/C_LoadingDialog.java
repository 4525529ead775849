package com.tallalix.sc.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.tallalix.sc.common.R;

/**
 * The "loading" dialog that screens show while they read their data: the spinning
 * C_LodingWidget and the loading text, not cancelable by touching outside.
 */
public class C_LoadingDialog extends Dialog {

	public C_LoadingDialog(Context context) {
		super(context, R.style.c_loading_dialog_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_loading_layout);
		// Only outside touches are disabled. The back key can still cancel the dialog.
		setCanceledOnTouchOutside(false);
	}
}
