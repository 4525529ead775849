/*
 * Abstract menu screen: onCreate installs menu_activity without a title bar and finds the title,
 * subtitle, menu container and back-button views. Subclasses add items with addMenuItem, each a
 * TextView carrying a caller-chosen tag, and get taps through onItemClick via one shared
 * ItemClickListener. The back button and the Back or Home key all go to exit, which disables the
 * back button and finishes. The title, subtitle and menu methods rely on onCreate having found
 * their views.
 */
package com.evrovan.sledog.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;

public abstract class SlgMenuActivity extends BaseActivity implements
		View.OnClickListener {
	protected RelativeLayout mBack;
	private View.OnClickListener clickListener = new ItemClickListener(this);
	/**
	 * Set on the first Back or Home press so later presses do not call exit again.
	 */
	private boolean isClose = false;
	private LayoutInflater mInflater;
	private LinearLayout mMenuLayout;
	private TextView mSubTitle;
	private TextView mTvTitle;
	private View mLineTitle;

	private LinearLayout mTxTitle;

	/**
	 * A divider is appended after the item only when divider is false; each divider is itself a
	 * child, so it shifts later item indices.
	 */
	protected void addMenuItem(String title, Object tag, boolean divider) {
		// Inflated with no parent, then added to the menu container explicitly.
		TextView view = (TextView) mInflater.inflate(Layout.menu_item, null);
		view.setText(title);
		view.setTag(tag);

		view.setOnClickListener(clickListener);
		mMenuLayout.addView(view);
		if (!divider) {
			// Passing mMenuLayout as root attaches the divider to it directly.
			mInflater.inflate(Layout.menu_divider, mMenuLayout);
		}
	}

	public void exit() {
		// Disabled first so a second tap while finishing does not run exit again.
		mBack.setClickable(false);
		finish();
	}

	public void hideTitle() {

		mTxTitle.setVisibility(View.GONE);
		mLineTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Id.menu_back) {
			exit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		// The no-title request above must come before this call, since Android rejects window
		// features once content is added.
		setContentView(Layout.menu_activity);

		mTvTitle = (TextView) findViewById(Id.menu_title);
		mSubTitle = (TextView) findViewById(Id.menu_sub_title);
		mMenuLayout = (LinearLayout) findViewById(Id.menu_layout);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBack = (RelativeLayout) findViewById(Id.menu_back);
		mBack.setClickable(true);
		mBack.setOnClickListener(this);

		mTxTitle = (LinearLayout) findViewById(Id.menu_title_layout);
		mLineTitle = findViewById(Id.menu_title_line);
	}

	protected abstract void onItemClick(Object tag);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			// The first press exits; every later press is still consumed by returning true.
			if (!isClose) {
				isClose = true;
				exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void refresh() {
		// invalidate only requests a redraw of the container.
		mMenuLayout.invalidate();
	}

	protected void removeMenuItem(int index) {
		// Indices count divider children too: items added with divider false sit at 0, 2, 4 and so
		// on.
		mMenuLayout.removeViewsInLayout(index, 1);
	}

	protected void showAnim() {

	}

	public void setSubTitle(int res) {
		mSubTitle.setText(res);
	}

	public void setSubTitle(String subTitle) {
		mSubTitle.setText(subTitle);
	}

	@Override
	public void setTitle(int titleRes) {
		mTvTitle.setText(titleRes);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setTitleSingleLine(boolean singleLine) {
		mTvTitle.setSingleLine(singleLine);
		// valueOf("END") resolves to TruncateAt.END, so a long single-line title ends in an
		// ellipsis.
		mTvTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));// 单行情况下，设置省略方式为末尾出现...省略号
	}

	public void setTitleSize(float size) {
		mTvTitle.setTextSize(size);
	}

	public void showSubTitle() {
		mSubTitle.setVisibility(View.VISIBLE);
	}

}
