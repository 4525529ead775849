package com.tallalix.themeclub.theme.onlinetheme.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns the theme server's answers (a JSON object) into the lists the screens show: each item of
 * the answer's list (themeList, lockscreenList, adverList or wallpaperList) becomes a map of its
 * fields. An answer that isn't JSON gives null; one without the list gives an empty list.
 */
public class ResultUtil {

    public static List<Map<String, Object>> splitThemeServerListData(String result) {
        return split(result, "themeList");
    }

    public static List<Map<String, Object>> splitLockScreenServerListData(String result) {
        return split(result, "lockscreenList");
    }

    public static List<Map<String, Object>> splitADServerListData(String result) {
        return split(result, "adverList");
    }

    public static List<Map<String, Object>> splitThemeDetailServerListData(String result) {
        return split(result, "themeList");
    }

    public static List<Map<String, Object>> splitScreenDetailServerListData(String result) {
        return split(result, "lockscreenList");
    }

    public static List<Map<String, Object>> splitWallpaperDetailListJSON(String result) {
        return split(result, "wallpaperList");
    }

    private static List<Map<String, Object>> split(String result, String listName) {
        try {
            // optJSONArray gives null when the list is missing or is not an array. The loop then
            // adds nothing and an empty list is returned.
            JSONArray array = new JSONObject(result).optJSONArray(listName);
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = 0; array != null && i < array.length(); i++) {
                // An item that is not an object throws here, so the whole answer gives null.
                JSONObject item = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // A JSON null becomes a Java null rather than JSONObject.NULL, so callers'
                    // null checks work, such as the one on downloadUrl. Other values keep their
                    // JSON types.
                    map.put(key, item.isNull(key) ? null : item.get(key));
                }
                list.add(map);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
