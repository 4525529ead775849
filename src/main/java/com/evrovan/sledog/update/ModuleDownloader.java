package com.evrovan.sledog.update;

import android.text.TextUtils;
import android.util.Log;

import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.zip.Preconditions;
import com.evrovan.sledog.service.framework.module.UpdateItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleDownloader {

	public static UpdateItem parseUpdateItem(String moduleKey, String path,
			JSONObject json) {
		UpdateItem updateItem = null;
		String errorMsg = null;
		try {
			String url = json.getString("url");
			long fileSize = json.getLong("size");
			long localfileSize = 0L;
			long dateStamp = json.getLong("date");
			String version = json.getString("version");
			String md5 = json.getString("md5");
			String loca = json.getString("file");
			if (!TextUtils.isEmpty(url)) {
				boolean downloadSuccess = false;
				File file = new File(path);
				if (file.exists())
					localfileSize = file.length();
				else
					Preconditions.createFile(path);
				downloadSuccess = localfileSize == fileSize
						|| downloadFile(moduleKey, url, localfileSize, path);
				if (downloadSuccess) {
					byte fileBytes[] = Preconditions.readBytes(path);
					downloadSuccess = false;
					if (fileBytes != null && !TextUtils.isEmpty(md5)) {
						// the checksum covers only the first and last 64 bytes
						byte md5Bytes[];
						if (fileBytes.length < 64) {
							md5Bytes = new byte[fileBytes.length * 2];
							System.arraycopy(fileBytes, 0, md5Bytes, 0,
									fileBytes.length);
							System.arraycopy(fileBytes, 0, md5Bytes,
									fileBytes.length, fileBytes.length);
						} else {
							md5Bytes = new byte[128];
							System.arraycopy(fileBytes, 0, md5Bytes, 0, 64);
							System.arraycopy(fileBytes, fileBytes.length - 64,
									md5Bytes, 64, 64);
						}
						String hashcode = MD5Util.md5Encoding(md5Bytes);
						downloadSuccess = hashcode.equals(md5);
					}
					if (downloadSuccess) {

						updateItem = new UpdateItem(moduleKey, version, new Date(
								dateStamp));
						updateItem.setFile(loca);
						errorMsg = null;
					} else {
						logError(moduleKey, "MD5验证失败");
						Preconditions.deleteFile(path);
						errorMsg = null;
					}
				} else {
					errorMsg = null;
				}
			} else {
				errorMsg = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorMsg = String.format("%s", new Object[] { e.getMessage() });
		} catch (Exception e) {
			errorMsg = String.format("%s", new Object[] { e.getMessage() });
			e.printStackTrace();
		}
		if (updateItem == null) {
			logError(moduleKey, errorMsg);
		}
		return updateItem;
	}

	private static boolean downloadFile(String moduleKey, String downloadUrl,
			long startPos, String path) {
		boolean flag = false;
		String errorMsg = null;
		Object fos = null;
		InputStream inStream = null;
		RandomAccessFile outFile = null;
		HttpURLConnection connect = null;
		try {
			URL url = new URL(downloadUrl);
			connect = (HttpURLConnection) url.openConnection();
			connect.setAllowUserInteraction(true);
			connect.setConnectTimeout(30000);
			connect.setRequestProperty("User-Agent", "NetFox");
			// resume from what is already on disk
			connect.setRequestProperty("Range", (new StringBuilder("bytes="))
					.append(startPos).append("-").toString());
			outFile = new RandomAccessFile(path, "rw");
			inStream = connect.getInputStream();
			if (connect.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)
				outFile.seek(startPos);
			else
				outFile.setLength(0L);
			fos = new BufferedInputStream(inStream);
			byte data[] = new byte[1024];
			do {
				int tmp = ((BufferedInputStream) (fos)).read(data, 0,
						data.length);
				if (tmp <= 0)
					break;

				outFile.write(data, 0, tmp);
			} while (true);
			outFile.close();
			((BufferedInputStream) (fos)).close();
			connect.disconnect();
			flag = true;
		} catch (SocketTimeoutException e) {
			errorMsg = String.format("%s", new Object[] { e.getMessage() });
		} catch (MalformedURLException e) {
			errorMsg = String.format("%s", new Object[] { e.getMessage() });
			e.printStackTrace();
		} catch (IOException e) {
			errorMsg = String.format("%s", new Object[] { e.getMessage() });
			e.printStackTrace();
		} catch (Exception e) {
			errorMsg = String.format("%s", new Object[] { e.getMessage() });
			e.printStackTrace();
		}
		if (!flag) {
			logError(moduleKey, errorMsg);
		}
		return flag;
	}

	private static void logError(String moduleKey, String errorMsg) {
		if ("kNumberInfo".equals(moduleKey) && !TextUtils.isEmpty(errorMsg)) {
			Log.e("DEMO", "SledogSystem.getCurrent()");
		}
	}
}
