package com.tallalix.sc.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.sc.common.R;
import com.tallalix.sc.common.utils.C_GC_Util;

/**
 * The security centre's title bar: a left part (back icon and title), a centre title and a
 * right part (title and icon), set from the c_title_bar_attrs attributes. Clicks on each part go
 * to the CallBack.
 */
public class C_TitleBar extends RelativeLayout implements View.OnClickListener {

	public interface CallBack {
		void onLeftClick();

		void onCenterClick();

		void onRightClick();
	}

	private CallBack mCallBack;
	private LinearLayout mLeft, mCenter, mRight;
	private ImageView mLeftIcon, mRightIcon;
	private TextView mLeftTitle, mCenterTitle, mRightTitle;

	public C_TitleBar(Context context) {
		// Attributes are null here, so the constructor's no-attribute branch hides the side titles
		// and the right icon.
		this(context, null);
	}

	public C_TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view makes the layout's views its children, so every findViewById
		// below depends on this inflate running first.
		LayoutInflater.from(context).inflate(R.layout.c_title_bar_layout, this, true);
		mLeft = (LinearLayout) findViewById(R.id.c_title_bar_ll_left);
		mCenter = (LinearLayout) findViewById(R.id.c_title_bar_ll_center);
		mRight = (LinearLayout) findViewById(R.id.c_title_bar_ll_right);
		mLeftIcon = (ImageView) findViewById(R.id.c_title_bar_left_icon);
		mRightIcon = (ImageView) findViewById(R.id.c_title_bar_right_icon);
		mLeftTitle = (TextView) findViewById(R.id.c_title_bar_left_title);
		mCenterTitle = (TextView) findViewById(R.id.c_title_bar_center_title);
		mRightTitle = (TextView) findViewById(R.id.c_title_bar_right_title);

		boolean centerCanClick = false;
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.c_title_bar_attrs);
			Drawable background = ta.getDrawable(R.styleable.c_title_bar_attrs_background);
			if (background != null) {
				// The background goes on the inner layout, not on this view.
				findViewById(R.id.c_title_bar_rl).setBackgroundDrawable(background);
			}
			Drawable leftIcon = ta.getDrawable(R.styleable.c_title_bar_attrs_leftIcon);
			if (leftIcon != null) {
				mLeftIcon.setImageDrawable(leftIcon);
			}
			Drawable rightIcon = ta.getDrawable(R.styleable.c_title_bar_attrs_rightIcon);
			if (rightIcon != null) {
				mRightIcon.setImageDrawable(rightIcon);
			}
			// The titles must be set before the show calls below, because their default visibility
			// is read from the text length.
			setText(mLeftTitle, ta, R.styleable.c_title_bar_attrs_leftTitle, R.styleable.c_title_bar_attrs_leftTitleColor,
					R.styleable.c_title_bar_attrs_leftTitleSize);
			setText(mCenterTitle, ta, R.styleable.c_title_bar_attrs_centerTitle, R.styleable.c_title_bar_attrs_centerTitleColor,
					R.styleable.c_title_bar_attrs_centerTitleSize);
			setText(mRightTitle, ta, R.styleable.c_title_bar_attrs_rightTitle, R.styleable.c_title_bar_attrs_rightTitleColor,
					R.styleable.c_title_bar_attrs_rightTitleSize);
			// The left icon and the centre title are shown unless turned off. The side titles are
			// shown only when they have text, and the right icon only when a drawable was given.
			show(mLeftIcon, ta.getBoolean(R.styleable.c_title_bar_attrs_showLeftIcon, true));
			show(mLeftTitle, ta.getBoolean(R.styleable.c_title_bar_attrs_showLeftTitle, mLeftTitle.length() > 0));
			show(mCenterTitle, ta.getBoolean(R.styleable.c_title_bar_attrs_showCenterTitle, true));
			show(mRightTitle, ta.getBoolean(R.styleable.c_title_bar_attrs_showRightTitle, mRightTitle.length() > 0));
			show(mRightIcon, ta.getBoolean(R.styleable.c_title_bar_attrs_showRightIcon, rightIcon != null));
			// Without this attribute the centre has no listener and clicks on it never reach the
			// callback.
			centerCanClick = ta.getBoolean(R.styleable.c_title_bar_attrs_centerTitleCanClick, false);
			// This is the last read from the array; nothing may read it after recycle.
			ta.recycle();
		} else {
			// When built in code, the left icon and centre title keep the visibility they have in
			// the layout.
			show(mLeftTitle, false);
			show(mRightTitle, false);
			show(mRightIcon, false);
		}
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
		if (centerCanClick) {
			mCenter.setOnClickListener(this);
		}
	}

	/**
	 * The colour and size change only when the attribute is present, so the layout's own values
	 * stay otherwise.
	 */
	private static void setText(TextView view, TypedArray ta, int text, int color, int size) {
		CharSequence value = ta.getText(text);
		if (value != null) {
			view.setText(value);
		}
		if (ta.hasValue(color)) {
			view.setTextColor(ta.getColor(color, 0));
		}
		if (ta.hasValue(size)) {
			// The dimension is already in pixels, so the PX unit keeps it from being scaled a
			// second time.
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(size, 0));
		}
	}

	private static void show(View view, boolean show) {
		view.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOnCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored when no callback is set, including after toDestroy.
		if (mCallBack == null) {
			return;
		}
		// Compares the clicked view with the three containers, not with the icons or titles inside
		// them.
		if (v == mLeft) {
			mCallBack.onLeftClick();
		} else if (v == mCenter) {
			mCallBack.onCenterClick();
		} else if (v == mRight) {
			mCallBack.onRightClick();
		}
	}

	/** Lets go of the icons and the callback when the screen is destroyed. */
	public void toDestroy() {
		// The callback is dropped first so that a late click cannot reach a destroyed screen.
		mCallBack = null;
		C_GC_Util.releaseImageViewMemory(mLeftIcon);
		C_GC_Util.releaseImageViewMemory(mRightIcon);
	}
}
