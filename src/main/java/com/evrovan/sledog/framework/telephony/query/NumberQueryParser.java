/*
 * Turns JSON describing a phone number lookup into a NumberBase subtype chosen by an integer type
 * code; the JSON comes from the network or from a cached string. parseFromNet reads the type and
 * hit flag and calls parse. parse dispatches to the brand, search, tag or unknown builder, then
 * attaches additional entries and verify info to whatever was built. Each builder can store the
 * JSON it used through CacheNumberTable, and parseCache feeds that stored text back through parse.
 * Brand entries may also download an employee picture to a file named by the MD5 of its URL and
 * load it as a Drawable; writing, checking and reading that file all lock on this instance.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.number.AddtionalInfoEntry;
import com.evrovan.sledog.framework.telephony.number.BrandNumber;
import com.evrovan.sledog.framework.telephony.number.CacheNumber;
import com.evrovan.sledog.framework.telephony.number.NumberBase;
import com.evrovan.sledog.framework.telephony.number.QueryNumber;
import com.evrovan.sledog.framework.telephony.number.SearchNumber;
import com.evrovan.sledog.framework.telephony.number.UnknownNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;
import com.evrovan.sledog.framework.telephony.number.VerifyInfo;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NumberQueryParser {

	/**
	 * Type codes read from the "type" field and stored with cached entries. parse switches on the
	 * first four, and -9999 is written as the brand id of JSON built from a QueryNumber.
	 */
	public static final int DATA_TYPE_UNKNOWN = 0;
	public static final int DATA_TYPE_SEARCH = 1;
	public static final int DATA_TYPE_TAG = 2;
	public static final int DATA_TYPE_BRAND = 3;
	public static final int DATA_TYPE_FROM_SEARCH_PAGE = -9999;
	
	public static final String KEY_TAG_TITLE = "Tag" ;
	public static final String KEY_TAG_COUNT = "Amount";
	public static final String KEY_UNKNOWN_TITLE = "NumInfo";
	public static final String KEY_SEARCH_TITLE = "Tag";
	public static final String KEY_SEARCH_SOURCE = "source";
	public static final String KEY_EMPLOYEE_EXTRA_INFO = "h_title";
	public static final String KEY_EMPLOYEE_NAME = "h_name";
	public static final String KEY_COMMON_MINI = "mini";
	public static final String KEY_COMMON_DETAIL = "NumInfo";
	public static final String KEY_COMMON_HIT = "hit";
	public static final String KEY_COMMON_TYPE = "type";
	public static final String KEY_V_INFO_DETAIL_URL = "detail_url";
	public static final String KEY_V_INFO_DESC = "desc";
	public static final String KEY_COMMON_V_INFO = "v_info";
    public static final String KEY_ADDTIONAL = "additionals";
    public static final String KEY_ADDTIONAL_ICON_ID = "icon_id";
    public static final String KEY_ADDTIONAL_ICON_URL = "icon_url";
    public static final String KEY_ADDTIONAL_DESC = "desc";
    public static final String KEY_ADDTIONAL_TYPE = "type";
    public static final String KEY_ADDTIONAL_PAGE_URL = "page_url";
    public static final String KEY_ADDTIONAL_NAME = "name";
    public static final String KEY_ADDTIONAL_DETAIL_ID = "detail_id";
    public static final String KEY_ADDTIONAL_S_PARAM = "s_param";
	public static final String KEY_BRAND_LOGO_URL = "b_icon";
	public static final String KEY_BRAND_NAME = "b_n";
	public static final String KEY_BRAND_ADS = "ads";
	public static final String KEY_BRAND_ID = "b_id";
	public static final String KEY_EMPLOYEE_PIC_URL = "h_p";
	public static final String KEY_BRAND_SOURCE = "source";
	public static final String KEY_BRAND_RATING = "rating";
	public static final String KEY_BRAND_COMMENT = "c_t";
	public static final String KEY_RATING_TYPE = "r_type";
	public static final String KEY_C_TYPE = "c_type";
	public static final String KEY_BRAND_TYPE = "brand_type";
	public static final String KEY_BRAND_BOUND_WEIBO = "bound";
	public static final String KEY_COMMON_MTIME = "mtime";
	
	/**
	 * Brand data may arrive wrapped in an object under this key; parse unwraps it before reading
	 * brand fields.
	 */
	public static final String KEY_BRAND_ROOT = "partner";
	
	private IPhoneNumberParser mPhoneNumberParser;
	private CacheNumberTable mCacheTable;
	
    /**
     * Computed once when the class is initialized, from the system data root, so
     * SledogSystem.getCurrent() must be ready before this class is first used.
     */
    private static final String EMPLOYEE_PIC_DIR = Path.appendedString(SledogSystem
			.getCurrent().getDataRootDirectory(), "employee_pic");
	
	public NumberQueryParser(IPhoneNumberParser parser, CacheNumberTable cacheTable) {
		mPhoneNumberParser = parser;
		mCacheTable = cacheTable;
	}
	
    /**
     * Maps the hit field to a flag: 1 gives 32, and any other value, or a missing key read as -1,
     * gives 0. For example {"hit":1} yields 32 and {"hit":0} yields 0.
     */
    private static int doHint(JSONObject obj) {
		int hint = JSON.getInt(obj, KEY_COMMON_HIT, -1);
        if (obj != null && 1 == hint){
        	// hint flag returned for a hit result
        	return 32;
        }else{
        	return 0;
        }
	}
    
    /**
     * Does nothing when the network is reported unavailable. A failed fetch is printed and leaves
     * buff null, and a null or empty body writes no file, so isEmployeePicExists never finds a
     * zero-length download.
     */
    private void downloadEmployeePic(String url) {
		boolean isNetworkAvailable = SledogSystem
				.getCurrent()
				.getService(INetworkStatusService.class).currentNetworkStatus()
				.isNetworkAvailableWhenCall();

		if (isNetworkAvailable) {
			HttpService httpService = SledogSystem.getCurrent()
					.getService(HttpService.class);
			byte[] buff = null;
			try {
				buff = httpService.fetchBytesByGet(new URI(url), 7000,
						new PlainCoding());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the directory creation and the file write hold the instance lock, the same lock
			// taken by isEmployeePicExists and getEmployeePic, so the network fetch above does not
			// block them.
			synchronized (this) {
				if (buff != null && buff.length != 0) {
					FileUtil.createDirs(EMPLOYEE_PIC_DIR);
					FileUtil.writeBytes(genPicPath(url), buff);
				}
			}
		}
	}
    
	public static JSONObject genJsonFromQueryNumber(QueryNumber n) {
		return JSON.jsonFromString(genJsonStrFromQueryNumber(n));
	}
	
	/**
	 * Builds brand-shaped JSON (b_id, b_n, source, rating) from a search-page result and marks it
	 * with -9999 as the brand id. Any JSONStringer failure returns null.
	 */
	public static String genJsonStrFromQueryNumber(QueryNumber n) {
		try {
			return new JSONStringer().object()
					.key(KEY_BRAND_ID).value(DATA_TYPE_FROM_SEARCH_PAGE)
					.key(KEY_BRAND_NAME).value(n.getTitle())
					.key(KEY_BRAND_SOURCE).value(n.getSource())
					.key(KEY_BRAND_RATING).value(n.getRating()).endObject().toString();
		} catch (Exception e) {
		}
	    return null;
	}

	/**
	 * Names the file by the MD5 of the URL's bytes in the platform default charset, so the same
	 * URL always maps to the same file in EMPLOYEE_PIC_DIR.
	 */
	private String genPicPath(String url) {
		return Path.appendedString(EMPLOYEE_PIC_DIR, MD5Util.md5Encoding(url.getBytes()));
	}
	
	@SuppressWarnings("deprecation")
	private synchronized Drawable getEmployeePic(String url) {
		// decodeFile returns null when the file is absent or cannot be decoded, and that null is
		// passed on to the caller.
		Bitmap bmp = BitmapFactory.decodeFile(genPicPath(url));
		return bmp != null ? new BitmapDrawable(bmp) : null;
	}
	
	/**
	 * A missing key reads as -1, so only an explicit mini of 1 makes the number markable.
	 */
	private static boolean shouldMarked(JSONObject json) {
		int mini = JSON.getInt(json, KEY_COMMON_MINI, -1);
		return mini == 1;
	}
	
	/**
	 * A missing array makes getJSONArray throw, which is swallowed, so nothing is set. An empty
	 * array sets null instead of an empty list. An element that is not an object aborts the loop
	 * and drops every entry read so far.
	 */
	public void parseAddtionalInfo(NumberBase base, JSONObject root) {
	    if (root == null || base == null) {
	        return;
        }
	    try {
	        JSONArray addtionalInfoArray = root.getJSONArray(KEY_ADDTIONAL);
	        if (addtionalInfoArray != null) {
	            List<AddtionalInfoEntry> infoList = new ArrayList<AddtionalInfoEntry>();
	            for (int i = 0; i < addtionalInfoArray.length(); i++) {
	                JSONObject entry = addtionalInfoArray.getJSONObject(i);
	                String desc = JSON.getString(entry, KEY_ADDTIONAL_DESC, "");
	                String iconId = JSON.getString(entry, KEY_ADDTIONAL_ICON_ID, "");
	                String iconUrl = JSON.getString(entry, KEY_ADDTIONAL_ICON_URL, "");
	                String detailId = JSON.getString(entry, KEY_ADDTIONAL_DETAIL_ID, "");
	                String name = JSON.getString(entry, KEY_ADDTIONAL_NAME, "");
	                // s_param defaults to "0", so enableS is true only for an explicit "1"; type
	                // defaults to "-1".
	                String sParam = JSON.getString(entry, KEY_ADDTIONAL_S_PARAM, "0");
	                boolean enableS = "1".equals(sParam);
	                String type = JSON.getString(entry, KEY_ADDTIONAL_TYPE, "-1");
	                String pageUrl = JSON.getString(entry, KEY_ADDTIONAL_PAGE_URL, "");
	                infoList.add(new AddtionalInfoEntry(desc, detailId, iconId, iconUrl, name, type, enableS, pageUrl));
	            }
	            base.setAddtionalInfo(infoList != null && infoList.size() > 0 ? infoList: null);
	        }
	    }catch (Exception e) {
        }
	}

	/**
	 * Title comes from "Tag" and source from "source", and mtime defaults to 0. When cache is set,
	 * the whole JSON is stored under DATA_TYPE_SEARCH.
	 */
	private SearchNumber parseSearch(JSONObject json, String number, boolean cache) {
		SearchNumber out = new SearchNumber(mPhoneNumberParser.parse(number));
		out.setTitle(JSON.getString(json, KEY_SEARCH_TITLE, ""));
		out.setSource(JSON.getString(json, KEY_BRAND_SOURCE, ""));
		out.setMtime(JSON.getInt(json, KEY_COMMON_MTIME, 0));
		if (cache) {
			saveNumber(number,  DATA_TYPE_SEARCH, json.toString());
		}
		out.setMarkable(shouldMarked(json));
		return out;
	}
	
	private UnknownNumber parseUnknown(JSONObject json, String number, boolean cache) {
		UnknownNumber out = new UnknownNumber(mPhoneNumberParser.parse(number));
		out.setTag(JSON.getString(json, KEY_UNKNOWN_TITLE, ""));
		out.setMtime(JSON.getInt(json, KEY_COMMON_MTIME, 0));
		if (cache) {
			saveNumber(number,  DATA_TYPE_UNKNOWN, json.toString());
		}
		out.setMarkable(shouldMarked(json));
		return out;
	}
	
	/**
	 * Stores the raw JSON with its type so that parseCache can rebuild the same object later. Tag
	 * entries get flag 1 and every other type gets flag 2.
	 */
	private void saveNumber(String number, int type, String json) {
		CacheNumber out = new CacheNumber(mPhoneNumberParser.parse(number));
		out.setType(type);
		out.setFlag(type == DATA_TYPE_TAG ? 1 : 2);
		out.setJsonStr(json);
		mCacheTable.insertOrUpdate(out);
	}
	
	private synchronized  boolean isEmployeePicExists(String url) {
		return FileUtil.isFileExist(genPicPath(url));
	}

	/**
	 * Returns null for null JSON or for a type outside 0..3. In the second case base stays null,
	 * parseAddtionalInfo returns early, and the v_info block fails inside its try.
	 */
	public NumberBase parse(JSONObject json, String number, int type, boolean cache, boolean downloadPic, boolean fetchPic) {
        NumberBase base = null;
        if (json == null) {
            return base;
        }
		switch (type) {
		case DATA_TYPE_BRAND:
			// A partner object replaces json for the rest of the method, so additionals and v_info
			// are read from it too. Brand caching follows whether partner exists, not the cache
			// argument: unwrapped brand JSON is never stored, and wrapped JSON is always stored as
			// the inner object.
			JSONObject partner = JSON.getObj(json, KEY_BRAND_ROOT, null);
			if (partner == null) {
				base = doParseBrand(json, number, false, downloadPic, fetchPic);
			} else {
				base = doParseBrand(partner, number, true, downloadPic, fetchPic);
				json = partner;
			}
			break;
		case DATA_TYPE_SEARCH:
			base = parseSearch(json, number, cache);
			break;
		case DATA_TYPE_TAG:
			base = parseTag(json, number, cache);
			break;
		case DATA_TYPE_UNKNOWN:
			base = parseUnknown(json, number, cache);
			break;
		}
		// Failures below are swallowed, so a missing additionals array or v_info object leaves the
		// built object unchanged.
		try {
            parseAddtionalInfo(base, json);
        } catch (Exception e) {
        }
		try {
		    // getJSONObject throws when v_info is absent, which skips this block. When it is
		    // present, the number is flagged and given the desc and detail_url pair.
		    JSONObject vInfo = json.getJSONObject(KEY_COMMON_V_INFO);
	        if (vInfo != null) {
	            base.setV(true);
	            String desc = JSON.getString(vInfo, KEY_V_INFO_DESC, "");
	            String detailUrl = JSON.getString(vInfo, KEY_V_INFO_DETAIL_URL, "");
	            VerifyInfo mVerifyInfo = new VerifyInfo(desc, detailUrl);
	            base.setmVerifyInfo(mVerifyInfo);
	        }
		} catch (Exception e) {
        }
		return base;
	}

    /**
     * Malformed text makes the JSONObject constructor throw, and the method then returns null.
     */
    public NumberBase parse(String json, String number, int type, boolean cache, boolean downloadPic, boolean fetchPic) {
		NumberBase base = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			base = parse(jsonObj, number, type, cache, downloadPic, fetchPic);
		} catch (Exception e) {
		}
		return base;
	}
	
	/**
	 * Re-runs parse on the stored JSON with the stored type and raw number, passing cache as
	 * false. A null entry, null text or unparsable text gives null.
	 */
	public NumberBase parseCache(CacheNumber out, boolean downloadPic, boolean fetchPic) {
		if (out == null)
			return null;
		NumberBase num = null;
		String json = out.getJsonStr();
		if (json == null)
			return null;
		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		num = parse(obj, out.getPhoneNumber()
				.getRawNumber(), out.getType(), false, downloadPic, fetchPic);
		return num;
	}
	
	/**
	 * Reads type (default -1) and the hit flag, then delegates to parse. A missing type still
	 * returns a pair, holding a null number and the hint; for example {"hit":1} gives (null, 32).
	 * Only null JSON or a failure reading the two fields returns null.
	 */
	public Pair<NumberBase, Integer> parseFromNet(JSONObject json,
			String number, boolean cache, boolean downloadPic, boolean fetchPic) {
	    Pair<NumberBase, Integer> out = null;
        if (json == null) { 
        	return out;
        }
		int type;
		int hint;
		try {
			type = JSON.getInt(json, KEY_COMMON_TYPE, -1);
			hint = doHint(json);
		} catch (Exception e) {
			return out;
		}
        NumberBase base = parse(json, number, type, cache, downloadPic, fetchPic);
        out = new Pair<NumberBase, Integer>(base, hint);
		return out;
	}
	
	/**
	 * Count comes from "Amount" and defaults to -1. The entry is cached under DATA_TYPE_TAG, which
	 * saveNumber stores with flag 1.
	 */
	public UserMarkedNumber parseTag(JSONObject json, String number, boolean cache) {
		UserMarkedNumber result = new UserMarkedNumber(
				mPhoneNumberParser.parse(number));
		result.setTag(JSON.getString(json, KEY_TAG_TITLE, ""));
		result.setCount(JSON.getInt(json, KEY_TAG_COUNT, -1));
		result.setMtime(JSON.getInt(json, KEY_COMMON_MTIME, 0));
		if (cache) {
			saveNumber(number, DATA_TYPE_TAG, json.toString());
		}
		result.setMarkable(shouldMarked(json));
		return result;
	}

	private BrandNumber doParseBrand(JSONObject json, String number, boolean cache, boolean downloadPic, boolean fetchPic) {
		if (json == null)
			return null;
		BrandNumber result = new BrandNumber(mPhoneNumberParser.parse(number));
		result.setBrandID(JSON.getInt(json, KEY_BRAND_ID, -1));
		result.setBrandAD(JSON.getString(json, KEY_BRAND_ADS, ""));
		result.setBrandName(JSON.getString(json, KEY_BRAND_NAME, ""));
		result.setBrandLogoURL(JSON.getString(json, KEY_BRAND_LOGO_URL, ""));
		String employeePicUrl = JSON.getString(json, KEY_EMPLOYEE_PIC_URL, "");
		// An empty picture URL skips both steps. With downloadPic the file is fetched only if it
		// is not already on disk. With fetchPic it is read from disk, so fetchPic alone yields a
		// picture only if an earlier call saved it. The URL is kept on the result either way.
		if (!TextUtils.isEmpty(employeePicUrl)) {
			if (downloadPic && !isEmployeePicExists(employeePicUrl)) {
				downloadEmployeePic(employeePicUrl);
			}
			if (fetchPic) {
				result.setEmployeePic(getEmployeePic(employeePicUrl));
			}
		}
		result.setEmployeePicURL(employeePicUrl);
		result.setSource(JSON.getString(json, KEY_BRAND_SOURCE, ""));
		// Rating is read as a double, defaults to 0.0, and is narrowed to float.
		result.setRating((float)JSON.getDouble(json, KEY_BRAND_RATING, 0.0));
		result.setSlogan(JSON.getString(json, KEY_BRAND_COMMENT, ""));
		result.setEmployeeExtraInfo(JSON.getString(json, KEY_EMPLOYEE_EXTRA_INFO, ""));
		result.setEmployeeName(JSON.getString(json, KEY_EMPLOYEE_NAME, ""));
		result.setBrandType(JSON.getString(json, KEY_BRAND_TYPE, ""));
		result.setMtime(JSON.getInt(json, KEY_COMMON_MTIME, 0));
		result.setRatingType(JSON.getInt(json, KEY_RATING_TYPE, 0));
		result.setCType(JSON.getInt(json, KEY_C_TYPE, 0));
		if (cache) {
			saveNumber(number, DATA_TYPE_BRAND, json.toString());
		}
		result.setMarkable(shouldMarked(json));
		return result;
	}

}
