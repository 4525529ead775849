package com.evrovan.sledog.update;

import android.content.Context;

import com.evrovan.sledog.service.framework.module.UpdateItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateXmlParser {
	
	private static ConcurrentHashMap updateItems = new ConcurrentHashMap();
	private static String updateFileName = "update.xml";

	public static UpdateItem loadUpdateItem(Context context, String key) {
		if (updateItems.isEmpty()) {
			try {
				InputStream input = context.getAssets().open(updateFileName);
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				parser.setInput(input, "UTF-8");
				String tagName = null;
				String version = null;
				String itemKey = null;
				long dateStamp = 0L;
				int eventType = 0;
				UpdateItem updateItem = null;
				for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
						.next()) {
					switch (eventType) {
					default:
						break;

					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						if ("date".equals(tagName))
							dateStamp = Long.parseLong(parser.nextText());
						if ("key".equals(tagName))
							itemKey = parser.nextText();
						if ("version".equals(tagName))
							version = parser.nextText();
						break;
					case XmlPullParser.END_TAG:
						if ("updateItem".equals(parser.getName())) {
							updateItem = new UpdateItem(itemKey, version, new Date(dateStamp));
							updateItems.put(itemKey, updateItem);
						}
						break;
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		UpdateItem item = (UpdateItem) updateItems.get(key);
		return item != null ? item : new UpdateItem(key);
	}
}
