/*
 * Holds a number's info text plus a flag, a type and a raw JSON string, all set through setters
 * after construction. The info text serves as both the title and the string form. Equality adds
 * the info text to NumberBase's check.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class CacheNumber extends NumberBase {
	private String info;
	private int flag;
	private int type;
	private String jsonStr;
	
	public CacheNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}
	/**
	 * TextUtils.equals treats two null infos as equal, so such objects match on class and number
	 * alone.
	 */
	public boolean equalsWith(CacheNumber other){
		return super.equalsWith(other) &&
				TextUtils.equals(info, other.getInfo());	
	}
	public int getFlag() {
		return flag;
	}

	public String getInfo() {
		return info;
	}
	public String getJsonStr() {
		return jsonStr;
	}

	@Override
	public String getNumberTitleInfo() {
		return info;
	}

	public int getType() {
		return type;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setInfo(String info) {
		this.info = info;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public String toString() {
		return getInfo();
	}
	
}
