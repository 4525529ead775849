/*
 * Resolves a phone number to a displayable NumberBase by checking sources in a fixed order: device
 * contacts, the user's own marks, the official list, short-number and international rules, a local
 * number library, a database cache and a cloud lookup. The synchronous entry points walk these
 * layers directly. queryAllAsyc instead hands the work to QueryAllTask or, after a search-page
 * save, to QueryFromSearchPagTask, and both report back through doFeedback. Results travel as a
 * pair of the number object and an int of info-type bits that record which layer answered. A
 * setting key carries a one-shot flag from addOrUpdateCacheFromSearch to the next async query.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.framework.mark.IMarkService;
import com.evrovan.sledog.framework.mark.MarkItem;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.telephony.CallStateKeeper;
import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.BrandNumber;
import com.evrovan.sledog.framework.telephony.number.CacheNumber;
import com.evrovan.sledog.framework.telephony.number.ContactNumber;
import com.evrovan.sledog.framework.telephony.number.InternationalNumber;
import com.evrovan.sledog.framework.telephony.number.NumberBase;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;
import com.evrovan.sledog.framework.telephony.number.QueryNumber;
import com.evrovan.sledog.framework.telephony.number.SearchNumber;
import com.evrovan.sledog.framework.telephony.number.ShortNumber;
import com.evrovan.sledog.framework.telephony.number.UnknownNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;
import com.evrovan.sledog.framework.telephony.query.local.ILocalNumberService;
import com.evrovan.sledog.framework.telephony.query.local.IPartnerNumberService;

import org.json.JSONObject;

public class NumberQueryService implements INumberQueryService {

	/**
	 * Setting key that holds CALLING_SOURCE_FROM_SEARCH_PAGE after a search-page save, and -1 once
	 * it has been read.
	 */
	public static final String KEY_QUERY_FLAG_FROM_SEARCH_PAGE = "key_query_flag";
	public static final int CALLING_SOURCE_FROM_SEARCH_PAGE=1;
	public static final int CALLING_SOURCE_NONE=-1;
	public static final int ERROR_NET_NOT_AVAILABLE=-1;
	public static final int ERROR_NO_ITEM_HIT=-2;
	private CacheNumberTable mCacheNumberTable;
	private HttpService mHttpService;
	private IOfficialNumberService mOfficialNumberService;
	private ILocalNumberService mLocalNumberService;
	IPartnerNumberService mPartnerNumberService;
	IPhoneNumberParser mPhoneNumberParser;
	private IMarkService mMarkService;
	IThreadingService mThreadingService;
	private NumberQueryParser mNumberQueryParser;
	private NetworkTaskInfo mNetworkTaskInfo;
	private ISettingService mSettingService;
	private INetworkStatusService mNetworkStatusService;
	public NumberQueryService(
			NetworkTaskInfo natworkTaskInfo,
			IThreadingService threadingService,
			IOfficialNumberService officialNumberService,
			IPhoneNumberParser phoneNumberParser, 
			HttpService httpService,
			ISettingService settingService,
			IPartnerNumberService partnerNumberService,
			ILocalNumberService localNumberService,
			IMarkService markService,
			INetworkStatusService networkStatusService,
			DB db ){
		mNetworkStatusService=networkStatusService;
		mNetworkTaskInfo=natworkTaskInfo;
		mSettingService=settingService;
		mPartnerNumberService=partnerNumberService;
		mOfficialNumberService = officialNumberService;
		mPhoneNumberParser =  phoneNumberParser;
		mHttpService = httpService;
		mCacheNumberTable=new CacheNumberTable(db);
		mLocalNumberService=localNumberService;
		mThreadingService=threadingService;
		mMarkService=markService;
		
		// NumberQueryParser gets the same cache table that this service reads and writes.
		mNumberQueryParser = new NumberQueryParser(phoneNumberParser,mCacheNumberTable);
	}
	@Override
	public void addOrUpdateCacheFromSearch(QueryNumber queryNumber, long flags) {
		CacheNumber cacheItem = new CacheNumber(queryNumber.getPhoneNumber());
		cacheItem.setType(3);
		cacheItem.setJsonStr(NumberQueryParser.genJsonStrFromQueryNumber(queryNumber));
		cacheItem.setFlag(2);
		addOrUpdateCache(cacheItem);
		setFromSearchQueryFlag();
	}
	private void addOrUpdateCache(CacheNumber queryNumber){
		mCacheNumberTable.insertOrUpdate(queryNumber);
	}
	private void clearFromSearchQueryFlag() {
		mSettingService.setInt(KEY_QUERY_FLAG_FROM_SEARCH_PAGE, -1);
	}

	final void doFeedback(
			Pair<NumberBase, Integer> suc,
			INumberQueryListener lis
		){
		// There are three outcomes. A null pair means no layer answered, and the error code
		// depends on network availability. A pair with an object reports success with its info
		// bits. A pair with a null object fails with ERROR_NO_ITEM_HIT but keeps the info bits.
		if(null==suc){
			lis.onFailed(null, 0, isNetworkAvailableWhenCall()?ERROR_NO_ITEM_HIT:ERROR_NET_NOT_AVAILABLE);
		}else if(null!=suc.first){
			lis.onComplete(suc.first, suc.second);
		}else{
			lis.onFailed(null, suc.second, ERROR_NO_ITEM_HIT);
		}
	}
	/**
	 * Reads the flag and then resets it, so a single save affects only the next async query.
	 */
	private boolean isFromSearchPage() {
		boolean result = false;
		int value = mSettingService.getInt(KEY_QUERY_FLAG_FROM_SEARCH_PAGE,-1);
		if (value == CALLING_SOURCE_FROM_SEARCH_PAGE) {
			result = true;
		}
		clearFromSearchQueryFlag();
		return result;
	}
	final boolean isNetworkAvailableWhenCall(){
		return mNetworkStatusService.currentNetworkStatus().isNetworkAvailableWhenCall();
	}
	/**
	 * Synchronous lookup: the cache and local layers run first, then the cloud without a position;
	 * the result is null when both miss.
	 */
	private NumberBase queryAll(PhoneNumber number, long flags) {
		NumberBase ret = null;
		Pair<NumberBase,Integer> suc=queryCacheAndLocal(number.getOriginNumber(), flags);
		if(null!=suc&&null!=suc.first){
			ret=suc.first;
			return ret;
		}
		suc=queryCloud(number, false, 0, 0);
		if(null!=suc&&null!=suc.first)
			return suc.first;
		return ret;
	}
	private void queryAllAsyc(PhoneNumber number,long flags,double latitude,double longitude,INumberQueryListener listener){
		mThreadingService.runBackgroundTask(new QueryAllTask(this, number, flags, listener, latitude, longitude));
	}
	/**
	 * Reads the cached row and parses it. Flag bit 8L asks for logo and badge data, and any result
	 * is tagged with source 1.
	 */
	NumberBase queryCache(PhoneNumber number, long flags) {
		CacheNumber cacheNumberItem = queryCacheFromTable(number);
		NumberBase ret = null;
		if (cacheNumberItem != null) {
			//request logo and badge
			boolean isNeedLogoBadge = (flags & 8L)!=0;
			ret = mNumberQueryParser.parseCache(cacheNumberItem,isNeedLogoBadge,isNeedLogoBadge);
			BrandNumber brandNumberBase;
			if((ret instanceof BrandNumber)){
				brandNumberBase=(BrandNumber)ret;
				// A cached brand that names a logo URL but carries no logo is looked up again by
				// brand ID, and the logo is copied over only when logo data was requested.
				if(!TextUtils.isEmpty(brandNumberBase.getBrandLogoURL())&&null==brandNumberBase.getBrandLogo()){
					brandNumberBase= mPartnerNumberService.getPartnerById(brandNumberBase.getPhoneNumber(), brandNumberBase.getBrandID(), isNeedLogoBadge);
					if(brandNumberBase!=null&&isNeedLogoBadge){
						((BrandNumber) ret).setBrandLogo(brandNumberBase.getBrandLogo());
					}

				}
			}
			if(null!=ret){
				ret.setSource(1);
			}
		}
		return ret;
	}
	private CacheNumber queryCacheFromTable(PhoneNumber number){
		return mCacheNumberTable.query(number);
	}
	final Pair<NumberBase,Integer> queryCloud(PhoneNumber number,boolean hasPosition,double latitude,double longitude) {
		// Builds the query from the configured host and API. num is the normalized number, and qt
		// is rece during an incoming call and dial otherwise; lat and lon are added only when
		// hasPosition is true.
		URIBuilder builder = new URIBuilder(mNetworkTaskInfo.getHostApi().getHost(), mNetworkTaskInfo.getHostApi().getAPI());
		builder.addParam("num", number.getNomalizedNumber()).addParam("qt", CallStateKeeper.getInst().isCallIn()?"rece":"dial");
		if(hasPosition){
			builder.addParam("lat", String.valueOf(latitude));
			builder.addParam("lon", String.valueOf(longitude));
		}
		JSONObject jsonObject = mHttpService.repeatfetchJsonByGet(builder.toURI(), 2);
		Pair<NumberBase,Integer> dealItem=mNumberQueryParser.parseFromNet(jsonObject, number.getNomalizedNumber(),true,true,true);
		NumberBase ret=null!=dealItem?dealItem.first:null;
		// Own-brand results go through the partner service, which fills in pictures and adds the
		// item.
		if(ret instanceof BrandNumber && ((BrandNumber)ret).isSelfBrand()){
			ret = mPartnerNumberService.fillPicAndAddItem((BrandNumber) ret);
		}
		if(null!=ret){
			ret.setSource(2);
		}
		
		// Always returns a pair, even when parsing yields nothing, with 0x800 set in the info
		// bits; for example, parser bits 4 become 0x804.
		return new Pair<NumberBase,Integer>(ret, null!=dealItem?dealItem.second|0x800:0x800);
	}
	/**
	 * Returns null when the contact service finds no name; the avatar is fetched by that name only
	 * when a picture is asked for.
	 */
	final ContactNumber queryContact(PhoneNumber number,boolean isNeedPicture){
		IContactService contactService = SledogSystem.getCurrent().getService(IContactService.class);
		String contactName = contactService.getName(number);
		if(contactName==null){
			return null;
		}
		ContactNumber contactObj = new ContactNumber(number);
		contactObj.setName(contactName);
		if(isNeedPicture)
			contactObj.setAvatar(contactService.getContactAvatarByName(contactName));
		return contactObj;
	}
	private void queryFromSearchPageAsyc(PhoneNumber number,INumberQueryListener listener){
		mThreadingService.runBackgroundTask(new QueryFromSearchPagTask(this, number, listener));
	}
	/**
	 * Only international-redirect and foreign numbers yield an item, which carries the country,
	 * whether the number is a redirect, and a fixed warning tip.
	 */
	private NumberBase queryInternalRedirect(PhoneNumber number){
		int numberType = number.getNumberType();
		InternationalNumber ret=null;
		if(numberType==PhoneNumber.TYPE_INTERNATIONAL_REDIRECT||numberType==PhoneNumber.TYPE_FOREIGN){
			ret =new InternationalNumber(number);
			ret.setCountry(number.getCountryName());
			ret.setRedirect(numberType==PhoneNumber.TYPE_INTERNATIONAL_REDIRECT);
			ret.setTip("如非国外亲友来电，请谨防诈骗");
		}
		return ret;
	}
	final Pair<NumberBase, Integer> queryLocalAll(PhoneNumber number, long flags,
				boolean includeGPS) {
		// An empty normalized number gives a pair with a null object and info 0, rather than null.
		if(TextUtils.isEmpty(number.getNomalizedNumber()))
			return new Pair(null, 0);
		NumberBase queryItem=null;
		Pair<NumberBase, Integer> suc=null;
		
		//调用步骤：
		//如果存在联系人项，那么直接返回。否则->
		//如果存在用户标记项并且不是语音标记（或不包含GPS查询），那么直接返回，否则->
		//如果存在官方项目，那么直接返回，否则->
		//如果是5或6位且非9开头的短号码，那么直接返回。否则->
		//如果是需要转接的国际号码，那么直接返回。否则->
		//返回本地库的查询结果。
		queryItem = queryContact(number, (flags&1L)!=0);
		// The labeled block lets each layer end the chain at its first hit. The info bits name the
		// layer that answered: 64 contact, 256 user mark, 128 official, 4096 short number, 0
		// redirect.
		filter: {
			if (null != queryItem) {
				suc = new Pair<NumberBase, Integer>(queryItem, 64);
				break filter;
			}

			queryItem = queryUserMarked(number);
			// An audio mark is passed over when includeGPS is true, so that later layers can
			// answer instead.
			if (null != queryItem && (!((UserMarkedNumber) queryItem).isAudio() || !includeGPS)) {
				suc = new Pair<NumberBase, Integer>(queryItem, 256);
				break filter;
			}

			queryItem = queryOfficial(number, flags);
			if (null != queryItem) {
				suc = new Pair<NumberBase, Integer>(queryItem, 128);
				break filter;
			}


			String pn = number.getNomalizedNumber();
			// For example, 12345 becomes a ShortNumber, while 91234 or a seven-digit number goes
			// on to the next layer.
			if (!TextUtils.isEmpty(pn)
					&& (pn.length() == 5 || pn.length() == 6) && '9' != pn.charAt(0)) {
				suc = new Pair<NumberBase,Integer>(new ShortNumber(number), 4096);
				break filter;
			}

			queryItem = queryInternalRedirect(number);
			// A foreign number that is not a redirect falls through to the local library.
			if (null != queryItem && ((InternationalNumber) queryItem).isRedirect()) {
				suc = new Pair<NumberBase, Integer>(queryItem, 0);
			} else {
				suc = queryLocalIncLib(number, flags);
			}
		}
		return suc;
	}
	private Pair<NumberBase, Integer> queryLocalIncLib(
			PhoneNumber number,
			long flags
		){
		Pair<NumberBase, Integer> suc = null;
		NumberBase queryItem;
		int infoType;
		boolean isNeedLogoBadge = (flags & 8L)!=0;
		//本地库（官方库除外）
		suc = (Pair<NumberBase, Integer>) (Pair<?, Integer>) mLocalNumberService.findFromLocal(number); 
		if(null!=suc){
			queryItem=suc.first;
			infoType=suc.second;
		}else{
			queryItem=null;
			infoType=0;
		}
		if(null!=queryItem){
			int markCount=((UserMarkedNumber)queryItem).getCount();
			String tag=((UserMarkedNumber)queryItem).getTag();
			// Above 5000 the count is used as a partner ID: a count of 6001 looks up partner 6001,
			// and if that misses, an UnknownNumber keeps the tag.
			if(markCount>5000){ //当标记数大于5000时，按企业ID查找企业项替换标记项返回，找不到则返回未知号码
				queryItem=mPartnerNumberService.getPartnerById(number,markCount,isNeedLogoBadge);
				if(null==queryItem){
					queryItem=new UnknownNumber(number);
					((UnknownNumber)queryItem).setTag(tag);
				}
			}else if(markCount==1){
				SearchNumber markItem=new SearchNumber(number);
				markItem.setTitle(tag);
				markItem.setSource("来自搜索");
				queryItem=markItem;
			}
		}
		// Always non-null; with no local hit it holds a null object and info 0.
		suc= new Pair<NumberBase, Integer>(queryItem, infoType);
		return suc;
	}
	private OfficialNumber queryOfficial(PhoneNumber number,
			long flags) {
		return mOfficialNumberService.query(number);
	}
	private UserMarkedNumber queryUserMarked(PhoneNumber number) {
		MarkItem markObj = this.mMarkService.getSingleItem(number);
		if (markObj == null)
			return null;
		// Marks from the mark service are the user's own. Audio marks are flagged so that
		// queryLocalAll can skip them when GPS is included.
		UserMarkedNumber ret = new UserMarkedNumber(number);
		ret.setTag(markObj.getTag());
		ret.setMarkBySelf(true);
		ret.setIsAudio(markObj.getMarkType() == MarkItem.MARK_TYPE_AUDIO);
		return ret;
	}
	private void setFromSearchQueryFlag() {
		mSettingService.setInt(KEY_QUERY_FLAG_FROM_SEARCH_PAGE, CALLING_SOURCE_FROM_SEARCH_PAGE);
	}
	
	@Override
	public NumberBase queryAll(String number, long flags) {
		if (TextUtils.isEmpty(number)) {
			return null;
	 	}
		return queryAll(mPhoneNumberParser.parse(number), flags);
	}
	@Override
	public void queryAllAsyc(String number, long flags,INumberQueryListener listener, double latitude,double longitude) {
		PhoneNumber pn = mPhoneNumberParser.parse(number);
		// The search-page path is taken once per save and ignores flags and position.
		if(isFromSearchPage()){
			queryFromSearchPageAsyc(pn,listener);
		}else{
			queryAllAsyc(pn, flags, latitude, longitude, listener);
		}
	}
	@Override
	public NumberBase queryCache(String number,long flags) {
		return queryCache(mPhoneNumberParser.parse(number),flags);
	}
	@Override
	public Pair<NumberBase, Integer> queryCacheAndLocal(PhoneNumber number,long flags) {
		// The local layers run with flags 0 and no GPS, so contacts get no avatar and audio marks
		// count as hits. The cache is read only when the local layers find nothing, and a cache
		// hit keeps the local info bits.
		Pair<NumberBase, Integer> ret=queryLocalAll(number,0,false);
		if (ret == null||ret.first==null) {
			NumberBase cached=queryCache(number,flags);
			if(null!=cached)
				ret=new Pair<NumberBase, Integer>(cached, ret.second);
			else
				ret=null;
		}
		return ret;
	}
	@Override
	public Pair<NumberBase, Integer> queryCacheAndLocal(String number,long flags) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		return queryCacheAndLocal(mPhoneNumberParser.parse(number),flags);
	}
	/**
	 * Public cloud lookup without a position, returning only the number object.
	 */
	public NumberBase queryCloud(String number) {
		Pair<NumberBase, Integer> suc=queryCloud(mPhoneNumberParser.parse(number), false, 0.0, 0.0);
		return null!=suc?suc.first:null;
	}
	@Override
	public OfficialNumber queryOfficial(String number, long flags) {
		return queryOfficial(mPhoneNumberParser.parse(number), flags);
	}
}
