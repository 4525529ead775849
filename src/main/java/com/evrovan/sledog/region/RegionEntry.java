package com.evrovan.sledog.region;

/**
 * Result of a lookup: a region code and a name, printed as code_name.
 */
public final class RegionEntry {
	private String code;
	private String name;
	
	RegionEntry(String code, String name) {
		this.code = code;
		this.name = name;
	}
	
	public final String getCode() {
		return code;
	}
	
	public final String getName() {
		return name;
	}
	
	@Override
	public final String toString() {
		return String.format("%s_%s", code, name);
	}
}
