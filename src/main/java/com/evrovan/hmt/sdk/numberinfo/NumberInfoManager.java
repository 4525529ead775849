/*
 * Answers lookups for phone numbers through one lazily created instance, and init must run before
 * any lookup because every service field is set only there. init builds the official-number
 * service and two local number libraries, each loaded from its own update item and wrapped in one
 * local service, then registers both libraries with a data update manager. getCommonNumber queries
 * the official service and lookupNumber queries the local service. Both first convert the raw
 * number through the core phone-number parser and wrap a hit in a PlaceInfo, returning null on a
 * miss.
 */
package com.evrovan.hmt.sdk.numberinfo;

import android.content.Context;
import android.util.Pair;

import com.evrovan.hmt.sdk.manager.PlaceInfo;
import com.evrovan.sledog.app.startup.NetworkTaskInfoManager;
import com.evrovan.sledog.app.startup.UpdatableModules;
import com.evrovan.sledog.core.sys.ISledogSystem;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;
import com.evrovan.sledog.framework.telephony.query.OfficialNumberService;
import com.evrovan.sledog.framework.telephony.query.local.DefaultLocalNumberService;
import com.evrovan.sledog.framework.telephony.query.local.PersonalityLocalNumber;
import com.evrovan.sledog.framework.telephony.query.local.UniversalityLocalNumber;
import com.evrovan.sledog.framework.update.DefaultDataUpdateManager;
import com.evrovan.sledog.framework.update.UpdateHelper;
import com.evrovan.sledog.phone.NumberInfo;
import com.evrovan.sledog.phone.SledogService;
import com.evrovan.sledog.update.UpdateXmlParser;

/**
 * NumberInfoManager  号码查询类，单例
 */
public final class NumberInfoManager {
	private OfficialNumberService provider;
	private DefaultLocalNumberService numberInfoSource;
	private SledogService numberFinder;
	private DefaultDataUpdateManager dataSync;
	private ISledogSystem coreModule;
	private NetworkTaskInfoManager settings;
	private Context context;
	private String filesDir;
	private static NumberInfoManager instance = null;
	/**
	 * @return NumberInfoManager单例
	 */
	public static NumberInfoManager getInstance(){
		// Created on the first call and reused afterwards; its fields stay null until init runs.
		if(instance == null){
			instance = new NumberInfoManager();
		}
		return instance;
	}
	
	/**
	 * 获取该号码的常用信息
	 * @param ninfo 	查询的number 
	 * @return 得到的常用信息
	 */
	public final PlaceInfo getCommonNumber(NumberInfo ninfo) {
		// Throws NullPointerException if init has not run, since provider is assigned only there.
		OfficialNumber cn = this.provider.query(parse(ninfo));
		if (cn == null) {
			return null;
		}
		// A hit becomes type 1 with the record's title and a fixed label string.
		return new PlaceInfo(ninfo.getRawNumber(), 1, cn.getNumberTitleInfo(), "\u5e38\u7528\u53f7\u7801");
	}
	
	/**
	 * 根据电话号码查找返回NumberInfo对象
	 * @param  number 电话号码
	 * @return 电话对象
	 */
	public final NumberInfo findNumber(String number) {
		return SledogService.parseNumber(number);
	}
	
	/** 
	 * 初始化sdk
	 * @param appContext Application 上下文信息
	 */
	public final void init(Context appContext) {
		context = appContext;
		// The same files directory is shared by both local libraries and the update manager.
		this.filesDir = context.getFilesDir().getPath();
		provider = new OfficialNumberService(UpdateHelper.getDefaultInfo(UpdatableModules.KEY_OFFICIAL));
		provider.setContext(context);
		UniversalityLocalNumber universality = new UniversalityLocalNumber(filesDir, UpdateXmlParser.loadUpdateItem(appContext,
				"kNumberInfoDef"));
		PersonalityLocalNumber personality = new PersonalityLocalNumber(filesDir, UpdateXmlParser.loadUpdateItem(appContext,
				"kNumberInfo"));
		// Universality is passed first and personality second; they are read back through
		// getUniversality and getPersonality for update registration.
		numberInfoSource = new DefaultLocalNumberService(universality, personality);
		
		this.numberFinder = new SledogService();
		this.coreModule = SledogSystem.getCurrent();
		settings = NetworkTaskInfoManager.getInst();
		
		// 为两个号码库注册更新检查
		dataSync = new DefaultDataUpdateManager(this.settings.getInfo(this.settings.DataUpdate),
				this.settings.getInfo(this.settings.UpdateSuccess), this.filesDir);
		// The casts throw ClassCastException if a library does not implement IUpdatableSvc.
		dataSync.registeUpdatableService((IUpdatableSvc)numberInfoSource.getUniversality());
		dataSync.registeUpdatableService((IUpdatableSvc)numberInfoSource.getPersonality());
	}

	
	/**
	 * @return context 
	 */ 
	public final Context getContext() {
		// Null until init stores the application context.
		if (this.context == null) {
			return null;
		}
		return this.context;
	}

	/**
	 * 查询号码的标记信息，返回值为PlaceInfo，包含号码、类型和标记信息
	 * @param ninfo 电话对象
	 * @return 根据number的信息返回得到的PlaceInfo对象，无结果时为null
	 * 			
	 */
	public final PlaceInfo lookupNumber(NumberInfo ninfo) {
		// Only pair.first, the user-marked record, is read; pair.second is ignored here.
		Pair pair = numberInfoSource.findFromLocal(parse(ninfo));
		if (pair.first == null) {
			return null;
		}

		String s = ninfo.getRawNumber();
		UserMarkedNumber ne = (UserMarkedNumber)pair.first;
		PlaceInfo pi;
		// Large counts swap PlaceInfo shapes: a count of 5001 with tag T gives (raw, 1, T, fixed
		// label), while a count of 120 gives (raw, 1, 120, T).
		if(ne.getCount() > 5000){
			pi = new PlaceInfo(s,1,ne.getTag(),"\u641c\u7d22");
		}else{
			pi = new PlaceInfo(s,1,ne.getCount(),ne.getTag());
		}
		return pi;
	}

	/** The number as the caller-ID core parses it (its number libraries look numbers up by it). */
	private static PhoneNumber parse(NumberInfo ninfo) {
		// Fetches the parser from the current system on every call instead of using coreModule.
		return SledogSystem.getCurrent().getService(IPhoneNumberParser.class).parse(ninfo.getRawNumber());
	}
}
