/*
 * Keeps one shared bigram search database built from the labels of all launchable apps and hands
 * out search workers over it. The constructor registers a receiver for app changes. onInitialize
 * builds the label database, and onClearInitedState drops it. When an app change is broadcast, the
 * receiver calls setUnInited on a background thread. createNewApkSearchWorker returns a worker
 * only while the service reports itself initialised and a database exists.
 */
package com.evrovan.sledog.app.notifications.search.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.evrovan.sledog.app.misc.appinfo.AppInfoManager;
import com.evrovan.sledog.app.util.OS;
import com.evrovan.sledog.app.util.ThreadingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.bigram.BigramSearchDB;
import com.evrovan.sledog.framework.bigram.ContactNative;
import com.evrovan.sledog.framework.service.ServiceBase;

import java.util.List;

public class ApkSearchService extends ServiceBase{
	private static final ApkSearchService INST = new ApkSearchService();
	private List<ResolveInfo> mApkInfos;
	private BigramSearchDB mApkSearchDB;
	private ApkChangeReceiver mApkChangeReceiver;
	
	private ApkSearchService(){
		registerApkChangeReceiver();
	}
	
	public static ApkSearchService getInst(){
		return INST;
	}
	private void initApkDB(){
		// Labels are stored at the same positions as their ResolveInfo entries, so an index coming
		// back from the native matcher can be mapped to its app by ApkMatchData.
		mApkInfos = AppInfoManager.getAllLaunchable();
		String [] appNames = new String[mApkInfos.size()];
		PackageManager pm = SledogSystem.getCurrent().getAppContext().getPackageManager();
		int flag = 0;
		String name = "";
		for(ResolveInfo appInfo: mApkInfos){
			name = appInfo.loadLabel(pm).toString();
			appNames[flag] = name;
			flag++;
		}
		mApkSearchDB = new BigramSearchDB(ContactNative.createBigramDB(appNames));
	}
	
	private void registerApkChangeReceiver(){
		// The null check stops a second registration of the receiver from being made through this
		// path.
		if(mApkChangeReceiver == null){
			try{
				mApkChangeReceiver = new ApkChangeReceiver();
				OS.registerApkChangeReceiver(SledogSystem.getCurrent().getAppContext(), mApkChangeReceiver, 7);
			}catch(Exception e){
				e.printStackTrace();
			}
			}
	}
	
	private void unregisterApkChangeReceiver(){
		try{
			if(mApkChangeReceiver != null){
				SledogSystem.getCurrent().getAppContext().unregisterReceiver(mApkChangeReceiver);
				mApkChangeReceiver = null;
			}

			}catch(Exception e){
				e.printStackTrace();
			}
	}
	
	public ApkSearchWorker createNewApkSearchWorker(){
		ApkSearchWorker worker = null;
		synchronized(this){
			// Returns null when checkInit() fails or the database has been cleared, so callers
			// must handle a null worker.
			if(checkInit() && mApkSearchDB != null){
				// Each worker gets its own native stack created from the shared database pointer,
				// so separate searches keep their own query state while sharing one index.
				int stackPtr = ContactNative.createContactStack(mApkSearchDB.getContactSearchDBPtr());
				worker = new ApkSearchWorker(stackPtr, mApkSearchDB, mApkInfos);
			}
			return worker;
			}
	}
	
	@Override
	protected void finalize() throws Throwable {
		unregisterApkChangeReceiver();
		super.finalize();
	}

	@Override
	public void onClearInitedState() {
		// Only the database is dropped; mApkInfos stays until the next initApkDB replaces it
		// together with a new database.
		this.mApkSearchDB = null;
	}

	@Override
	public void onInitialize() {
		initApkDB();
	}
	
	class ApkChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("watch_dog", "ApkChangeReceiver:onReceive(): " + intent.getAction() + "--" + intent.getDataString());
			// The work is moved off the thread that delivers the broadcast, and the service is
			// only marked uninitialised here rather than rebuilt.
			ThreadingService.getInst().runBackgroundTask(new Runnable(){
				@Override
				public void run() {
					setUnInited();
				}
			});
		}
	}
}
