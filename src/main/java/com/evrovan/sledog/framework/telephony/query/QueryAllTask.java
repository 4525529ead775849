/*
 * Runs the full asynchronous lookup for one number and reports to the listener in up to two steps.
 * If a local layer answers, that result is returned at once. Otherwise a cached or blank result
 * goes out as progress at 30 of 100, a call-log scan may start alongside, and a cloud lookup can
 * replace the cached answer at completion. Both steps pass through NumberQueryService.doFeedback,
 * and onCompletion drops the number and listener afterwards.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.BrandNumber;
import com.evrovan.sledog.framework.telephony.number.NumberBase;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;
import com.evrovan.sledog.framework.telephony.number.UnknownNumber;

class QueryAllTask extends BackgroundTask<Pair<NumberBase, Integer>> {

	final NumberQueryService service;
	private PhoneNumber number;
	private INumberQueryListener lis;
	private long mFlags;
	private double mLatitude;
	private double mLongitude;

	public QueryAllTask(NumberQueryService service,
			PhoneNumber number,
			long flags, INumberQueryListener lis,
			double latitude,double longitude
			) {
		super();
		this.service = service;
		this.number = number;
		mFlags = flags;
		this.lis = lis;
		mLatitude = latitude;
		mLongitude = longitude;
	}
	/**
	 * An official item whose extra info reads B:42 maps to brand 42. A known brand is returned,
	 * and a missing brand or a missing logo triggers a cloud refresh. Any parse error leaves the
	 * result null, so the caller returns the official item instead.
	 */
	private Pair<NumberBase,Integer> convertToBrandNumberAndUpdateBrandDB(OfficialNumber official, int infoType){
		Pair<NumberBase,Integer> ret = null;
		try{
			String extraInfo=official.getExtraInfo();
			if(!TextUtils.isEmpty(extraInfo)&&extraInfo.startsWith("B:")){
				int brandId = Integer.parseInt(extraInfo.substring(2));
				if(brandId>0){
					BrandNumber cacheNumberBase= service.mPartnerNumberService.getPartnerById(official.getPhoneNumber(), brandId,true);
					if(null!=cacheNumberBase){
						if (cacheNumberBase.getBrandLogo()==null) { //没有Logo时需要重新请求下Logo
							updateIMGAsync(official.getPhoneNumber());
						}
						ret=new Pair<NumberBase,Integer>(cacheNumberBase, infoType);
					}else{
						updateIMGAsync(official.getPhoneNumber());
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	private void updateIMGAsync(final PhoneNumber number){
		// The refresh runs only when the network is available, and its result is not used here.
		if(service.isNetworkAvailableWhenCall()){
			service.mThreadingService.runBackgroundTask(new Runnable() {
				@Override
				public void run() {
					service.queryCloud(number, false, 0, 0);
				}
			});
		}
	}
	@Override
	protected Pair<NumberBase, Integer> doWork() {
		Pair<NumberBase, Integer> ret = null;
		// GPS is included, so audio marks fall through to later layers.
		Pair<NumberBase, Integer> suc = service.queryLocalAll(number, mFlags, true);
		int infoType = 0;
		if(suc!=null){
			infoType|=suc.second;
			if(null!=suc.first){
				if(suc.first instanceof OfficialNumber){
					ret=convertToBrandNumberAndUpdateBrandDB((OfficialNumber)suc.first, infoType);
					if(null!=ret)
						return ret;
				}else if (suc.first instanceof BrandNumber) {
					BrandNumber brandItem = (BrandNumber) suc.first;
					if (brandItem.getBrandLogo() == null) {
						updateIMGAsync(brandItem.getPhoneNumber());
					}
				}
				return suc;
			}
		}

		NumberBase cachedNumberBase = service.queryCache(number, mFlags);
		boolean needCall = false;
		if (cachedNumberBase != null) {
			// A cached UnknownNumber counts as no answer: it still goes out as progress, but it
			// leaves needCall set and omits bit 0x400.
			if(!(cachedNumberBase instanceof UnknownNumber)){
				infoType|=0x400;
				needCall=false;
			}else{
				needCall=true;
			}
			setProgress(new Pair<NumberBase,Integer>(cachedNumberBase, infoType), 30, 100);
		}else{
			setProgress(new Pair<NumberBase,Integer>(new NumberBase(number), infoType), 30, 100);
			needCall=true;
		}
		CallRecordQueryTask callRecordQueryTask = null;
		// Flag bit 2L enables the call-log scan, which runs only when no useful cached item
		// exists.
		if (needCall && (mFlags&2L)!=0) {
			callRecordQueryTask
			= new CallRecordQueryTask(
					service,
					SledogSystem.getCurrent().getAppContext(), 
					number, 
					service.mPhoneNumberParser, 
					lis);
			service.mThreadingService.runBackgroundTask(callRecordQueryTask);
		}
		if (service.isNetworkAvailableWhenCall()) {
			Pair<NumberBase, Integer> netName = service.queryCloud(number, (mFlags&0x10L)!=0, mLatitude, mLongitude);
			// A real cloud name cancels the listener, which stops the running call-log scan and
			// its delivery.
			if (null != netName && netName.first != null && !(netName.first instanceof UnknownNumber) && callRecordQueryTask != null) {
				lis.cancel();
			}
			// With a cache hit, the cloud result wins only if its mtime is newer. Otherwise ret
			// stays null, and completion reports a failure after the progress step.
			if (cachedNumberBase != null) {
				if (null != netName && netName.first != null && netName.first.getMtime() > cachedNumberBase.getMtime()) {
					ret = netName;
				}
			}else{
				ret=netName;
			}
		}
		
		return ret;
	}
	@Override
	protected void onCompletion(Pair<NumberBase, Integer> result, Throwable e,
			boolean isDeliveredWhenDead) {
		service.doFeedback(result, lis);
		number = null;
		lis = null;
		Log.i("QueryAllTask", "onCompletion");
	}
	@Override
	protected void onProgress(Pair<NumberBase, Integer> result, int step,
			int maxStep) {
		service.doFeedback(result, lis);
		Log.i("QueryAllTask", "onProgress");
	}
}
