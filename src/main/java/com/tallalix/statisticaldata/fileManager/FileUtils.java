package com.tallalix.statisticaldata.fileManager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.statisticaldata.net.NetUtils;
import com.tallalix.statisticaldata.service.StatisticalDataService;
import com.tallalix.statisticdata.StatisticDataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The statistics files: each business code's folder under /.security/User_improvement/ is
 * zipped and uploaded; what was uploaded is deleted and the day is kept as the code's "upday".
 */
public class FileUtils {
	static final String UPLOAD_URL = "https://onlinebiz.stats.example:2600";
	public static final String UPLOAD_PATH = "/statistics/upload";

	/** The device id that names this device's statistics files. */
	public static String getUUID(Context context) {
		return C_C_Util.getDeviceUUID(context);
	}

	public class UpdloadingFile extends AsyncTask<Object, Object, Boolean> {
		private String zipFileName;

		@Override
		protected Boolean doInBackground(Object... params) {
			String businessNum = (String) params[0];
			Context context = (Context) params[1];
			File dir = new File(StatisticDataUtil.getStatisticFilePathName(businessNum));
			File[] files = dir.listFiles();
			if (files == null || files.length == 0) {
				return false;
			}
			File zip = new File(context.getCacheDir(), getUUID(context) + "_" + businessNum + ".zip");
			zipFileName = zip.getName();
			try {
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
				for (File f : files) {
					if (f.isFile()) {
						out.putNextEntry(new ZipEntry(f.getName()));
						copy(new FileInputStream(f), out);
						out.closeEntry();
					}
				}
				out.close();
				HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("freemelite.server", UPLOAD_URL)
						+ UPLOAD_PATH).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("businessNum", businessNum);
				conn.setRequestProperty("zipFileName", zipFileName);
				conn.setRequestProperty("Content-Type", "application/zip");
				OutputStream body = conn.getOutputStream();
				copy(new FileInputStream(zip), body);
				body.close();
				boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
				conn.disconnect();
				if (ok) {
					for (File f : files) {
						f.delete();
					}
					NetUtils.setSecurityNetSP(context, businessNum + "upday", "" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
				}
				return ok;
			} catch (Exception e) {
				NetUtils.vlog("upload " + businessNum + ": " + e);
				return false;
			} finally {
				zip.delete();
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (StatisticalDataService.mHandler != null) {
				Message msg = StatisticalDataService.mHandler.obtainMessage(
						ok ? StatisticalDataService.UPLOAD_SUCCEED : StatisticalDataService.UPLOAD_FAIL);
				Bundle data = new Bundle();
				data.putString("zipFileName", zipFileName);
				msg.setData(data);
				msg.sendToTarget();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
