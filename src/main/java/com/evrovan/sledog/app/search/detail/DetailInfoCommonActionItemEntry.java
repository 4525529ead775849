/*
 * Holds one clickable detail item: its icon URL and icon type, description, uri, an optional extra
 * value and two pingback strings, all set by the constructor. DetailInfoParser.parseCommonItem
 * builds it, and only the two test setters can change it later.
 */
package com.evrovan.sledog.app.search.detail;

/**
 * 共通项目结构，包含 图片，描述，uri等
 *
 */

public class DetailInfoCommonActionItemEntry {
	private String iconUrl = "";
	/**
	 * The parser passes -1 when icon_id is missing or is not an integer.
	 */
	private int iconType = -1;
	private String desc = "";
	private String uriStr = "";
	/**
	 * Holds the value read by the parser's moreInfoKey, such as a deal's price, or "" when no key
	 * is given.
	 */
	private String extra ="";
	private String pingback = "";
	private String pingbackFromTuijian = "";
	
	public DetailInfoCommonActionItemEntry(String iconUrl,int iconType, String desc, String uri, String extra,String pingback,String pingbackFromtuijian){
		this.iconUrl = iconUrl;
		this.iconType = iconType;
		this.desc = desc;
		this.uriStr = uri;
		this.extra = extra;
		this.pingback = pingback;
		this.pingbackFromTuijian = pingbackFromtuijian;
		
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	
	public String getExtra(){
		return this.extra;
	}
	
	public int getIconType(){
		return this.iconType;
	}
	
	public String getIconUrl(){
		return this.iconUrl;
	}

	public String getPingback(){
		return this.pingback;
	}
	
	public String getPingbackFromTuijian(){
		return this.pingbackFromTuijian;
	}
	
	public String getUriStr() {
		return uriStr;
	}
	
	public void setIconUrlForTest(String url){
		this.iconUrl = url;
	}
	
	public void setIconTypeForTest(int type){
		this.iconType = type;
	}

}
