/*
 * Declares the number lookup operations, sync and async, cache-only, cache plus local, and
 * official, each driven by a bit mask of extra flags.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.util.Pair;

import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.NumberBase;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;
import com.evrovan.sledog.framework.telephony.number.QueryNumber;

public interface INumberQueryService {

	/**
	 * The flags are distinct bits, combined with OR and tested individually.
	 */
	public static long QUERY_FLAG_NOTHING_ADDITIONAL = 0x0L;
	// 查询结果中，尝试从通讯录中获取个人头像
	public static long QUERY_FLAG_GET_CONTACT_AVATAR_IF_EXISTS = 0x01L;
	// 查询号码为来电
	public static long QUERY_FLAG_IS_CALL_IN = 0x02L;
	public static long QUERY_FLAG_IS_CALL_OUT = 0x04L;
	// 查询结果中，尝试从品牌目录中获取品牌头像
	public static long QUERY_FLAG_GET_BRAND_AVATAR_IF_EXISTS = 0x08L;
	/**
	 * Evaluates to 0x09, the two avatar bits only; call direction and location must be added
	 * separately.
	 */
	public static long QUERY_FLAG_ALL_ADDITIONAL =QUERY_FLAG_GET_CONTACT_AVATAR_IF_EXISTS | QUERY_FLAG_GET_BRAND_AVATAR_IF_EXISTS;
	// 查询时本地使用经纬度数据
	public static long QUERY_FLAG_USE_LOCATION = 0x10L;
	
	/**
	 * 查询号码信息
	 * @param phoneNumber 
	 * @param extraFlags 
	 * @return 填充后的号码信息
	 */
	abstract public NumberBase queryAll(String phoneNumber, long extraFlags);
	/**
	 * Unlike queryAll, this returns nothing and reports through the listener, and it takes
	 * coordinates alongside the flags.
	 */
	abstract public void queryAllAsyc(String phoneNumber,long extraFlags,INumberQueryListener listener,double longitude,double latitude);

	abstract public NumberBase queryCache(String phoneNumber, long extraFlags);
	
	/**
	 * 查询cache和本地数据
	 * @param phoneNumber
	 * @param extraFlags
	 * @return 已经填充过cache和本地数据的号码信息，以及指示后续操作的常量
	 */
	abstract public Pair<NumberBase,Integer> queryCacheAndLocal(PhoneNumber phoneNumber, long extraFlags);
	abstract public Pair<NumberBase,Integer> queryCacheAndLocal(String phoneNumber, long extraFlags);
	/**
	 * Feeds a search result back into the cache, together with a timestamp argument.
	 */
	abstract public void addOrUpdateCacheFromSearch(QueryNumber number,long updatePersonalMarkedTimestamp);
	abstract public OfficialNumber queryOfficial(String phoneNumber, long extraFlags);
}
