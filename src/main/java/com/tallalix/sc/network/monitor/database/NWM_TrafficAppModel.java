/*
 * Defines the contract for a per-app traffic table served through a content provider: the
 * authority, content URI, table name and column names. It also holds one row's values in fields
 * that mirror those columns, with getters and setters that do no validation or conversion.
 */
package com.tallalix.sc.network.monitor.database;

import android.net.Uri;

public class NWM_TrafficAppModel {
    /** 相关数据表常量 **/
	public static final String AUTHORITY = "com.tallalix.sc.network.monitor.database.sc_nwm_provider";
	/**
	 * Built from AUTHORITY plus the table path, so changing either constant changes the URI that
	 * provider clients must match.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/traffic_app_table");
	// 表名
	public static final String TABLE_NAME = "traffic_app_table";	
	// 字段
	public static final String ID = "id"; // 主键id	
	public static final String IDENTIFY = "identify"; // sim卡标识
	
	public static final String APPNAME = "appname"; //  app名称	
	public static final String TX = "tx";    // 发送，上传数据
	public static final String RX = "rx";    	// 接收，下载数据
	public static final String DATE = "date";     // 日期
	public static final String TYPE = "type"; // 流量类型
	
	/**
	 * Each field backs one column constant above; tx and rx are longs so large sent and received
	 * totals fit without int overflow.
	 */
	private int id;
	private String identify;

	private String appname;
	private long tx;
	private long rx;
	private long date;
	private String type;

	
	public String getAppName() {
		return appname;
	}

	public long getDate() {
		return date;
	}

	public int getId() {
		return id;
	}

	public String getIdentify() {
		return identify;
	}

	public long getRX() {
		return rx;
	}

	public long getTX() {
		return tx;
	}

	public String getType() {
		return type;
	}

	public void setAppName(String mAppName) {
		this.appname = mAppName;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setId(int mID) {
		this.id = mID;
	}

	public void setIdentify(String mIdentify) {
		this.identify = mIdentify;
	}

	public void setRX(long mRx) {
		this.rx= mRx;
	}

	public void setTX(long mTx) {
		this.tx= mTx;
	}

	public void setType(String mType) {
		this.type = mType;
	}
	
	@Override
	public String toString() {
	    return "NWM_TrafficModel [id=" + id + " , identify =" + identify + ", appname="
			+  appname+ ", tx=" + tx + ", rx=" + rx + ", date" + date + ", type"+ type + "]";
	}
}
