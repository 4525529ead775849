package com.evrovan.sledog.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads (a spinner and a message) or when it is empty (picture, title and
 * detail); showContent hides it so the content below shows.
 */
public class LoadingEmptyTipView extends LinearLayout {

	private final ProgressBar mProgress;
	private final TextView mLoadingText;
	private final ImageView mImg;
	private final TextView mTitle;
	private final TextView mDetail;
	private boolean mLoading;
	private View mContent;

	public LoadingEmptyTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Clickable, so taps while it covers the list don't reach the views beneath.
		setClickable(true);
		mProgress = new ProgressBar(context);
		mLoadingText = text(context, 0xFF666666);
		mImg = new ImageView(context);
		mTitle = text(context, 0xFF333333);
		mDetail = text(context, 0xFF888888);
		addView(mProgress);
		addView(mLoadingText);
		addView(mImg);
		addView(mTitle);
		addView(mDetail);
		// Starts hidden, as if the content were showing.
		showContent();
	}

	private static TextView text(Context context, int color) {
		TextView tv = new TextView(context);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public void showLoading() {
		showLoading(null);
	}

	public void showLoading(String msg) {
		mLoading = true;
		// A null message leaves the text under the spinner empty.
		mLoadingText.setText(msg);
		show(VISIBLE, GONE);
	}

	public void showEmptyView() {
		mLoading = false;
		show(GONE, VISIBLE);
	}

	public void showContent() {
		mLoading = false;
		setVisibility(GONE);
		if (mContent != null) mContent.setVisibility(VISIBLE);
	}

	/** The view that this one covers: hidden while loading or empty, shown by showContent. */
	public void setVgContentView(View content) {
		mContent = content;
	}

	public boolean isLoading() {
		// Reports loading only while this view is also shown, so hiding it from outside ends the
		// loading state.
		return mLoading && getVisibility() == VISIBLE;
	}

	private void show(int loading, int empty) {
		mProgress.setVisibility(loading);
		mLoadingText.setVisibility(loading);
		mImg.setVisibility(empty);
		mDetail.setVisibility(empty);
		// In the empty state the title shows only if it has text; an empty title keeps its
		// previous visibility.
		if (empty == GONE) mTitle.setVisibility(GONE);
		else if (mTitle.getText().length() > 0) mTitle.setVisibility(VISIBLE);
		setVisibility(VISIBLE);
		// The content is hidden whenever this view covers it; set it with setVgContentView before
		// the first show.
		if (mContent != null) mContent.setVisibility(GONE);
	}

	public void setImg(int resId) {
		mImg.setImageResource(resId);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitleVisisble(int visibility) {
		mTitle.setVisibility(visibility);
	}

	public void setDetail(String detail) {
		mDetail.setText(detail);
	}
}
