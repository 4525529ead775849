/*
 * Keeps one HI_InterceptPhoneReciver registered for PHONE_STATE broadcasts while the service runs.
 * The first onStartCommand creates and registers it, and later start commands reuse it. onDestroy
 * unregisters and drops the receiver and then starts the service again. onTaskRemoved calls
 * onDestroy directly, so removing the task takes the same path.
 */
package com.tallalix.harassmentintercept.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;

import com.tallalix.view.db.harassment.AppLogger;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Registers the phone state receiver dynamically.
 */
public class HI_ListenerService extends Service {

	String tag="HI_ListenerService";
	HI_InterceptPhoneReciver phoneReceiver;

	/**
	 * Does nothing while the field is null, so the receiver must be created first, as
	 * onStartCommand does.
	 */
	void registerPhoneReceiver() {
		if (phoneReceiver != null) {
			AppLogger.debug(tag+" bindReciver ");
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PHONE_STATE");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			// Asks for the highest priority an IntentFilter accepts.
			filter.setPriority(Integer.MAX_VALUE);
			registerReceiver(phoneReceiver, filter);
		}
	}

	/**
	 * An exception from unregisterReceiver, such as one raised when the receiver was never
	 * registered, is only logged. The field is cleared either way so the next start command builds
	 * a fresh receiver.
	 */
	void unregisterPhoneReceiver() {
		if (phoneReceiver != null) {
			try {
				AppLogger.debug(tag+" unBindReciver ");
				unregisterReceiver(phoneReceiver);
			} catch (Exception e) {
				AppLogger.info(tag+" err : "+e.toString());
			}

			phoneReceiver = null;
		}
		
	}

	@Override
	public void onCreate() {
		AppLogger.info(tag+" onCreate() "); 
		super.onCreate();
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		AppLogger.info(tag+" onStart() "); 
		super.onStart(intent, startId);
	}

	@Override
	protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		AppLogger.info(tag+" dump() "); 
		super.dump(fd, writer, args);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		AppLogger.info(tag+" onUnbind() ");  
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		AppLogger.info(tag+" onRebind() "); 
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterPhoneReceiver();
		AppLogger.info(tag+" onDestroy() will start service."); 
		// Requests a new start right after teardown, so the next onStartCommand registers a new
		// receiver.
		startService(new Intent(this, HI_ListenerService.class));
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		AppLogger.info(tag+" onTaskRemoved() rootIntent = "+rootIntent);
		super.onTaskRemoved(rootIntent);
		// Explicit call tears the service down and requests a restart. If the system later calls
		// onDestroy as well, the null receiver makes the unregister step a no-op.
		onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AppLogger.info(tag+" onConfigurationChanged() ");  
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		AppLogger.info(tag+" onLowMemory() "); 
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		AppLogger.info(tag+" onTrimMemory()2x level = "+level);  
		super.onTrimMemory(level);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.debug(tag+" onStartCommand ");
		
		// Reuses the existing receiver across repeated start commands; it is registered once.
		if(phoneReceiver == null){
			phoneReceiver = new HI_InterceptPhoneReciver();
			registerPhoneReceiver();
		}
		
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		AppLogger.info(tag+" onBind() "); 
		// Returning null means clients cannot bind to this service.
		return null;
	}

}
