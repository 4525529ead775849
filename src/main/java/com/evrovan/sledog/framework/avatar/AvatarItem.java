/*
 * Holds the display data for one phone number. setProfile fills the profile fields from a
 * ProfileTable.ProfileItem, and setContent fills the latest-content fields from a
 * ContentTable.ContentItem. The package-private fields and methods let the avatar package fill and
 * compare items, while the public getters serve readers.
 */
package com.evrovan.sledog.framework.avatar;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class AvatarItem {
	final String number;
	String content;
	String weiboName;
	String avatarUrl;
	String imageUrl;

	Bitmap weiboImage;
	Bitmap avatarImage;

	String contentID;
	long contentTime;

	int avatarType;
	int vipLevel;

	/**
	 * Copy constructor; weiboImage is shared by reference rather than duplicated.
	 */
	public AvatarItem(AvatarItem avatarItem) {
		this.number = avatarItem.number;
		this.weiboName = avatarItem.weiboName;
		this.avatarUrl = avatarItem.avatarUrl;

		this.content = avatarItem.content;
		this.weiboImage = avatarItem.weiboImage;
		this.imageUrl = avatarItem.imageUrl;

		this.avatarType = avatarItem.avatarType;
		this.contentTime = avatarItem.contentTime;
		this.vipLevel = avatarItem.vipLevel;
	}

	public AvatarItem(String number) {
		this.number = number;
	}

	private boolean avatarImageReady() {
		return getAvatarImage() != null;
	}

	private boolean hasWeiboInfo() {
		return !TextUtils.isEmpty(weiboName) && !TextUtils.isEmpty(content);
	}

	public Bitmap getAvatarImage() {
		return avatarImage;
	}

	public int getAvatarType() {
		return avatarType;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public long getContentTime() {
		return contentTime;
	}

	public String getWeiboName() {
		return weiboName;
	}

	public Bitmap getweiboImage() {
		return weiboImage;
	}

	public boolean hasContentImage() {
		return weiboImage != null;
	}

	/**
	 * True when the avatar bitmap is loaded, or when both the weibo name and the content are
	 * non-empty.
	 */
	boolean hasSomethingToShow() {
		return avatarImageReady() || hasWeiboInfo();
	}

	/**
	 * A null contentID on the argument is treated as "", so it matches only an item whose own
	 * contentID is "". A null contentID on this item never matches anything.
	 */
	boolean isSame(AvatarItem avatarItem) {
		String itemID = avatarItem.contentID;
		if (itemID == null) {
			itemID = "";
		}
		return itemID.equals(contentID);
	}

	/**
	 * Any vipLevel above 0 counts as VIP; setProfile receives a parsed level of 0 when the server
	 * omits it.
	 */
	public boolean isWeiboVip() {
		return vipLevel > 0;
	}

	/**
	 * A null item leaves the current content untouched. Otherwise every content field is
	 * overwritten, including with nulls from the item.
	 */
	void setContent(ContentTable.ContentItem contentItem) {
		if (contentItem == null) {
			return;
		}
		content = contentItem.getContent();
		imageUrl = contentItem.getContentImgUrl();
		weiboImage = contentItem.getContentImg();

		contentID = contentItem.getContentID();
		contentTime = contentItem.getContentTime();
	}

	/**
	 * A null item leaves the current profile untouched; otherwise each profile field is replaced.
	 */
	void setProfile(ProfileTable.ProfileItem profileItem) {
		if (profileItem == null) {
			return;
		}
		weiboName = profileItem.getWeiboName();
		avatarUrl = profileItem.getAvatarUrl();

		avatarType = profileItem.getAvatarType();
		vipLevel = profileItem.getVipLevel();
		avatarImage = profileItem.getAvatarImage();
	}
}
