/*
 * Serializable whitelist record with public fields. BlackListService passes WhiteItem.TYPE_ALL to
 * snapshots that compare it with BlackInfoItem.TYPE_ALL, so those values must stay equal.
 */
package com.evrovan.sledog.framework.blacklist;

import java.io.Serializable;

public class WhiteItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final int		TYPE_NONE	= 0;
	public static final int		TYPE_CALL	= 1;
	public static final int		TYPE_SMS	= 2;
	public static final int		TYPE_ALL	= 3;

	public  int 	mBlockedType;
	public  int			mID;
	public  String	mName;
	public  String	mNumber;
	public  String	mPhoneMark;
	public  int		mStart;
	public  int		mEnd;
	public  String	mark;
	public long		data;

}
