/*
 * Grid adapter for the color style: each cell shows a background chosen by color name, a front
 * icon, an optional corner badge and a title, all resolved through NavigationPicManager. The
 * adapter is also the touch listener of every cell it binds, and reads the item back from the view
 * tag to drive the press overlay and call the item's click handler.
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

public class NavigationGridAdapterColor extends BasicAdapter<NavigationSubItemDynamic> implements View.OnTouchListener{

	
	public NavigationGridAdapterColor() {
		super();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled, so every field below, including the corner's visibility, is set
		// again on each call rather than kept from the previous item.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.block_item_dynamic_color,
					parent, false);
		}
		
		NavigationSubItemDynamic item = getItem(position);
		if(item != null){
			ImageView back = (ImageView) convertView.findViewById(R.id.back);
			back.setBackgroundResource(NavigationPicManager.getINST().getBackImageResource(item.getDisplayIconBack()));
			
			ImageView image = (ImageView)convertView.findViewById(R.id.front);
			image.setImageBitmap(NavigationPicManager.getINST().getColorFrontIcon(item.getDisplayIconDef(), item.getDisplayIcon()));
			
			TextView title = (TextView) convertView
					.findViewById(R.id.color_title);
			
			ImageView corner = (ImageView) convertView.findViewById(R.id.corner);
			// A missing corner name or one absent from the manager's table gives null, which hides
			// the badge.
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
		NavigationSubItemDynamic item = (NavigationSubItemDynamic) v.getTag();
		if(item == null)
			return result;
		ImageView press = (ImageView) v.findViewById(R.id.press);
		// Every path returns true, so the cell consumes the whole gesture; returning true on
		// ACTION_DOWN is what lets it receive the later up or cancel events.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			press.setVisibility(View.VISIBLE);
			result = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			press.setVisibility(View.GONE);
			result = true;
			
			// Cancel and outside only clear the overlay; the click handler runs solely on
			// ACTION_UP, and a null handler is skipped.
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
