package com.tallalix.apk.updateself;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's own update: asks the update server whether a newer version of this package exists,
 * offers it in a notification, downloads it on Wi-Fi and then offers to install it.
 */
public class UpdateManager {
	static final String TAG = "UpdateSelf";
	static final String SERVER = "https://update.tallalix.example";
	static final String QUERY_PATH = "/updateself/query";
	static final String CHANNEL = "update_self";
	static final int NOTIFY_ID = 0x5e1f;
	static final String FILE_AUTHORITY = "com.tallalix.freemelite.fileprovider";

	/** Asks the server for a newer version; manual checks say so when there is none. */
	public static void updateServiceQueryNew(final Context context, final boolean manual) {
		final Context app = context.getApplicationContext();
		new Thread("update-query") {
			@Override
			public void run() {
				final DownloadInfo info = queryNew(app);
				if (manual && info == null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(app, "Already the latest version", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	static DownloadInfo queryNew(Context context) {
		try {
			PackageInfo self = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String url = System.getProperty("freemelite.server", SERVER) + QUERY_PATH
					+ "?pkg=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
					+ "&versionCode=" + self.versionCode
					+ "&td=" + URLEncoder.encode(UpdateUtil.getProductData(context, "td"), "UTF-8")
					+ "&cp=" + URLEncoder.encode(UpdateUtil.getProductData(context, "cp"), "UTF-8");
			String answer = new String(read(url), "UTF-8");
			UpdateUtil.setQueried(context);
			JSONObject json = new JSONObject(answer);
			int versionCode = json.optInt("versionCode", 0);
			if (versionCode <= self.versionCode || json.optString("url", "").isEmpty()) {
				return null;
			}
			DownloadInfo info = new DownloadInfo();
			info.state = DownloadInfo.STATE_NOT_STARTED;
			info.versionCode = versionCode;
			info.versionName = json.optString("versionName", "" + versionCode);
			info.url = json.getString("url");
			UpdateUtil.saveDownloadInfo(context, info);
			offer(context, info.versionName, null);
			return info;
		} catch (Exception e) {
			Log.e(TAG, "query new version: " + e);
			return null;
		}
	}

	public static void updateServiceStartDown(Context context) {
		download(context.getApplicationContext());
	}

	/** The download is taken up again from the start (the server's file may have changed). */
	public static void updateServiceResumeDown(Context context) {
		download(context.getApplicationContext());
	}

	private static void download(final Context context) {
		final DownloadInfo info = UpdateUtil.getDownloadInfo(context);
		if (info == null || info.state == DownloadInfo.STATE_DOWNLOADING) {
			return;
		}
		info.state = DownloadInfo.STATE_DOWNLOADING;
		UpdateUtil.saveDownloadInfo(context, info);
		new Thread("update-download") {
			@Override
			public void run() {
				File apk = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
						"update_" + info.versionCode + ".apk");
				try {
					byte[] data = read(info.url);
					OutputStream out = new FileOutputStream(apk);
					out.write(data);
					out.close();
					info.state = DownloadInfo.STATE_FINISHED;
					info.path = apk.getAbsolutePath();
					UpdateUtil.saveDownloadInfo(context, info);
					UpdateManager.offer(context, info.versionName, apk);
				} catch (Exception e) {
					Log.e(TAG, "download: " + e);
					info.state = DownloadInfo.STATE_PAUSED;
					UpdateUtil.saveDownloadInfo(context, info);
				}
			}
		}.start();
	}

	private static byte[] read(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(25000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/** Offers the new version: found (apk null), or downloaded and ready to install. */
	static void offer(Context context, String versionName, File apk) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Update", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true)
				.setContentTitle("New version " + versionName)
				.setContentText(apk == null ? "It downloads on Wi-Fi" : "Tap to install");
		if (apk != null) {
			// From Android 7 a file URI may not leave the app: the installer reads the APK through
			// the manifest's FileProvider, with a read grant.
			Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, FILE_AUTHORITY, apk) : Uri.fromFile(apk);
			Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri,
					"application/vnd.android.package-archive")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			builder.setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE));
		}
		nm.notify(NOTIFY_ID, builder.build());
	}
}
