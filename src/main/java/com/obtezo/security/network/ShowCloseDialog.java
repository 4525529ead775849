/*
 * A full-screen, transparent dialog whose texts and button actions depend on the "type_index"
 * extra (1, 2 or 3), acting on the SIM given by "sim_index". A button either makes that SIM
 * active, opens NetworkSettingActivity and marks it checked, or passes the launching intent on
 * through NetworkUtils.forwardIntent. Type 2 swaps which button does which, and its yes button
 * also records the current SIM id. Back performs the no button's action. The static current field
 * is set in onCreate and cleared in onDestroy.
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

public class ShowCloseDialog extends Activity implements View.OnClickListener {
	
	/**
	 * Set in onCreate and cleared in onDestroy; holds the most recently created instance.
	 */
	public static ShowCloseDialog current = null;
	
	/**
	 * 1: empty cancel
	 * 2: record simId
	 * 3: record over limit simId
	 */
	private int typeIndex;
	private String simInfo;
	/**
	 * Defaults to 0 when the extra is missing.
	 */
	private int simIndex;
	
	private TextView titleView;
	private TextView msgView;
	private Button yesButton;
	private Button noButton;
	
	private void bindViews(){
		titleView = (TextView) findViewById(R.id.title);
		msgView = (TextView) findViewById(R.id.empty_msg);
		yesButton = (Button) findViewById(R.id.empty_yes);
		noButton = (Button) findViewById(R.id.empty_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		
		bindTexts();
	}
	
	/**
	 * For a type other than 1–3 the layout's own texts stay, and every button only finishes.
	 */
	private void bindTexts(){
		if (typeIndex == 1){
			titleView.setText(R.string.SMSEmptyFlow_qxbl);
			msgView.setText(R.string.SMSEmptyFlow_qxjm);
			yesButton.setText(R.string.SMSEmptyFlow_jxyd);
			noButton.setText(R.string.SMSSettingFlow_qxsz);
		} else if (typeIndex == 2){
			titleView.setText(R.string.ICCID_mztx);
			msgView.setText(R.string.ICCID_wwxkjl);
			yesButton.setText(R.string.SuiteTitle_jxbl);
			noButton.setText(R.string.ICCID_jx);
		} else if (typeIndex == 3){
			titleView.setText(R.string.FlowSettingV2_dkdtx);
			msgView.setText(R.string.FlowSettingV2_zjcy);
			yesButton.setText(R.string.SMSEmptyFlow_jxyd);
			noButton.setText(R.string.SMSSettingFlow_qxsz);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity first; the follow-up start or forward
		// still runs from the base context.
		super.onBackPressed();
		if (typeIndex == 1){
			NetworkUtils.forwardIntent(this, getIntent());
		} else if (typeIndex == 2){
			NetworkUtils.setActiveSim(getBaseContext(), simIndex);
			Intent intent  = new Intent();
			intent.setClass(getBaseContext(), NetworkSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getBaseContext().startActivity(intent);
			NetworkUtils.markSimChecked(this, simIndex);
		} else if (typeIndex == 3){
			NetworkUtils.forwardIntent(this, getIntent());
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.empty_yes){
			if (typeIndex == 1){
				// Types 1 and 3 share this path; type 3 records the over-limit check instead of
				// the SIM check.
				NetworkUtils.setActiveSim(getBaseContext(), simIndex);
				Intent intent  = new Intent();
				intent.setClass(getBaseContext(), NetworkSettingActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
				// context such as the base context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getBaseContext().startActivity(intent);
				
				NetworkUtils.markSimChecked(this, simIndex);
			} else if (typeIndex == 2){
				// Records the current SIM id before passing the original intent on.
				NetworkUtils.recordCurrentSimId(this);
				NetworkUtils.forwardIntent(this, getIntent());
			} else if (typeIndex == 3){
				NetworkUtils.setActiveSim(getBaseContext(), simIndex);
				Intent intent  = new Intent();
				intent.setClass(getBaseContext(), NetworkSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getBaseContext().startActivity(intent);
				
				NetworkUtils.markOverLimitChecked(this, simIndex);
			}
			// Every type, including unknown ones, closes the dialog after its action.
			finish();
		} else if(v.getId() == R.id.empty_no){
			if (typeIndex == 1){
				NetworkUtils.forwardIntent(this, getIntent());
			} else if (typeIndex == 2){
				NetworkUtils.setActiveSim(getBaseContext(), simIndex);
				Intent intent  = new Intent();
				intent.setClass(getBaseContext(), NetworkSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getBaseContext().startActivity(intent);
				NetworkUtils.markSimChecked(this, simIndex);
			} else if (typeIndex == 3){
				NetworkUtils.forwardIntent(this, getIntent());
			}
			// Every type closes the dialog after its action.
			finish();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		typeIndex = intent.getIntExtra("type_index", 0);
		simInfo = intent.getStringExtra("sim_info");
		simIndex = intent.getIntExtra("sim_index", 0);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.close_dialog);
		
        // Assigned after the layout is set and before the views are bound.
        current = this;
        
        bindViews();
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the field never outlives the destroyed instance.
		current = null;
		
		super.onDestroy();
	}
	
	
}
