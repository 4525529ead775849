/*
 * Reads tag XML, from either a compiled resource or a private file, with an XmlPullParser and
 * returns a TagItem for each tag element that has an integer type attribute and non-empty text.
 * Both parse overloads hand a parser to doParse, which walks the events and keeps the current
 * element name, text and type in instance fields between events, so calls on one instance share
 * that state. A parse or I/O error gives null rather than a partial list.
 */
package com.evrovan.sledog.framework.mark;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TagParser {
	
	private Context mContext;
	private String mCurTag;
	private String mCurNodeName;
	private int mCurType;
	
	private static final int ILLEGAL_TYPE = -1;
	
	public TagParser(Context context){
		this.mContext = context;
	}
	
	public List<TagItem> parse(int resourceId){
		XmlPullParser xrp = mContext.getResources().getXml(resourceId);
		return doParse(xrp);
	}
	
	public List<TagItem> parse(String fileName){
		XmlPullParser xrp = null;
		FileInputStream fis = null;
		try {
			// A missing file leaves xrp null, so doParse returns null; the stream is closed only
			// after doParse, which reads from it.
			fis  = mContext.openFileInput(fileName);
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			xrp = pullFactory.newPullParser();
			xrp.setInput(fis,"utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		try {
			return doParse(xrp);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private List<TagItem> doParse(XmlPullParser parser){
		
		List<TagItem> tagItemList = null;
		try {
			
			if(parser == null){
				return tagItemList;
			}
			
			int eventType = parser.getEventType();
			List<TagItem> itemList = new ArrayList<TagItem>();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					
					mCurNodeName = parser.getName();
					String type = "";
					// The start check is case-sensitive while the TEXT and END_TAG checks ignore
					// case, so <TAG type="1">x</TAG> gets ILLEGAL_TYPE here and is never added.
					if(TagConstants.TAG_ITEM_NODE_NAME.equals(mCurNodeName)){
						type = parser.getAttributeValue(null, TagConstants.TAG_ITEM_NODE_TYPE);
						mCurTag = parser.getText();
					}
					
					if(!TextUtils.isEmpty(type)){
						try {
							mCurType = Integer.parseInt(type);
						} catch (NumberFormatException e) {
							// type无法解析时视为非法类型,该标签不会被加入结果
							e.printStackTrace();
							mCurType = ILLEGAL_TYPE;
						}
					}else{
						// Any other start tag, such as root, also resets the type to illegal.
						mCurType = ILLEGAL_TYPE;
					}
					
					break;
				case XmlPullParser.TEXT:
					
					if(TagConstants.TAG_ITEM_NODE_NAME.equalsIgnoreCase(mCurNodeName)){
						mCurTag = parser.getText();
					}
					break;
				case XmlPullParser.END_TAG:
					mCurNodeName = parser.getName();
					// Trace for <tag type="2">Fraud</tag>: START_TAG sets type 2, TEXT sets
					// "Fraud", END_TAG adds TagItem(2, "Fraud"); empty text or an illegal type
					// adds nothing.
					if(TagConstants.TAG_ITEM_NODE_NAME.equalsIgnoreCase(mCurNodeName) && !TextUtils.isEmpty(mCurTag) && mCurType != ILLEGAL_TYPE){
						TagItem item = new TagItem(mCurType,mCurTag);
						itemList.add(item);
					}
					break;
				}
				
				eventType = parser.next();
			}
			
			// Only a walk that reaches END_DOCUMENT publishes the list; a document with no valid
			// tag elements gives an empty list, not null.
			tagItemList = itemList;
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tagItemList;
	}
	
}
