package com.evrovan.sledog.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A one-line list row: its title, and any views added to its left. */
public class SimpleListItem extends LinearLayout {

	private final TextView mTitle;

	public SimpleListItem(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		// Height and padding are in pixels, not dp.
		setMinimumHeight(96);
		setPadding(24, 16, 24, 16);
		mTitle = new TextView(context);
		mTitle.setTextSize(16);
		mTitle.setTextColor(0xFF333333);
		mTitle.setSingleLine();
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public View getTitleCtrl() {
		return mTitle;
	}

	public void addTextViewLeft(TextView view, LayoutParams params) {
		// Index 0 puts each added view before the title and before any view added earlier.
		addView(view, 0, params);
	}
}
