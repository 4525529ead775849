/*
 * Queries a remote search API with a phone number or keyword and turns the JSON reply into a flat
 * list of display rows. search trims the word, builds a GET URL with getUrl, fetches it through
 * HttpService and hands the reply to parseResult. parseResult emits an optional number-identity
 * section (title, info row, place and carrier rows), then keyword hits that parseItem converts
 * according to each hit's source code. A network or URI failure leaves the JSON null, so search
 * returns null rather than an empty list. A parse error partway through returns the rows collected
 * so far.
 */
package com.evrovan.sledog.framework.search;

import android.text.TextUtils;

import com.res.icon.Drawable2;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNumber {
	private NetworkTaskInfo mNetworkTaskInfo;
	private static final String KEY_ICON = "icon";
    private static final String KEY_RATING = "rating";
    private static final String KEY_CLICKACTION = "option";
    private static final String KEY_DETAIL_ID = "detail_id";
    private static final String KEY_URL = "url";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_EX_TAG = "ex_tag";
    private static final String KYT_COUPON_FLAG="coupon_flag";
    private static final String CAT_ID_INSU="insu";
    private static final String CAT_ID_BANK="bank";
    public SearchNumber(NetworkTaskInfo taskInfo) {
        mNetworkTaskInfo = taskInfo;
    }
    /**
     * search_type is left out when searchType is 0, and category when cat is null or empty. words,
     * place, lng and lat are always added, with the coordinates in Double.toString form, e.g. 39.9
     * becomes "39.9".
     */
    private String getUrl(int searchType, String number, String place, String cat, double lat, double lng) {
    	URIBuilder builder = new URIBuilder(mNetworkTaskInfo.getHostApi().getHost(),
    			mNetworkTaskInfo.getHostApi().getAPI(), new Base64CryptoCoding());
    	if (searchType != 0) {
    		builder.addParam("search_type", String.valueOf(searchType));
    	}
    	builder.addParam("words", number);
    	builder.addParam("place", place);
    	builder.addParam("lng", String.valueOf(lng));
    	builder.addParam("lat", String.valueOf(lat));
    	if (!TextUtils.isEmpty(cat)) {
    		builder.addParam("category", cat);
    	}
    	return builder.toURI().toString();
    }
    /**
     * source defaults to 1 when absent. A source value other than 1, 5, 10 or 20 leaves r null,
     * and parseResult then skips the hit. Only the first entry of the number array is used; the
     * phone is "" when the array is missing or empty.
     */
    private ResultItem parseItem(JSONObject json) throws JSONException {
	    	int source = JSON.getInt(json, KEY_SOURCE, 1);
	    	ResultItem r = null;
	    	String name = JSON.getString(json, "name", "");
	        JSONArray phoneArray = JSON.getArray(json, "number", null);
	        String	phone = "";
	        if(phoneArray!=null && phoneArray.length()>0)
	        {
	        	phone=phoneArray.getString(0);
	        }
	        int option = JSON.getInt(json, KEY_CLICKACTION, 15);
	        double distance = JSON.getDouble(json, "distance", -1);
	        String icon = JSON.getString(json, KEY_ICON, "");
            String url = JSON.getString(json, KEY_URL, "");
            String detailId = JSON.getString(json, KEY_DETAIL_ID,"");
	        switch (source) {
	        	case 1:
	        		// hit_words is pipe-separated, e.g. "taxi|car" gives ["taxi", "car"]. An empty
	        		// value leaves itemTags null rather than an empty array.
	        		String tmpTags = JSON.getString(json, "hit_words", "");
            		String[] itemTags = null;
            		if (!TextUtils.isEmpty(tmpTags)) {
            			itemTags = tmpTags.trim().split("\\|");
            		}
            		r = ResultItem.createNormalResult(name, phone, distance, option, itemTags, url, detailId);
	        		break;
	        	case 5:
                    r = ResultItem.createOperateItem(name,phone,option,icon,url, detailId,JSON.getString(json,"cat",""));
                    break;
	        	case 10:
	        		 // coupon_flag is read only for this source and defaults to 0.
	        		 r = ResultItem.createDianpingItem(name, phone, distance, option, icon,JSON.getInt(json, KYT_COUPON_FLAG, 0), detailId);
	        		break;
	        	case 20:
	        		r = ResultItem.createPartnerItem(icon, name, option,url);
	        		break;
	        }
	        return r;
    }

    /**
     * Returns null only for a null root, which is what search passes after a failed fetch.
     * Otherwise the list starts empty and collects rows in display order.
     */
    private ArrayList<ResultItem> parseResult(JSONObject rootObject) {
        ArrayList<ResultItem> result = null;
        if (rootObject != null) {
            result = new ArrayList<ResultItem>();
            try {
            	 boolean shouldShowKeyWord = false;
            	 JSONObject jo;

            	 // The identity section appears only when num_info exists and is an object.
            	 if(rootObject.has("num_info") && (jo=JSON.getObj(rootObject, "num_info", null))!=null){
            		 result.add(ResultItem.createTitle("号码身份"));

            			String source=    JSON.getString(jo,"source","");
            			String tag=    JSON.getString(jo,"tag","");

            			int score=     JSON.getInt(jo,"amount",0);
            			// The info row is skipped when source, tag and amount are all empty or 0.
            			// The place and carrier rows below are always added, with fixed fallback
            			// text when a key is missing.
            			if(!TextUtils.isEmpty(source) || score!=0 || !TextUtils.isEmpty(tag))
            				 result.add(ResultItem.createNumberInfo(tag, source, score));
            			result.add(ResultItem.createNumberInfoSupplementary(Drawable2.placeIcon, JSON.getString(jo, "place", "归属地不详")));
            			result.add(ResultItem.createNumberInfoSupplementary(Drawable2.carrierIcon, JSON.getString(jo, "tel_co", "运营商不详")));
            			// The keyword title is added only when an identity section came first, so
            			// a reply holding only data gets no section headers.
            			shouldShowKeyWord = true;
            	 }
                JSONArray items;
                if (rootObject.has("data")) {
                    // getJSONArray throws if data is not an array; the catch below then keeps any
                    // identity rows already added.
                    items = rootObject.getJSONArray("data");
                    if (items != null && items.length() != 0) {
                    	if(shouldShowKeyWord)result.add(ResultItem.createTitle("关键字检索查询"));
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jnumber = items.getJSONObject(i);
                            ResultItem  item = parseItem(jnumber);
                            if (item != null) {
                                result.add(item);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Removes outer whitespace and every inner plain space, e.g. " 010 1234 " becomes "0101234".
     * Tabs inside the string stay. Null or empty input comes back unchanged.
     */
    private String trimSearchWord(String query) {
        if (!TextUtils.isEmpty(query)) {
        	String searchWord = query.trim().replace(" ", "");
        	return searchWord;
        }
        return query;
    }
    /**
     * Runs the request on the caller's thread and returns only after fetchJsonByGet returns. Any
     * IOException or URISyntaxException ends in parseResult(null), which returns null.
     */
    public ArrayList<ResultItem> search(int searchType, String number, String place, String cat, double lat, double lng) {
        HttpService httpService = SledogSystem.getCurrent().getService(HttpService.class);
        JSONObject json = null;
        String url = null;
        ArrayList<ResultItem> result = null;
        try {
        	String trimedSearchWord = trimSearchWord(number);
	        url =getUrl(searchType, trimedSearchWord, place, cat, lat, lng);
			json = httpService.fetchJsonByGet(new URI(url));
		} catch (IOException e) {
			e.printStackTrace();
			json = null;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			json = null;
		}
		result = parseResult(json);
		return result;
    }
}
