/*
 * Shared constants for the tag store: the integer type codes kept in each item's type attribute,
 * the element and attribute names of the tag XML, and the private file names it is stored in.
 */
package com.evrovan.sledog.framework.mark;

public class TagConstants {
	
	public static final int TAG_TYPE_NEGATIVE = 0;// 通用不相干
	public static final int TAG_TYPE_POSITIVE = 1;// 通用相干或骚扰
	public static final int TAG_TYPE_USER_MARKED = 2;// 用户添加
	public static final int TAG_TYPE_VOICE = 3;// 语音用
	
	public static final String TAG_ITEM_NODE_NAME = "tag";
	public static final String TAG_ITEM_NODE_TYPE = "type";
	public static final String TAG_ITEM_NODE_ROOT = "root";
	
	public static final String DEFAULT_UPDATED_TAG_XML = "tag_default_updated.xml";
	public static final String USER_TAG_XML = "user_added_tags.xml";
	public static final String TAG_XML = "mark_tags.xml"; 
}
