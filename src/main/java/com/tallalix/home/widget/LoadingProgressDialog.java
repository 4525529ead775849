/*
 * Shows a non-cancelable horizontal progress bar on a 0 to 100 scale, with a loading message and
 * no numeric count; updateProgress moves the bar to the given value.
 */
package com.tallalix.home.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.tallalix.freemelite.R;

public class LoadingProgressDialog extends ProgressDialog {
	
	public LoadingProgressDialog(Context context){
		super(context);
		setProgressNumberFormat(null);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMessage(context.getString(R.string.progress_dialog_launcher_loading_title));
		setProgress(100);
		setMax(100);
		setIndeterminate(false);
		setCancelable(false);
	}
	
	public void updateProgress(int progress){
		setProgress(progress);
	}

}
