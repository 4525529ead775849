/*
 * Shows a message while a ProgressCountDownTimer runs, and can apply a screen brightness first.
 * onCreate reads the title, the "microsecond" duration, the "bright" level and the
 * "auto_brightness" flag. It sets the layout, then calls setBrightness only for a positive level,
 * then starts the timer with the duration and 1000. dispatchKeyEvent consumes nothing, so no key
 * reaches the activity while it is shown.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallalix.freemelite.R;

public class ShowProgressDialog extends Activity{
	
	private TextView messageView;
	private ProgressCountDownTimer timer;
	private String titleText;
    private int duration, brightness;
    private boolean autoBrightness;
    
    /**
     * Applies a brightness level from 0 to 255 to both this window and the system setting. Then it
     * notifies observers of the "screen_brightness" setting.
     */
    private void setBrightness(int brightness){
    	boolean autoAdjust = false;
        try{
       		Object adjustable = PowerUtils.invokeMethod("getAutoBrightnessAdjustable", null, this);
       		// Any failure, including a null result whose unboxing throws, leaves autoAdjust false.
       		autoAdjust = (Boolean)adjustable;
        }
        catch(Exception e){
        	try{
        		e.printStackTrace();
        	}
        	catch(Exception d){
        		d.printStackTrace();
        	}
        }

        // The system brightness mode is written from the "auto_brightness" extra only when
        // getAutoBrightnessAdjustable did not return true.
        if (autoAdjust == false) {
			if (autoBrightness) {
				Settings.System.putInt(this.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} else {
				Settings.System.putInt(this.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
		}
		if (brightness > 255) {
			brightness = 255;
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Converts the clamped level to the window's 0..1 scale: 128 becomes about 0.502.
		lp.screenBrightness = (brightness + 0) / 255.0f;
		// When auto-adjust is available, the window value is applied only if the system mode is
		// manual.
		if (autoAdjust == false) {
			getWindow().setAttributes(lp);
		} else {
			int mode = Settings.System.getInt(this.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
			if (mode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				getWindow().setAttributes(lp);
			}
		}
		Uri uri = android.provider.Settings.System
				.getUriFor("screen_brightness");
		// Writes the window value back on the 0..255 scale, truncated to an int.
		Settings.System.putInt(this.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS,
				(int) (lp.screenBrightness * 255));
		this.getContentResolver().notifyChange(uri, null);
    }
	
	// Keys are ignored while the progress is shown.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returns without calling super, so the event, including back, is not dispatched to the
		// window.
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
    	titleText = intent.getStringExtra("title_text");
    	duration = intent.getIntExtra("microsecond", 0);
    	brightness = intent.getIntExtra("bright", 0);
    	autoBrightness = intent.getBooleanExtra("auto_brightness", true);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_mode);
		messageView = (TextView)findViewById(R.id.DiscribeText1);
		messageView.setText(titleText);
		// A level of 0 or less, which is also the default when "bright" is absent, leaves
		// brightness untouched.
		if(brightness > 0){
			setBrightness(brightness);
		}
		timer = new ProgressCountDownTimer(ShowProgressDialog.this, duration, 1000);
		timer.start();
	}
}
