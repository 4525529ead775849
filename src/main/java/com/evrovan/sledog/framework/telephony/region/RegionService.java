/*
 * Resolves phone numbers and region codes to region info. Fixed-line numbers use their first four
 * characters, falling back to three, as keys into RegionCodes. For mobile numbers, the first three
 * digits pick an asset file that is loaded lazily and cached by prefix. The next four digits then
 * index 3-byte records in that file, and each record is a key into mDBIndex, which is parsed from
 * the "index" asset during initialization. City lists and detailed names use mSupCodeDBMap when it
 * is present, and otherwise fall back to the RegionCodes names.
 */
package com.evrovan.sledog.framework.telephony.region;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.ILineParser;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.IInitializable;
import com.evrovan.sledog.framework.service.ServiceBase;
import com.evrovan.sledog.framework.service.SvcInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegionService extends ServiceBase implements IRegionService {
	private final static  String DB_DATA_FILE_PREFIX = "region/mob_region";
	
	Map<String, String> mSupCodeDBMap;
	/**
	 * Maps a three-digit prefix to its loaded data buffer. Entries are only ever added.
	 */
	private Map<String, byte[]> mDBMap = new HashMap<String, byte[]>();
	/**
	 * Maps each index line's first field to its second and third fields, which become the
	 * RegionInfo code and name.
	 */
	Map<String, Pair<String, String>> mDBIndex = new HashMap<String, Pair<String,String>>();
	FileReader mFileReader = new ZipFileReader(new PlainFileReader());
	
	private RegionCodes mRegionCodes = new RegionCodes();
	
	private SvcInitializer mSupCodeDBInitilizer = new SvcInitializer(new IInitializable() {
		@Override
		public void onInitialize() {
		}
		
	}, this);
	
	/**
	 * Returns false, after printing the exception, when the initializer throws.
	 */
	private synchronized boolean checkSupIndexInit() {
		boolean ret = true;
		try {
			mSupCodeDBInitilizer.checkInit();
		} catch (SvcInitializer.InitializationException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	/**
	 * For example, if "0101" is not found, "010" is tried, and the RegionInfo then carries the
	 * three-digit code. A code of three characters or fewer that is not found gives null.
	 */
	private RegionInfo geFixedRegionForCode(String code) {
		String codeInter = code;
		RegionInfo info = null;
		String regioName = mRegionCodes.getRegion(code);
		
		if(regioName == null) {
			if(code.length() > 3) {
				codeInter = code.substring(0, 3);
				regioName = mRegionCodes.getRegion(codeInter.substring(0, 3));
			}
		}
		if(!TextUtils.isEmpty(regioName)) {
			info = new RegionInfo(codeInter, regioName);
		}
		return info;
	}
	
	private RegionInfo geMobileRegionForCode(String internalCode, String partCode) {
		RegionInfo info = null;
		byte[] dbBuf = getDBBuffLocked(internalCode);
		if(dbBuf == null)
			return info;
		// For example, partCode "1234" reads the three bytes starting at offset 3702.
		String realInterCode = getCodeIndexFromBuffNoLock(dbBuf, partCode);
		Pair<String, String> codeWithRegion = mDBIndex.get(realInterCode);
		if(codeWithRegion == null)
			return info;
		info = new RegionInfo(codeWithRegion.first, codeWithRegion.second);
		return info;
	}
	
	private String getCodeIndexFromBuffNoLock(byte[] dataBuf, String partNumber) {
		String code = null;
		// Returns null when partNumber is not numeric.
		int pos;
		try {
			// Non-numeric text gives null, and negative text such as "-12" gives null through the
			// range check.
			pos = Integer.parseInt(partNumber);
		} catch (NumberFormatException e) {
			return code;
		}
		pos *= 3;
		if(pos < 0 || pos >= dataBuf.length)
			return code;
		try {
			code = new String(dataBuf, pos, 3, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return code;
	}
	
	/**
	 * A buffer is loaded from assets on first use and then cached. A null load is not cached, so
	 * it is retried on every call.
	 */
	private synchronized byte[] getDBBuffLocked(String internalCode) {
		byte[] buf = mDBMap.get(internalCode);
		if(buf == null) {
			buf = loadDBNoLock(internalCode);
			if(buf != null) {
				mDBMap.put(internalCode, buf);
			}
		}
		return buf;
	}
	
	@Override
	public void onInitialize() {
		loadDBIndexNoLock();
	}

	@Override
	public void onClearInitedState() {
	}

	@Override
	public RegionInfo getFixedPhoneRegion(String phoneNumber) {
		RegionInfo info = null;
		// At least four characters are needed before the fixed-line lookup runs.
		if(phoneNumber == null || phoneNumber.length() < 4)
			return info;
		int length = 4;
		if(phoneNumber.length() <= 3) {
			length = 3;
		}
		synchronized (this) {
			if(this.checkInit()) {
				info = geFixedRegionForCode(phoneNumber.substring(0, length));
			}
		}
		return info;
	}

	@Override
	public RegionInfo getMobileRegion(String phoneNumber) {
		RegionInfo info = null;
		if(phoneNumber == null || phoneNumber.length() < 7)
			return info;
		synchronized (this) {
			if(this.checkInit()) {
				// For example, "13812345678" splits into the prefix "138" and the record number
				// "1234"; characters after the seventh are ignored.
				info = geMobileRegionForCode(phoneNumber.substring(0, 3), phoneNumber.substring(3, 7));
			}
		}
		return info;
	}
	
	final InputStream getFileStream(String name) {
		// For example, the name "index" opens "region/mob_region_index.data".
		String fileName = String.format("%s_%s.data", DB_DATA_FILE_PREFIX, name);
		AssetManager manager = SledogSystem.getCurrent().getAppContext().getAssets();
		InputStream stream = null;
		// A missing asset gives a null stream, which is handed on to the reader as is.
		try {
			stream = manager.open(fileName);
		} catch (IOException e) {
		}
		return stream;
	}
	
	private String getRegionDetailNameUnsafe(String code) {
		String name = null;
		if(mSupCodeDBMap != null) {
			name = mSupCodeDBMap.get(code);
		}
		return name;
	}
	
	private void loadDBIndexNoLock() {
		InputStream inputStream = getFileStream("index");
		new LinesParser(3).parseUTF8Stream(inputStream, mFileReader, new ILineParser() {
			@Override
			public boolean onParsed(String[] contents) {
				// Each line is split into three fields, and a repeated key keeps the last line's
				// value.
				mDBIndex.put(contents[0], new Pair<String, String>(contents[1], contents[2]));
				return true;
			}
		});		
	}
	
	private byte[] loadDBNoLock(String internalCode) {
		InputStream inputStream = getFileStream(internalCode);
		return mFileReader.readBytes(inputStream);
	}

	@Override
	public String[] getProvinceList() {
		return mRegionCodes.getProvinceList();
	}

	private String normProvinceName(String province) {
		String ret = "";
		if(province == null)
			return ret;
		ret = province;
		// Only one trailing 省 or 市 is removed; null becomes "", which getCityList treats as "no
		// cities".
		if(province.endsWith("省") || province.endsWith("市")) {
			ret = province.substring(0, province.length() - 1);
		}
		return ret;
	}
	
	@Override
	public ArrayList<RegionInfo> getCityList(String province) {
		
		ArrayList<RegionInfo> cities = new ArrayList<RegionInfo>();
		
		province = normProvinceName(province);
		int len = province.length();
		if(len == 0)
			return cities;
		if(!checkSupIndexInit())
			return cities;
		ArrayList<Pair<String, String>> regions = mRegionCodes.getReginList();
		for(Pair<String, String> result : regions) {
			String code = result.first;
			String name = result.second;
			String detailName = getRegionDetailNameUnsafe(code);
			if(detailName != null) {
				name = detailName;
			}
			// For example, province "广东" and name "广东广州" give the city "广州"; a name equal to the
			// province gives the province itself as the city.
			if(name.startsWith(province)) {
				String cityName = name.substring(len, name.length());
				cityName = cityName.isEmpty() ? province : cityName;
				cities.add(new RegionInfo(code, cityName));
			}
		}
		return cities;
	}

	@Override
	public String getRegionNameForCode(String code) {
		return getRegionNameForCode(code, false);
	}
	
	public String getRegionNameForCode(String code, boolean detail) {
		String name = null;
		// An invalid code returns null before any initialization is attempted.
		if(!RegionCodes.checkRegionCode(code))
			return name;
		// Detail lookups need the supplementary index; when a detail name is missing, the
		// RegionCodes name is used.
		if(detail && !checkSupIndexInit())
			return name;
		if(detail) {
			name = getRegionDetailNameUnsafe(code);
			if(name != null)
				return name;
		}
		name = mRegionCodes.getRegion(code);
		return name;
	}

	@Override
	public String getRegionCodeForName(String name) {
		String code = mRegionCodes.getRegionCodeForName(name);
		// Unknown names give "" rather than null.
		return code == null ? "" : code;
	}
}
