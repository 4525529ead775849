/*
 * Static helpers that read fields from avatar server JSON replies. Each getter catches
 * JSONException, prints it and returns a fallback instead: 0 for the error code, an empty object
 * or array for "status" and "data", and null for strings. The two parse methods turn one reply
 * entry into a ContentTable.ContentItem or a ProfileTable.ProfileItem, and they return null if a
 * required key is missing or has the wrong type.
 */
package com.evrovan.sledog.framework.avatar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AvatarParser {
	private static final String KEY_AVATAR = "avatar";
	private final static String KEY_BOUND = "bound";
	private static final String KEY_CONTENT = "content";
	private final static String KEY_CONTENT_CTIME = "content_ctime";
	private final static String KEY_CONTENT_ID = "content_id";
	private final static String KEY_CONTENT_PIC = "content_pic";
	private static final String KEY_DATA = "data";
	private static final String KEY_ERROR_CODE = "error_code";
	private static final String KEY_LOCATION = "location";
	private static final String KEY_NICKNAME = "nickname";
	private static final String KEY_NUMBER = "number";
	private final static String KEY_OP_STATUS = "op_status";
	private static final String KEY_STATUS = "status";
	private final static String KEY_TYPE = "type";
	private static final String KEY_UUID = "uuid";
	private final static String KEY_VIP_LEVEL = "vip_level";
	private static final String KEY_WEIBO_ID = "wbid";

	/**
	 * A missing error_code also gives 0, so callers cannot tell it apart from a real code of 0.
	 */
	public static int getErrorCode(JSONObject object) {
		int ret = 0;
		try {
			ret = object.getInt(KEY_ERROR_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns an empty object rather than null when "data" is absent or is not an object, so
	 * callers can keep reading from it.
	 */
	public static JSONObject getJSONData(JSONObject object) {
		JSONObject ret = new JSONObject();
		try {
			ret = object.getJSONObject(KEY_DATA);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static JSONObject getJSONStatus(JSONObject object) {
		JSONObject ret = new JSONObject();
		try {
			ret = object.getJSONObject(KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getOpStatus(JSONObject object) {
		String ret = null;
		try {
			ret = object.getString(KEY_OP_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the same "data" key as an array; a reply whose data is an object gives an empty array
	 * here.
	 */
	public static JSONArray getProfiles(JSONObject object) {
		JSONArray ret = new JSONArray();
		try {
			ret = object.getJSONArray(KEY_DATA);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getStringStatus(JSONObject object) {
		String ret = null;
		try {
			ret = object.getString(KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getUUID(JSONObject object) {
		String ret = null;
		try {
			ret = object.getString(KEY_UUID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean hasOpStatus(JSONObject object) {
		boolean ret = object.has(KEY_OP_STATUS);
		return ret;
	}

	/**
	 * A null object gives false rather than an exception.
	 */
	public static boolean hasStatus(JSONObject object) {
		boolean ret = false;
		if (object != null) {
			ret = object.has(KEY_STATUS);
		}
		return ret;
	}

	public static boolean isAvailablyData(JSONObject object) {

		boolean ret = false;
		if (object != null) {
			ret = object.has(KEY_DATA);
		}
		return ret;
	}

	/**
	 * All five keys are required. If any is missing or cannot be converted, null is returned and
	 * nothing is printed.
	 */
	public static ContentTable.ContentItem parseContentItem(String number,
			JSONObject jsonObject) {
		ContentTable.ContentItem item = null;
		try {
			final String contentID = jsonObject.getString(KEY_CONTENT_ID);
			final String content = jsonObject.getString(KEY_CONTENT);
			final String contentImgUrl = jsonObject.getString(KEY_CONTENT_PIC);
			final int contentType = jsonObject.getInt(KEY_TYPE);
			final long contentTime = jsonObject.getLong(KEY_CONTENT_CTIME);
			item = new ContentTable.ContentItem(number, content,
					contentImgUrl, contentID, contentType, contentTime);
		} catch (JSONException e) {
		}
		return item;
	}

	/**
	 * Every key except vip_level is required. vip_level defaults to 0 when absent, but if it is
	 * present and cannot be read as an int, the whole item is dropped.
	 */
	public static ProfileTable.ProfileItem parseProfileItem(JSONObject jsonObj,
			ProfileTable table) {
		ProfileTable.ProfileItem item = null;
		try {
			final String number = jsonObj.getString(KEY_NUMBER);
			final String weiboName = jsonObj.getString(KEY_NICKNAME);
			final String wbId = jsonObj.getString(KEY_WEIBO_ID);
			final String imgUrl = jsonObj.getString(KEY_AVATAR);
			final String location = jsonObj.getString(KEY_LOCATION);
			int vipLevel = 0;
			if (jsonObj.has(KEY_VIP_LEVEL)) {
				vipLevel = jsonObj.getInt(KEY_VIP_LEVEL);
			}
			int avatarType = jsonObj.getInt(KEY_BOUND);

			// Only the bound values 1 and 3 are kept as they are; any other value, such as 2 or 5,
			// becomes 0.
			if (avatarType != 3 && avatarType != 1) {
				avatarType = 0;
			}
			// The item is built through the given table, so table must not be null once parsing
			// succeeds.
			item = table.newProfileItem(number, weiboName, wbId, imgUrl,
					avatarType, location, vipLevel);
		} catch (JSONException e) {

		}
		return item;
	}
}
