/*
 * Sends three kinds of GET request for the user's Weibo-linked avatar account: an auth request, an
 * alive notice and an expire query, each aimed at the host and API of its own NetworkTaskInfo. All
 * three build their URI through getUrl, which packs the Weibo id, token, expiry and phone into one
 * encoded "wb" parameter. sendAuth reads the id, token and expiry from the IMineAvatarInfoCache,
 * while the two notify methods send an empty token and zero expiry. Only notifyExpire keeps data
 * from the reply, writing two expiry values into the setting service. Network, URI and JSON
 * failures are printed and otherwise ignored.
 */
package com.evrovan.sledog.framework.avatar;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarStatus {

	private static final String KEY_TOKEN = "token";
	private static final String KEY_USER = "user";

	public static final String ACCESS_TOKEN_EXPIRE_IN = "access_token_expire_in";
	public static final String AVATAR_EXPIRE_IN = "avatar_expire_in";
	private IMineAvatarInfoCache mMineAvatarInfoCache;
	private NetworkTaskInfo authInfo;
	private NetworkTaskInfo aliveInfo;
	private NetworkTaskInfo expireInfo;

	public AvatarStatus(IMineAvatarInfoCache mineAvatarInfoCache,
			NetworkTaskInfo authInfo, NetworkTaskInfo aliveInfo,
			NetworkTaskInfo expireInfo) {
		mMineAvatarInfoCache = mineAvatarInfoCache;
		this.authInfo = authInfo;
		this.aliveInfo = aliveInfo;
		this.expireInfo = expireInfo;
	}

	public void notifyAlive(String weiboId, String phoneNumber) {
		HttpService httpSvc = SledogSystem.getCurrent()
				.getService(HttpService.class);
		try {
			URI uri = new URI(getUrl(aliveInfo, phoneNumber, weiboId, "", 0));
			httpSvc.fetchJsonByGet(uri);
		} catch (IOException e) {
			// ignore 
			e.printStackTrace();
		} catch (URISyntaxException e) {
			// ignore
			e.printStackTrace();
		}
	}

	public void notifyExpire(String weiboId, String phoneNumber) {
		HttpService httpSvc = SledogSystem.getCurrent()
				.getService(HttpService.class);
		try {
			URI uri = new URI(getUrl(expireInfo, phoneNumber, weiboId, "", 0));
			JSONObject authResult = httpSvc.fetchJsonByGet(uri);

			// The reply must hold both numeric keys "token" and "user"; if either is missing,
			// getLong throws JSONException and neither setting is written.
			long tokenExpire = authResult.getLong(KEY_TOKEN);
			long userExpire = authResult.getLong(KEY_USER);

			ISettingService settingSvc = SledogSystem
					.getCurrent().getService(ISettingService.class);
			settingSvc.setLong(ACCESS_TOKEN_EXPIRE_IN, tokenExpire);
			settingSvc.setLong(AVATAR_EXPIRE_IN, userExpire);
		} catch (IOException e) {
			// ignore 
			e.printStackTrace();
		} catch (URISyntaxException e) {
			// ignore
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			// ignore
		}
	}

	public boolean sendAuth(String phoneNumber) {
		boolean sendAuthResult = false;
		String weiboId=mMineAvatarInfoCache.getSavedWeiboUid();
		HttpService httpSvc = SledogSystem.getCurrent()
				.getService(HttpService.class);
		JSONObject authResult = null;
		try {
			URI uri = new URI(getUrl(authInfo, phoneNumber, weiboId,
					mMineAvatarInfoCache.getAccessTokenString(),
					mMineAvatarInfoCache.getExpireIn()));
			authResult = httpSvc.fetchJsonByGet(uri);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		if (authResult == null) {
			return false;
		}
		// Starts at 0, so a reply without a readable "status" counts as failure; only status 1
		// returns true, and a failed request with no reply has already returned false above.
		int authStatus = 0;
		try {
			authStatus = authResult.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendAuthResult = (authStatus == 1);
		return sendAuthResult;
	}

	private String getUrl(NetworkTaskInfo taskInfo, String phoneNumber,
			String weiboId, String accessToken, long expireInTime) {
		URIBuilder builder = new URIBuilder(taskInfo.getHostApi().getHost(),
				taskInfo.getHostApi().getAPI(), new Base64CryptoCoding());
		// Example: weiboId "123", token "", expiry 0 and phone "555" give the plain string
		// "wbid=123&access_token=&expires_in=0&phone=555", which is encoded before it is added as
		// the value of "wb".
		builder.addAdditionalParam("wb", new Base64CryptoCoding()
				.encodeUTF8ToUTF8("wbid=" + weiboId + "&access_token="
						+ accessToken + "&expires_in=" + expireInTime
						+ "&phone=" + phoneNumber));
		return builder.toURI().toString();
	}
}
