/*
 * Loads a table that maps phone-number strings to string values and answers lookups against it.
 * The data comes from a downloaded file under the data root when the updated version number is
 * greater than the default one; otherwise it comes from the bundled asset. Every line passes
 * through the zip, crypto and plain reader chain before being split into two tokens. onUpdate
 * moves a new download into place and calls setUnInited, while query runs checkInitAndUpgrade
 * before each lookup, and both hold the instance lock. onSvcUpgrade deletes the downloaded file
 * and its info when they are not newer than the default.
 */
package com.evrovan.sledog.framework.blocked.preset;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BlockPresetService extends UpdatableServiceBase 
	implements IBlockPresetService {
	
	private static final String BLOCK_PRESET_FILE = "block_preset.data";
	/**
	 * The key is the first token of a line and the value is the second; a repeated key keeps the
	 * value from the last such line.
	 */
	Map<String, String> mDBMap = new HashMap<String, String>();
	private FileReader mFileReader = new ZipFileReader(
											new CryptoFileReader(new PlainFileReader()));
												
	public BlockPresetService(SvcInfo info) {
		super(info);
	}
	
	private String getUpdatedFilePath() {
		return Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), 
					BLOCK_PRESET_FILE);
	}
	
	private void initData(InputStream inputStream) {
		if (null == inputStream) return;
		LinesParser parser = new LinesParser(2);
		parser.parseUTF8Stream(inputStream, mFileReader, 
			new LinesParser.OnNewLineListener() {
				@Override
				public void onNewLine(String[] tokens) {
					mDBMap.put(tokens[0], tokens[1]);
				}
				
			});
	}
	
	@Override
	public void onClearInitedState() {
		mDBMap.clear();
	}
	@Override
	public void onInitialize() {
		super.onInitialize();
		SvcInfo updated = getUpdatedInfo();
		// The comparison is strictly greater, so an update whose version equals the default one
		// falls back to the asset.
		if (null != updated && updated.getVersionNumber() > 
						getDefaultInfo().getVersionNumber()) {
			initData(StreamUtil.rawInputStreamForFile(getUpdatedFilePath()));
		}
		else {
			try {
				initData(SledogSystem.getCurrent().getAppContext().getAssets().open(
								BLOCK_PRESET_FILE));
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
	
	@Override
	public String query(PhoneNumber number) {
		synchronized (this) {
			if (!checkInitAndUpgrade()) return null;
			// The lookup uses the normalized number, so keys in the data file must be in that
			// form; an absent number gives null.
			return mDBMap.get(number.getNomalizedNumber());
		}
	}
}
