/*
 * Finds, classifies, deletes and watches APK files on external storage. readDbFile queries
 * MediaStore for paths ending in ".apk", and returnApkList2 parses each archive with
 * PackageManager, compares it with the installed package of the same name and splits the results
 * into two title-sorted lists. Deletes, observer changes and install jobs each run on their own
 * single-thread executor, so each kind runs one job at a time in submission order. Shared state is
 * the context kept by the first getInstance call, the lazily cached installed-package list that
 * startToInstallApk clears, and mFileObserverList, which is guarded by locking the list itself.
 */
package com.tallalix.sc.installation.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;

import com.tallalix.sc.common.logs.IP_Log;
import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.installation.R;

import java.io.File;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IP_InstallApkUtils {
	/**
	 * Event codes for matchApks, separate from the FileObserver bit masks. CREATE registers an
	 * observer, DELETE removes one, and MOVE_SELF only logs and scans.
	 */
	private final static int CREATE = 0;
	private final static int DELETE = 1;
	private final static int MOVE_SELF = 2;
	/**
	 * Type codes passed to setType and returned by doType. The type comparators put higher codes
	 * first, so INSTALLED_UPDATE (3) comes before INSTALTLLED_LOW (2), then UNINSTALLED (1), then
	 * INSTALLED (0).
	 */
	public static int INSTALTLLED_LOW = 2;
	public static int INSTALLED = 0;
	public static int UNINSTALLED = 1;
	public static int INSTALLED_UPDATE = 3;

	/**
	 * Keys of the map returned by returnApkList2.
	 */
	public static final String INSTALL_KEY = "install";
	public static final String UNINSTALL_KEY = "uninstall";

	private ExecutorService deleteThreadPool = Executors.newFixedThreadPool(1);

	/**
	 * The MediaStore Files table on the external volume, used for every update, delete and insert
	 * in deleteApkFile.
	 */
	private Uri FILES_URI = MediaStore.Files.getContentUri("external");

	private ExecutorService installThreadPool = Executors.newFixedThreadPool(1);

    /**
     * Each entry pairs a watched path with its observer. Entries are added by matchApks and
     * setFileDirObserver and removed only by matchApks with DELETE.
     */
    public ArrayList<IP_FileObserver> mFileObserverList = new ArrayList<>();

	private ExecutorService observerThreadPool = Executors.newFixedThreadPool(1);

	/**
	 * Set by getInstance from the first non-null context it receives; later contexts are ignored.
	 */
	private Context mCtx;

	/**
	 * Filled on the first returnPackageInfo call and reused after that. startToInstallApk sets it
	 * to null so the next lookup reloads it.
	 */
	public List<PackageInfo> pakageinfos = null;

	/**
	 * Orders items by title using a Chinese-locale collator. The constructor argument is ignored.
	 */
	public class ComparatorAppName implements Comparator<IP_InstallApkInfo>{

		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		public ComparatorAppName(IP_InstallApkInfo appinfo) {
			
		}

		public int compare(IP_InstallApkInfo lhs, IP_InstallApkInfo rhs) {
			// trim() leaves U+00A0 in place because it only strips characters up to the space, so
			// no-break spaces are removed separately before comparing.
			String name0 = lhs.getTitle().toString().trim().replace("\u00A0", "");
			String name1 = rhs.getTitle().toString().trim().replace("\u00A0", "");
			return collator.compare(name0, name1);

		}

	}

	/**
	 * Puts selected items first, then orders by size, largest first. The constructor argument is
	 * ignored.
	 */
	public class ComparatorNames implements Comparator<IP_InstallApkInfo>{

		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		public ComparatorNames(IP_InstallApkInfo appinfo) {
			
		}

		@Override
		public int compare(IP_InstallApkInfo lhs, IP_InstallApkInfo rhs) {
			// Selected items sort before unselected ones. p is 1 when only rhs is selected, -1
			// when only lhs is, and 0 when both match.
			boolean a = lhs.getSelected();
			boolean b = rhs.getSelected();
			
			int p = (b ? 1 : 0) - (a ? 1 : 0);
			int flag = p;
			// Only when p is 0 does the size comparison replace it, ordering larger before
			// smaller. For example, sizes 10 and 20 give 1, and 20 and 10 give -1.
			if (p == 0) {
				Long am = lhs.getSize();
				Long bj = rhs.getSize();
				flag = bj.compareTo(am);
			}
			return flag;

		}

	}

	/**
	 * Orders by type code, highest first, then by cleaned title. The stored appinfo is not read by
	 * compare.
	 */
	public class ComparatorSecondSort implements Comparator<IP_InstallApkInfo>{

		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);

		private IP_InstallApkInfo appinfo;

		public ComparatorSecondSort(IP_InstallApkInfo appinfo) {

			this.appinfo = appinfo;

		}

		@Override
		public int compare(IP_InstallApkInfo lhs, IP_InstallApkInfo rhs) {
			int t1 = lhs.getType();
			int type2 = rhs.getType();
			// Items are ordered by type, higher first. Items of equal type are ordered by
			// name.
			int flag = type2 - t1;
			String name0 = lhs.getTitle().toString().trim().replace("\u00A0", "");
			String name1 = rhs.getTitle().toString().trim().replace("\u00A0", "");
			if (flag == 0) {
				flag = collator.compare(name0, name1);
			}
			return flag;
		}

	}

	/**
	 * Same ordering as ComparatorSecondSort: type code descending, then collated title.
	 */
	public class ComparatorThird implements Comparator<IP_InstallApkInfo> {

		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		public ComparatorThird(IP_InstallApkInfo appinfo) {
		}
		@Override
		public int compare(IP_InstallApkInfo lhs, IP_InstallApkInfo rhs) {
			int
				t1 = lhs.getType(),
				type2 = rhs.getType(),
				flag = type2 - t1;

			String
				name0 = lhs.getTitle().toString().trim().replace("\u00A0", ""),
				name1 = rhs.getTitle().toString().trim().replace("\u00A0", "");
			// Items are ordered by type, higher first. Items of equal type sort names
			// ascending.
			if (flag == 0)
				flag = collator.compare(name0, name1);
			return flag;

		}
	}

	/**
	 * The holder class creates the single instance when it is first accessed, and the JVM's class
	 * initialisation makes that happen only once.
	 */
	static class InstallApkUtilsHolder {
		public static IP_InstallApkUtils instance = new IP_InstallApkUtils();
	}

	public static IP_InstallApkUtils getInstance(Context ctx) {
		if (InstallApkUtilsHolder.instance.mCtx == null) {
			InstallApkUtilsHolder.instance.mCtx = ctx;
		}
		return InstallApkUtilsHolder.instance;
	}






	/**
	 * Runs on deleteThreadPool, so queued deletions run one at a time in submission order. The
	 * method lock covers only the submission. Files are deleted with mCtx, not the context
	 * argument. Only selected items are deleted.
	 */
	public synchronized void addToDeleteQueue(final Context context, final List<IP_InstallApkInfo> dataList) {
		deleteThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				List<IP_InstallApkInfo> temPList = new ArrayList<>();
				// The copy holds the same item objects, so setRemove(true) on temPList.get(i) also
				// marks the caller's item at index i.
				temPList.addAll(dataList);
				int count = dataList.size();
				IP_Log.logI("addToDeleteQueue-> count = " + count + "\t temPList.size = " + temPList);
				if (count > 0) {
					try {
						for (int i = 0; i < count; i++) {
							if (dataList.get(i).getSelected()) {
								String dataPath = dataList.get(i).getData();
								temPList.get(i).setRemove(true);
								deleteApkFile(mCtx, dataPath);
								IP_Log.logI("addToDeleteQueue-> temPList.size = " + temPList.size() + "\t dataPath = " + dataPath);
							}
						}
					} catch (Exception e) {
						IP_Log.logE("addToDeleteQueue-err:" + e.toString());
					}
				}
				temPList.clear();
			}
		});

	}

	/**
	 * Returns false when the path is not an existing file. Otherwise the result starts as
	 * File.delete()'s result and may be overwritten by the MediaStore steps.
	 */
	public boolean deleteApkFile(Context context, String filePath) {
		boolean succeed = false;
		ContentResolver contentResolver = null;
		// A null filePath throws NullPointerException here, before the try block.
		File file = new File(filePath);
		try {
			if (file.isFile() && file.exists()) {
				succeed = file.delete();
				
				contentResolver = context.getContentResolver();
				String[] whereArgs = new String[] { filePath };
				// This branch runs only when C_C_Util.isAndroidSDK_api_19_plus() is true and the
				// file still exists after delete(). It then tries to remove the file's MediaStore
				// row instead.
				if (C_C_Util.isAndroidSDK_api_19_plus() && file.exists()) {
					if (contentResolver != null) {
						// 先更改媒体类型再删除媒体库中的记录
						ContentValues values = new ContentValues();
						values.put(FileColumns.MEDIA_TYPE, FileColumns.MEDIA_TYPE_IMAGE);
						int count  = contentResolver.update(FILES_URI, values, FileColumns.DATA + "=?", whereArgs);
						if (count > 0) {
							int delCount = contentResolver.delete(FILES_URI, FileColumns.DATA + "=?", whereArgs);
							if (delCount > 0) {
								succeed = true;
							} else {
								succeed = false;
							}
						} else {
							succeed = false;
						}

						try {
							// If the file is still there, a playlist-typed row is inserted for the
							// path, updated and deleted. succeed is true only when both the update
							// and the delete affect at least one row.
							if (file.exists()) {
								values.put(FileColumns.DATA, filePath);
								values.put(FileColumns.MEDIA_TYPE, FileColumns.MEDIA_TYPE_PLAYLIST);
								contentResolver.insert(FILES_URI, values);
								values.put(FileColumns.MEDIA_TYPE, FileColumns.MEDIA_TYPE_PLAYLIST);
								int updateCount = contentResolver.update(FILES_URI, values, FileColumns.DATA + "=?", whereArgs);
								if (updateCount > 0 && contentResolver.delete(FILES_URI, FileColumns.DATA + "=?", whereArgs) > 0) {
									succeed = true;
								} else {
									succeed = false;
								}
							}
						} catch (Exception e) {
							IP_Log.logII("deleteApkFile MEDIA_TYPE 4 = " + e.toString());
						}
					} else {
						return false;
					}
				} else {
					// Reached when the file is already gone or the C_C_Util check is false. The
					// matching MediaStore row is deleted, and its result does not change succeed.
					contentResolver.delete(FILES_URI, FileColumns.DATA + "=?", whereArgs);
				}
			}
		} catch (Exception e) {
			IP_Log.logII("deleteApkFile e = " + e.toString());
		}

		IP_Log.logII("deleteApk-> succeed = " + succeed);
		return succeed;
	}

	/**
	 * Compares versionCode with the installed package of the same name, reading a fresh list each
	 * call rather than the pakageinfos cache. For example, given 5 with 3 installed gives
	 * INSTALLED_UPDATE, given 2 with 3 installed gives INSTALTLLED_LOW, and no match gives
	 * UNINSTALLED.
	 */
	public int doType(PackageManager pm, String packageName, int versionCode) {
		int values;
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		IP_Log.logI("pakageinfos = " + installedPackages.size() + "\t versionCode = " + versionCode + "\t packageName = " + packageName);
		for (PackageInfo info : installedPackages) {

			String pn = info.packageName;
			int code = info.versionCode;
			if (packageName.equals(pn)) {
				/**
				 * 已安装
				 */

				if (versionCode == code) {
					values = INSTALLED;
				} else {
					if (versionCode > code) {
						values = INSTALLED_UPDATE;
					} else {
						values = INSTALTLLED_LOW;
					}
				}
				return values;
			}
		}
		/**
		 * 未安装
		 */
		values = UNINSTALLED;
		return values;
	}

	/**
	 * Returns null when the archive cannot be parsed, or when loading the icon throws
	 * OutOfMemoryError. Only that error is caught.
	 */
	public Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// loadIcon reads resources from these source directories, so both are pointed at the
			// archive file.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			Drawable icon = null;
			try {
				icon = appInfo.loadIcon(pm);
				return icon;
			} catch (OutOfMemoryError e) {
				IP_Log.logE("getApkIcon err =" + e.toString());
			}
		}
		return null;
	}

	public boolean isFileCanWrite(String filePath) {
		File file = new File(filePath);
		return file.canWrite();
	}

	/**
	 * Runs on the observer executor. DELETE stops and removes every observer registered for that
	 * exact path, including duplicates.
	 */
	public void matchApks(final String path, final int event) {
		submitObserver(new Runnable() {
			@Override
			public void run() {
				if (event == CREATE) {
					IP_ApkFileObserver apkFileObserver = new IP_ApkFileObserver(mCtx, path, FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVE_SELF);
					synchronized (mFileObserverList) {
						mFileObserverList.add(new IP_FileObserver(path, apkFileObserver));
					}
					apkFileObserver.startWatching();
				} else if (event == DELETE) {
					synchronized (mFileObserverList) {
						Iterator<IP_FileObserver> iterator = mFileObserverList.iterator();
						while (iterator.hasNext()) {
							IP_FileObserver temp = iterator.next();
							if (temp.getFilePath().equals(path)) {
								temp.getObserver().stopWatching();
								iterator.remove();
							}
						}
					}
				} else if (event == MOVE_SELF) {

				}

				IP_Log.logI("matchApks-> path = " + path + "\t event = " + event);
				// Uses contains rather than endsWith, so a path such as "a.apk.bak" is also sent
				// to the media scanner.
				if (path.contains(".apk")) {
					scanOneFile(mCtx, path);
				}
			}
		});

	}

	/**
	 * 测量View的高度, isWidth为true时返回宽度
	 */
	public int measureView(Context ctx, View v, boolean isWidth) {  
	    // UNSPECIFIED specs with size 0 let the view report its own preferred size, with no limit
	    // from a parent.
	    int w = View.MeasureSpec.makeMeasureSpec(0,  
	        View.MeasureSpec.UNSPECIFIED);  
	    int h = View.MeasureSpec.makeMeasureSpec(0,  
	        View.MeasureSpec.UNSPECIFIED);  
	    v.measure(w, h);  
	    int height =  v.getMeasuredHeight();  
	    int width =  v.getMeasuredWidth();  
        return isWidth ? width : height;
	}  

	/**
	 * Returns null if the query throws. The caller must close the returned cursor. Rows are
	 * MediaStore files whose DATA ends with ".apk".
	 */
	public Cursor readDbFile(Context context) {
		Cursor cursor = null;
		String[] arg = new String[] { FileColumns._ID, FileColumns.DATA, FileColumns.DISPLAY_NAME, MediaColumns.SIZE, MediaColumns.TITLE };
		ContentResolver contentResolver = context.getContentResolver();
		try {
			cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), arg, FileColumns.DATA + " LIKE '%.apk'", null, null);
		} catch (Exception e) {
			IP_Log.logE("readDbFile-> e:" + e.toString());
		}
		return cursor;
	}

	/**
	 * Map values are null when the cursor is null. If a row throws, the lists keep what was built
	 * so far. Rows whose archive cannot be parsed are skipped. Items counted as installed are also
	 * added to apkSet.
	 */
	public HashMap<String, ArrayList<IP_InstallApkInfo>> returnApkList2(Context context, Set<IP_InstallApkInfo> apkSet) {
		HashMap<String, ArrayList<IP_InstallApkInfo>> map = new HashMap<>();
		ArrayList<IP_InstallApkInfo> installApks = null;
		ArrayList<IP_InstallApkInfo> uninstallApks = null;
		Cursor cursor = null;
		try {
			cursor = readDbFile(context);
			if (cursor != null) {
				installApks = new ArrayList<IP_InstallApkInfo>();
				uninstallApks = new ArrayList<IP_InstallApkInfo>();
				PackageManager pm = context.getPackageManager();
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor
							.getColumnIndex(FileColumns.DATA));
					PackageInfo info = pm.getPackageArchiveInfo(path, 0);
					if (info == null) {
						continue;
					}
					IP_InstallApkInfo apkInfo = new IP_InstallApkInfo();
					String packageName = info.packageName;
					int versionCode = info.versionCode;
					//已安装的包
					PackageInfo inInstalledApkInfo = returnPackageInfo(pm, packageName);
					ApplicationInfo appInfo = info.applicationInfo;
					appInfo.sourceDir = path;
					appInfo.publicSourceDir = path;

					/** 大小 长度 byte*/
					long size = cursor.getLong(cursor.getColumnIndex(MediaColumns.SIZE));
					/** 名称 */
					String title = cursor.getString(cursor
							.getColumnIndex(MediaColumns.TITLE));
					/** 路径 */
					String pathName = cursor.getString(cursor
							.getColumnIndex(FileColumns.DATA));

					// The MediaStore title is the fallback. It is replaced below by the app label
					// when that label is not empty.
					apkInfo.setTitle(title);
					apkInfo.setSize(size);
					apkInfo.setData(pathName);

					Drawable drawable = null;
					try {
						drawable = appInfo.loadIcon(pm);
					} catch (Exception e) {
						IP_Log.logE("returnApkList2->err : " + e.toString());
					}
					if (drawable == null) {
						// Falls back to the module's launcher icon when the archive has no icon or
						// loading it throws.
						drawable = context.getResources().getDrawable(R.drawable.ip_ic_launcher);
					}
					apkInfo.setDrawable(drawable);
					String name = "";
					try {
						name = appInfo.loadLabel(pm).toString();
					} catch (Exception e) {
						IP_Log.logE("returnApkList2->err : " + e.toString());
					}
					if (!TextUtils.isEmpty(name)) {
						apkInfo.setTitle(name);
					}
					//已安装的包
					if (inInstalledApkInfo != null) {
						apkInfo.setType(INSTALLED);
						//已安装的版本号
						int InstallVersionCode = inInstalledApkInfo.versionCode;
						// For example, installed 10 with archive 8 goes to the install list with
						// the "lower" prefix. Installed 8 with archive 10 goes to the uninstall
						// list as INSTALTLLED_LOW. Equal codes go to the install list with no
						// prefix. Version text looks like "1.2_12".
						if (InstallVersionCode > versionCode) {
							apkInfo.setVersion(context.getResources().getString(R.string.ip_list_apk_version_lower_string) + info.versionName + "_" + versionCode);
							installApks.add(apkInfo);
							apkInfo.setState(true);
							apkSet.add(apkInfo);
						} else if (InstallVersionCode < versionCode) {
							apkInfo.setVersion(context.getResources().getString(R.string.ip_list_apk_version_high_string) + info.versionName + "_" + versionCode);
							apkInfo.setType(INSTALTLLED_LOW);
							uninstallApks.add(apkInfo);
							apkInfo.setState(false);
						} else {
							apkInfo.setVersion(info.versionName + "_" + versionCode);
							installApks.add(apkInfo);
							apkInfo.setState(true);
							apkSet.add(apkInfo);
						}
					} else {
						apkInfo.setType(UNINSTALLED);
						apkInfo.setVersion(info.versionName + "_" + versionCode);
						uninstallApks.add(apkInfo);
						apkInfo.setState(false);
					}

					// Both lists are re-sorted by title after every row, so they are in title
					// order whichever row ends the loop.
					if (installApks != null && installApks.size() > 0) {
						Collections.sort(installApks, new ComparatorAppName(apkInfo));
					}
					if (uninstallApks != null && uninstallApks.size() > 0) {
						Collections.sort(uninstallApks, new ComparatorAppName(apkInfo));
					}
				}
			}
		} catch (Exception e) {
			IP_Log.logE("returnApkList-> e:" + e.toString());
		} finally {
			// The cursor is closed even when the loop throws.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		map.put(INSTALL_KEY, installApks);
		map.put(UNINSTALL_KEY, uninstallApks);
		return map;
	}

	/**
	 * Linear search of the cached list, which is loaded from pm only when it is null. Returns null
	 * when no installed package has that name.
	 */
	public PackageInfo returnPackageInfo(PackageManager pm,String packName) {
		if (pakageinfos == null)
			pakageinfos = pm.getInstalledPackages(0);
		for (PackageInfo info : pakageinfos) {
			if (packName.equals(info.packageName)) {
				return info;
			}

		}
		return null;
	}

	/**
	 * Sorts the given list in place by size, largest first, and returns the same list.
	 */
	public List<IP_InstallApkInfo> returnSortList(List<IP_InstallApkInfo> listInstalled) {
		Collections.sort(listInstalled, new Comparator<IP_InstallApkInfo>() {

			@Override
			public int compare(IP_InstallApkInfo lhs, IP_InstallApkInfo rhs) {
				Long am = lhs.getSize();
				Long bj = rhs.getSize();
				return bj.compareTo(am);
			}
		});
		return listInstalled;
	}

	/**
	 * The path is added to the URI without encoding, and the broadcast asks the media scanner to
	 * index that one file.
	 */
	public void scanOneFile(Context ctx,String path){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.parse("file://" + path);
		intent.setData(uri);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Each call starts a new thread and calls itself for every subdirectory, so a tree with n
	 * directories starts n threads. Every entry inside the directory gets an observer; the
	 * directory itself does not.
	 */
	public void setFileDirObserver(final String fileDirection) {
		
		new Thread(){
			public void run() {
				if (!TextUtils.isEmpty(fileDirection)) {
					File file = new File(fileDirection);
					
					IP_Log.logI("setFileDirObserver->fileDirection = " + file
							+ "\t fileDirection.exists() = " + file.exists()
							+ "\t fileDirection.isDirectory() = " + file.isDirectory()
							+ "\t fileDirection.listFiles() = " + file.listFiles());
					if (file != null && file.exists() && file.isDirectory()) {
						File[] listFiles = file.listFiles();
						if(listFiles != null){
							for (File temp : listFiles) {
								final String tempPath = temp.getPath();
								IP_ApkFileObserver apkFileObserver = new IP_ApkFileObserver(mCtx, tempPath, FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVE_SELF);
								synchronized (mFileObserverList) {
									mFileObserverList.add(new IP_FileObserver(tempPath,apkFileObserver));
								}
								apkFileObserver.startWatching();
								// A subdirectory gets a second list entry under the same path,
								// then its own contents are registered by the recursive call.
								if (temp.isDirectory()) {
									String childFilePath = temp.getPath();
									IP_ApkFileObserver childObserver = new IP_ApkFileObserver(mCtx, tempPath, FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVE_SELF);
									synchronized (mFileObserverList) {
										mFileObserverList.add(new IP_FileObserver(childFilePath, childObserver));
									}
									apkFileObserver.startWatching();
									setFileDirObserver(childFilePath);
								}
							}
						}

					}
					IP_Log.logI("setFileDirObserver->mFileObserverList.size() = " + mFileObserverList.size());
				}
			}
		}.start();
	}

	/**
	 * A null or empty list is returned unchanged. Otherwise the list is sorted in place with
	 * ComparatorNames.
	 */
	public List<IP_InstallApkInfo> sortList(List<IP_InstallApkInfo> listInstalled,IP_InstallApkInfo apkInfo) {
		if (listInstalled != null && listInstalled.size() > 0) {
			Collections.sort(listInstalled, new ComparatorNames(apkInfo));
		}
		return listInstalled;
	}

	public void startToInstallApk(Activity activity, String path){
		InstallApkUtilsHolder.instance.pakageinfos = null;// 刷新一下已安装的包列表
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file URI is sent with the APK MIME type so the system offers the package installer
		// for it.
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * Each of these queues the task on its own single-thread pool, where tasks run one at a time
	 * in order.
	 */
	public void submitInstall(Runnable runnable) {
		installThreadPool.execute(runnable);
	}
	public void submitObserver(Runnable runnable) {
		observerThreadPool.execute(runnable);
	}

}
