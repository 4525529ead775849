package com.evrovan.sledog.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The caller-ID title bar with a close button before the title and a button after it. */
public class SlgBtnTitleLayout extends SlgTitleLayout {

	private final TextView mClose;
	private final TextView mBtn;

	public SlgBtnTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClose = new TextView(context);
		mClose.setText("返回");
		mClose.setTextColor(0xFFFFFFFF);
		mClose.setPadding(24, 16, 24, 16);
		// Hidden until setCloseVisible.
		mClose.setVisibility(View.GONE);
		// Index 0 puts the close button before the title that SlgTitleLayout added.
		addView(mClose, 0);
		mBtn = new TextView(context);
		mBtn.setTextColor(0xFFFFFFFF);
		mBtn.setPadding(24, 16, 24, 16);
		// Added last, so it follows the title.
		addView(mBtn);
	}

	public void setCloseVisible() {
		mClose.setVisibility(View.VISIBLE);
	}

	public void setCloseOnClickListener(View.OnClickListener listener) {
		mClose.setOnClickListener(listener);
	}

	public void setBtnVisibility(int visibility) {
		mBtn.setVisibility(visibility);
	}
}
