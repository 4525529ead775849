package com.tallalix.virusscanner.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tallalix.virusscanner.receiver.VS_UninstallBroadcast;

import java.lang.reflect.Method;

/**
 * Removes infected apps. Where the app may delete packages itself (the system's deletePackage),
 * the result comes back to the listener; otherwise the system uninstaller is opened and the
 * APP_REMOVED broadcast tells the user to finish there. While removals are running the helper
 * is blocked.
 */
public class SecurityHelper {
	private static SecurityHelper instance;
	private RemoveListener listener;
	/**
	 * Counts removals started but not yet reported. It rises at once in requestRemove and falls on
	 * the main thread in finished.
	 */
	private int pending;
	/**
	 * Listener calls always run on the main thread, whichever thread the delete observer answers
	 * on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized SecurityHelper getInstance() {
		if (instance == null) {
			instance = new SecurityHelper();
		}
		return instance;
	}

	public synchronized boolean isBlocked() {
		return pending > 0;
	}

	public void setListener(RemoveListener listener) {
		this.listener = listener;
	}

	public void requestRemove(Context context, final String packageName, String label,
			final int position, final View v, final boolean batch) {
		// Counted before the delete starts, so isBlocked is already true while the call runs.
		synchronized (this) {
			pending++;
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			Method delete = packageManager.getClass().getMethod("deletePackage", String.class,
					IPackageDeleteObserver.class, int.class);
			delete.invoke(packageManager, packageName, new IPackageDeleteObserver.Stub() {
				public void packageDeleted(String name, int returnCode) {
					// 1 is PackageManager.DELETE_SUCCEEDED
					finished(packageName, returnCode == 1, position, v, batch);
				}
			}, 0);
		} catch (Exception e) {
			// Without deletePackage (absent or refused), the system uninstaller asks the user. The
			// result is not known here, so it is reported as false.
			MessageUtils.log("deletePackage " + e);
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			VS_UninstallBroadcast.sendAppRemovedBroadcast(context, packageName, label);
			finished(packageName, false, position, v, batch);
		}
	}

	private void finished(final String packageName, final boolean success, final int position,
			final View v, final boolean batch) {
		// pending falls before the listener runs, so after the last removal the listener sees
		// isBlocked false.
		handler.post(new Runnable() {
			public void run() {
				synchronized (SecurityHelper.this) {
					pending--;
				}
				// The listener is read when the post runs, so one set in the meantime gets the
				// result.
				if (listener != null) {
					listener.onRemoveRequested(packageName, success, position, v, batch);
				}
			}
		});
	}
}
