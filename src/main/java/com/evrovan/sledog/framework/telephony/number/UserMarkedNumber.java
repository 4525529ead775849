/*
 * Describes a number that users have marked, holding a tag, a mark count, an audio flag and a
 * marked-by-self flag. The title and the string form use different priorities. equalsWith
 * therefore compares string forms on top of NumberBase's check.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class UserMarkedNumber extends NumberBase {
	private boolean isAudio;
	private int count;
	private String tag;
	private boolean isMarkBySelf = false;

	public UserMarkedNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	public boolean equalsWith(UserMarkedNumber other) {
		return super.equalsWith(other)
				&& TextUtils.equals(toString(), other.toString());
	}

	public int getCount() {
		return count;
	}

	@Override
	public String getNumberTitleInfo() {
		// The audio flag decides here regardless of count, while toString checks count first.
		return isAudio ? "已语音标记" : tag;
	}

	public String getTag() {
		return tag;
	}

	public boolean isAudio() {
		return isAudio;
	}

	public boolean isMarkBySelf() {
		return isMarkBySelf;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setIsAudio(boolean isAudio) {
		this.isAudio = isAudio;
	}

	public void setMarkBySelf(boolean isMarkBySelf) {
		this.isMarkBySelf = isMarkBySelf;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		// Count takes priority: count 3 with tag "X" formats as "3人标记为X" even when isAudio is
		// true. A count of 0 falls through to the audio label and then to the bare tag.
		if (count > 0) {
			return String.format("%d人标记为%s", count, tag);
		} else if (isAudio) {
			return "已语音标记";
		} else {
			return tag;
		}
	}
}
