/*
 * Declares the avatar service. It fetches profiles for a list of numbers and Weibo info for one
 * number, reporting progress through the two nested callback interfaces. It also offers local
 * profile lookup, avatar image caching, photo upload and cancellation of background work.
 */
package com.evrovan.sledog.framework.avatar;

import com.evrovan.sledog.framework.avatar.ProfileTable.ProfileItem;

import java.util.ArrayList;

public interface IAvatarService {
	static interface OnGetProfileInfo {
		public static final int ERROR_BAD_NETWORK = 1;
		public static final int ERROR_EXCEED_REFRESH_LIMIT = 2;

		/**
		 * Error codes defined here are ERROR_BAD_NETWORK (1) and ERROR_EXCEED_REFRESH_LIMIT (2).
		 */
		public void onComplete(int errorCode);

		public void onProgress(ProfileItem item, int current, int total);
	}
	static interface OnGetWeiBoInfo {
		/**
		 * The four event kinds onProgress distinguishes: old item 0, avatar 1, content 2, image 3.
		 */
		public static final int EVENT_TYPE_WEIBO_UPDATE_CONTENT = 2,
				EVENT_TYPE_WEIBO_UPDATE_AVATAR = 1,
				EVENT_TYPE_WEIBO_UPDATE_IMAGE = 3,
				EVENT_TYPE_WEIBO_OLD_ITEM = 0;

		public void onProgress(AvatarItem avatarItem, int eventType);

	}

	void getProfiles(OnGetProfileInfo listener, ArrayList<String> numbers);

	void getWeiboInfo(String number, OnGetWeiBoInfo listener);

	int getProfileCount();

	void updateSelfAvatar();

	void authWeibo();

	void updateAvatarType(String number, int avatarType);

	boolean isAvatarBitmapExist(String number, int avatarType);

	boolean isAvatarBitmapExist(ProfileItem profileItem);

	ProfileItem getSelfProfileItem();

	void clearAvatarCache();

	void setSelfAvatarTemp(int avatarType, byte[] imgData);

	void refreshAvatarCache(String number, int avatarType);

	ProfileItem getProfileItemFromLocal(String number);

	void cancelBackgroundUpdate();

	void cancelGetProfile();

	void uploadUserPhoto(String phoneNumber, String imgPath);

	void clearSelfAvatarTemp();

	void saveAvatarImage(String number, int avatarType, byte[] imgData);

	ArrayList<ProfileItem> getAllLocalProfiles();

	ProfileItem createProfileItem(String number, String adcode, String time,
			String avatarUrl, int avatarType, String nameTag, int diamondLevel);
}
