/*
 * Lets the user choose a number on a seek bar. The value shown and returned is the bar's progress
 * plus the "offset" extra. onCreate reads the extras and initViews shows title, label and bar.
 * onProgressChanged keeps the progress field and the label in step. Confirm returns progress +
 * offset under "percent", and cancel finishes without setting a result. For example, "percent" 20
 * with "offset" 10 starts the bar at 20 with the label showing 30, and confirming unchanged
 * returns 30.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.tallalix.freemelite.R;

public class ShowProcessDialog extends Activity implements OnClickListener, OnSeekBarChangeListener{
	
	private TextView titleView, descriptionView;
	private Button confirmButton, cancelButton;
	private SeekBar seekBar;
	
	private String titleText, descriptionText, unit;
	private int offset;
    /**
     * Raw bar position, without offset; the incoming "percent" is placed on the bar as is.
     */
    private int progress;
    
    private void initViews(){
    	titleView = (TextView)findViewById(R.id.ProgressTitle);
    	descriptionView = (TextView)findViewById(R.id.ProgressDescription);
    	
    	seekBar = (SeekBar)findViewById(R.id.ProgressSeekBar);
    	
    	confirmButton = (Button)findViewById(R.id.ConfirmProgress);
        cancelButton = (Button)findViewById(R.id.CancelConfirmProgress);
        
        titleView.setText(titleText);
        // The label is built from the description text, the offset value and the unit, with no
        // separators added.
        descriptionView.setText(descriptionText + (progress + offset) + unit);
        // The bar is set before the listener is attached, so this initial value triggers no
        // callback.
        seekBar.setProgress(progress);
        
        seekBar.setOnSeekBarChangeListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		Intent intent = getIntent();
    	
    	int id = view.getId();
    	if(id == R.id.ConfirmProgress){
    		intent.setAction(null);
    		intent.putExtra("percent", progress + offset);
    		setResult(RESULT_OK, intent);
    		finish();
    	}
    	else if(id == R.id.CancelConfirmProgress){
    		finish();
    	}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
    	titleText = intent.getStringExtra("title_text");
    	descriptionText = intent.getStringExtra("discrible_text");
    	unit = intent.getStringExtra("unit");
    	progress = intent.getIntExtra("percent", 0);
    	offset = intent.getIntExtra("offset", 0);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.process_setting);
		
		initViews();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Records every change, whether from the user or not, so confirm always returns the bar's
		// last position.
		this.progress = progress;
		descriptionView.setText(descriptionText + (this.progress + offset) + unit);
	}

	/**
	 * Only the progress value matters, so the touch start and stop events do nothing.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
