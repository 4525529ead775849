/*
 * Turns an item XML document, read from a resource, a stream or a file, into a list of SearchEntry
 * objects. All three entry points build a pull parser and hand it to doParse. doParse walks the
 * events and keeps the current item's attributes in fields between its start and end tag. Parse
 * failures are reported by returning null rather than throwing.
 */
package com.evrovan.sledog.app.notifications.search;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.evrovan.sledog.core.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchNotificationItemParser {
	private Context mContext;
	
	/**
	 * Set at each item start tag and used at its end tag. They live on the instance, so one
	 * instance handles one document at a time.
	 */
	private String mCurIconId;
	private String mCurIconUri;
	private String mCurAct;
	private String mCurDesc;
	private String mCurNodeName;
	
	public SearchNotificationItemParser(Context c) {
		mContext = c;
	}
	
	private List<SearchEntry> doParse(XmlPullParser parser) {
		if (parser == null) {
			return null;
		}

		int eventType;
		try {
			eventType = parser.getEventType();
			List<SearchEntry> entryList = new ArrayList<SearchEntry>();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					mCurNodeName = parser.getName();
					// Start tags match "item" case-sensitively, while end tags match it in any
					// case. All four attributes are re-read on each start tag, and any absent
					// attribute becomes null.
					if (SearchNotificationConsts.ITEM_NODE_NAME.equals(mCurNodeName)) {
						mCurIconId = parser.getAttributeValue(null, "icon_id");
						mCurIconUri = parser.getAttributeValue(null, "icon_uri");
						mCurDesc = parser.getAttributeValue(null, "desc");
						mCurAct = parser.getAttributeValue(null, "act");
					}
					break;
				case XmlPullParser.END_TAG:
					mCurNodeName = parser.getName();
					if (SearchNotificationConsts.ITEM_NODE_NAME.equalsIgnoreCase(mCurNodeName) 
							&& !TextUtils.isEmpty(mCurDesc)) {
						// An item without a non-empty desc is dropped. For example, <item desc="a"
						// act="x"/> yields a start event and an end event, and so one entry whose
						// icon fields are null.
						SearchEntry entry = new SearchEntry(null, mCurIconUri, mCurIconId, mCurDesc, mCurAct);
						entryList.add(entry);
						// Clearing desc stops a stray closing item tag from adding the previous
						// entry again.
						mCurDesc = "";
					}
					break;
				}
				eventType = parser.next();
			}
			
			// A document with no items gives an empty list, while a parse error gives null.
			return entryList;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public List<SearchEntry> parse(int xmlRes) {
		// A missing resource id makes getXml throw, and that exception is not caught here.
		XmlResourceParser parser = mContext.getResources().getXml(xmlRes);
		return doParse(parser);
	}
	
	public List<SearchEntry> parse(InputStream inputStream) {
		if (inputStream != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(inputStream, "utf-8");
				return doParse(parser);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return null;
	}
	
	List<SearchEntry> parse(String filename) {
		try {
			InputStream inputStream = StreamUtil.rawInputStreamForFile(filename);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "utf-8");
			return doParse(parser);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
