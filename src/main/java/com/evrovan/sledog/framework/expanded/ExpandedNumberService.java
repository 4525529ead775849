/*
 * Maps groups of phone numbers to display settings read from an XML file: a float-view text, a
 * toast text and a button flag. The source is a downloaded file under the data root when its
 * version is newer than the default, otherwise the bundled asset. Every lookup goes through
 * getExpandedNumberItem, which checks initialization under the instance lock and then scans the
 * groups. The three public query methods turn a miss into an empty string or true. onUpdate swaps
 * in a new file and marks the service uninitialized.
 */
package com.evrovan.sledog.framework.expanded;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ExpandedNumberService extends UpdatableServiceBase {
	private static final String EXPANDED_NUMBER_FILE = "expanded_number.xml";
	
	private FileReader mFileReader = new PlainFileReader();
	/**
	 * Keys are whole number sets, so a lookup cannot hash a single number and must scan every key.
	 */
	private HashMap<HashSet<String>, ExpandedNumberItem> mExpandedNumberMap;
	private ArrayList<String> allNumber = new ArrayList<String>();
	
	public ExpandedNumberService(SvcInfo info) {
		super(info);
		mExpandedNumberMap = new HashMap<HashSet<String>, ExpandedNumberItem>();
	}
	
	/**
	 * Returns the item of the first set that contains the exact string; if a number sits in two
	 * sets, HashMap iteration order decides which one wins. Null or empty input returns null.
	 */
	private ExpandedNumberItem getExpandedNumberItem(String remoteNumber) {
		synchronized (this) {
			if (!checkInitAndUpgrade()) return null;
			if(!TextUtils.isEmpty(remoteNumber)){
				Set<HashSet<String>> keys = mExpandedNumberMap.keySet();
				for (HashSet<String> hashSet : keys) {
					if(hashSet.contains(remoteNumber)) {
						return mExpandedNumberMap.get(hashSet);
					}
				}
			}
			return null;
		}
	}
	
	private String getUpdatedFilePath() {
		return Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), 
				EXPANDED_NUMBER_FILE);
	}
	private void loadExpandedNumbers(InputStream inputStream) {
		if (null == inputStream) return;
		InputStream plainInputStream = mFileReader.readAsInputStream(inputStream);
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			String inputEncoding = "UTF-8";
			xmlPullParser.setInput(plainInputStream, inputEncoding);
			
			int eventType = xmlPullParser.getEventType();
			// These values and numbers are not reset between expand elements, so an element
			// missing a tag keeps the previous element's value.
			String floatView = "";
			String toast = "";
			boolean showButton = true;
			HashSet<String> numbers = null;
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName();
						if("numbers".equals(name)){
							String nums = xmlPullParser.nextText();
							if(!TextUtils.isEmpty(nums)){
								nums = nums.trim();
								// Only the whole text is trimmed, so "1, 2" yields the entries "1"
								// and " 2", the second with its leading space.
								String []numArray = nums.split(",");
								numbers = new HashSet<String>();
								for (int i = 0;i < numArray.length;i++) {
									numbers.add(numArray[i]);
								}
							}
						}
						
						if("toast".equals(name)){
							toast = xmlPullParser.nextText();
						}
						
						if("floatview".equals(name)){
							floatView = xmlPullParser.nextText();
						}
						
						if("function".equals(name)){
							// The text "1" gives true and any other integer gives false.
							// Non-numeric text throws, the catch below ends parsing, and items
							// stored so far remain.
							showButton = (Integer.parseInt(xmlPullParser.nextText())==1);
						}
						break;
					case XmlPullParser.END_TAG:
						// An item is stored only when an expand element closes after some numbers
						// have been read.
						if("expand".equals(xmlPullParser.getName())
								&& numbers != null){
							ExpandedNumberItem item = new ExpandedNumberItem(floatView,toast,showButton);
							mExpandedNumberMap.put(numbers, item);
						}
						break;
	
					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads the map without the lock or checkInitAndUpgrade, so it sees only whatever has been
	 * loaded so far.
	 */
	public ArrayList<String> getAllNumbers() {
		ArrayList<String> allNumber = new ArrayList<String>();
		Set<HashSet<String>> keys = mExpandedNumberMap.keySet();
		for (HashSet<String> hashSet : keys) {
			for (String number : hashSet) {
				allNumber.add(number);
			}
		}
		return allNumber;
	}
	
	@Override
	public void onClearInitedState() {
		mExpandedNumberMap.clear();
	}
	
	@Override
	public void onInitialize() {
		super.onInitialize();
		SvcInfo updated = getUpdatedInfo();
		if (null != updated && updated.getVersionNumber() > 
							getDefaultInfo().getVersionNumber()) {
			loadExpandedNumbers(StreamUtil.rawInputStreamForFile(getUpdatedFilePath()));
		}
		else {
			try {
				loadExpandedNumbers(SledogSystem.getCurrent().getAppContext().getAssets().open(
									EXPANDED_NUMBER_FILE));
			} catch (IOException e) {
				e.printStackTrace();
			}					
		}
	}
	
	@Override
	public void onSvcUpgrade(int oldVerNumber, int newVerNumber) {
		SvcInfo updated = getUpdatedInfo();
		if (null == updated || updated.getVersionNumber() <= 
								getDefaultInfo().getVersionNumber()) {
			FileUtil.deleteFile(getUpdatedFilePath());
			if (updated != null) deleteUpdatedInfo();
		}
	}
	@Override
	public boolean onUpdate(SvcUpdateContext context) {
		synchronized (this) {
			if (FileUtil.renameFile(context.getURI(), getUpdatedFilePath())) {
				setUnInited();
				return true;
			}
			else return false;
		}
	}
	
	public String queryExpandedFloatViewCopy(String remoteNumber) {
		ExpandedNumberItem expandedNumberItem = getExpandedNumberItem(remoteNumber);
		return (expandedNumberItem != null ? expandedNumberItem.floatView : "");
	}
	
	public String queryExpandedToast(String remoteNumber) {
		ExpandedNumberItem expandedNumberItem = getExpandedNumberItem(remoteNumber);
		return (expandedNumberItem != null ? expandedNumberItem.toast : "");
	}
	
	public boolean shouldShowBtn(String remoteNumber) {
		ExpandedNumberItem expandedNumberItem = getExpandedNumberItem(remoteNumber);
		// Like the two methods above, a miss falls back to a default: true here, an empty string
		// there.
		return (expandedNumberItem != null ? expandedNumberItem.showButton : true);
	}
	
	static class ExpandedNumberItem {
		String floatView;
		String toast;
		boolean showButton;
		
		public ExpandedNumberItem(String floatView, String toast, boolean showButton) {
			super();
			this.floatView = floatView;
			this.toast = toast;
			this.showButton = showButton;
		}
		
	}
}
