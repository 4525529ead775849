/*
 * Process-wide static map from a display name to its nearby sub-items, filled by
 * NavigationBlockViewDynamic while building grids and read back by name.
 */
package com.evrovan.sledog.app.search.navigation;

import android.text.TextUtils;

import com.evrovan.sledog.framework.search.navigation.NavigationSubItemDynamic;

import java.util.ArrayList;
import java.util.HashMap;

public class NearByHelper {
	private static HashMap<String, ArrayList<NavigationSubItemDynamic>> nearByMaps = new HashMap<String, ArrayList<NavigationSubItemDynamic>>();

	public static void clearMap(){
		nearByMaps.clear();
	}
	
	public static ArrayList<NavigationSubItemDynamic> getNearBys(String displayName) {
		return TextUtils.isEmpty(displayName) ? null : nearByMaps.get(displayName);
	}
	
	/**
	 * Null or empty lists are ignored, leaving any earlier entry in place; a repeated name
	 * replaces the old list.
	 */
	public static void insert(String displayName, ArrayList<NavigationSubItemDynamic> subs){
		if(displayName == null || subs == null || subs.size() <= 0)
			return;
		nearByMaps.put(displayName, subs);
	}
	public NearByHelper() {
		super();
	}
}
