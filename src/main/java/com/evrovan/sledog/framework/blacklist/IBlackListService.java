package com.evrovan.sledog.framework.blacklist;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.ArrayList;

/**
 * Blacklist and whitelist operations; types follow BlackInfoItem TYPE_CALL, TYPE_SMS and TYPE_ALL.
 */
public interface IBlackListService {

	/**
	 *根据电话号码获取黑名单项
	 *@param number 电话号码
	 *@return 黑名单
	 */
	BlackInfoItem getBlackInfoItemByNumber(String number);

	/**
	 *根据blackInfoItem，更新黑名单项
	 *@param item BlackInfoItem黑名单
	 */
	void updateBlackItem(BlackInfoItem item);

	/**
	 *根据号码删除黑名单条目
	 *@param number 电话号码
	 */
	void delete(String number);

	/*
	 * 是否在白名单内
	 */
	boolean isPermit(PhoneNumber number, int type);

	/*
	 * 移除白名单
	 */
	void deleteNumberPermit(PhoneNumber number, int type);

	/*
	 * 设置白名单 参数：号码，名字，类型，被屏蔽内容类型，备注
	 */
	void setNumberPermitted(PhoneNumber number, String name, String mark, int type, String remark);

	/*
	 * 判断是否应该拦截 参数：号码，被屏蔽内容类型 类型参见BlackInfoItem TYPE_ALL TYPE_CALL TYPE_SMS
	 */
	boolean doHit(PhoneNumber number, int type);

	/**
	 *判断号码是否需要拦截
	 *@param phoneNumber 电话号码
	 *@return true 拦截该号码；false 不拦截该号码
	 */
	boolean doHit(PhoneNumber phoneNumber);

	/**
	 *判断电话号码是否需要拦截
	 *@param number 电话号码
	 *@return true 拦截该号码；false 不拦截该号码
	 */
	boolean doHit(String number);

	/**
	 *向黑名单数据库新增条目
	 *@param item 黑名单条目
	 */
	void addIntoBlackList(BlackInfoItem item);

	/**
	 *获取所有的黑名单
	 *@return 所有黑名单
	 */
	ArrayList<BlackInfoItem> getAllBlackItem();

	/**
	 *获取黑名单条目总数
	 *@return 黑名单条目数目
	 */
	int getBlackItemCount();

	/**
	 *获取黑名单新增条目
	 *@return 自上次获取到现在新增的黑名单条目数
	 */
	int getNewItemCountAndClear();

}
