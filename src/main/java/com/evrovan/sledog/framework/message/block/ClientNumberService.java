/*
 * Maps sender numbers to entries that hold a name, a type and a prefix marker, and answers name,
 * black and white lookups. Each lookup first calls checkInitAndUpgrade and returns its default if
 * that fails. It then tries an exact match, then the longest starred prefix within the stored
 * length bounds. Initialization reads the downloaded file when its version is above the bundled
 * default, else the asset. onUpdate moves a new file into place and marks the service
 * uninitialized.
 */
package com.evrovan.sledog.framework.message.block;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.pingback.IPingbackService;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ClientNumberService extends UpdatableServiceBase implements
		IClientNumberService {

	private final static String CLIENT_NUM_FILE = "client_num.data";

	/**
	 * Static; convertFileIntoMap replaces it whole, and onClearInitedState empties the current
	 * one.
	 */
	private static HashMap<String, ClientNumberItem> matchMap = new HashMap<String, ClientNumberItem>();

	/**
	 * Prefix-search bounds; at the starting values 0 and 100, no prefix can match.
	 */
	static int MAX_NUMBER_LENGTH = 0;
	static int MIN_NUMBER_LENGTH = 100;
	private static int TYPE_WHITE_NUM = 0;
	private static int TYPE_BLACK_NUM = 1;
	/**
	 * Returned when nothing matches, the number is empty or loading fails.
	 */
	private static int TYPE_NORMAL_NUM = 99;
	
	public static String matchs = null;

	public ClientNumberService(SvcInfo defaultInfo) {
		super(defaultInfo);
	}

	/**
	 * Parses into a fresh map, then swaps it in with one assignment.
	 */
	private void convertFileIntoMap(final InputStream file) {
		final HashMap<String, ClientNumberItem> newMatchMap = new HashMap<String, ClientNumberItem>();
		final LinesParser parser = new LinesParser(3);
		final ZipFileReader reader = new ZipFileReader(new CryptoFileReader(
				new PlainFileReader()));
		parser.parseUTF8Stream(file, reader, new ClientNumberLineHandler(this,
				newMatchMap));
		matchMap = newMatchMap;
	}

	private int getNumberType(String number) {
		synchronized (this) {
			if (!checkInitAndUpgrade())
				return TYPE_NORMAL_NUM;

			if (TextUtils.isEmpty(number)) {
				return TYPE_NORMAL_NUM;
			}

			ClientNumberItem item = matchMap.get(number);
			return item != null ? item.type : getPreMatchType(number);
		}

	}

	/**
	 * Goes from min(len, MAX) down to MIN, and the first starred entry wins: with bounds 4..11, a
	 * starred "1234" gives its type for "123456".
	 */
	private int getPreMatchType(String number) {
		final int len = number.length();
		if (len < MIN_NUMBER_LENGTH) {
			return TYPE_NORMAL_NUM;
		}
		final int maxLength = (len >= MAX_NUMBER_LENGTH ? MAX_NUMBER_LENGTH
				: len);

		for (int i = maxLength; i >= MIN_NUMBER_LENGTH; i--) {
			String matchNumber = number.substring(0, i);
			ClientNumberItem item = matchMap.get(matchNumber);
			if (item != null) {
				if (item.isPre) {
					return item.type;
				}
			}
		}
		return TYPE_NORMAL_NUM;
	}

	@Override
	public String getClientName(String number) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		synchronized (this) {
			if (!checkInitAndUpgrade()) {
				return null;
			}
		}

		// Uses the same exact-then-prefix order as getNumberType, returning the entry's name or
		// null.
		ClientNumberItem item = matchMap.get(number);
		if (item != null) {
			return item.name;
		}

		final int len = number.length();
		if (len < MIN_NUMBER_LENGTH) {
			return null;
		}

		final int maxLength = (len >= MAX_NUMBER_LENGTH ? MAX_NUMBER_LENGTH
				: len);

		for (int i = maxLength; i >= MIN_NUMBER_LENGTH; i--) {
			String matchNumber = number.substring(0, i);
			ClientNumberItem tempItem = matchMap.get(matchNumber);
			if (tempItem != null) {
				if (tempItem.isPre) {
					return tempItem.name;
				}
			}
		}
		return null;
	}

	private String getUpdatedFilePath() {
		return Path.appendedString(SledogSystem.getCurrent()
				.getDataRootDirectory(), CLIENT_NUM_FILE);
	}

	private void initMap() {
		SvcInfo updateInfo = getUpdatedInfo();
		// The version must be strictly greater; otherwise the asset is read, and an IOException
		// there is printed and leaves matchMap unchanged.
		if (updateInfo != null
				&& updateInfo.getVersionNumber() > getDefaultInfo()
						.getVersionNumber()) {
			convertFileIntoMap(StreamUtil
					.rawInputStreamForFile(getUpdatedFilePath()));
		} else {
			Context context = SledogSystem.getCurrent().getAppContext();
			try {
				convertFileIntoMap(context.getAssets().open(CLIENT_NUM_FILE));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isBlackNumber(String number) {
		return getNumberType(number) == TYPE_BLACK_NUM;
	}

	@Override
	public boolean isWhiteNumber(String number) {
		return getNumberType(number) == TYPE_WHITE_NUM;
	}

	@Override
	public void onClearInitedState() {
		matchMap.clear();
	}

	@Override
	public void onInitialize() {
		synchronized (this) {
			super.onInitialize();
			initMap();
		}
	}

	@Override
	public void onSvcUpgrade(int fromVersion, int toVersion) {
		SvcInfo updateInfo = getUpdatedInfo();
		// Deletes the downloaded file, and its info if stored, unless the update is newer: default
		// 5 with update 4 deletes it, and update 6 keeps it.
		if (updateInfo == null
				|| updateInfo.getVersionNumber() <= getDefaultInfo()
						.getVersionNumber()) {
			FileUtil.deleteFile(getUpdatedFilePath());
			if (updateInfo != null)
				deleteUpdatedInfo();
		}
	}

	@Override
	public boolean onUpdate(SvcUpdateContext updateContext) {
		boolean result = false;
		// The rename and the uninit mark share the lock; the pingback count rises afterwards, and
		// only on success.
		synchronized (this) {
			if (FileUtil.renameFile(updateContext.getURI(),
					getUpdatedFilePath())) {
				setUnInited();
				result = true;
			}
		}

		if (result) {
			SledogSystem
					.getCurrent()
					.getService(IPingbackService.class)
					.increamentPingBackCount("UC");
		}
		return result;
	}

}
