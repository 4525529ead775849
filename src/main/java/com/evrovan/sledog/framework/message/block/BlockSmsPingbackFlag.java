/*
 * Single-bit flags from 1<<0 to 1<<8 that the filtering code ORs into one pingback value, so
 * several can be set together.
 */
package com.evrovan.sledog.framework.message.block;

public class BlockSmsPingbackFlag {
	// 白名单与黑名单冲突
	public static final int WLSMSPASSFLAG = 1<<0; //白名单拒收与白名单放行的分类
	
	public static final int SMSSYMBOL_C_FLAG = 1<<1; //短信的符号数与原文的符号数百分比超过30%
	
	public static final int UNKOWNSENDER = 1<<2; //未知联系人
	
	public static final int OFFICIAL_C_FLAG = 1<<3;
	public static final int ACTIVITY_CONTACT_FLAG = 1<<4;
	
	public static final int REGEXPASS_FLAG = 1<<5;//命中白名单信任规则
	public static final int REGEXBLOCK_FLAG = 1<<6;;//拒收常规拒收规则
	
	//给客户端使用  该短信jar中有至少一个白名单词语
	public static final int HAS_WHITE_WORD_FLAG = 1<<7;
	
	/**
	 * Set for senders found in the contacts unless SystemSmsStatusManager reports unauthorized.
	 */
	public static final int HMT_MESSAGE_CONTACT = 1<<8;
}
