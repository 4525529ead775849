package com.tallalix.sc.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sliding panel of the call-mark entry screen: besides the panel listener it tells a
 * ClickListenerD whether the panel is open (true when expanded, false when collapsed), so the
 * screen can swap its title for the slide-down arrow.
 */
public class C_SlidingUpPanelLayout_3 extends C_SlidingUpPanelLayout {

	/**
	 * Receives true when the panel reaches the expanded state and false when it reaches the
	 * collapsed state.
	 */
	public interface ClickListenerD {
		void onClickListener(boolean flag);
	}

	private ClickListenerD mClickListener;

	public C_SlidingUpPanelLayout_3(Context context) {
		super(context);
	}

	public C_SlidingUpPanelLayout_3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public C_SlidingUpPanelLayout_3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This overloads View.setOnClickListener with a different parameter type. It does not replace
	 * it. Passing null stops the panel-state callbacks.
	 */
	public void setOnClickListener(ClickListenerD listener) {
		mClickListener = listener;
	}

	@Override
	protected void dispatchState() {
		// The parent dispatch runs first. Any state that is neither expanded nor collapsed reports
		// nothing, so the listener keeps its last value.
		super.dispatchState();
		if (mClickListener != null) {
			if (isPanelExpanded()) {
				mClickListener.onClickListener(true);
			} else if (getPanelState() == PanelState.COLLAPSED) {
				mClickListener.onClickListener(false);
			}
		}
	}
}
