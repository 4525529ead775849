/*
 * Supplies partner (brand) details for phone numbers from three tiers, tried in order: an
 * in-memory map keyed by normalized number, a PartnerTable database, and the partner.data asset
 * bundled with the app. The asset is parsed once, lazily, into a map by partner id the first time
 * the first two tiers both miss. onUpdate reads a downloaded file through the same reader chain,
 * parses its JSON array of partner objects and writes each into the table. fillPicAndAddItem
 * stores a BrandNumber's fields in the table and copies the table item's logo back onto it.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.text.TextUtils;

import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.BrandNumber;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPartnerNumberService extends UpdatableServiceBase implements IPartnerNumberService {
	/**
	 * JSON keys of one partner object in both the bundled asset and downloaded updates.
	 */
	private static final String NAME = "b_n";
	private static final String ICON = "b_icon";
	private static final String ADS = "ads";
	private static final String PROM = "c_t";
	private static final String SLOGAN = "slogan";
	private static final String RATABLE = "v_c";
	private static final String RATING_TYPE = "r_type";
	private static final String C_TYPE = "c_type";
	private static final String ID = "b_id";
	private static final String SOURCE = "source";
	private static final String LOCAL_PARTNER_FILE = "partner.data";
	
	/**
	 * One nested reader chain serves both the bundled asset and downloaded update files.
	 */
	private FileReader mPartnerFileReader = new ZipFileReader(
			new CryptoFileReader(
					new PlainFileReader()));
	
	private PartnerTable mPartnerTable;
	/**
	 * Keyed by normalized number string; filled on every successful getPartnerById.
	 */
	private ConcurrentHashMap<String, PartnerTable$PartnerItem> cachePartnerMap = new ConcurrentHashMap<String, PartnerTable$PartnerItem>();
	/**
	 * Partner id to item, filled only from the bundled asset.
	 */
	private ConcurrentHashMap<Integer, PartnerTable$PartnerItem> localPartnerMap = new ConcurrentHashMap<Integer, PartnerTable$PartnerItem>();

	public DefaultPartnerNumberService(SvcInfo info,DB db,Map<Integer,Integer> tags) {
		super(info);
		mPartnerTable = new PartnerTable(db, tags);
		// The table is created at construction so that queries and updates can run right away.
		mPartnerTable.createTable();
	}

	private PartnerTable$PartnerItem getLocalData(int partnerId) {
		// The lock lets only one thread parse the asset; if loading fails or yields nothing, the
		// map stays empty and loading is retried on the next call.
		synchronized (this) {
			if (localPartnerMap.isEmpty()) {
				loadFromLocal();
			}
		}
		// Read outside the lock; the concurrent map tolerates a load running on another thread.
		return localPartnerMap.get(partnerId);
	}

	private ArrayList<PartnerTable$PartnerItem> getPartnerItems(String content) {
		ArrayList<PartnerTable$PartnerItem> list = new ArrayList<PartnerTable$PartnerItem>();
		// Empty content or an unparsable array yields an empty list; a single bad entry is skipped
		// and the rest are kept.
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONArray json = new JSONArray(content);
				for (int i = 0, count = json.length(); i < count; i++) {
					try {
						PartnerTable$PartnerItem item = parseItemFormJson(json
								.getJSONObject(i));
						list.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private void loadFromLocal() {
		String content = "";
		try {
			content = mPartnerFileReader.readUTF8String(SledogSystem
					.getCurrent().getAppContext().getAssets()
					.open(LOCAL_PARTNER_FILE));
		} catch (IOException e) {
			e.printStackTrace();
			// On read failure the map stays empty, so the next getLocalData call tries again.
			return;
		}
		for (PartnerTable$PartnerItem item : getPartnerItems(content)) {
			localPartnerMap.put(item.getPartnerId(), item);
		}
	}

	private PartnerTable$PartnerItem parseItemFormJson(JSONObject obj) throws JSONException {
		int id = obj.getInt(ID);
		String name = obj.getString(NAME);
		String iconUrl = obj.getString(ICON);
		// The ads and c_t arrays are required; each non-empty slogan is followed by SPLITER, so
		// slogans "a" and "b" give "a"+SPLITER+"b"+SPLITER.
		JSONArray arrAds = obj.getJSONArray(ADS);
		int count1 = arrAds.length();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count1; i++) {
			JSONObject ads = arrAds.getJSONObject(i);
			String ad = ads.getString(SLOGAN);
			if(!TextUtils.isEmpty(ad)){
				builder.append(ad);
				builder.append(PartnerTable.SPLITER);
			}
		}
		JSONArray arrProm = obj.getJSONArray(PROM);
		int count2 = arrProm.length();
		StringBuilder builder2 = new StringBuilder();
		for (int i = 0; i < count2; i++) {
			JSONObject prom = arrProm.getJSONObject(i);
			String b = prom.getString(SLOGAN);
			if(!TextUtils.isEmpty(b)){
				builder2.append(b);
				builder2.append(PartnerTable.SPLITER);
			}
		}
		int ratable = obj.getInt(RATABLE);
		String source = obj.getString(SOURCE);
		
		int ratingType = obj.getInt(RATING_TYPE);
		
		// c_type is optional and defaults to 0, while every other key throws JSONException when
		// absent, which drops the whole entry.
		int ctype = JSON.getInt(obj, C_TYPE, 0);
		
		PartnerTable$PartnerItem item = mPartnerTable.newPartnerItem(id, name, iconUrl,
				builder.toString(), builder2.toString(), ratable, source, ratingType, ctype);
		return item;
	}

	/**
	 * Returns true only if at least one item was parsed and written; empty or unparsable content
	 * gives false.
	 */
	private boolean parseResult(String content) {
		ArrayList<PartnerTable$PartnerItem> list = getPartnerItems(content);
		boolean result = false;
		for (PartnerTable$PartnerItem item : list) {
			mPartnerTable.insertOrUpdate(item, true);
			result = true;
		}
		return result;
	}
	
	@Override
	public BrandNumber fillPicAndAddItem(BrandNumber num) {
		// The boolean ratable is stored as 1 or 0 to match the integer v_c field.
		PartnerTable$PartnerItem item = mPartnerTable.newPartnerItem(num.getBrandID(), num.getBrandName(), num.getBrandLogoURL(), num.getBrandAD(), num 
				.getSlogan(), 
				num.isRatable()?1:0, num.getSource(), num.getRatingType(), num.getCtype());
		mPartnerTable.insertOrUpdate(item, false);
		// The logo comes from the item after it has been written to the table.
		num.setBrandLogo(item.getLogo());
		return num;
	}

	public ArrayList<PartnerTable$PartnerItem> getAllPartner(){
		ArrayList<PartnerTable$PartnerItem> items = mPartnerTable.getPartners();
		return items;
	}
	
	@Override
	public BrandNumber getPartnerById(PhoneNumber phoneNum, int partnerId, boolean needLogo) {
		// Lookup order is the cache, then the table by id, then the bundled asset.
		BrandNumber partner = null;
		PartnerTable$PartnerItem item = cachePartnerMap.get(phoneNum);
		if (null == item) {
			item = mPartnerTable.getPartnerById(partnerId);
		}
		if(null == item){
			item = getLocalData(partnerId);
		}

		if (null != item) {
			// Cached under the normalized number so later calls for the same number can reuse the
			// item.
			cachePartnerMap.put(phoneNum.getNomalizedNumber(), item);

			partner = new BrandNumber(phoneNum);
			partner.setBrandID(partnerId);
			partner.setBrandName(item.getPartnerName());
			partner.setBrandAD(item.getAdv());

			partner.setSource(item.getSource());
			partner.setSlogan(item.getPartnerProm());
			partner.setBrandLogoURL(item.getLogoUrl());
			// Only the logo depends on needLogo; all other fields are copied on every hit.
			if (needLogo) {
				partner.setBrandLogo(item.getLogo());
			}
			partner.setRatable(item.isRatable());
		}
		// Null when no tier has the partner.
		return partner;
	}
	@Override
	public boolean onUpdate(SvcUpdateContext ctx) {
		// The update's success is parseResult's answer: true only if some partner was stored.
		String content = mPartnerFileReader.readUTF8String(ctx.getURI());
		return parseResult(content);
	}

	@Override
	public void onClearInitedState() {
	}

	@Override
	public void onSvcUpgrade(int oldVersion, int newVersion) {

	}

	
}
