/*
 * Carries the parsed details of one place for display: name, address, photo URL, phone numbers,
 * coordinates, the website, weibo and source items, and lists of deals, coupons and extra items.
 * DetailInfoParser.parse fills it with a single constructor call, and after that it only hands
 * values back through getters. Any of the items or lists may be null, because the parser yields
 * null when a value is absent or has no valid entries.
 */
package com.evrovan.sledog.app.search.detail;

import android.text.TextUtils;

import java.util.List;

public class DetailInfoEntry {
	
	/**
	 * 图片Url
	 */
	private String picUrl;
	
	/**
	 * 地址，名字
	 */
	private String name;
	private String addr;
	
	/**
	 * 官方网址
	 */
	private DetailInfoCommonActionItemEntry webSite;
	
	/**
	 * 微博
	 */
	private DetailInfoCommonActionItemEntry weibo;
	
	private DetailInfoCommonActionItemEntry source;
	/**
	 * 地点坐标
	 */
	private double lat = -1;
	/**
	 * The constructor always overwrites both -1 defaults, and the parser passes 0 when a
	 * coordinate is missing.
	 */
	private double lon = -1;
	
	
	/**
	 * 电话号码
	 */
	private String[] phones;
	
	/**
	 * 团购的信息项目
	 */
	private List<DetailInfoCommonActionItemEntry> tuanGouInfos;
	
	
	/**
	 * 点评的评分及评分描述
	 */
	private String ratingNum = "";
	private String ratingTitle = "";
	
	/**
	 * 抵用券的信息项目
	 */
	private List<DetailInfoCommonActionItemEntry> couponsInfos;
	
	
	/**
	 * 额外信息: 点评，百科 
	 */
	private List<DetailInfoCommonActionItemEntry> extraInfo;
	
	/**
	 * phones comes before addr here, which is not the field order, so positional callers must
	 * follow this parameter list.
	 */
	public DetailInfoEntry(String picUrl,String name,
			String[] phones,String addr,
			DetailInfoCommonActionItemEntry site ,DetailInfoCommonActionItemEntry weibo,DetailInfoCommonActionItemEntry source, double lat,double lon,
			List<DetailInfoCommonActionItemEntry> tuanGouInfos,
			List<DetailInfoCommonActionItemEntry> couponsInfos,
			List<DetailInfoCommonActionItemEntry> extraInfo,
			String ratingNum, String ratingTitle){
		this.picUrl = picUrl;
		this.name = name;
		this.phones = phones;
		this.addr = addr;
		this.webSite = site;
		this.weibo = weibo;
		this.source = source;
		this.lat = lat;
		this.lon = lon;
		this.tuanGouInfos = tuanGouInfos;
		this.extraInfo = extraInfo;
		this.couponsInfos = couponsInfos;
		this.ratingNum = ratingNum;
		this.ratingTitle = ratingTitle;
		
	}
	
	
	public double getLat(){
		return this.lat;
	}
	public double getLon(){
		return this.lon;
	}
	
	public String getPicUrl(){
		return this.picUrl;
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getAddr(){
		return this.addr;
	}
	public String[] getPhones(){
		return this.phones;
	}
	
	public DetailInfoCommonActionItemEntry getWebSite(){
		return this.webSite;
	}
	public DetailInfoCommonActionItemEntry getWeibo(){
		return this.weibo;
	}
	
	public DetailInfoCommonActionItemEntry getSource(){
		return this.source;
	}
	
	
	
	
	public List<DetailInfoCommonActionItemEntry> getTuanGouInfos(){
		return this.tuanGouInfos;
	}
	
	/**
	 * 
	 * @return Float类型的评分，无法解析时为0
	 */
	public float getRatingNum() {
		// The rating is kept as the raw string and parsed on every call: "4.5" gives 4.5f, while
		// "" or "abc" gives 0 because the exception is ignored.
		float _ratingNum = 0f;
		if (!TextUtils.isEmpty(ratingNum)) {
			try {
				_ratingNum = Float.parseFloat(ratingNum);
			} catch (NumberFormatException e) {
			}
		}
		return _ratingNum;
	}
	
	/**
	 * 获取评分描述，比如 几星点评
	 * @return String
	 */
	public String getRatingTitle(){
		return this.ratingTitle;
	}
	
	public List<DetailInfoCommonActionItemEntry> getCouponsInfos(){
		return this.couponsInfos;
	}
	
	public List<DetailInfoCommonActionItemEntry> getExtraInfo(){
		return this.extraInfo;
	}
	
	

}
