/*
 * One row of search results, its layout chosen by resultType and its tap behaviour by clickAction.
 * Instances come from static factories, each setting the type and only the fields that kind uses,
 * leaving the rest null, zero or the field defaults. Kinds share one field pool: title serves both
 * title and near-by rows, and merchantLogoUrl holds a partner's image URL.
 */
package com.evrovan.sledog.framework.search;

import android.graphics.Bitmap;

import com.evrovan.sledog.framework.search.navigation.NavigationSubItemDynamic;

public class ResultItem {
	
	/**
	 * Row kinds held in resultType. Their values overlap with the CLICK_TYPE_ constants
	 * (TYPE_OPERATE and CLICK_TYPE_DETAIL are both 5, TYPE_DIANPING and CLICK_TYPE_MORE both 10),
	 * so compare resultType only with TYPE_ values and clickAction only with CLICK_TYPE_ values.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_TITLE = 5000;
	public static final int TYPE_OPERATE = 5;
	public static final int CLICK_TYPE_DAIL = 1;
	public static final int CLICK_TYPE_MORE = 10;
	public static final int CLICK_TYPE_DETAIL = 5;
	public static final int CLICK_TYPE_NEW_DTAIL = 15;
	
	public static final int TYPE_NUMBER_INFO = 5001;
	public static final int TYPE_NUMBER_INFO_SUPPLEMENTARY = 5002;
	
	public static final int TYPE_DIANPING = 10;
	public static final int TYPE_MORE = 15;
	
	private double merchantDistance;
	private Bitmap merchantImg;
	private String merchantName;
	private String merchantTag;
	private String merchantNumber;
	private String merchantLogoUrl;
	private String[] hitWordArray;
	/**
	 * Defaults: an item whose factory sets no type stays TYPE_NORMAL, and one whose factory sets
	 * no click action stays 1, the value of CLICK_TYPE_DAIL, as with createTitle and
	 * createNumberInfo.
	 */
	private int resultType = 1;
	private int clickAction = 1;
	private String merchantDetailUrl;
	/**
	 * No factory sets category, so getCategory returns this empty string rather than null.
	 */
	private String category = "";
	private int searchType = 0;
	private String dianpingRate;
	private int more;
	private String moreText;
	private int coupon;
	private String detailId;
	private String title;
	private String numberInfoTag;
	private int numberInfoAmount;
	private String numberInfoSource;

	private String numberInfoSupplementary;
	private int numberInfoSupplementaryImg;
	private String cat;
	
	public static final int TYPE_NEAR_BY = 25;
	private NavigationSubItemDynamic nearByItem;
	private String nearByName;
	private String nearByKeyword;
	private String nearByExtraParam;
	/**
	 * CLICK_TYPE_NEAR_BY and TYPE_PARTNER share the value 20, while TYPE_NEAR_BY is 25; keep the
	 * two sets apart when comparing.
	 */
	public static final int CLICK_TYPE_NEAR_BY = 20;
	public static final int TYPE_PARTNER = 20;
	public static final int CLICK_TYPE_INFO = 6;
	public static final int CLICK_TYPE_INFO_BIG = 7;
	
	/**
	 * The hitWordArray reference is stored as given, so later changes to the caller's array show
	 * through getHitWordArray.
	 */
	public static ResultItem createNormalResult(String merchantName, String merchantNumber, double merchantDistance, int clickAction, String []hitWordArray, String merchantDetailUrl, String detailId){
		ResultItem item = new ResultItem();
		item.resultType = TYPE_NORMAL;
		item.merchantName = merchantName;
		item.merchantNumber = merchantNumber;
		item.merchantDistance = merchantDistance;
		item.clickAction = clickAction;
		item.hitWordArray = hitWordArray;
		item.merchantDetailUrl = merchantDetailUrl;
		item.detailId = detailId;
		return item;
	}
	
	/**
	 * Dianping row: keeps a logo URL and coupon flag, but no hit words or detail URL.
	 */
	public static ResultItem createDianpingItem(String merchantName, String merchantNumber, double merchantDistance, int clickAction, String merchantLogoUrl, int couponFlag, String detailId){
		ResultItem item = new ResultItem();
		item.resultType = TYPE_DIANPING;
		item.merchantName = merchantName;
		item.merchantNumber = merchantNumber;
		item.merchantDistance = merchantDistance;
		item.clickAction = clickAction;
		item.merchantLogoUrl = merchantLogoUrl;
		item.coupon = couponFlag;
		item.detailId = detailId;
		return item;
	}
	
	/**
	 * The more row always carries CLICK_TYPE_MORE, whatever the caller wants; more and moreText
	 * are its only data.
	 */
	public static ResultItem createMoreItem(int more, String moreText){
		ResultItem item = new ResultItem();
		item.resultType = TYPE_MORE;
		item.clickAction = CLICK_TYPE_MORE;
		item.more = more;
		item.moreText = moreText;
		return item;
	}
	
