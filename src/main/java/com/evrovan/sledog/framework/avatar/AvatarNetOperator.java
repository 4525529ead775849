/*
 * Front end for the avatar network calls that delegates to two helpers built in the constructor.
 * AvatarStatus handles alive and expire notifications and authentication, and AvatarInfo handles
 * profile, number, weibo and photo requests. Both share the IMineAvatarInfoCache, which also
 * supplies the saved weibo uid for queryProfiles and records the auth result from sendAuth.
 */
package com.evrovan.sledog.framework.avatar;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import org.json.JSONObject;

public class AvatarNetOperator {
	IMineAvatarInfoCache mMineAvatarInfoCache;

	AvatarStatus mStatus;

	private AvatarInfo mInfo;

	/**
	 * The four AvatarInfo task infos are matched by position: updateNickNameInfo serves
	 * queryWeiboInfo, getProfilesInfo serves batchUploadNumber, queryFrequentNumbersInfo serves
	 * queryProfiles, and postStatusInfo serves uploadPic.
	 */
	public AvatarNetOperator(IMineAvatarInfoCache cache,
			NetworkTaskInfo queryAliveInfo, NetworkTaskInfo queryExpireInfo,
			NetworkTaskInfo uploadContactInfo,
			NetworkTaskInfo updateNickNameInfo,
			NetworkTaskInfo getProfilesInfo,
			NetworkTaskInfo queryFrequentNumbersInfo,
			NetworkTaskInfo postStatusInfo) {
		mMineAvatarInfoCache = cache;

		mStatus = new AvatarStatus(mMineAvatarInfoCache, queryAliveInfo,
				queryExpireInfo, uploadContactInfo);

		mInfo = new AvatarInfo(updateNickNameInfo, getProfilesInfo,
				queryFrequentNumbersInfo, postStatusInfo);
	}

	public JSONObject batchUploadNumber(String wbId, String numbers) {
		return mInfo.batchUploadNumbers(wbId, numbers);
	}

	public void notifyAlive(String wbId, String number) {
		mStatus.notifyAlive(wbId, number);
	}

	public void notifyExpire(String wbId, String number) {
		mStatus.notifyExpire(wbId, number);
	}

	/**
	 * The uid comes from the cache, so if it is empty AvatarInfo sends nothing and the result is
	 * null.
	 */
	public JSONObject queryProfiles(String uuid, String numbers) {
		String wbId = mMineAvatarInfoCache.getSavedWeiboUid();
		return mInfo.getProfiles(wbId, uuid, numbers);
	}

	public JSONObject queryWeiboInfo(String wbId, String number) {
		return mInfo.queryWeiboInfo(wbId, number);
	}

	/**
	 * Returns at once; the auth runs on a background thread. The cache always records the outcome,
	 * but it stores the phone number only when auth succeeded and the number is non-empty.
	 */
	public void sendAuth(final String phoneNumber) {
		SledogSystem.getCurrent().getService(
				IThreadingService.class).runBackgroundTask(new Runnable() {

			@Override
			public void run() {
				boolean isAuth = mStatus.sendAuth(phoneNumber);
				mMineAvatarInfoCache.setUserAuthed(isAuth);
				if (!TextUtils.isEmpty(phoneNumber) && isAuth) {
					mMineAvatarInfoCache.setUserPhoneNumber(phoneNumber);
				}
			}
		});
	}

	public JSONObject uploadPic(String wbId, String number, byte[] data) {
		return mInfo.uploadPic(wbId, number, data);
	}

	static interface OnAuthListener {
		public void onFinish(boolean isSuccess);
	}
}
