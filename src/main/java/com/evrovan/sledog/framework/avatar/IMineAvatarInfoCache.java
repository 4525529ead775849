/*
 * Exposes the signed-in user's own avatar and Weibo account data; AvatarStatus.sendAuth reads the
 * saved Weibo uid, access token and expiry from it.
 */
package com.evrovan.sledog.framework.avatar;

public interface IMineAvatarInfoCache {
	String getUserAvatarUrl();

	String getAccessTokenString();

	long getExpireIn();

	int getSelfAvatarType();

	void setSelfAvatarType(int avatarType);

	String getUserWeiboName();

	void setSelfAvatarSetted(boolean hasSetted);

	void setUserAuthed(boolean isAuthed);

	String getSavedWeiboUid();

	void setUserPhoneNumber(String avatarPhoneNumber);

	String getSelfNameTag();

	int getSelfVipLevel();
}
