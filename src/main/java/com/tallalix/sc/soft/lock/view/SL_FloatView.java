package com.tallalix.sc.soft.lock.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * The password overlay that the lock service lays over a locked app. Back leaves the locked app
 * for the home screen and has the service hide the overlay.
 */
public class SL_FloatView extends LinearLayout {
	/** Whether the overlay is added to the window manager; the service keeps it. */
	public static boolean addViewState = false;
	/** The service's message that hides the overlay (SC_SecurityService.MSG_HIDE_LOCK). */
	private static final int MSG_HIDE_LOCK = 92004;
	private Handler handler;

	public SL_FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The service's handler, which receives MSG_HIDE_LOCK. Without it Back only goes home.
	 */
	public void setWM(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on the key release only, so one press does this once. The press itself still passes
		// to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(home);
			if (handler != null) {
				handler.sendEmptyMessage(MSG_HIDE_LOCK);
			}
			// Consumed so the window beneath does not also handle Back.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
