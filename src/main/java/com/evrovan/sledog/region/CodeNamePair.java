package com.evrovan.sledog.region;

/**
 * Holds a code and a name; toString prints them as code_name.
 */
public final class CodeNamePair {
	private String code;
	private String mName;
	CodeNamePair(String code, String name) {
		this.code = code;
		mName = name;
	}
	
	public final String getCode() {
		return code;
	}
	
	public final String getName() {
		return mName;
	}
	
	@Override
	public final String toString() {
		return String.format("%s_%s", code, mName);
	}
}
