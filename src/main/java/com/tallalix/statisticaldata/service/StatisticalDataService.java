package com.tallalix.statisticaldata.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.tallalix.statisticaldata.fileManager.FileUtils;
import com.tallalix.statisticaldata.net.NetUtils;

import java.util.Iterator;
import java.util.Set;

/**
 * Started with an intent whose "startEvent" extra chooses between uploading only double-rate files
 * and uploading all files; it never binds.
 */
public class StatisticalDataService extends Service{
	
	private Context mContext = null;
	/**
	 * Static and read by upLoadFiles when the handler runs, so the latest onStartCommand call
	 * decides the mode for every business number.
	 */
	private static boolean startForDoubleRate = false;
	
    //handler execute case value
	public static Handler mHandler = null;
	/** the value of upload file failed */
	public static final int UPLOAD_FAIL = 0;
	/** the value of upload file succeed */
	public static final int UPLOAD_SUCCEED = 1;
	/** the value of start upload file */
	public static final int START_UPLOAD = 2;
	   
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;

		// Created in onCreate, so onStartCommand can always send to it; the handler runs on the
		// thread that called onCreate, so uploads are only scheduled from there.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Read for every message, though no branch uses it; UPLOAD_SUCCEED and other
				// values are ignored.
				String zipFileName = msg.getData().getString("zipFileName");
				switch (msg.what) {
				case UPLOAD_FAIL:
					NetUtils.vlog(" upload file fail --- ");

					break;
				case START_UPLOAD:
					upLoadFiles(mContext);
					break;
				}

			}
			
		};
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent sends no START_UPLOAD, so nothing is uploaded for that start.
		if(intent != null){
			// A missing extra reads as 0, which selects the all-files mode.
			int stratEvent = intent.getIntExtra("startEvent", 0);
			if(stratEvent == 1){
				//call only for double rate files uploading
				startForDoubleRate = true;
			}else{
				//call for all files uploading
				startForDoubleRate = false;
			}
			Message msg = new Message();
			msg.what = START_UPLOAD;
			mHandler.sendMessage(msg);
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * For each business number saved under "businessNumSet", the keys are that number plus "upday"
	 * and "uprate"; "12" gives "12upday" and "12uprate".
	 */
	private void upLoadFiles(Context context){
		
		Set<String> set_BusinessNum = NetUtils.getFromPreferences_set(context, 
				"businessNumSet");
		// A missing set means no business numbers are registered, so nothing is uploaded.
		if(set_BusinessNum != null){
			Iterator<String> it = set_BusinessNum.iterator();
			while(it.hasNext()){
				String businesNum = it.next();
				String upLoadDate = businesNum+ "upday";
				String upLoadingRate = businesNum+ "uprate";
				
				if(NetUtils.isTimeOK(context,upLoadDate,upLoadingRate , startForDoubleRate)){
					//start to upload files..
					FileUtils.UpdloadingFile updloadingFile = new FileUtils().new UpdloadingFile();
					// Each upload runs on the shared thread pool, so several business numbers can
					// upload in parallel.
					updloadingFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, businesNum,context);
				}
			}
		}
	}

}
