/*
 * Supplies default service info read from the update.xml asset, cached in a static map keyed by
 * service key. Each updateItem element's key, version and date become one SvcInfo. The two
 * getDefaultInfo variants differ only in how they reach the assets: through the system's app
 * context or through a given Context. Either one fills the cache on first use, then returns the
 * cached entry or a fresh SvcInfo built from the key alone.
 */
package com.evrovan.sledog.framework.update;

import android.content.Context;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateHelper {
	/**
	 * Shared by both load paths, so whichever getDefaultInfo runs first fills it and the other
	 * reads the same entries.
	 */
	private static ConcurrentHashMap<String, SvcInfo> defaultUpdatedInfo = new ConcurrentHashMap<String, SvcInfo>();
	private static String UPDATE_INFO = "update.xml";
	
	public static SvcInfo getDefaultInfo(String key) {
		// Loading runs only while the map is empty; parse and I/O errors are printed and
		// swallowed, so a missing asset falls through to the key-only result below.
		if (defaultUpdatedInfo.isEmpty()) {
		    try {
				loadDefaultUpdateInfo();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	    SvcInfo info = defaultUpdatedInfo.get(key);
	    // Unknown keys get an SvcInfo made from the key alone, so the result is never null.
	    if (info == null)
	    	info = new SvcInfo(key);
	    
	    return info;
	}
	
	public static SvcInfo getDefaultInfo(Context context, String key) {
		if (defaultUpdatedInfo.isEmpty()) {
		    try {
				loadDefaultUpdateInfo(context);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		
	    SvcInfo info = defaultUpdatedInfo.get(key);
	    if (info == null)
	    	info = new SvcInfo(key);
	    
	    return info;
	}	
	
	private static void loadDefaultUpdateInfo() throws IOException, XmlPullParserException{
		InputStream inputStream = SledogSystem.getCurrent().getAppContext().getAssets().open(UPDATE_INFO);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser mXmlPullParser = pullParserFactory.newPullParser();
		mXmlPullParser.setInput(inputStream, "UTF-8");
		SvcInfo info = null;
		int eventType = mXmlPullParser.getEventType();
		long date = 0;
		String key = null;
		String version = null;
		// Tags are matched by name at any depth, and date, key and version are not reset between
		// items, so an updateItem that omits one reuses the previous item's value.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String name = mXmlPullParser.getName();
				if ("date".equals(name)) {
					// Long.parseLong throws NumberFormatException on non-numeric text, which the
					// callers' catch blocks do not handle.
					date = Long.parseLong(mXmlPullParser.nextText());
				}
				
				if ("key".equals(name)) {
					key = mXmlPullParser.nextText();
				}
				
				if ("version".equals(name)) {
					version = mXmlPullParser.nextText();
				}				
				break;

			case XmlPullParser.END_TAG:
				if ("updateItem".equals(mXmlPullParser.getName())) {
					// The closing updateItem tag stores the values gathered so far; a later item
					// with the same key replaces the earlier entry.
					info = new SvcInfo(key, version, new Date(date));
					defaultUpdatedInfo.put(key, info);
				}
				break;
			default:
				break;
			}
			eventType = mXmlPullParser.next();
		}		
	}
	
	/**
	 * Same parse as the method above, but opens the asset through the given Context.
	 */
	private static void loadDefaultUpdateInfo(Context context) throws IOException, XmlPullParserException{
		InputStream inputStream = context.getAssets().open(UPDATE_INFO);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser mXmlPullParser = pullParserFactory.newPullParser();
		mXmlPullParser.setInput(inputStream, "UTF-8");
		SvcInfo info = null;
		int eventType = mXmlPullParser.getEventType();
		long date = 0;
		String key = null;
		String version = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String name = mXmlPullParser.getName();
				if ("date".equals(name)) {
					date = Long.parseLong(mXmlPullParser.nextText());
				}
				
				if ("key".equals(name)) {
					key = mXmlPullParser.nextText();
				}
				
				if ("version".equals(name)) {
					version = mXmlPullParser.nextText();
				}				
				break;

			case XmlPullParser.END_TAG:
				if ("updateItem".equals(mXmlPullParser.getName())) {
					info = new SvcInfo(key, version, new Date(date));
					defaultUpdatedInfo.put(key, info);
				}
				break;
			default:
				break;
			}
			eventType = mXmlPullParser.next();
		}		
	}	
}
