package com.tallalix.sc.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.sc.common.R;

/**
 * The security centre's toast: its own layout with the icon, or the clean-task layout for the
 * "memory freed" messages.
 */
public class C_Toast {

	public static void show(Context context, String text, int duration) {
		show(context, text, false, duration);
	}

	/**
	 * @param cleanTask the clean-task look (c_cleantask_mytoast) instead of the plain one
	 * @param duration Toast.LENGTH_SHORT, or anything else for a long toast
	 */
	public static void show(Context context, String text, boolean cleanTask, int duration) {
		// The application context keeps the toast from holding the activity. The given context is
		// used only when there is no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		View view;
		TextView textView;
		if (cleanTask) {
			// There is no parent, since a toast's view is shown in its own window.
			view = LayoutInflater.from(app).inflate(R.layout.c_cleantask_mytoast, null);
			textView = (TextView) view.findViewById(R.id.ct_cleantask_toast_text);
		} else {
			view = LayoutInflater.from(app).inflate(R.layout.c_toast_layout, null);
			textView = (TextView) view.findViewById(R.id.c_ic_title);
		}
		textView.setText(text);
		Toast toast = new Toast(app);
		toast.setView(view);
		// Any value other than LENGTH_SHORT becomes LENGTH_LONG, so a millisecond count such as
		// 3000 gives a long toast.
		toast.setDuration(duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		toast.show();
	}
}
