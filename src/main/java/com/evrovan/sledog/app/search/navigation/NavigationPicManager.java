/*
 * Resolves the drawables and bitmaps shown by the navigation grids and keeps a disk cache of
 * remote icons. Color and icon names map to bundled resources through fixed tables; when an icon
 * name has no bundled resource, the picture URL is looked up in the cache directory, and a missing
 * file starts a DownloadNavigationPicTask on a lazily created thread pool while the default icon
 * is shown. The task calls back into downloadBytes and saveNavigationPic, so a later render finds
 * the stored file.
 */
package com.evrovan.sledog.app.search.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tallalix.freemelite.R;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NavigationPicManager {

	private Context mContext;
	/**
	 * Names that are empty or missing here fall back to the green background in
	 * getBackImageResource.
	 */
	private HashMap<String, Integer> iconBackMap;
	/**
	 * Icon name to bundled front icon, shared by both grid styles; a name missing here sends the
	 * lookup to the remote picture.
	 */
	private HashMap<String, Integer> iconMap;
	private HashMap<String, Integer> cornorMap;
	/**
	 * Cache folder under the app data root; each picture is stored there under a name derived from
	 * its URL.
	 */
	private static final String NAVIGATION_DIR = Path.appendedString(
			SledogSystem.getCurrent().getDataRootDirectory(), "navigationpic");
	private ExecutorService mPicDownloadExecutor;

	private NavigationPicManager() {
		mContext = SledogSystem.getCurrent().getAppContext();
		iconBackMap = new HashMap<String, Integer>();
		iconBackMap.put("BLUE", R.drawable.a3d_idp_blue);
		iconBackMap.put("GREEN", R.drawable.a3d_idp_green);
		iconBackMap.put("ORANGE", R.drawable.a3d_idp_yellow);
		iconBackMap.put("RED", R.drawable.a3d_idp_red);
		
		iconMap = new HashMap<String, Integer>();
		iconMap.put("QUERY_REMAINING", R.drawable.sledog_id_query_phone);
		iconMap.put("QUERY_DATA", R.drawable.sledogidquerydata);
		iconMap.put("CHARGE_CALL", R.drawable.sledog_id_phonecharge);
		iconMap.put("QUERY_PRESS", R.drawable.sledog_id_query_symptom);
		iconMap.put("FOOD", R.drawable.sledog_id_food);
		iconMap.put("HOTEL", R.drawable.sledog_id_hotel);
		iconMap.put("TRAIN_PLANE", R.drawable.sledog_id_ticket);
		iconMap.put("BANK_INSURANCE", R.drawable.sledog_id_bank);
		iconMap.put("EXPRESS", R.drawable.sledog_id_express);
		iconMap.put("CAR_RENTAL", R.drawable.sledog_id_car_rental);
		iconMap.put("BRAND_AFTER_SALES", R.drawable.sledog_id_repair);
		iconMap.put("HOT_LINE", R.drawable.sledog_id_hotphone);
		iconMap.put("HOUSE_RENTING", R.drawable.sledog_id_house_rent);
		iconMap.put("JOB_HUNTING", R.drawable.sledog_id_employ);
		iconMap.put("HOUSE_KEEPING", R.drawable.sledog_id_baseon_house_keeping);
		iconMap.put("ILLEGAL", R.drawable.sledog_id_street_bustic);
		iconMap.put("GUAHAO", R.drawable.a3d_idp_guahao);
		
		cornorMap = new HashMap<String, Integer>();
		cornorMap.put("NEW", R.drawable.corner_new);
		cornorMap.put("HOT", R.drawable.corner_hot);
	}
	

	public Integer getCornorMarkResuorce(String corner){
		return cornorMap.get(corner);
	}
	
	public int getBackImageResource(String back) {
		if (TextUtils.isEmpty(back))
			return R.drawable.a3d_idp_green;
		else {
			Integer id = iconBackMap.get(back);
			return id != null ? id : R.drawable.a3d_idp_green;
		}
	}

	private int getColorFrontImageResourceById(String id) {
		if (TextUtils.isEmpty(id))
			return 0;
		Integer is = iconMap.get(id);
		return is != null ? is : 0;
	}

	private int getLightIconResource(String id) {
		if (TextUtils.isEmpty(id))
			return 0;
		Integer is = iconMap.get(id);
		return is != null ? is : 0;
	}
	
	private ExecutorService getPicDownloadExecutor() {
		// Created on the first download only; a cached pool reuses idle threads and adds new ones
		// when all are busy.
		if (mPicDownloadExecutor == null) {
			mPicDownloadExecutor = Executors.newCachedThreadPool();
		}
		return mPicDownloadExecutor;
	}
	
	private Bitmap loadPic(String dir) {
		if (FileUtil.isFileExist(dir)) {
			Bitmap bmp = BitmapFactory.decodeFile(dir);
			return bmp;
		} else {
			return null;
		}
	}
	/**
	 * Returns null for an empty URL and for any URL not yet on disk, so callers need their own
	 * fallback.
	 */
	private Bitmap getNavigationPic(String urlStr) {
		if (!TextUtils.isEmpty(urlStr)) {
			String dir = getNavigationPicDir(urlStr);
			if (FileUtil.isFileExist(dir)) {
				return loadNavigationPic(urlStr);
			} else {
				// not cached yet: fetch it in the background, the caller falls back to a default icon
				DownloadNavigationPicTask task = new DownloadNavigationPicTask(this, urlStr);
				getPicDownloadExecutor().execute(task);
			}
		}
		return null;
	}

	private String getNavigationPicDir(String urlStr) {
		// The MD5 of the URL bytes gives each URL one fixed file name, whatever characters the URL
		// holds.
		String fileName = MD5Util.md5Encoding(urlStr.getBytes());
		return Path.appendedString(NAVIGATION_DIR, fileName);
	}

	/**
	 * Synchronized on the manager, like saveNavigationPic, so a load waits while a file is being
	 * written through that method.
	 */
	private synchronized Bitmap loadNavigationPic(String urlStr) {
		return loadPic(getNavigationPicDir(urlStr));
	}

	/**
	 * Returns null when the URL cannot be parsed or the fetch throws an IOException; the task then
	 * writes nothing.
	 */
	final byte[] downloadBytes(String url) {
		HttpService service = SledogSystem.getCurrent().getService(
				HttpService.class);
		byte[] bytes;
		try {
			bytes = service.fetchBytesByGet(new URI(url),
					new PlainCoding());
		} catch (IOException e) {
			e.printStackTrace();
			bytes = null;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			bytes = null;
		}
		return bytes;
	}

	final synchronized void saveNavigationPic(String url, byte[] bytes) {
		// The directory is made before each write so the write does not depend on it already
		// existing.
		FileUtil.createDirs(NAVIGATION_DIR);
		FileUtil.writeBytes(getNavigationPicDir(url), bytes);
	}

	private static NavigationPicManager INST = new NavigationPicManager();

	public static NavigationPicManager getINST() {
		return INST;
	}

	/**
	 * Example: icon "FOOD" has a bundled resource, which is decoded directly and pic is ignored;
	 * an unknown icon tries the cached picture for pic and, if that gives null, decodes the
	 * default icon.
	 */
	public Bitmap getColorFrontIcon(String icon, String pic) {
		int colorFrontImageResourceById = getColorFrontImageResourceById(icon);
		Bitmap bm = null;
		if(colorFrontImageResourceById == 0){
			bm = getNavigationPic(pic);
			colorFrontImageResourceById = R.drawable.a3d_idp_default;
		}
		if(bm == null){
			bm = BitmapFactory.decodeResource(mContext.getResources(), colorFrontImageResourceById);
		}
		
		return bm;
	}

	/**
	 * Same resolution as getColorFrontIcon, using the same icon table.
	 */
	public Bitmap getLightIcon(String icon, String pic) {
		int colorFrontImageResourceById = getLightIconResource(icon);
		Bitmap bm = null;
		if(colorFrontImageResourceById == 0){
			bm = getNavigationPic(pic);
			colorFrontImageResourceById = R.drawable.a3d_idp_default;
		}
		if(bm == null){
			bm = BitmapFactory.decodeResource(mContext.getResources(), colorFrontImageResourceById);
		}
		return bm;
	}	
}
