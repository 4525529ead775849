/*
 * Holds a description and a detail URL, both fixed at construction. NumberBase hands this object
 * out only while its verification flag is set.
 */
package com.evrovan.sledog.framework.telephony.number;

public class VerifyInfo {
	private String desc;
	private String detailUrl;
	
	public VerifyInfo(String desc, String detailUrl) {
		this.desc = desc;
		this.detailUrl = detailUrl;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getDetailUrl() {
		return detailUrl;
	}

}
