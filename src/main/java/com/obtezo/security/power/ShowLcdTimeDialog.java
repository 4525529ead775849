/*
 * Lets the user pick a screen-timeout value from the fixed timeOptions table. onCreate reads the
 * incoming "time" extra, finds its position in the table, loads the layout and then wires the list
 * through initViews. Tapping a row marks that row, puts the table value for it under "time" and
 * finishes with RESULT_OK. onClick handles a confirm button, which also finishes with RESULT_OK
 * but puts selectedIndex under "time", and a cancel button, which finishes without setting a
 * result.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.tallalix.freemelite.R;

public class ShowLcdTimeDialog extends Activity implements OnClickListener, OnItemClickListener{
	
	private ListView listView;
	private TimeOptionAdapter adapter;
	/**
	 * The table value of the current choice; selectedIndex is its position in timeOptions.
	 */
	private int selectedTime;
	int selectedIndex;
	
	/**
	 * Candidate values in list order; a row's position in the list is the index into this array.
	 */
	int[] timeOptions = {15,30,60,120,300,600,1800};
	
	private void initViews(){
		listView = (ListView)findViewById(R.id.LcdTimeListView);
		
		Drawable d = getResources().getDrawable(R.drawable.listview_divider2);
        listView.setDivider(d);
		
		adapter = new TimeOptionAdapter(this);
		listView.setAdapter(adapter);
		listView.setClickable(true);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = getIntent();
    	
    	int id = view.getId();
    	if(id == R.id.ConfirmLcdTimeButton){
    		// The launching intent is reused as the result, so its action is cleared before it
    		// goes back.
    		intent.setAction(null);
    		intent.putExtra("time", selectedIndex);
    		setResult(RESULT_OK, intent);
    		finish();
    	}
    	else if(id == R.id.CancelConfirmLcdTimeButton){
    		finish();
    	}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
    	selectedTime = intent.getIntExtra("time", 0);
    	// If the incoming value is not in the table, the first row is chosen: "time" 45 gives
    	// index 0, while 300 matches and gives index 4.
    	selectedIndex = 0;
    	for(int i=0; i<timeOptions.length; i++){
    		if(selectedTime == timeOptions[i]){
    			selectedIndex = i;
    			break;
    		}
    	}
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_light_time_list);
		
		initViews();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the row that is already chosen leaves both fields as they are.
		if(position != selectedIndex){
			selectedIndex = position;
			selectedTime = timeOptions[selectedIndex];
		}
		
		// Repaints the indicator of each row so that only the chosen row shows setting_selected.
		for(int i=0; i<parent.getCount(); i++){
			if(i == selectedIndex){
	    		parent.getChildAt(i).findViewById(R.id.LcdTimeSelect).setBackgroundResource(R.drawable.setting_selected);
			}
			else{
				parent.getChildAt(i).findViewById(R.id.LcdTimeSelect).setBackgroundResource(R.drawable.setting_select);
			}
		}
		
		// The table value is returned, not the position: tapping row 2 sends back 60.
		Intent intent = getIntent();
    	intent.setAction(null);
    	intent.putExtra("time", selectedTime);
    	setResult(RESULT_OK, intent);
    	finish();
	}
}
