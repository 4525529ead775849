/*
 * Builds a comma-joined list of the owning service's non-empty keys, requests them from the
 * configured host API with an HTTP GET, and, when the JSON status is "ok", writes each returned
 * non-empty key/value pair into the service's setting store. It reads the key list, host info and
 * setting service straight from the RemoteCommandService that schedules it, and returns true
 * unless an exception propagates.
 */
package com.evrovan.sledog.framework.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.framework.network.URIBuilder;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class CheckRemoteTask implements Callable<Boolean> {

	final RemoteCommandService service;

	CheckRemoteTask(RemoteCommandService service) {
		this.service = service;
	}

	@Override
	public Boolean call() throws Exception {
		// Empty keys are skipped and a comma goes before every key after the first, so keys "a",
		// "", "b" give "a,b".
		StringBuilder builder = new StringBuilder();
		for (String key : this.service.mKeyList) {
			if(!"".equalsIgnoreCase(key)){
				builder.append(String.format("%s%s", builder.length() == 0 ? "" : ",", key));
			}
			
		}
		
		URIBuilder uriBuilder = new URIBuilder(
				this.service.mNetworkTaskInfo.getHostApi().getHost(),
				this.service.mNetworkTaskInfo.getHostApi().getAPI());
		uriBuilder.addParam("remote_command", builder.toString());
		JSONObject jsonObject = 
				SledogSystem.getCurrent().getService(HttpService.class)
				.fetchJsonByGet(uriBuilder.toURI());

		// Stays null unless the status is "ok" in any letter case, so an error or missing status
		// leaves every stored setting unchanged.
		ArrayList<Pair<String, String>> results = null;
		if ("ok".equalsIgnoreCase(JSON.getString(jsonObject, "status",
				""))) {
			results = JSON.getItems(JSON.getObj(jsonObject, "data", null));
		}
		if(results != null){
			for(Pair<String, String> pair:results){
				// A pair with an empty key or value is skipped instead of overwriting a stored
				// setting.
				if(!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second))
				this.service.mSettingService.setString(pair.first, pair.second);
			}
		}
		return true;
	}

}
