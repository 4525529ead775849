/*
 * Shows a list of cities and returns the tapped row, 1-based, as the "index" result extra. The
 * "index" extra it was started with seeds the selection. On a tap it restyles each row's bottom
 * line to mark the chosen one, then finishes with RESULT_OK.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtezo.security.lite.R;

public class ShowCityDialog extends Activity implements AdapterView.OnItemClickListener {
	
	private ListView cityList = null;
    private CityListAdapter adapter;
    /**
     * Starts at 0 when the extra is missing, which matches no row because rows map to position +
     * 1.
     */
    int selectedIndex;

    private void initListView(){
    	cityList = (ListView)findViewById(R.id.city_list);
    	Drawable d = getResources().getDrawable(R.drawable.city_list_divider);
        cityList.setDivider(d);
        
        // CityListAdapter supplies the rows and their bottom_line views.
        adapter = new CityListAdapter(this);
        cityList.setAdapter(adapter);
        cityList.setClickable(true);
        cityList.setOnItemClickListener(this);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedIndex = getIntent().getIntExtra("index", 0);		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_dialog);
		
		initListView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectedIndex is 1-based
		if (position + 1 != selectedIndex){
			selectedIndex = position + 1;
		}
		// Every row gets either the selected or the normal background, so only one is highlighted.
		int count = parent.getCount();
		
		for (int i = 0; i < count; i++){
			if (i + 1 == selectedIndex){
				adapter.getView(i, view, parent).findViewById(R.id.bottom_line).setBackgroundResource(R.drawable.city_item_selected);
			} else {
				adapter.getView(i, view, parent).findViewById(R.id.bottom_line).setBackgroundResource(R.drawable.city_item_normal);
			}
		}
		
		Intent intent = getIntent();
    	
		intent.setAction(null);
		// Example: tapping the third row (position 2) returns index 3.
		intent.putExtra("index", selectedIndex);
		setResult(RESULT_OK, intent);
		
		finish();
	}
}
