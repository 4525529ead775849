/*
 * Holds one extra-info item attached to a number through NumberBase's additional-info list:
 * display text, identifiers, icon data, a parameter flag and a target page URL. The constructor
 * sets every field and getters read them. Only the icon type and icon URL can change afterwards,
 * through the two ForTest setters.
 */
package com.evrovan.sledog.framework.telephony.number;

public class AddtionalInfoEntry {
	private String desc;
	private String detailID;
	private String iconType;
	private String iconUrl;
	private String name;
	private String type;
	private boolean supportParam;
	private String pageUrl;
	
	public AddtionalInfoEntry(String desc, String detailID, String iconType,
			String iconUrl, String name, String type, boolean supportParam,
			String pageUrl) {
		this.desc = desc;
		this.detailID = detailID;
		this.iconType = iconType;
		this.iconUrl = iconUrl;
		this.name = name;
		this.type = type;
		this.supportParam = supportParam;
		this.pageUrl = pageUrl;
	}
	
	public String getDesc() {
		return desc;
	}
	public String getDetailID() {
		return detailID;
	}
	public String getIconType() {
		return iconType;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getName() {
		return name;
	}
	public String getPageUrl() {
		return pageUrl;
	}
	public String getType() {
		return type;
	}
	public boolean isSupportParam() {
		return supportParam;
	}
	
	/**
	 * Replaces the icon type set at construction; the icon URL is the only other field with a
	 * setter.
	 */
	public void setIconTypeForTest(String iconTypeForTest){
		this.iconType = iconTypeForTest;
	}
	public void setIconUrlForTest(String iconUrlForTest){
		this.iconUrl = iconUrlForTest;
	}
	
}
