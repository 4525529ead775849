/*
 * Eagerly built singleton that knows which preset intent names this client handles and turns a
 * navigation sub-item into the BaseAction its click should run. containPreSetAction is the shared
 * check: NavigationBlockViewDynamic uses it to drop unsupported preset items before display, and
 * createAction uses it again before building a preset action. createAction returns null for an
 * unsupported preset name or an unknown click kind.
 */
package com.evrovan.sledog.app.search.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.tallalix.freemelite.R;
import com.evrovan.sledog.app.search.navigation.action.BaseAction;
import com.evrovan.sledog.app.search.navigation.action.ChargeCallAction;
import com.evrovan.sledog.app.search.navigation.action.JumpUrlAction;
import com.evrovan.sledog.app.search.navigation.action.QueryOperateAction;
import com.evrovan.sledog.app.search.navigation.action.SearchAction;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.Location.LocationInfo;
import com.evrovan.sledog.framework.search.navigation.NavigationSubItemDynamic;

import java.util.HashSet;
import java.util.Set;

public class NavigationClickActionManager {
	public static final int CLICK_ACTION_PRESET = 1;
	public static final int CLICK_ACTION_JUMP_URL = 2;
	public static final int CLICK_ACTION_SEARCH = 3;
	
	public static final String INTENT_ACTION_CHARGE_CALL = "CHARGE_CALL";
	public static final String INTENT_ACTION_QUERY_REMAINING = "QUERY_REMAINING";
	public static final String INTENT_ACTION_QUERY_DATA = "QUERY_DATA";
	
	public static final String SHORT_CURT_SEARCH_WORD = "short_cut_search_word";
	public static final String SHORT_CURT_JUMP_URL = "short_cut_jump_url";
	public static final String SHORT_CUT_ACTION_INTENT = "short_cut_action_intent";
	public static final String SHORT_CURT_TITLE = "title";
	public static final String SHORT_CURT_SEARCH_CITY = "city";
	public static final String SHORT_CURT_SEARCH_LAT = "lat";
	public static final String SHORT_CURT_SEARCH_LNG = "lng";
	public static final String SHORT_CURT_CLICK_PINGBACK = "pingback";
	public static final String SHORT_CURT_CLICK_ACTION = "short_cut_click_action";

	/**
	 * Filled once in the constructor with the three INTENT_ACTION_* names and not changed
	 * afterwards in this class.
	 */
	private Set<String> mActionSet;
	private Context mContext;
	/**
	 * Request codes passed with the confirm text to QueryOperateAction, one for QUERY_REMAINING
	 * and one for QUERY_DATA.
	 */
	private static final int REQ_CHECK_YE_CONFIRM = 3;
	private static final int REQ_CHECK_LL_CONFIRM = 4;

	private boolean containAction(String action) {
		return containPreSetAction(action);
	}

	/**
	 * Null or empty names return false before the set lookup; matching is exact and
	 * case-sensitive.
	 */
	public boolean containPreSetAction(String action) {
		if (TextUtils.isEmpty(action))
			return false;
		return mActionSet.contains(action);
	}

	private NavigationClickActionManager() {
		mContext = SledogSystem.getCurrent().getAppContext();
		mActionSet = new HashSet<String>();
		mActionSet.add(INTENT_ACTION_CHARGE_CALL);
		mActionSet.add(INTENT_ACTION_QUERY_REMAINING);
		mActionSet.add(INTENT_ACTION_QUERY_DATA);
	}

	/**
	 * Created when the class is first loaded; the constructor reads the application context from
	 * SledogSystem, so that must be available by then.
	 */
	private static NavigationClickActionManager INST = new NavigationClickActionManager();

	public static NavigationClickActionManager getINST() {
		return INST;
	}

	/**
	 * Picks the action from item.getClickAction(); when no case applies the result is null, so
	 * callers must handle null.
	 */
	public BaseAction createAction(NavigationSubItemDynamic item,
			LocationInfo location, int pingbackId) {
		BaseAction action = null;
		switch (item.getClickAction()) {
		case NavigationClickActionManager.CLICK_ACTION_PRESET:
			String intentAction = item
					.getIntentAction();
			// Each name in mActionSet has a branch below; a name that fails the check leaves
			// action null.
			if (containAction(item.getIntentAction())) {
				if (intentAction.equals(INTENT_ACTION_QUERY_REMAINING)) {
					action = new QueryOperateAction(mContext.getResources()
							.getString(R.string.query_remaining_confirm), REQ_CHECK_YE_CONFIRM);
				} else if (intentAction.equals(INTENT_ACTION_QUERY_DATA)) {
					action = new QueryOperateAction(mContext.getResources()
							.getString(R.string.query_data_confirm), REQ_CHECK_LL_CONFIRM);
				} else if (intentAction.equals(INTENT_ACTION_CHARGE_CALL)) {
					action = new ChargeCallAction();
				}
			}
			break;

		case NavigationClickActionManager.CLICK_ACTION_SEARCH:
			action = new SearchAction(item, location, pingbackId);
			break;

		case NavigationClickActionManager.CLICK_ACTION_JUMP_URL:
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			String jumpUrl = item.getJumpUrlGPS();
			String urlDirect = item.getJumpUrlDirect();
			// The GPS URL is used only when it is non-empty and both coordinates are non-zero,
			// e.g. jumpUrl "p?a=1" with lat 1.5 and lon 2.5 becomes "p?a=1&lat=1.5&lon=2.5" titled
			// with the display name; otherwise the direct URL opens, titled with getTitle().
			if (!TextUtils.isEmpty(jumpUrl) && lat != 0 && lon != 0) {
				StringBuilder sb = new StringBuilder(jumpUrl);
				sb.append("&lat=").append(lat).append("&lon=").append(lon);
				jumpUrl = sb.toString();
				action = new JumpUrlAction(item
						.getDisplayName(), jumpUrl);
			} else {
				action = new JumpUrlAction(item.getTitle(), urlDirect);
			}

			break;
		}
		return action;
	}
}
