/*
 * Serializable record for one blacklist row. Its public fields mirror the BlackTable columns, plus
 * a regex field that lives only in memory. The remark decides which BlackListService snapshot
 * holds the item, and type decides which traffic it blocks.
 */
package com.evrovan.sledog.framework.blacklist;

import java.io.Serializable;

public class BlackInfoItem implements Serializable {

	/**
	 * Snapshots accept TYPE_ALL for any requested type; other values must equal the requested type
	 * exactly.
	 */
	public static final int	TYPE_NONE	= 0;
	public static final int	TYPE_CALL	= 1;
	public static final int	TYPE_SMS	= 2;
	public static final int	TYPE_ALL	= 3;

	/**
	 * Read by BlackListService.distributeBLItem. number and contact share one snapshot, and an
	 * item with any other remark is stored but never matched.
	 */
	public static final String	BLACK_REMARK_REGEX = "regex";
	public static final String	BLACK_REMARK_REGION = "region";
	public static final String	BLACK_REMARK_REGION_MAIN = "regionmain";
	public static final String	BLACK_REMARK_NUMBER	= "number";
	public static final String	BLACK_REMARK_CONTACT = "contact";


	private static final long	serialVersionUID	= 1L;

	/**
	 * 记录id
	 */
	public int					id					= 0;

	/**
	 * 号码
	 */
	public String				number				= "";

	/**
	 * 名字
	 */
	public String				name				= "";

	/**
	 * 类型
	 */
	public String				mark				= "";

	/**
	 * 被屏蔽的通信类型
	 */
	public int					type				= TYPE_NONE;

	/**
	 * 添加时间
	 */
	public long					addTime				= 0;

	public String				remark				= "";
	
	/**
	 * Set by BlackRegexSnapShot.add from number; it is not a table column.
	 */
	public String				regex				= "";

	public BlackInfoItem(int id, String number, String name, String mark, int type, long time,
		String remark) {
		this.id = id;
		this.number = number;
		this.name = name;
		this.mark = mark;
		this.type = type;
		this.addTime = time;
		this.remark = remark;

	}
	
	/**
	 * Leaves id at 0, for rows not yet inserted.
	 */
	public BlackInfoItem(String number, String name, String mark, int type, long time,
			String remark) {
			this.number = number;
			this.name = name;
			this.mark = mark;
			this.type = type;
			this.addTime = time;
			this.remark = remark;

		}

	public BlackInfoItem(String number, String name, String mark, String remark) {
		this.number = number;
		this.name = name;
		this.mark = mark;
		this.type = TYPE_ALL;
		this.addTime = System.currentTimeMillis();
		this.remark = remark;

	}

}
