/*
 * Collects device and environment details as strings: OS release, model, brand and hardware from
 * system properties, network type, cell location, screen size, hardware identifiers, and total RAM
 * and external storage. A single lazily created instance is reached through getInstance, and the
 * methods keep no state between calls. Several methods read system services through the Context
 * passed in. Byte counts are turned into a short number-plus-unit form by fileSize.
 */
package com.tallalix.sc.common.buried.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tallalix.sc.common.logs.BS_Log;
import com.tallalix.sc.common.utils.C_C_Util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class BS_CPUtils {

	private BS_CPUtils() {
	}

	/**
	 * Scales bytes to KB, then MB, then GB, dividing by 1024 at each step. KB and MB truncate,
	 * while GB rounds half up on the leftover MB. For example, 3,000,000,000 bytes gives 2,929,687
	 * KB, then 2,861 MB; 2,861 % 1024 = 813, which is at least 512, so the result is 2 + 1 = 3 GB.
	 * Under 1024 bytes the unit is empty. Returns {number, unit}.
	 */
	private String[] fileSize(long size) {
		long l = size;
		String unit = "";
		if (l >= 1024) {
			unit = "KB";
			l = l / 1024;
			if (l >= 1024) {
				unit = "MB";
				l = l / 1024;
				BS_Log.logI("size =" + l + "MB");
				if (l >= 1024) {
					int i = (int) (l % 1024);
					if (i >= 512) {
						l = l / 1024 + 1;
					} else {
						l = l / 1024;
					}
					BS_Log.logI("size =" + l + "GB" + "\t percent=" + i);
					unit = "GB";
				}
			}
		}
		BS_Log.logI("size ==" + l);

		// Default pattern in the default locale with groups of three digits, so large counts print
		// with the locale's grouping separator.
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setGroupingSize(3);

		return new String[] { decimalFormat.format(l), unit };
	}

	/**
	 * Calls the static SystemProperties.get(String) by reflection, which is why the receiver is
	 * null; any reflection failure is printed and yields an empty string.
	 */
	private String getInfo(String key) {
		Class clazz;
		Object instance;
		Object value = null;
		try {
			clazz = Class.forName("android.os.SystemProperties");
			instance = null;
			value = clazz.getMethod("get", new Class[] { String.class })
					.invoke(instance, new Object[] { new String(key) });
		} catch (Exception e) {
			e.printStackTrace();
		}

		BS_Log.logE("getInfo->android.os.SystemProperties:" + value);

		return value != null ? value.toString()
				: "";
	}

	/**
	 * The holder class is initialized on the first call, and JVM class initialization creates
	 * exactly one instance.
	 */
	public static BS_CPUtils getInstance() {
		return BS_CPUtilsHolder.instance;
	}

	public String getAND() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns "null" when no network is active, "wifi" for Wi-Fi, or a 2g/3g/4g label for the
	 * listed mobile subtypes. Other network types and unlisted subtypes give an empty string.
	 */
	public String getCurrentNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		String type = "";
		if (info == null) {
			type = "null";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			int subType = info.getSubtype();

			if (subType == TelephonyManager.NETWORK_TYPE_CDMA
					|| subType == TelephonyManager.NETWORK_TYPE_GPRS
					|| subType ==TelephonyManager.NETWORK_TYPE_EDGE) {
				type = "2g";
			} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
					|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				type = "3g";
			} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
				type = "4g";
			}
		}

		return type;
	}

	public String getDeviceUUID(Context context) {
		return C_C_Util.getDeviceUUID(context);
	}

	/**
	 * Builds "mcc:mnc:lac:cid" with 0 for any part that is unavailable. For example, operator
	 * "31026" splits into mcc 310 and mnc 26. An operator string that is too short or not numeric
	 * leaves both at 0.
	 */
	public String getLBS(Context context) {
		StringBuffer sb = new StringBuffer();

		int mcc = 0;
		int mnc = 0;
		int lac = 0;
		int cid = 0;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String operator = tm.getNetworkOperator();
		BS_Log.logI("getLBS->operator:" + operator);

		if (!TextUtils.isEmpty(operator)) {
			try {
                BS_Log.logI(" operator =" + operator + "\t mcc = " + operator.substring(0, 3) +
                "\t mnc = " + operator.substring(3));

				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3));
			} catch (Exception ex) {
				BS_Log.logE("getLBS->err:" + ex.toString());
				mnc = 0;
				mcc = 0;
			}
		}

        sb.append(mcc + ":");
        sb.append(mnc + ":");

		// For CDMA, the network id and base station id fill the lac and cid slots; other location
		// types leave both at 0.
		CellLocation cellLoc = tm.getCellLocation();

		if (cellLoc != null) {
			try {
				if (cellLoc instanceof GsmCellLocation) {
					GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLoc;
					lac = gsmCellLocation.getLac();
                    cid = gsmCellLocation.getCid();
				} else if (cellLoc instanceof CdmaCellLocation) {
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLoc;
                    lac = cdmaCellLocation.getNetworkId();
                    cid = cdmaCellLocation.getBaseStationId();
				}
			} catch (Exception ex) {
				BS_Log.logE("getLBS->err:" + ex.toString());
			}
		}

        sb.append(lac + ":");
        sb.append(cid);

        BS_Log.logI(" MCC = " + mcc +
                "\t MNC = " + mnc +
                "\t LAC = " + lac +
                "\t CID = " + cid + "\tsb=" +sb.toString());

		return  sb.toString();
	}

	public String getLCD(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Width and height of the default display in pixels, for example "1080x1920".
		return wm.getDefaultDisplay().getWidth() + "x"
				+ wm.getDefaultDisplay().getHeight();
	}

	public String getMD() {
		return Build.MODEL;
	}

	public String getMF() {
		return getInfo("ro.product.brand");
	}

	/**
	 * The keys are "mac", "imei" and "imsi", each holding the platform call's result as returned.
	 */
	public HashMap<String, String> getMacIMEI(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();

		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		WifiManager wifiManager = ((WifiManager) context
				.getSystemService(Context.WIFI_SERVICE));

		map.put("mac", wifiManager.getConnectionInfo().getMacAddress());
		map.put("imei", telephonyManager.getDeviceId());
		map.put("imsi", telephonyManager.getSubscriberId());

		return map;
	}

	public String getPT() {
		return getInfo("ro.hardware");
	}

	@SuppressLint("NewApi")
	public String getRAM(Context context) {
		String totalRam;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		
		// Only the total is returned and the available amount is only logged; a totalMem of
		// 3,000,000,000 bytes returns "3GB".
		String available[] = fileSize(info.availMem);
		String tot[] = fileSize(info.totalMem);

		BS_Log.logI("showRAMInfo->available=" + available[0] + "availableBlocks = "
				+ available[1] + ",tot=" + tot[0] + tot[1]);
		
		totalRam = tot[0] + tot[1];

		return totalRam;
	}

	/**
	 * Returns null unless external storage is mounted; the total size is block count times block
	 * size, formatted the same way as getRAM.
	 */
	public String getROM() {
		String totalRom = null;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File storageDir = Environment.getExternalStorageDirectory();
				
			StatFs statFs = new StatFs(storageDir.getPath());
			long blockSize = statFs.getBlockSize();

			long blockCount = statFs.getBlockCount();
			long availableBlocks = statFs.getAvailableBlocks();

			
			String tot[] = fileSize( blockCount * blockSize);
			String available[] = fileSize( availableBlocks * blockSize);

			BS_Log.logI("available=" + available[0] + "availableBlocks = "
					+ available[1] + ",tot=" + tot[0] + tot[1]);
			
			totalRom = tot[0] + tot[1];
		}

		return totalRom;
	}

	private static class BS_CPUtilsHolder {
		private static BS_CPUtils instance = new BS_CPUtils();
	}
}
