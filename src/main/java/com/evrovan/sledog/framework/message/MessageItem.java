package com.evrovan.sledog.framework.message;

/** A received message: sender, text, time, its id in the message store and its type. */
public class MessageItem {
	private final String mSender;
	private final String mBody;
	private final long mDate;
	private final int mId;
	private final int mType;

	/**
	 * All fields are final and nothing is checked, so a null sender or body stays null.
	 */
	public MessageItem(String sender, String body, long date, int id, int type) {
		mSender = sender;
		mBody = body;
		mDate = date;
		mId = id;
		mType = type;
	}

	public String getSender() {
		return mSender;
	}

	public String getBody() {
		return mBody;
	}

	public long getDate() {
		return mDate;
	}

	public int getId() {
		return mId;
	}

	public int getType() {
		return mType;
	}
}
