/*
 * Keeps an incremental overlay of marked numbers, stored as tab-separated lines of number, tag,
 * count and mode. init loads the stored file into memory through the local reader, findFromLocal
 * looks entries up by their first column, and deInit empties the map. An update merges the stored
 * file with a downloaded one: getMergedBytes returns the encoded merge and saveMergedData writes
 * it over the stored file. The in-memory map is not refreshed by saving, so init must run again
 * before lookups see the merged data.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.crypto.CryptoCoding;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LineItemHandler;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

import java.util.HashMap;
import java.util.Map;

/*
 * [手机号]\t[tag]\t[count]\t[M|A|D]\r\n
 * M MODIFY
 * A ADD
 * D DEL
 */
public class IncreamentLocalNumber {
	/**
	 * Values of the fourth column; only MODE_DEL changes how a line is read.
	 */
	public static final String MODE_MODIFY = "M";
	public static final String MODE_ADD = "A";
	public static final String MODE_DEL = "D";
	public static final String LINE_SPLITER = "\r\n";
	
	/**
	 * Downloaded increments go through the zip reader as well; the stored file is read by the
	 * crypto and plain readers only.
	 */
	private FileReader mDownloadedFileReader = new ZipFileReader(
			new CryptoFileReader(
					new PlainFileReader()));
	
	private FileReader mLocalFileReader = new CryptoFileReader(
			new PlainFileReader());
	/**
	 * Each line is parsed into four columns, matching the layout in the header comment.
	 */
	private LinesParser mIncreamentFileParser = new LinesParser(4);
	/**
	 * First column to the full column array; a later line for the same key replaces an earlier
	 * one.
	 */
	private HashMap<String, String[]> incNumberMap = new HashMap<String, String[]>();
	private String INCREAMENT_NUMBER;
	public String INCREAMENT_DIR;

	public static class InCreamentResultItem {
		public UserMarkedNumber localNumber;
		public boolean isDeleted = false;
		public InCreamentResultItem(UserMarkedNumber number,boolean delete) {
			localNumber = number;
			isDeleted = delete;
		}
	}

	public IncreamentLocalNumber() {
		INCREAMENT_DIR = Path.appendedString(SledogSystem.getCurrent()
				.getDataRootDirectory(), "localNumberIncreamentupdated");
		INCREAMENT_NUMBER = Path.appendedString(SledogSystem.getCurrent()
				.getDataRootDirectory(), "increament");
	}
	
	public IncreamentLocalNumber(String path) {
		INCREAMENT_DIR = Path.appendedString(path,
				"localNumberIncreamentupdated");
		INCREAMENT_NUMBER = Path.appendedString(path,
				"increament");
	}

	private String getIncreamentFile() {
		return Path.appendedString(INCREAMENT_NUMBER, INCREAMENT_NUMBER);
	}

	private void loadIncData(String file, Map<String, String[]> incData,
			FileReader reader) {
		LineItemHandler handler = new LineItemHandler() {
			@Override
			protected boolean onNewline(String[] items) {
				// Loading the stored file before the downloaded one into the same map lets
				// downloaded lines override stored ones for the same number.
				incData.put(items[0], items);
				return true;
			}
		};
		mIncreamentFileParser.parseUTF8File(file, reader, handler);
	}

	private InCreamentResultItem parseInfo(PhoneNumber phoneNumber,
			String[] array) {
		InCreamentResultItem result = null;
		if (array != null) {
			UserMarkedNumber numb = null;
			boolean status = false;
			// columns: 1 tag, 2 count, 3 mode
			if (!array[3].equals(MODE_DEL)) {
				numb = new UserMarkedNumber(phoneNumber);
				numb.setCount(Integer
						.parseInt(array[2]));
				numb.setTag(array[1]);
			}else{
				status = true;
			}
			result = new InCreamentResultItem(numb, status);
		}
		return result;
	}

	public void deInit() {
		incNumberMap.clear();
	}

	public void delIncreamentFile() {
		FileUtil.deleteFile(getIncreamentFile());
	}

	public InCreamentResultItem findFromLocal(PhoneNumber phoneNumber,String path) {
		// Null when nothing is loaded (init not called or the file was empty); parseInfo also
		// returns null when the key is absent.
		if (incNumberMap.isEmpty()) {
			return null;
		} else {
			String[] info = incNumberMap.get(path);
			return parseInfo(phoneNumber, info);
		}
	}

	public byte[] getMergedBytes(String io) {
		// This local map shadows the field, so merging leaves the data loaded for lookups
		// untouched.
		HashMap<String, String[]> incNumberMap = new HashMap<String, String[]>();
		loadIncData(this.getIncreamentFile(), incNumberMap, mLocalFileReader);
		loadIncData(io, incNumberMap, mDownloadedFileReader);
		byte[] datas = null;
		if (!incNumberMap.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String[] numbs : incNumberMap.values()) {
				for (String ns : numbs) {
					sb.append(ns);
					sb.append("\t");
				}
				// Swaps the tab just added after the last column for CRLF, e.g. [n, t, 3, A]
				// becomes "n\tt\t3\tA\r\n".
				if (sb.length() > 0) {
					sb.replace(sb.length() - 1, sb.length(), LINE_SPLITER);
				}
			}
			// String.getBytes uses the platform default charset here; null is returned when both
			// files gave no lines.
			datas = new CryptoCoding().encode(sb.toString().getBytes());
		}
		return datas;
	}

	public void init() {
		incNumberMap.clear();
		loadIncData(this.getIncreamentFile(), incNumberMap, mLocalFileReader);

	}

	public boolean saveMergedData(byte[] localdata) {
		// Null input leaves the stored file untouched and reports failure.
		if (localdata == null)
			return false;
		String file = getIncreamentFile();
		return FileUtil.writeBytes(file, localdata);
	}


}
