package com.evrovan.sledog.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.sys.SledogSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the network state from ConnectivityManager and tells the listeners when it changes. On a
 * CDMA (telecom) line, data is not available during a call unless Wi-Fi is on. It listens for
 * the connectivity broadcast itself, with the app context of the current system.
 */
public class DefaultNetworkStatusService implements INetworkStatusService {

	private final boolean mIsTelecom;

	/**
	 * Copy-on-write, so listeners can be added while a change is being delivered.
	 */
	private final List<OnNetworkChangedListener> mListeners = new CopyOnWriteArrayList<OnNetworkChangedListener>();

	public DefaultNetworkStatusService(boolean isTelecom) {
		mIsTelecom = isTelecom;
		// Registered on the app context rather than an activity, so it lasts as long as the app.
		SledogSystem.getCurrent().getAppContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Listeners get the status read again from ConnectivityManager, not this extra.
				notifyNetworkStatusChange(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void addNetworkStatusChangeListener(OnNetworkChangedListener listener) {
		mListeners.add(listener);
	}

	@Override
	public INetworkStatus currentNetworkStatus() {
		Context ctx = SledogSystem.getCurrent().getAppContext();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		// Evaluated only when connected, so info is not null here.
		boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
		// Example: a telecom line on mobile data gives connected true, wifi false and no data
		// during a call.
		return new Status(connected, wifi, connected && (wifi || !mIsTelecom));
	}

	@Override
	public void notifyNetworkStatusChange(boolean isOnline) {
		INetworkStatus status = currentNetworkStatus();
		for (OnNetworkChangedListener l : mListeners) {
			l.onNetworkChanged(status);
		}
	}

	private static final class Status implements INetworkStatus {
		private final boolean mConnected;
		private final boolean mWifi;
		/**
		 * Whether data can be used during a call.
		 */
		private final boolean mWhenCall;

		Status(boolean connected, boolean wifi, boolean whenCall) {
			mConnected = connected;
			mWifi = wifi;
			mWhenCall = whenCall;
		}

		@Override
		public boolean isNetworkConnected() {
			return mConnected;
		}

		@Override
		public boolean wifiAvailable() {
			return mWifi;
		}

		@Override
		public boolean isNetworkAvailableWhenCall() {
			return mWhenCall;
		}
	}
}
