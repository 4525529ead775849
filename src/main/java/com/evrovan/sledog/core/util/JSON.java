package com.evrovan.sledog.core.util;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/** Null-safe reads from org.json objects: a missing key, a wrong type or a null object gives the default. */
public final class JSON {

	private JSON() {
	}

	public static JSONObject jsonFromString(String json) {
		// Null or malformed text gives null instead of an exception.
		if (json == null) return null;
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static String getString(JSONObject obj, String key, String defaultValue) {
		// A JSON null gives the default; without this check optString would give the text "null".
		if (obj == null || !obj.has(key) || obj.isNull(key)) return defaultValue;
		return obj.optString(key, defaultValue);
	}

	public static int getInt(JSONObject obj, String key, int defaultValue) {
		if (obj == null) return defaultValue;
		// optInt also converts numeric strings and drops fractions: "12" and 12.9 both give 12.
		return obj.optInt(key, defaultValue);
	}

	public static double getDouble(JSONObject obj, String key, double defaultValue) {
		if (obj == null) return defaultValue;
		return obj.optDouble(key, defaultValue);
	}

	public static JSONArray getArray(JSONObject obj, String key, JSONArray defaultValue) {
		JSONArray a = obj == null ? null : obj.optJSONArray(key);
		return a == null ? defaultValue : a;
	}

	public static JSONObject getObj(JSONObject obj, String key, JSONObject defaultValue) {
		JSONObject o = obj == null ? null : obj.optJSONObject(key);
		return o == null ? defaultValue : o;
	}

	/** The object's key/value pairs as strings, or null for a null object. */
	public static ArrayList<Pair<String, String>> getItems(JSONObject obj) {
		if (obj == null) return null;
		ArrayList<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Each value becomes text: nested objects and arrays as JSON text, a JSON null as
			// "null".
			items.add(new Pair<String, String>(key, obj.optString(key)));
		}
		return items;
	}
}
