package com.evrovan.hmt.sdk.numberinfo;

import android.content.Context;
import android.util.Pair;

import com.evrovan.hmt.sdk.manager.PlaceInfo;
import com.evrovan.sledog.biz.number.NumberInfo;
import com.evrovan.sledog.biz.number.SledogService;
import com.evrovan.sledog.biz.number.entry.CommonNumber;
import com.evrovan.sledog.biz.number.entry.NumberEntry;
import com.evrovan.sledog.biz.number.search.NumberSearchProvider;
import com.evrovan.sledog.biz.number.search.store.DefaultNumberStore;
import com.evrovan.sledog.biz.number.search.store.NumberInfoSource;
import com.evrovan.sledog.biz.number.search.store.NumberInfoStore;
import com.evrovan.sledog.app.config.Settings;
import com.evrovan.sledog.biz.core.DefaultCoreModule;
import com.evrovan.sledog.biz.data.model.UpdateItem;
import com.evrovan.sledog.core.module.CoreModule;
import com.evrovan.sledog.update.ModuleUpdater;
import com.evrovan.sledog.update.UpdateXmlParser;

/**
 * NumberInfoManager  号码查询类，单例
 */
public final class NumberInfoManager {
	private NumberSearchProvider provider;
	private NumberInfoSource numberInfoSource;
	private SledogService numberFinder;
	private ModuleUpdater dataSync;
	private CoreModule coreModule;
	private Settings settings;
	private Context context;
	private String filesDir;
	private static NumberInfoManager instance = null;
	/**
	 * @return NumberInfoManager单例
	 */
	public static NumberInfoManager getInstance(){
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
		CommonNumber cn = this.provider.findCommonNumber(ninfo);
		if (cn == null) {
			return null;
		}
		return new PlaceInfo(ninfo.getNumber(), 1, cn.getName(), "\u5e38\u7528\u53f7\u7801");
	}
	
	/**
	 * 根据电话号码查找返回NumberInfo对象
	 * @param  number 电话号码
	 * @return 电话对象
	 */
	public final NumberInfo findNumber(String number) {
		SledogService sls = this.numberFinder;
		// Parsing is static and does not use the numberFinder instance.
		return SledogService.parseNumber(number);
	}
	
	/** 
	 * 初始化sdk
	 * @param appContext Application 上下文信息
	 */
	public final void init(Context appContext) {
		context = appContext;
		this.filesDir = context.getFilesDir().getPath();
		provider = new NumberSearchProvider();
		provider.setContext(context);
		// Two stores: a default library and an updatable one. Both are wrapped in a single
		// NumberInfoSource, which lookupNumber queries.
		DefaultNumberStore snis1 = new DefaultNumberStore(filesDir, UpdateXmlParser.loadUpdateItem(appContext,
				"kNumberInfoDef"));
		NumberInfoStore snis2 = new NumberInfoStore(filesDir, UpdateXmlParser.loadUpdateItem(appContext,
				"kNumberInfo"));
		numberInfoSource = new NumberInfoSource(snis1, snis2);
		
		this.numberFinder = new SledogService();
		this.coreModule = new DefaultCoreModule();
		settings = Settings.getInstance();
		
		// 为两个号码库注册更新检查
		dataSync = new ModuleUpdater(this.settings.getValue(this.settings.updateUrlKey),
				this.settings.getValue(this.settings.updatePathKey), this.filesDir);
		// Both number libraries are registered with the same updater and files directory that the
		// stores read from.
		dataSync.checkForUpdates((UpdateItem)numberInfoSource.getDefaultUpdateItem());
		dataSync.checkForUpdates((UpdateItem)numberInfoSource.getUpdateItem());
	}

	
	/**
	 * @return context 
	 */ 
	public final Context getContext() {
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
		Pair pair = numberInfoSource.lookup(ninfo);
		// lookupNumber assumes the returned pair itself is never null; only pair.first is checked.
		if (pair.first == null) {
			return null;
		}

		String s = ninfo.getNumber();
		NumberEntry ne = (NumberEntry)pair.first;
		PlaceInfo pi;
		// Counts above 5000 are reported with a fixed label in place of the count; at 5000 or
		// below, the raw count and tag are passed instead, using a different PlaceInfo
		// constructor.
		if(ne.getCount() > 5000){
			pi = new PlaceInfo(s,1,ne.getTag(),"\u641c\u7d22");
		}else{
			pi = new PlaceInfo(s,1,ne.getCount(),ne.getTag());
		}
		return pi;
	}
}
