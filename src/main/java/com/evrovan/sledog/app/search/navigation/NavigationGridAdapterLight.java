/*
 * Grid adapter for the light style: each cell shows an icon, an optional corner badge and a title,
 * resolved through NavigationPicManager. Like the color adapter it listens to touches on each
 * bound cell and reads the item back from the view tag, but it shows pressing by swapping the
 * press view's background instead of toggling its visibility.
 */
package com.evrovan.sledog.app.search.navigation;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.evrovan.sledog.framework.search.navigation.NavigationSubItemDynamic;
import com.evrovan.sledog.framework.search.navigation.OnNavigationClickAction;
import com.evrovan.sledog.message.presentation.basic.BasicAdapter;

public class NavigationGridAdapterLight extends BasicAdapter<NavigationSubItemDynamic> implements View.OnTouchListener{


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells get every field, badge visibility included, reset on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.block_item_dynamic_light,
					parent, false);
		}
		NavigationSubItemDynamic item = getItem(position);
		if(item != null){
			ImageView image = (ImageView) convertView.findViewById(R.id.icon);
			image.setImageBitmap(NavigationPicManager.getINST().getLightIcon(item.getDisplayIconDef(), item.getDisplayIcon()));

			TextView title = (TextView) convertView.findViewById(R.id.light_title);
			ImageView corner = (ImageView) convertView.findViewById(R.id.light_corner);
			Integer cornorMarkResuorce = NavigationPicManager.getINST().getCornorMarkResuorce(item.getCornerMark());
			if(cornorMarkResuorce == null || cornorMarkResuorce == 0){
				corner.setVisibility(View.GONE);
			}else {
				corner.setBackgroundResource(cornorMarkResuorce);
				corner.setVisibility(View.VISIBLE);
			}
			title.setText(item.getDisplayName());
			convertView.setOnTouchListener(this);
			convertView.setTag(item);
		}
		return convertView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		@SuppressWarnings("unused")
		boolean result = true;
		// A cell whose tag was never set returns true without any effect.
		NavigationSubItemDynamic item = (NavigationSubItemDynamic) v.getTag();
		if(item == null)
			return result;
		ImageView press = (ImageView) v.findViewById(R.id.light_press);
		// Returning true for every action keeps the gesture on this cell; down sets the pressed
		// shape, up, cancel and outside restore the green background, and only up calls the item's
		// handler when one is set.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			press.setBackgroundResource(R.drawable.block_item_press_shape);
			result = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			press.setBackgroundResource(R.drawable.block_item_green_light);
			result = true;
			
			if(event.getAction() == MotionEvent.ACTION_UP){
				OnNavigationClickAction h = item.getClickActionHandler();
				if(h != null)
					h.naviClicked(item);
				result = true;
			}
		}
		return result;
	}
	
}
