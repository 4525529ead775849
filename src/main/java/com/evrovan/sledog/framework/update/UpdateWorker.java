/*
 * Downloads one update package with HTTP Range resume into a local data file and checks it against
 * an MD5 digest. do_update reads the task fields, resumes from the existing file length or skips
 * the download when the size already matches, and returns an SvcInfo only when the check passes.
 * Failures for the one reported key are sent to the report service.
 */
package com.evrovan.sledog.framework.update;

import android.text.TextUtils;
import android.util.Log;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.framework.report.IReportService;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;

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

public class UpdateWorker {
	/**
	 * Only failures for this key are reported.
	 */
	private static final String UPLOAD_ERROR_KRY_NUMBER_INFO = "kNumberInfo";

	/**
	 * Returns true once the body has been written; any exception yields false and a report
	 * attempt.
	 */
	private boolean download(String key, String spec, long fromPos,
			long trafficSize, String path) {
		InputStream inputStream = null;
		BufferedInputStream bis = null;

		boolean result = false;
		String errMsg = null;
		try {
			URL url = new URL(spec);

			Log.v("DEMO", "urlString:" + spec);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setAllowUserInteraction(true);
			connection.setConnectTimeout(30000);
			connection.setRequestProperty("User-Agent", "NetFox");

			// 从已下载的位置继续下载
			String headerValue = "bytes=" + fromPos + "-";
			// For fromPos 500 the header is "bytes=500-".
			connection.setRequestProperty("Range", headerValue);

			// 将文件内容下载到本地
			RandomAccessFile threadfile = new RandomAccessFile(path, "rw");
			inputStream = connection.getInputStream();
			// A server that ignores Range answers with the whole body, so the file is truncated
			// and written from offset 0 instead of being appended at 500.
			if (fromPos > 0
					&& connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				fromPos = 0;
				threadfile.setLength(0);
			}
			threadfile.seek(fromPos);
			bis = new BufferedInputStream(inputStream);
			byte[] buf = new byte[1024];

			int read = 0;
			while ((read = bis.read(buf, 0, 1024)) > 0) {
				threadfile.write(buf, 0, read);
			}

			threadfile.close();
			bis.close();
			connection.disconnect();

			result = true;
		} catch (SocketTimeoutException e) {
			if (e != null) {
				errMsg = String.format("%s", e.getMessage());
			}
		} catch (MalformedURLException e) {
			if (e != null) {
				errMsg = String.format("%s", e.getMessage());
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (e != null) {
				errMsg = String.format("%s", e.getMessage());
			}
			e.printStackTrace();
		} catch (Exception e) {
			if (e != null) {
				errMsg = String.format("%s", e.getMessage());
			}
			e.printStackTrace();
		}

		if (!result) {
			updateNumberInfoError(key, errMsg);
		}

		return result;
	}

	// update for MD5
	private boolean isIntegrity(byte[] data, String md5) {
		boolean result = false;
		if (data != null && !TextUtils.isEmpty(md5)) {
			byte[] cmpData;
			if (data.length < 64) {
				cmpData = new byte[data.length * 2];
				System.arraycopy(data, 0, cmpData, 0, data.length);
				System.arraycopy(data, 0, cmpData, data.length, data.length);
			} else {
				cmpData = new byte[64 * 2];
				System.arraycopy(data, 0, cmpData, 0, 64);
				System.arraycopy(data, data.length - 64, cmpData, 64, 64);
			}

			String dataMd5 = MD5Util.md5Encoding(cmpData);
			if (dataMd5.equals(md5)) {
				result = true;
			}
		}

		return result;
	}

	private void updateNumberInfoError(String key, String errMsg) {
		// The report carries the IMSI and the message joined by " : ".
		if (UPLOAD_ERROR_KRY_NUMBER_INFO.equals(key) && !TextUtils.isEmpty(errMsg)) {
			IReportService reportSvc = SledogSystem.getCurrent().getService(
					IReportService.class);

			try {
				String imsi = SledogSystem.getCurrent().getSysInfo().getIMSI();
				String uploadMsg = String.format("%s%s%s", imsi, " : ", errMsg);
				reportSvc.sendReport(13, uploadMsg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any missing task field throws JSONException and yields null.
	 */
	public SvcInfo do_update(String key, String dataPath, JSONObject task) {
		SvcInfo svcInfo = null;
		String errMsg = null;

		try {
			String url = task.getString("url");
			long trafficSize = task.getLong("size");
			long date = task.getLong("date");
			String version = task.getString("version");
			String md5 = task.getString("md5");
			String extraInfo = task.getString("file");
			long fromPos = 0;

			if (TextUtils.isEmpty(url))
				return svcInfo;

			File dataFile = new File(dataPath);
			if (dataFile.exists()) {
				fromPos = dataFile.length();
			} else {
				FileUtil.createFile(dataPath);
			}

			boolean isDownloaded = false;
			// A data file already as long as the announced size is taken as complete and goes
			// straight to the MD5 check.
			if (fromPos == trafficSize) {
				isDownloaded = true;
			} else {
				isDownloaded = download(key, url, fromPos, trafficSize, dataPath);
			}

			if (isDownloaded) {
				// update for MD5
				byte[] data = FileUtil.readBytes(dataPath);
				if (isIntegrity(data, md5)) {
					// The task's "date" is taken as epoch milliseconds.
					svcInfo = new SvcInfo(key, version, new Date(date));
					svcInfo.setExtraInfo(extraInfo);
				} else {
					updateNumberInfoError(key, "MD5验证失败");
					// Deleting the file makes the next attempt start from zero instead of resuming
					// corrupt bytes.
					FileUtil.deleteFile(dataPath);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errMsg = String.format("%s", e.getMessage());
		} catch (Exception e) {
			errMsg = String.format("%s", e.getMessage());
			e.printStackTrace();
		}

		if (svcInfo == null) {
			updateNumberInfoError(key, errMsg);
		}

		return svcInfo;
	}
}