	/**
	 * No distance is given here, so getMerchantDistance returns 0.0 for operate rows; this is the
	 * only factory that sets cat.
	 */
	public static ResultItem createOperateItem(String merchantName, String merchantNumber, int clickAction, String merchantLogoUrl, 
			String merchantDetailUrl, String detailId, String cat){
		ResultItem item = new ResultItem();
		item.resultType = TYPE_OPERATE;
		item.merchantName = merchantName;
		item.merchantNumber = merchantNumber;
		item.clickAction = clickAction;
		item.merchantLogoUrl = merchantLogoUrl;
		item.merchantDetailUrl = merchantDetailUrl;
		item.detailId = detailId;
		item.cat = cat;
		return item;
	}
	
	/**
	 * Title rows keep the default click action 1, which equals CLICK_TYPE_DAIL.
	 */
	public static ResultItem createTitle(String title){
		ResultItem item = new ResultItem();
		item.resultType = TYPE_TITLE;
		item.title = title;
		return item;
	}
	
	public static ResultItem createNumberInfo(String tag, String source, int amount){
		ResultItem item = new ResultItem();
		item.resultType = ResultItem.TYPE_NUMBER_INFO;
		item.numberInfoTag = tag;
		item.numberInfoSource = source;
		item.numberInfoAmount = amount;
		return item;
	}
	
	/**
	 * The display name is read once into title at creation, so a later change to the sub-item's
	 * name does not reach getTitle; a null argument throws NullPointerException.
	 */
	public static ResultItem createNearByItem(NavigationSubItemDynamic navigationSubItemDynamic){
		ResultItem item = new ResultItem();
		item.resultType = TYPE_NEAR_BY;
		item.title = navigationSubItemDynamic.getDisplayName();
		item.nearByItem = navigationSubItemDynamic;
		item.clickAction = CLICK_TYPE_NEAR_BY;
		return item;
	}
	
	/**
	 * Partner rows reuse fields: url goes to merchantLogoUrl (read by getMerchantUrl), link to
	 * merchantDetailUrl and source to numberInfoSupplementary.
	 */
	public static ResultItem createPartnerItem(String url, String source, int clickAction, String link){
		ResultItem item = new ResultItem();
		item.resultType = TYPE_PARTNER;
		item.merchantLogoUrl = url;
		item.merchantDetailUrl = link;
		item.numberInfoSupplementary = source;
		item.clickAction = clickAction;
		return item;
	}

	/**
	 * imgResourceId is kept as a plain int and read back through getNumebrInfoSupplementaryImg.
	 */
	public static ResultItem createNumberInfoSupplementary(int imgResourceId, String supplementary){
		ResultItem item = new ResultItem();
		item.resultType = ResultItem.TYPE_NUMBER_INFO_SUPPLEMENTARY;
		item.numberInfoSupplementaryImg = imgResourceId;
		item.numberInfoSupplementary = supplementary;
		return item;
	}

	public int getClickAction() {
		return clickAction;
	}


	public double getMerchantDistance() {
		return merchantDistance;
	}


	public Bitmap getMerchantImg() {
		return merchantImg;
	}


	public String getMerchantName() {
		return merchantName;
	}


	public String getMerchantNumber() {
		return merchantNumber;
	}


	/**
	 * Returns the logo or image URL, not merchantDetailUrl.
	 */
	public String getMerchantUrl() {
		return merchantLogoUrl;
	}


	public int getResultType() {
		return resultType;
	}

	public String[] getHitWordArray() {
		return hitWordArray;
	}

	public String getMerchantDetailUrl() {
		return merchantDetailUrl;
	}

	public String getCategory() {
		return category;
	}

	public int getSearchType() {
		return searchType;
	}

	public String getDianpingRate() {
		return dianpingRate;
	}

	public String getMerchantTag() {
		return merchantTag;
	}

	public int getMore() {
		return more;
	}

	public String getMoreText() {
		return moreText;
	}

	public int getCouponFlag() {
		return coupon;
	}

	public String getDetailId() {
		return detailId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the tag passed to createNumberInfo.
	 */
	public String getNumberIdentity() {
		return numberInfoTag;
	}

	public String getNumberInfoSource() {
		return numberInfoSource;
	}

	public int getNumberInfoAmount() {
		return numberInfoAmount;
	}

	public String getNumberInfoSupplementary() {
		return numberInfoSupplementary;
	}
	
	public int getNumebrInfoSupplementaryImg() {
		return numberInfoSupplementaryImg;
	}
	
	public String getCat() {
		return cat;
	}
	
	public NavigationSubItemDynamic getNearByItem() {
		return nearByItem;
	}
	
	public String getNearByName() {
		return nearByName;
	}
	
	public String getNearbyKeyword() {
		return nearByKeyword;
	}
	
	public String getNearByExtraParam() {
		return nearByExtraParam;
	}
	
}
