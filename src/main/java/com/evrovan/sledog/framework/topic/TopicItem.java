/*
 * Holds one topic parsed from JSON: text fields, jump URL, search word, picture URL, display
 * flags, ID and whether to notify. Only the action and the bitmap can change after construction,
 * and TopicService sets them after parsing.
 */
package com.evrovan.sledog.framework.topic;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class TopicItem {
	public static final int TOPIC_ACTION_SEARCH = 0;
	public static final int TOPIC_ACTION_JMP_URL = 1;
	public static final int TOPIC_ACTION_START_ACTIVITY = 2;
	/**
	 * TopicService tests NO_NOTIFICATION as a bit, so any display type with that bit set, such as
	 * 3, posts no system notification.
	 */
	public static final int TOPIC_DISPLAY_TYPE_SHOW_BANNER = 1;
	public static final int TOPIC_DISPLAY_TYPE_NO_NOTIFICATION = 2;
	private final String mTitle;
	private final String mDescription;
	private final String mUrl;
	private final String mSearchWord;
	private Bitmap mPicture;
	private int mDispType = TOPIC_DISPLAY_TYPE_SHOW_BANNER;
	private final String mPicUrl;
	/**
	 * Defaults to search; the constructor never sets it, so it changes only through setAction.
	 */
	private int mAction = TOPIC_ACTION_SEARCH;
	private int mTopicID;
	private final boolean mShowNotification;

	public TopicItem(String title, String description, String jumpUrl,
			String searchWord, Bitmap picture, int disptype, String picUrl,
			int topicID, boolean showNotification) {
		this.mTitle = title;
		this.mDescription = description;
		this.mUrl = jumpUrl;
		this.mSearchWord = searchWord;
		this.mPicture = picture;
		this.mDispType = disptype;
		this.mPicUrl = picUrl;
		this.mTopicID = topicID;
		this.mShowNotification = showNotification;
	}

	public int getAction() {
		return mAction;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getDisplayType() {
		return mDispType;
	}

	public int getID() {
		return mTopicID;
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	public Bitmap getPicture() {
		return mPicture;
	}

	public String getSearchWord() {
		return mSearchWord;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * @return valid is the topic contains title, url and effective picture.
	 */
	public boolean isValid() {
		// Unlike TopicService's own check, which requires a picture URL, this requires the decoded
		// bitmap, so a topic counts as valid only after setPicture has been given a non-null
		// image.
		return !TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mUrl)
				&& mPicture != null;
	}

	public void setAction(int action) {
		this.mAction = action;
	}

	public void setPicture(Bitmap picture) {
		this.mPicture = picture;
	}

	public boolean shouldShowNotify() {
		return mShowNotification;
	}

}
