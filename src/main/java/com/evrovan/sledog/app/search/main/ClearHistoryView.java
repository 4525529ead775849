/*
 * A list row that adds a centered, single-line "clear history" label to the left area of
 * SimpleListItem and can swap it with the inherited title control.
 */
package com.evrovan.sledog.app.search.main;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.Colors;
import com.app.res.Strings;
import com.evrovan.sledog.app.ui.widget.SimpleListItem;

public class ClearHistoryView extends SimpleListItem {
	private TextView mClearHistory = null;

	public ClearHistoryView(Context context) {
		super(context);

		mClearHistory = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The one-argument setTextSize uses sp units, so the label scales with the user's font
		// size.
		mClearHistory.setTextSize(18);
		mClearHistory.setTextColor(context.getResources().getColor(Colors.clearHistoryText));
		mClearHistory.setText(context.getResources().getString(
				Strings.clearHistory));
		
		mClearHistory.setGravity(Gravity.CENTER);
		
		mClearHistory.setSingleLine();

		addTextViewLeft(mClearHistory, params);
	}

	/**
	 * After hideClear or showClear, exactly one of the label and the title control is visible. The
	 * other is GONE, so it takes no layout space.
	 */
	public void hideClear() {
		mClearHistory.setVisibility(View.GONE);
		getTitleCtrl().setVisibility(View.VISIBLE);
	}
	public void showClear() {
		mClearHistory.setVisibility(View.VISIBLE);
		getTitleCtrl().setVisibility(View.GONE);
	}

}
