/*
 * Builds one titled navigation block: an inflated layout holding a title and a grid whose adapter
 * is picked by a press-effect code. initSubs chooses the color or light adapter, then initAdapter
 * filters the items, attaches the click handler to each, records their nearby sub-items in
 * NearByHelper and binds the grid. Each initSubs call replaces any earlier adapter.
 */
package com.evrovan.sledog.app.search.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.evrovan.sledog.app.ui.widget.IncludableGridView;
import com.evrovan.sledog.framework.search.navigation.NavigationSubItemDynamic;
import com.evrovan.sledog.framework.search.navigation.OnNavigationClickAction;
import com.evrovan.sledog.message.presentation.basic.BasicAdapter;

import java.util.ArrayList;

public class NavigationBlockViewDynamic extends LinearLayout {

	private static final int PRESS_EFFECT_COLOR = 1;
	private static final int PRESS_EFFECT_LIGHT = 2;

	private BasicAdapter<NavigationSubItemDynamic> mAdapter;
	private TextView mTitle;
	private IncludableGridView mGridView;

	public NavigationBlockViewDynamic(Context context) {
		super(context);
		LayoutInflater infater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infater.inflate(R.layout.block_view_dynamic, this);
		mTitle = (TextView) this.findViewById(R.id.title);
		mGridView = (IncludableGridView) this.findViewById(R.id.navi_grid);
		// A transparent selector keeps the grid's own highlight from drawing, so only the
		// adapters' touch effects show.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Builds a new list rather than handing data straight over, so skipped items never reach the
	 * adapter while the caller's list keeps all its entries. Each kept item gets the handler and,
	 * when it has nearby items, an entry in NearByHelper under its display name.
	 */
	private void initAdapter(ArrayList<NavigationSubItemDynamic> data, OnNavigationClickAction action){
		ArrayList<NavigationSubItemDynamic> toDisplay = new ArrayList<NavigationSubItemDynamic>();
		for (NavigationSubItemDynamic item : data) {
			// preset actions are only shown when this client supports them
			if(item.getClickAction() == NavigationClickActionManager.CLICK_ACTION_PRESET){
				if(!NavigationClickActionManager.getINST().containPreSetAction(item.getIntentAction()))
					continue;
			}
			item.setClickActionHandler(action);
			NearByHelper.insert(item.getDisplayName(), item.getNearByItem());
			toDisplay.add(item);
		}
		mAdapter.setData(toDisplay);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	private void initColorList(ArrayList<NavigationSubItemDynamic> data, OnNavigationClickAction action) {
		mAdapter = new NavigationGridAdapterColor();
		initAdapter(data, action);
	}
	
	private void initLightList(ArrayList<NavigationSubItemDynamic> data, OnNavigationClickAction action){
		mAdapter = new NavigationGridAdapterLight();
		initAdapter(data, action);
	}

	/**
	 * pressEffect 1 selects the color adapter and 2 the light one; any other value does nothing
	 * and leaves the grid as it was.
	 */
	public void initSubs(ArrayList<NavigationSubItemDynamic> data,
			int pressEffect, OnNavigationClickAction action) {
		switch (pressEffect) {
		case PRESS_EFFECT_COLOR:
			initColorList(data, action);
			break;
		case PRESS_EFFECT_LIGHT:
			initLightList(data, action);
			break;
		}
	}

	public void setTitle(int title) {
		mTitle.setText(title);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}
}
