/*
 * Integer codes for tag-type filters and error results.
 */
package com.evrovan.sledog.framework.mark;

/**
 * 
 * 存储和标记相关的常量
 *
 */
public class MarkContants {
	public static final int TAG_TYPE_ALL = 0;
	public static final int TAG_TYPE_DEFAULT = 1;
	public static final int TAG_TYPE_USER_ADDED = 2;

	/**
	 * These are the same negative values as the error codes in MarkListener.
	 */
	public static final int ERROR_NET_NOT_AVAILIBLE = -1;
	public static final int ERROR_RESPONSED_INCORRECT = -2;

}
