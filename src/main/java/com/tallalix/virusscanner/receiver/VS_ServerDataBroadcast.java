/*
 * Receives server app-tip data as JSON in an intent extra. It stores the version in the
 * SECURITY_NET preferences and saves the app list as one flattened string through VirusDataStore.
 */
package com.tallalix.virusscanner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tallalix.virusscanner.utils.VirusDataStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
*  接收服务器下发的应用提示数据
*/
public class VS_ServerDataBroadcast extends BroadcastReceiver {

	/**
	 * commit writes synchronously before returning.
	 */
	public static void putSecurityPref(Context context, String name, String value) {
		SharedPreferences prefs = context.getSharedPreferences("SECURITY_NET",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString(name, value);
		prefsEditor.commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.obtezo.security.net.ACTION")) {
			String appList = intent.getStringExtra("ZYSE091501");
			if (!TextUtils.isEmpty(appList)) {
				// Each app adds "pn,desc|"; two apps a and b give "a,descA|b,descB|".
				String apptip = "";
				// Parse errors are swallowed, and whatever apptip holds by then, possibly empty,
				// is still saved.
				try {
					JSONObject appData = new JSONObject(appList);
					String version = appData.getString("version");
					String apps = appData.getString("apps");
					// The version is stored before the apps array is parsed, so it is kept even
					// when that parse fails.
					putSecurityPref(context.getApplicationContext(),
							"ZYSE091501V", String.valueOf(version));
					JSONArray appArray = new JSONArray(apps);
					int length = appArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject app = appArray.getJSONObject(i);
						apptip += app.getString("pn") + ",";
						apptip += app.getString("desc") + "|";
					}
				} catch (Exception e) {

				}

				VirusDataStore.saveVirusList(context, apptip);
			}
		}

	}

}
