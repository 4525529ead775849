/*
 * Shows a progress screen that cannot be cancelled: a spinning image with a title from the
 * launching intent. It can also apply a screen brightness, and then runs a BrightnessCountDown
 * with a one-second tick. A positive brightness extra goes through setScreenBrightness, which
 * starts the countdown after adjusting. Otherwise onCreate starts it directly, so each creation
 * starts it once.
 */
package com.obtezo.security.ps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.security.lite.AnimationResIds;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.power.PowerUtils;

public class PowerSaving_Process_Dialog extends Activity {

	private String titleText;
	private int durationMs;
	private TextView titleView;
	private int brightness;
	private boolean autoBrightness;
	private BrightnessCountDown countDownTimer;

	/**
	 * Consumes only the back key. Every other key returns false without reaching super, so no key
	 * event is passed on to the window.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
	}

	/**
	 * When PowerUtils reports auto brightness as not adjustable, or the query throws, the system
	 * brightness mode is written from autoBrightness and the window brightness is always applied.
	 * When it is adjustable, the window value is applied only in manual mode, with manual assumed
	 * if the setting is missing.
	 */
	private void setScreenBrightness(int brig) {
		boolean isAdjustable = true;
		try {
			isAdjustable = (Boolean) PowerUtils.invokeMethod(
					"getAutoBrightnessAdjustable", null, this);
		} catch (Exception e) {
			try {
				e.printStackTrace();
				isAdjustable = false;
			} catch (Exception ex) {
				ex.printStackTrace();
				isAdjustable = false;
			}
		}
		if (isAdjustable != true) {
			if (autoBrightness) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} else {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}

		}
		// Values above 255 are capped; 128 becomes a window brightness of 128/255, about 0.5.
		int level = brig > 255 ? 255 : brig;
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.screenBrightness = (float) level / 255;
		if (isAdjustable != true) {
			getWindow().setAttributes(lp);
		} else {
			if (Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				getWindow().setAttributes(lp);
			}
		}
		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		// Observers of the brightness URI are notified after the system value is written.
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS,
				(int) (lp.screenBrightness * 255f));
		getContentResolver().notifyChange(uri, null);
		countDownTimer = new BrightnessCountDown(this, durationMs, 1000L);
		countDownTimer.start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		titleText = intent.getStringExtra("title_text");
		// Countdown length handed to BrightnessCountDown; it is 0 when the extra is missing.
		durationMs = intent.getIntExtra("microsecond", 0);
		brightness = intent.getIntExtra("bright", 0);
		autoBrightness = intent.getBooleanExtra("auto_brightness", true);
		setFinishOnTouchOutside(false);

		setContentView(Layout.power_saving_process_dialog);

		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				AnimationResIds.loading_rotate);
		ImageView imageView = (ImageView) findViewById(Id.progress_image);
		imageView.startAnimation(operatingAnim);
		titleView = (TextView) findViewById(Id.title_text);
		titleView.setText(titleText);

		if (brightness > 0) {
			setScreenBrightness(brightness);
		} else {
			countDownTimer = new BrightnessCountDown(this, durationMs, 1000L);
			countDownTimer.start();
		}
	}

}
