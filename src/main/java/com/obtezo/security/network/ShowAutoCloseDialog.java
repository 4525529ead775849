/*
 * A full-screen activity that edits one SIM's automatic-close setting: an on/off switch plus a
 * frequency chosen from three radio buttons. onCreate reads "sim_id" and loads that SIM's settings
 * string. initViews then shows "auto_close:" and "auto_close_frequency:" in the widgets. A click
 * on the root layout flips the switch and shows or hides the frequency options. Confirm writes
 * both keys back and returns RESULT_OK; cancel returns RESULT_CANCELED without saving.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtezo.security.common.SwitchButton;
import com.tallalix.freemelite.R;

public class ShowAutoCloseDialog extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private RelativeLayout rootLayout;
	private Button confirmButton;
	private Button cancelButton;
	private SwitchButton autoCloseSwitch;
	private LinearLayout autoCloseContainer;
	
	private RadioGroup frequencyGroup;
	/**
	 * Array position is the stored frequency value, so the buttons map to 0, 1 and 2.
	 */
	private int[] frequencyIds = new int[]{R.id.frequency_first, R.id.frequency_second, R.id.frequency_third};
	/**
	 * Kept current by onCheckedChanged and written back only on confirm.
	 */
	private int frequencyIndex;
	
	private int simId; 
	/**
	 * Key-value string loaded once per activity and updated in place on confirm before saving.
	 */
	private String settings;
	
	/**
	 * A simId other than 0 or 1 leaves settings null.
	 */
	private void loadSettings(){
		if (simId == 0){
			settings = NetworkUtils.getFirstSimAutoClose(this);
		} else if (simId == 1){
			settings = NetworkUtils.getSecondSimAutoClose(this);
		}
		
	}
	private void initViews(){
		rootLayout = (RelativeLayout) findViewById(R.id.setting_dialog);
		autoCloseSwitch = (SwitchButton) findViewById(R.id.auto_close_switch);
		autoCloseContainer = (LinearLayout) findViewById(R.id.weekday_setting);
		frequencyGroup = (RadioGroup) findViewById(R.id.week_set);
		confirmButton = (Button)findViewById(R.id.shutdown_time_confirm);
		cancelButton = (Button)findViewById(R.id.shutdown_time_cancel);
		
		// Registered before the setChecked calls below, so checking the stored button re-runs
		// onCheckedChanged with the same index. A stored value outside 0–2 checks no button and is
		// saved back unchanged.
		frequencyGroup.setOnCheckedChangeListener(this);	
		
		frequencyIndex = (int)NetworkUtils.getValue(settings, "auto_close_frequency:");
		
		for(int i=0; i<frequencyIds.length; i++){
			if(frequencyIndex == i){
				((RadioButton)findViewById(frequencyIds[i])).setChecked(true);
			} else{
				((RadioButton)findViewById(frequencyIds[i])).setChecked(false);
			}
		}
		
		int i = (int)NetworkUtils.getValue(settings, "auto_close:");
		// Only 1 means on; every other stored value shows the switch off with the options hidden.
		if (i == 1){
			autoCloseSwitch.setRightOn(true);
			autoCloseContainer.setVisibility(View.VISIBLE);
		} else {
			autoCloseSwitch.setRightOn(false);
			autoCloseContainer.setVisibility(View.GONE);
		}
		
		
		rootLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	private void saveSettings(String s){
		if (simId == 0){
			NetworkUtils.saveFirstSimAutoClose(this, s);
		} else if (simId == 1){
			NetworkUtils.saveSecondSimAutoClose(this, s);
		}
	}
	
	/**
	 * Keeps the frequency container's visibility in step with the switch state.
	 */
	private void toggleSwitch(){
		if (autoCloseSwitch.isRightOn()){
			autoCloseSwitch.setRightOn(false);
			autoCloseContainer.setVisibility(View.GONE);
		} else {
			autoCloseSwitch.setRightOn(true);
			autoCloseContainer.setVisibility(View.VISIBLE);
		}
	}
	
	public void showToast(String msg) {
    	Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for(int i=0; i<frequencyIds.length; i++){
			// An id not in frequencyIds leaves frequencyIndex unchanged.
			if(checkedId == frequencyIds[i]){
				frequencyIndex = i;
				break;
			} 
		}
	}
	
	@Override
    public void onClick(View v) {
		
    	Intent intent = getIntent();
    	
    	int id = v.getId();
    	if(id == R.id.setting_dialog){
    		toggleSwitch();
    	} else if (id == R.id.shutdown_time_confirm) {
    		// Turning auto-close off also shows a toast; the frequency is saved either way.
    		if (autoCloseSwitch.isRightOn()){
    			settings = NetworkUtils.putValue(settings, "auto_close:", 1L);
    		} else {
    			settings = NetworkUtils.putValue(settings, "auto_close:", 0L);
    			showToast(this.getString(R.string.AutoCloseDialog_off_msg));
    		}
    		settings = NetworkUtils.putValue(settings, "auto_close_frequency:", frequencyIndex);
    		saveSettings(settings);
    		
    		intent.setAction(null);
    		setResult(RESULT_OK, intent);
    		
    		finish();
    	} else if (id == R.id.shutdown_time_cancel) {
    		intent.setAction(null);
    		setResult(RESULT_CANCELED, intent);
    		finish();
        } 
  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to the first SIM.
		simId = getIntent().getIntExtra("sim_id", 0);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.auto_close_dialog);
		// Must run before initViews, which reads the settings string.
		loadSettings();
		initViews();
	}
}
