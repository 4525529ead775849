/*
 * Answers phone-number lookups from local data that is split into several files, each covering a
 * number range listed in a JSON index, and loads those files lazily into one in-memory map. The
 * index and the tag-id-to-text table come either from bundled assets (initDefaultInfo) or from
 * infoFolder (initLocalInfo), and the chosen source also sets the suffix used to build file names.
 * Lookups run under the object lock after checkInitAndUpgrade succeeds. onUpdate unpacks new data
 * into infoUpdateFolder, renames it onto infoFolder and marks the service uninitialised, so the
 * next query rebuilds everything.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.zip.ZipExtractor;
import com.evrovan.sledog.framework.pingback.IPingbackService;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalNumberBase extends UpdatableServiceBase implements
		ILocalNumber {
	private static final String JSONPROP_FROM = "from";
	private static final String JSONPROP_TO = "to";
	private static final String JSONPROP_FILE = "file";
	private static final String JSONPROP_FILES = "numFiles";

	private static final String JSONPROP_TAGCOUNT = "tagCount";
	private static final String JSONPROP_NUMCOUNT = "numCount";

	/**
	 * File names inside infoFolder for the index and tag tables read by initLocalInfo; the asset
	 * variants are fixed strings in loadDefaultIndex and loagDefaultTag.
	 */
	private String INDEXFILENAME = "index.txt.gz";
	private String TAGFILTNAME = "tag.txt.gz";
	/**
	 * Extension appended to every file name from the index, and also the switch
	 * loadNumbersFromFile uses to choose assets ("data") or infoFolder (any other value). It must
	 * be set before parseIndex runs, which initDefaultInfo and initLocalInfo both do.
	 */
	private String SUFFIX = "gz";

	/**
	 * Threshold on inMemory: while the count is at most this value a loaded file is merged into
	 * localMap, so the first four loads accumulate; after that, each load clears the map first.
	 */
	public static final int MAX_MAP = 3;

	/**
	 * Number of addNumberMap calls so far, compared against MAX_MAP in loadNumbersFromFile.
	 */
	private int inMemory = 0;
	/**
	 * All index, tag and number parsing goes through this layered reader, whether the source is an
	 * asset stream or a file path.
	 */
	private FileReader mFileReader = new ZipFileReader(new CryptoFileReader(
			new PlainFileReader()));

	protected String infoUpdateFolder;
	protected String infoFolder;

	/**
	 * Normalized number to its count and tag id, filled from number files; this is the cache
	 * findFromLocalDataNonLocked checks first.
	 */
	Map<String, LocalNumberBase$LocalNumberInfo> localMap = new HashMap<String, LocalNumberBase$LocalNumberInfo>();
	/**
	 * Tag id to tag text, filled during initialisation and read by parseInfo.
	 */
	Map<String, String> tagsMap = new HashMap<String, String>();
	/**
	 * Names of number files already merged into localMap, so a miss in their range does not read
	 * them again.
	 */
	private ArrayList<String> inmemoryList = new ArrayList<String>();
	/**
	 * Number ranges from the index, in file order; getFileName returns the first match.
	 */
	private List<LocalNumberIndex> indexList = new ArrayList<LocalNumberIndex>();
	protected String updateKey;
	protected String mUpdatePingbackKey;

	public LocalNumberBase(SvcInfo svcInfo) {
		super(svcInfo);
	}
	/**
	 * Only lines that yield exactly three tokens (number, count, tag id) are stored, and a number
	 * seen again replaces its earlier entry.
	 */
	private void addNumberMap(final InputStream is) {
		inMemory++;
		LinesParser linesParser = new LinesParser(3);
		linesParser.parseUTF8Stream(is, mFileReader,
				new LinesParser.ILineOperator() {
					public boolean onTokens(String[] tokens) {
						if (tokens.length == 3) {
							String num = tokens[0];
							String count = tokens[1];
							String tagId = tokens[2];
							localMap.put(num, new LocalNumberBase$LocalNumberInfo(num, count,
									tagId));
						}
						return true;
					}
				});
	}

	private void clearLocalInfo() {
		inmemoryList.clear();
		indexList.clear();
		tagsMap.clear();
		localMap.clear();
	}

	/**
	 * Returns the file of the first index entry whose range holds num, or null when no range
	 * matches or the index is empty.
	 */
	private String getFileName(String num) {
		if (!indexList.isEmpty()) {
			for (LocalNumberIndex index : indexList) {
				if (index.isNumInFile(num))
					return index.getFileName();
			}
		}
		return null;
	}

	/**
	 * An I/O failure is only printed and leaves indexList empty, so every lookup that is not
	 * already cached finds no file.
	 */
	private void loadDefaultIndex() {
		try {
			InputStream in = SledogSystem.getCurrent().getAppContext()
					.getAssets().open("localinfo/index.data");
			String data = mFileReader.readUTF8String(in);
			parseIndex(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadIndex() {
		String data = mFileReader.readUTF8String(Path.appendedString(
				infoFolder, INDEXFILENAME));
		parseIndex(data);
	}

	/**
	 * The source follows SUFFIX: bundled assets under localinfo for "data", otherwise infoFolder.
	 * If the stream cannot be opened the name is not recorded, so a later lookup tries again.
	 */
	private void loadNumbersFromFile(String fileName) {

		InputStream is = null;
		if (SUFFIX.equals("data")) {
			try {
				is = SledogSystem
						.getCurrent()
						.getAppContext()
						.getAssets()
						.open(Path.appendedString("localinfo", fileName));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				is = new FileInputStream(new File(Path.appendedString(
						infoFolder, fileName)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Worked case: with inMemory at 3 the file is still merged (3 > 3 is false) and the count
		// becomes 4; the next file loaded clears localMap before it is parsed.
		if (is != null) {
			inmemoryList.add(fileName);
			if (inMemory > MAX_MAP)
				updateNumberMap(is);
			else
				addNumberMap(is);
		}
	}

	private void loadTag() {
		LinesParser linesParser = new LinesParser(2);
		linesParser.parseUTF8File(Path.appendedString(infoFolder, TAGFILTNAME),
				mFileReader, new LinesParser.ILineOperator() {

					@Override
					public boolean onTokens(String[] tokens) {
						if (tokens.length == 2) {
							String id = tokens[0];
							String tag = tokens[1];
							tagsMap.put(id, tag);
						}
						return true;
					}
				});
	}

	/**
	 * Same parsing as loadTag but from the bundled tag asset; lines without exactly two tokens are
	 * ignored and a repeated id keeps the last text.
	 */
	private void loagDefaultTag() {
		LinesParser linesParser = new LinesParser(2);
		try {
			InputStream is = SledogSystem.getCurrent().getAppContext()
					.getAssets().open("localinfo/tag.data");
			linesParser.parseUTF8Stream(is, mFileReader,
					new LinesParser.ILineOperator() {

						@Override
						public boolean onTokens(String[] tokens) {
							if (tokens.length == 2) {
								String id = tokens[0];
								String tag = tokens[1];
								tagsMap.put(id, tag);
							}
							return true;
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects {"numFiles":[{"file":..,"from":..,"to":..}, ...]}; for example, file "n1" with
	 * SUFFIX "gz" becomes "n1.gz". A JSON error stops the loop, but entries added before it stay
	 * in indexList.
	 */
	private void parseIndex(String data) {
		if (!TextUtils.isEmpty(data)) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				if (json != null) {
					JSONArray files = json.getJSONArray(JSONPROP_FILES);
					int len = files.length();
					for (int i = 0; i < len; i++) {
						JSONObject tempObj = files.getJSONObject(i);
						String fileNameOri = tempObj.getString(JSONPROP_FILE);
						String from = tempObj.getString(JSONPROP_FROM);
						String to = tempObj.getString(JSONPROP_TO);
						String realFileName = String.format("%s.%s",
								fileNameOri, SUFFIX);
						LocalNumberIndex index = new LocalNumberIndex(from, to,
								realFileName);
						indexList.add(index);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The tag text comes from tagsMap and is null when the id is unknown; an empty count becomes
	 * 2, and any other count goes through Integer.parseInt.
	 */
	private UserMarkedNumber parseInfo(PhoneNumber number,
			LocalNumberBase$LocalNumberInfo localInfo) {
		if (localInfo == null)
			return null;
		UserMarkedNumber markedNumber = null;
		String tagId = localInfo.tag.trim();
		String tag = tagsMap.get(tagId);
		markedNumber = new UserMarkedNumber(number);
		String count = localInfo.count.trim();
		if (!TextUtils.isEmpty(count))
			markedNumber.setCount(Integer.parseInt(count));
		else
			markedNumber.setCount(2);
		markedNumber.setTag(tag);
		return markedNumber;
	}

	private void updateNumberMap(final InputStream is) {
		localMap.clear();
		inmemoryList.clear();
		addNumberMap(is);
	}

	protected void deleteUpdatedFolder() {
		FileUtil.deleteFolder(this.infoFolder);
	}

	/**
	 * Returns null when initialisation fails, whereas a number that is simply absent gives a pair
	 * whose first element is null.
	 */
	protected Pair<UserMarkedNumber, Integer> findFromLocalDataLocked(
			PhoneNumber phoneNumber) {
		String normalizedNumber = phoneNumber.getNomalizedNumber();
		synchronized (this) {
			if (!checkInitAndUpgrade()) {
				return null;
			}
			return findFromLocalDataNonLocked(phoneNumber, normalizedNumber);
		}
	}

	/**
	 * Callers must hold the object lock. A cached number is answered directly; otherwise the file
	 * for its range is loaded once and the map is checked again. If that file is already loaded,
	 * the result is empty. A found number is stamped with the current data version as its mtime,
	 * and the second element is always 0.
	 */
	protected Pair<UserMarkedNumber, Integer> findFromLocalDataNonLocked(
			PhoneNumber phoneNumber, String normalizedNumber) {
		UserMarkedNumber markedNumber = null;
		if (localMap.containsKey(normalizedNumber)) {
			markedNumber = parseInfo(phoneNumber, localMap.get(normalizedNumber));
		} else {
			String fileName = getFileName(normalizedNumber);
			if (!inmemoryList.contains(fileName) && fileName!=null) {
				loadNumbersFromFile(fileName);
				markedNumber = parseInfo(phoneNumber,
						localMap.get(normalizedNumber));
			}
		}

		if (markedNumber != null) {
			long mtime = getCurrentInfo().getVersionNumber();
			markedNumber.setMtime(mtime);
		}

		return new Pair<UserMarkedNumber, Integer>(markedNumber,0);
	}

	public SvcInfo getCurrentSvcInfo() {
		return getCurrentInfo();
	}

	/**
	 * Loads the number file of the first index entry and returns up to 200 numbers from localMap
	 * in HashMap order, which can include numbers from other files already loaded. Returns null
	 * when initialisation fails or the map is empty.
	 */
	public synchronized ArrayList<String> getPartLocalNumber() {
		if (checkInitAndUpgrade()) {
			String fileName = null;
			if (!indexList.isEmpty()) {
				for (LocalNumberIndex index : indexList) {
					fileName = index.getFileName();
					break;
				}
			}
			if (fileName != null) {
				loadNumbersFromFile(fileName);
			}
			if (localMap == null || localMap.size() == 0)
				return null;
			ArrayList<String> result = new ArrayList<String>();
			for (String num : localMap.keySet()) {
				result.add(num);
				if (result.size() >= 200)
					break;
			}
			return result;
		}
		return null;
	}

	/**
	 * SUFFIX is set before the index is parsed because parseIndex bakes it into every file name.
	 */
	protected void initDefaultInfo() {
		SUFFIX = "data";
		loadDefaultIndex();
		loagDefaultTag();
	}

	/**
	 * The "gz" suffix also makes loadNumbersFromFile read number files from infoFolder.
	 */
	protected void initLocalInfo() {
		SUFFIX = "gz";
		loadIndex();
		loadTag();
	}

	/**
	 * Drops all cached index, tag and number data and returns to the infoFolder source, so the
	 * next initialisation starts from empty tables.
	 */
	@Override
	public void onClearInitedState() {
		SUFFIX = "gz";
		clearLocalInfo();
	}

	/**
	 * Hook run under the lock right after the folder rename; returning false skips setUnInited and
	 * the pingback.
	 */
	protected boolean onDataUpdateResult(boolean result) {
		return result;
	}

	/**
	 * Extraction runs outside the lock, so lookups keep using the old data; the rename and re-init
	 * flag are done under it, so no synchronized lookup runs while the folder is swapped. A
	 * pingback is counted only on success with a non-empty key.
	 */
	@Override
	public boolean onUpdate(SvcUpdateContext context) {
		boolean result = ZipExtractor.extract(StreamUtil.rawInputStreamForFile(context.getURI()), infoUpdateFolder);

		if (result) {
			synchronized (this) {
				result = FileUtil.renameFolder(infoUpdateFolder, infoFolder);
				result = onDataUpdateResult(result);
				if (result)
					setUnInited(); // Next query on this local info would cause
									// re-init
			}
		}
		if (result && !TextUtils.isEmpty(mUpdatePingbackKey)) {
			IPingbackService pingbackService = SledogSystem
					.getCurrent().getService(IPingbackService.class);
			pingbackService.increamentPingBackCount(mUpdatePingbackKey);
		}
		return result;
	}
}
