/*
 * Shows the stored settings of one power mode, chosen by the "index" extra, with a text
 * description and confirm and cancel buttons. onCreate reads the extras, loadSettings parses the
 * mode's settings string from PowerUtils into fields, and initViews copies those fields into the
 * views and builds the description. loadSettings must run before initViews, which only reads the
 * parsed fields. setContentView must also come before initViews so that findViewById finds the
 * views. Confirm returns RESULT_OK with the launching intent, and cancel finishes without setting
 * a result.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;

public class ShowModeDetailDialog extends Activity implements OnClickListener{
	private LinearLayout detailLayout;
    private TextView titleView, lightView, lcdTimeView, wifiView, bluetoothView,  
    		gprsView, vibrateView, descriptionView;
    private Button confirmButton, cancelButton;
    
    private String titleText;
    private int lightPercent, lcdTime;
    /**
     * Filled only by loadSettings; each flag is true only when its stored value is exactly 1.
     */
    private boolean wifiEnabled, bluetoothEnabled, gprsEnabled, vibrateEnabled;
    
    /**
     * From the "show_detail" extra, true by default; false hides the whole settings block but
     * keeps the description.
     */
    private boolean showDetail;
    
    /**
     * index picks both the stored mode and the description branch; offset is a signed count that
     * updateDescription multiplies by 60 before formatting.
     */
    private int index, offset;
    
    private void initViews(){
    	detailLayout = (LinearLayout)findViewById(R.id.ModeDetailSettings);
    	titleView = (TextView)findViewById(R.id.ModeDetailTitle);
    	lightView = (TextView)findViewById(R.id.ModeDetailLight);
    	lcdTimeView = (TextView)findViewById(R.id.ModeDetailLightTime);
    	wifiView = (TextView)findViewById(R.id.ModeDetailWifi);
    	bluetoothView = (TextView)findViewById(R.id.ModeDetailBluetooth);
    	gprsView = (TextView)findViewById(R.id.ModeDetailGprs);
    	vibrateView = (TextView)findViewById(R.id.ModeDetailVibrate);
 
    	descriptionView = (TextView)findViewById(R.id.ModeDiscribleText);
    	confirmButton = (Button)findViewById(R.id.ConfrimModeButton);
        cancelButton = (Button)findViewById(R.id.CancelConfrimModeButton);
        
        titleView.setText(titleText);
        // lightPercent has already been capped at 100 by loadSettings.
        lightView.setText(lightPercent + "%");
        lcdTimeView.setText(PowerUtils.formatTime(this, lcdTime));
        
        // Disabled features also switch to star_title_color, while enabled ones keep the layout's
        // color; the same rule applies to the three switches below.
        if(wifiEnabled){
        	wifiView.setText(R.string.str_start);
        }
        else{
        	wifiView.setText(R.string.str_stop);
        	wifiView.setTextColor(getResources().getColor(R.color.star_title_color));
        }
        
        if(bluetoothEnabled){
        	bluetoothView.setText(R.string.str_start);
        }
        else{
        	bluetoothView.setText(R.string.str_stop);
        	bluetoothView.setTextColor(getResources().getColor(R.color.star_title_color));
        }
        
        if(gprsEnabled){
        	gprsView.setText(R.string.str_start);
        }
        else{
        	gprsView.setText(R.string.str_stop);
        	gprsView.setTextColor(getResources().getColor(R.color.star_title_color));
        }
        
        if(vibrateEnabled){
        	vibrateView.setText(R.string.str_start);
        }
        else{
        	vibrateView.setText(R.string.str_stop);
        	vibrateView.setTextColor(getResources().getColor(R.color.star_title_color));
        }
        
        updateDescription();
        
        // Runs after the description is built, so a hidden block still leaves a filled
        // description.
        if(!showDetail)
        	detailLayout.setVisibility(View.GONE);
        
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    /**
     * Parses "key:value" pairs out of one settings string: each value is read from just after its
     * key up to the next space, so every value must be followed by a space for substring to
     * succeed. For example "lcd_light:120 " gives 120, which is then capped to 100.
     */
    private void loadSettings(int index){
		String settings;
		
		// Indexes 1, 2 and 3 map to the named modes; 0 and any other value fall back to the
		// standby settings.
		if(index == 1){
			settings = PowerUtils.getModeSettings(this, getString(R.string.str_high_power));
		}
		else if(index == 2){
			settings = PowerUtils.getModeSettings(this, getString(R.string.str_middle_power));
		}
		else if(index == 3){
			settings = PowerUtils.getModeSettings(this, getString(R.string.str_nimbused_mode));
		}
		else{
			settings = PowerUtils.getModeSettings(this, getString(R.string.str_standby_mode));
		}
		
		int lightStart = settings.indexOf("lcd_light:");
		lightStart += "lcd_light:".length();
		int lightEnd = settings.indexOf(" ", lightStart);
		String temp = settings.substring(lightStart, lightEnd);
		lightPercent = Integer.parseInt(temp);
		// Only values above 100 are capped; lower values pass through as parsed.
		if(lightPercent > 100) lightPercent = 100;
		
		int lcdTimeStart = settings.indexOf("lcd_time:");
		lcdTimeStart += "lcd_time:".length();
		int lcdTimeEnd = settings.indexOf(" ", lcdTimeStart);
		temp = settings.substring(lcdTimeStart, lcdTimeEnd);
		lcdTime = Integer.parseInt(temp);
		
		int wifiStart = settings.indexOf("wifi:");
		wifiStart += "wifi:".length();
		int wifiEnd = settings.indexOf(" ", wifiStart);
		temp = settings.substring(wifiStart, wifiEnd);
		int wifiState = Integer.parseInt(temp);
		// Any value other than 1, such as 0 or 2, counts as disabled.
		if(wifiState == 1)
			wifiEnabled = true;
		else
			wifiEnabled = false;
		
		int bluetoothStart = settings.indexOf("bluetooth:");
		bluetoothStart += "bluetooth:".length();
		int bluetoothEnd = settings.indexOf(" ", bluetoothStart);
		temp = settings.substring(bluetoothStart, bluetoothEnd);
		int bluetoothState = Integer.parseInt(temp);
		if(bluetoothState == 1)
			bluetoothEnabled = true;
		else
			bluetoothEnabled = false;
		
		int gprsStart = settings.indexOf("gprs:");
		gprsStart += "gprs:".length();
		int gprsEnd = settings.indexOf(" ", gprsStart);
		temp = settings.substring(gprsStart, gprsEnd);
		int gprsState = Integer.parseInt(temp);
		if(gprsState == 1)
			gprsEnabled = true;
		else
			gprsEnabled = false;
		
		int vibrateStart = settings.indexOf("vibrate:");
		vibrateStart += "vibrate:".length();
		int vibrateEnd = settings.indexOf(" ", vibrateStart);
		temp = settings.substring(vibrateStart, vibrateEnd);
		int vibrateLevel = Integer.parseInt(temp);
		if(vibrateLevel == 1)
			vibrateEnabled = true;
		else
			vibrateEnabled = false;
	}
    
    /**
     * Picks one of three texts by index. Index 3 uses a fixed night text. Index 0 builds a live
     * status line. Every other index describes the time gained or saved from offset.
     */
    private void updateDescription(){
    	if(index == 3){
    		String description = getString(R.string.mode_discribe_night);
    		descriptionView.setText(description);
    	}
    	else if(index == 0){
    		String battery = PowerUtils.getBatteryInfo(this);
    		String power = PowerUtils.getAveragePowerInfo(this);
    		String cell = PowerUtils.getEstimatedTimeInfo(this);
    		
    		String temp = getString(R.string.now_in);
    		temp += titleText;
    		
    		// Each PowerUtils string must contain a space; only the part before the first space is
    		// used, so a battery string "85 ..." yields "85%".
    		int spacePos = battery.indexOf(" ");
    		temp += getString(R.string.now_battery);
    		temp += battery.substring(0, spacePos) + "%";
    		
    		spacePos = power.indexOf(" ");
    		temp += getString(R.string.average_power);
    		temp += power.substring(0, spacePos) + getString(R.string.ten_electri);
    		
    		spacePos = cell.indexOf(" ");
    		temp += getString(R.string.eval_electri);
    		temp += cell.substring(0, spacePos);
    		
    		temp += getString(R.string.use_hours);
    		
    		temp += getString(R.string.custom_mode_tip);
    		
    		descriptionView.setText(temp);
    	}
    	else{
    		String temp = getString(R.string.now_in);
    		temp += titleText;
    		
    		// offset is turned into seconds for formatTime: offset 30 adds will_long with
    		// formatTime(1800), offset -30 adds will_save with the same 1800, and 0 adds
    		// espacially_power.
    		if(offset > 0){
    			temp += getString(R.string.will_long);
    			temp += PowerUtils.formatTime(this, offset * 60);
    		}
    		else if(offset < 0){
    			temp += getString(R.string.will_save);
    			temp += PowerUtils.formatTime(this, Math.abs(offset) * 60);
    		}
    		else{
    			temp += getString(R.string.espacially_power);
    		}
    		
    		temp += getString(R.string.custom_mode_tip);
    		
    		descriptionView.setText(temp);
    	}
    }

	@Override
	public void onClick(View view) {
		Intent intent = getIntent();
    	
    	int id = view.getId();
    	if(id == R.id.ConfrimModeButton){
    		intent.setAction(null);
    		setResult(RESULT_OK, intent);
    		finish();
    	}
    	else if(id == R.id.CancelConfrimModeButton){
    		finish();
    	}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
    	titleText = intent.getStringExtra("title_text");
    	index = intent.getIntExtra("index", 0);
    	offset = intent.getIntExtra("offset", 0);
    	
    	// Missing extras fall back to title null, index 0, offset 0 and showing the details.
    	showDetail = intent.getBooleanExtra("show_detail", true);
    	
    	// Parsing needs no views, so it runs before the layout is set.
    	loadSettings(index);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_mode_detail);
		
		initViews();
	}
}
