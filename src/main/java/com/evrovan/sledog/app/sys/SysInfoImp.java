package com.evrovan.sledog.app.sys;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.ISysInfo;

import java.io.IOException;

/** Device facts from the telephony service; channel and version are the app's (AppConfig). */
public class SysInfoImp implements ISysInfo {

	private final Context mContext;
	private final ISettingService mSetting;
	private final String mChannel;
	private final String mVersion;

	public SysInfoImp(Context context, ISettingService setting, String channel, String version) {
		mContext = context;
		mSetting = setting;
		mChannel = channel;
		mVersion = version;
	}

	@Override
	public String getIMSI() throws IOException {
		// A missing telephony service, a null IMSI and a refused permission all end as
		// IOException, so callers handle one failure.
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			if (imsi == null)
				throw new IOException("no IMSI");
			return imsi;
		} catch (SecurityException e) {
			throw new IOException(e);
		}
	}

	@Override
	public boolean isDualCard() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// A device without a telephony service counts as single-card.
		return tm != null && tm.getPhoneCount() > 1;
	}

	@Override
	public boolean higherThanKirKat() {
		// True on KitKat (API 19) and every later release.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
