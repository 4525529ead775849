/*
 * Converts a detail JSON response into a DetailInfoEntry. parse rejects a null object or an "ng"
 * status, reads the "data" object and pulls out its scalar fields. It builds single items with
 * parseCommonItem and item arrays with parseCommonItems, which passes each element through
 * parseCommonItemFromObject so that an element may be a JSONObject or JSON text. An item without
 * both a description and a uri is dropped, and any exception inside parse makes the whole result
 * null.
 */
package com.evrovan.sledog.app.search.detail;

import android.text.TextUtils;

import com.evrovan.sledog.core.util.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailInfoParser {
    public static final String KEY_STATUS = "status";
    public static final String KEY_NAME = "name";
    public static final String KEY_PIC_URL = "photo_url";
    public static final String KEY_WEIBO = "weibo";
    public static final String KEY_WEB_SITE = "official_web";
    public static final String KEY_ADDRESS_NAME = "address";
    public static final String KEY_PHONE_NUMBER_ARRAY = "phones";
    public static final String KEY_TUAN_GOU_INFO_ARRAY = "deals";
    public static final String KEY_COUPONS_INFO_ARRAY = "coupons";
    public static final String KEY_EXTRA_INFO_ARRAY = "extra";
    public static final String KEY_ADDRESS_LAT = "latitude";
    public static final String KEY_ADDRESS_LON = "longitude";
    public static final String KEY_SOURCE = "source";
    
	/**  值表示一条 item的 title的key */
    public static final String KEY_COMMON_ITEM_INFO_DESC = "description";
    /** url 表示给数据的值的key  */
    public static final String KEY_COMMON_ITEM_INFO_URI = "uri";
    
    public static final String KEY_COMMON_ITEM_INFO_PRICE = "price";
	public static final String KEY_RATING_NUM = "ratingNum";
	public static final String KEY_RATING_TITLE = "ratingTitle";
    
    
    public static final String KEY_COMMON_ITEM_INFO_ICON_URL = "icon_url";
    public static final String KEY_COMMON_ITEM_INFO_ICON_TYPE = "icon_id";
    public static final String KEY_COMMON_ITEM_INFO_PINGBACK = "pb";
    public static final String KEY_COMMON_ITEM_INFO_PINGBACK_FROM_TUIJIAN = "pb_tj";
    
    public static DetailInfoEntry parse(JSONObject jsonObj) {

        if (null == jsonObj) return null;
        // A response with no status key still goes through; only "ng", in any letter case, is
        // rejected.
        if ("ng".equalsIgnoreCase(JSON.getString(jsonObj, KEY_STATUS, ""))) return null;
        try {
            // All fields are read from the nested "data" object, and without it there is nothing
            // to build.
            JSONObject dataObj = JSON.getObj(jsonObj, "data", null);
            if (dataObj == null) return null;

            String nameStr = JSON.getString(dataObj, KEY_NAME, "");
            String picUrl = JSON.getString(dataObj, KEY_PIC_URL, "");
            String addrStr = JSON.getString(dataObj, KEY_ADDRESS_NAME, "");
            
            // An empty moreInfoKey leaves the item's extra as "", and a missing object gives a
            // null item.
            DetailInfoCommonActionItemEntry webSite = parseCommonItem(JSON.getObj(dataObj, KEY_WEB_SITE, null),"");
            DetailInfoCommonActionItemEntry weiboEty = parseCommonItem(JSON.getObj(dataObj, KEY_WEIBO, null),"");
            
            // The 0 fallback here, not the -1 field default in DetailInfoEntry, is what a missing
            // coordinate becomes.
            double latDouble = JSON.getDouble(dataObj, KEY_ADDRESS_LAT, 0);
            double lonDouble = JSON.getDouble(dataObj, KEY_ADDRESS_LON, 0);
            
            JSONArray phoneArr = JSON.getArray(dataObj, KEY_PHONE_NUMBER_ARRAY, null);
            String[] phoneNums = null;
            // phones stays null for both a missing array and an empty one; a JSONException from
            // getString is caught below and makes parse return null.
            if (phoneArr != null && phoneArr.length() > 0) {
                phoneNums = new String[phoneArr.length()];
                for (int i = 0; i < phoneArr.length(); i++) {
                	phoneNums[i] = phoneArr.getString(i);
				}
            }
            
            DetailInfoCommonActionItemEntry sourceItem = parseCommonItem(JSON.getObj(dataObj, KEY_SOURCE, null),"");
            
           
            // Only deals read an extra value, the "price" key, so getExtra holds the price for
            // deal items and "" for coupons and extra items.
            List<DetailInfoCommonActionItemEntry> tuanGouList = parseCommonItems(JSON.getArray(dataObj, KEY_TUAN_GOU_INFO_ARRAY, null),KEY_COMMON_ITEM_INFO_PRICE);
            List<DetailInfoCommonActionItemEntry> couponsList = parseCommonItems(JSON.getArray(dataObj, KEY_COUPONS_INFO_ARRAY, null),"");
            List<DetailInfoCommonActionItemEntry> extraInfo = parseCommonItems(JSON.getArray(dataObj, KEY_EXTRA_INFO_ARRAY, null),"");
            String ratingNum = JSON.getString(dataObj, KEY_RATING_NUM, "");
            String ratingTitle = JSON.getString(dataObj, KEY_RATING_TITLE, "");
           
            return new DetailInfoEntry(picUrl,nameStr, phoneNums,addrStr,webSite,weiboEty,sourceItem,latDouble,lonDouble,tuanGouList,couponsList,extraInfo, ratingNum, ratingTitle);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 从JsonObject中解析出 通用的项的信息
     * 
     * <p>项的数据格式样例:
     * <pre>
     *  {
     *   {@link #KEY_COMMON_ITEM_INFO_ICON_URL} : xxxxxxx,
     *   {@link #KEY_COMMON_ITEM_INFO_DESC} : xxxxxxx,
     *   {@link #KEY_COMMON_ITEM_INFO_URI} : xxxxx,
     * }
     * </pre>
     * @param jObj 项目所在的Json数据对象
     * @param moreInfoKey 您需要预读取的除去标准数据之外的数据
     * @return 解析得到的Entry
     */
    public static DetailInfoCommonActionItemEntry parseCommonItem(JSONObject jObj,String moreInfoKey){
    	if(jObj != null){
    		
    		/**描述，必含字段*/
    		String desc = JSON.getString(jObj,KEY_COMMON_ITEM_INFO_DESC, "");
    		/**uri，必含字段*/
    		String uri= JSON.getString(jObj,KEY_COMMON_ITEM_INFO_URI, "");
    		
    		// Both description and uri must be non-empty; otherwise the item is dropped and null
    		// is returned.
    		if(!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(uri)){
    			String iconUrl = JSON.getString(jObj,KEY_COMMON_ITEM_INFO_ICON_URL, "");
    			int iconType = -1;
    			try{
    				// The icon id is trimmed and then parsed, so " 3 " gives 3, while a missing
    				// value parses "" and throws, which leaves iconType at -1.
    				String iconTypeStr = JSON.getString(jObj, KEY_COMMON_ITEM_INFO_ICON_TYPE, "").trim();
    				iconType = Integer.parseInt(iconTypeStr);
    			}catch(Exception e){}
    			String extraInfo = "";
    			if(!TextUtils.isEmpty(moreInfoKey)){
    				extraInfo = JSON.getString(jObj, moreInfoKey, "");
    			}
    			String pingback = JSON.getString(jObj, KEY_COMMON_ITEM_INFO_PINGBACK, "");
    			String pingbackFromTuijian = JSON.getString(jObj, KEY_COMMON_ITEM_INFO_PINGBACK_FROM_TUIJIAN, "");
    			return new DetailInfoCommonActionItemEntry(iconUrl,iconType,desc,uri,extraInfo,pingback,pingbackFromTuijian);
    		}
    	}
    	return null;
    }
    
    

    /**
     * 和{@link #parseCommonItem(JSONObject, String)}一样,
     * 只是这是从 object解析而不是从 jsonObject中解析
     * @param object
     * @param moreInfoKey
     * @return
     */
    public static DetailInfoCommonActionItemEntry parseCommonItemFromObject(Object object, String moreInfoKey){
    	 JSONObject jsonObject = null;
         // Only a JSONObject or a String is accepted; any other type, including null, ends as a
         // null result.
         if(object instanceof JSONObject){
         	jsonObject = (JSONObject) object;
         }else if(object instanceof String){
         	try {
					// A string that is not valid JSON object text returns null instead of
					// throwing.
					jsonObject = new JSONObject((String)object);
				} catch (Exception e) {
					return null;
				}
         }
    	if(jsonObject == null){
    		return null;
    	}else{
    		return parseCommonItem(jsonObject, moreInfoKey);
    	}
    }

    /**
	 * 从JSONArray中解析出 通用的项的信息的列表
	 * 
	 * <p>项的数据格式样例:
	 * <pre>
	 * [
	 *  {
	 *   {@link #KEY_COMMON_ITEM_INFO_DESC} : xxxxxxx,
	 *   {@link #KEY_COMMON_ITEM_INFO_URI} : xxxxx,
	 * }
	 * </pre>
	 * @param jArr 数据所在的数组
	 * @return 解析得到的Entry列表
	 */
	public static List<DetailInfoCommonActionItemEntry> parseCommonItems(JSONArray jArr, String moreInfoKey) {
		 List<DetailInfoCommonActionItemEntry> list = null;
	     if (jArr != null) {
	
	         // Each element is parsed on its own, and a bad element is skipped without stopping
	         // the loop; for [valid item, {"description":"x"}, 5] the list holds one entry.
	         list = new ArrayList<DetailInfoCommonActionItemEntry>();
	         for (int i = 0; i < jArr.length(); i++) {
	             try {
	                 DetailInfoCommonActionItemEntry entry = parseCommonItemFromObject(jArr.get(i),moreInfoKey);
	                 if (entry != null) {
	                     list.add(entry);
	                 }
	             } catch (Exception e) {
	             }
	         }
	         // An empty result becomes null, so a caller gets null both for a missing array and
	         // for one with no valid items, and never an empty list.
	         if(list.size()>0){
	     		return list;
	     	}else{
	     		return null;
	     	}
	     }
	     return list;
	}

}
