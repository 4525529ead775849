/*
 * Keys naming the updatable data modules, each passed to UpdateHelper.getDefaultInfo to build that
 * module service's default info.
 */
package com.evrovan.sledog.app.startup;

public final class UpdatableModules {
	
	/**
	 * Modules built in initSMS: SMS keywords, client numbers, expanded numbers and regex rules.
	 */
	public static final String KEY_KEYWORD = "kSMSKeyword";
	public static final String KEY_CLIENT_NUMBER = "kClientNumber";
	public static final String KEY_EXPANDED_NUMBER = "kExpandedNumbers";
	public static final String KEY_REGEX = "kSMSRegex";
	
	/**
	 * Modules built in initTelephony, except the tel fare key, which initMisc uses.
	 */
	public static final String KEY_OFFICIAL = "kOfficialTel";
	public static final String KEY_BLOCK_PRESET = "kBlockPreset";
	public static final String KEY_PARTNER = "kPartnerdata";
	public static final String KEY_NUMBER_UNI = "kNumberInfoDef";
	public static final String KEY_NUMBER_PER = "kNumberInfo";
	public static final String KEY_DEFAULT_TAG = "kDefautTagXML";
	public static final String KEY_TEL_FARE_QUERY = "kTelFareQuery";
	
	/**
	 * initMisc builds the navigation service from this key; nothing in SledogApplication uses the
	 * remaining keys.
	 */
	public static final String KEY_SEARCH_NAVIGATION = "kSearchNavigation";
	public static final String KEY_AUTOCALL = "kAutoCallSettings";
	
	public static final String KEY_SEARCH_NOTIFICIATON = "kSearchNotification";
	public static final String KEY_MESSAGE_INSERT = "kMessageInsert";
	public static final String KEY_BLACK_SHARE = "kBlackShare";
	public static final String KEY_SHARE_KEY = "kShareKey";
}
