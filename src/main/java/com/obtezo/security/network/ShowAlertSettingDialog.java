/*
 * A full-screen, transparent activity that lets the user set the reminder and limit thresholds of
 * one SIM's monthly data plan as percentages. onCreate picks the first or second SIM's settings
 * string by the "sim_id" extra and reads the plan total and both percentages from it. It fills the
 * labels and amount texts and wires two SweepIndicateView sliders to each other. Confirm reads the
 * sliders back, writes both percentages into that same settings string and returns RESULT_OK;
 * cancel returns RESULT_CANCELED without saving.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtezo.security.lite.R;

public class ShowAlertSettingDialog extends Activity implements View.OnClickListener{
	
    private TextView remindCountView; // "提醒使用量"标题对象
    private TextView limitCountView; // "限制使用量"标题对象
    private TextView remindAmountView; // "提醒使用量"值对象
    private TextView limitAmountView; // "限制使用量"值对象
    
	private Button confirmButton;
	private Button cancelButton;
	
	private SweepIndicateView remindIndicator; // "提醒使用量"拖动对象
	private SweepIndicateView limitIndicator; // "限制使用量"拖动对象
	
	/**
	 * Plan size read from "suite_month:"; the amount shown for a percentage is monthTotal *
	 * percent / 100.
	 */
	private long monthTotal;
	private String monthTotalText;
	
	private int remindPercent;
	private int limitPercent;
	
	/**
	 * Only 0 and 1 load or save anything; another value leaves monthTotal at 0 and makes
	 * saveSettings a no-op.
	 */
	private int simId = 0;
	
	/**
	 * Takes the sliders' current percents rather than the loaded ones. The read-modify-write keeps
	 * the string's other keys intact.
	 */
	public void saveSettings(){
		remindPercent = remindIndicator.getPercent();
		limitPercent = limitIndicator.getPercent();
		
		if (simId == 0){
			String s = NetworkUtils.getFirstSimSettings(getBaseContext());
			s = NetworkUtils.putValue(s, "sim_remind_percent:", remindPercent);
			s = NetworkUtils.putValue(s, "sim_limit_percent:", limitPercent);
			NetworkUtils.saveFirstSimSettings(getBaseContext(), s);
		} else if (simId == 1){
			String s = NetworkUtils.getSecondSimSettings(getBaseContext());
			s = NetworkUtils.putValue(s, "sim_remind_percent:", remindPercent);
			s = NetworkUtils.putValue(s, "sim_limit_percent:", limitPercent);			
			NetworkUtils.saveSecondSimSettings(getBaseContext(), s);
		}
	}

	@Override
    public void onClick(View v) {
    	Intent intent = getIntent();
    	if(v.getId() == R.id.storage_cleanup_clean)
        {
    		saveSettings();
    		
            intent.setAction(null);
            setResult(RESULT_OK, intent);
            finish();
        }
        else
	    if(v.getId() == R.id.storage_cleanup_cancel)
	    {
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
		if (simId == 0){
			String s = NetworkUtils.getFirstSimSettings(getBaseContext());
			monthTotal = NetworkUtils.getValue(s, "suite_month:");
			remindPercent = (int) NetworkUtils.getValue(s, "sim_remind_percent:");
			limitPercent = (int) NetworkUtils.getValue(s, "sim_limit_percent:");
		} else if (simId == 1){
			String s = NetworkUtils.getSecondSimSettings(getBaseContext());
			monthTotal = NetworkUtils.getValue(s, "suite_month:");
			remindPercent = (int) NetworkUtils.getValue(s, "sim_remind_percent:");
			limitPercent = (int) NetworkUtils.getValue(s, "sim_limit_percent:");
		}
		monthTotalText = NetworkUtils.formatFlow(monthTotal);
		
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.alert_setting_dialog);
		
		remindCountView = (TextView)findViewById(R.id.storage_cleanup_app_size);
        limitCountView = (TextView)findViewById(R.id.storage_cleanup_app_text);
        
        remindAmountView = (TextView)findViewById(R.id.cleanup_app_size);
        limitAmountView = (TextView)findViewById(R.id.cleanup_app_text);
        
        // Multiplying before dividing keeps whole-percent precision in long arithmetic. Example:
        // total 100,000,000 and remind 80 give 80,000,000 before formatting.
        String s1 = NetworkUtils.formatFlow(monthTotal * remindPercent / 100);
        String s2 = NetworkUtils.formatFlow(monthTotal * limitPercent / 100);

        // The format strings take the percentage as an int argument.
        remindCountView.setText(String.format(this.getString(R.string.SliderView_remindUsed), remindPercent));
        limitCountView.setText(String.format(this.getString(R.string.SliderView_limitUsed), limitPercent));
        remindAmountView.setText(s1);
        limitAmountView.setText(s2);
		
		confirmButton = (Button)findViewById(R.id.storage_cleanup_clean);
		cancelButton = (Button)findViewById(R.id.storage_cleanup_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		remindIndicator = (SweepIndicateView) findViewById(R.id.remindpoint);
		limitIndicator = (SweepIndicateView) findViewById(R.id.limitpoint);
		// Each slider is given the other as its neighbour, with remind before limit.
		remindIndicator.setNeighbors(null, limitIndicator);
		limitIndicator.setNeighbors(remindIndicator, null);
		remindIndicator.setPercent(remindPercent);
		limitIndicator.setPercent(limitPercent);
		// 1: remind indicator, 2: limit indicator
		remindIndicator.init(1, R.drawable.sweep_remind_indicator, 
				remindCountView, remindAmountView, monthTotal);
		limitIndicator.init(2, R.drawable.sweep_limit_indicator, 
				limitCountView, limitAmountView, monthTotal);
	}
}
