/*
 * Activity showing a fixed dialog layout with title, message and position texts and two buttons
 * whose clicks go to onClick. The setters write into those views through findViewById, so they
 * only work after onCreate has set the content view. setButtonGreen writes the cancel button's
 * text, and setButtonWhite writes the ok button's.
 */
package com.tallalix.sc.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallalix.sc.common.R;

public class C_L_Dialog extends Activity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_l_dialog);
		findViewById(R.id.c_l_dialog_ok).setOnClickListener(this);
		findViewById(R.id.c_l_dialog_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	public void setButtonGreen(String ok){
		((Button)findViewById(R.id.c_l_dialog_cancel)).setText(ok);
	}
	
	public void setButtonWhite(String cancel){
		((Button)findViewById(R.id.c_l_dialog_ok)).setText(cancel);
	}
	
	public void setMessage(String message){
		((TextView)findViewById(R.id.c_l_tv_message)).setText(message);
	}
	
	public void setPosition(String message){
		((TextView)findViewById(R.id.c_l_tv_position)).setText(message);
	}
	
	public void setTitle(String title){
		((TextView)findViewById(R.id.c_l_tv_title)).setText(title);
	}
}
