package com.evrovan.sledog.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The caller-ID screens' title bar: one line of title text. */
public class SlgTitleLayout extends LinearLayout {

	private final TextView mTitle;

	public SlgTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		mTitle = new TextView(context);
		// In sp, so the title follows the user's font size; its padding stays in pixels.
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitle.setTextColor(0xFFFFFFFF);
		mTitle.setPadding(24, 0, 24, 0);
		addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(CharSequence text) {
		mTitle.setText(text);
	}
}
