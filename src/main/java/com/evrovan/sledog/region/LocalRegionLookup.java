package com.evrovan.sledog.region;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.hmt.sdk.util.AssetHelper;
import com.evrovan.sledog.core.util.zip.DataDecoder;
import com.evrovan.sledog.core.util.zip.FileDecoder;
import com.evrovan.sledog.core.util.zip.FileLoader;
import com.evrovan.sledog.core.util.zip.TableReader;
import com.evrovan.sledog.service.framework.DataLoader;
import com.evrovan.sledog.service.framework.DataService;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class LocalRegionLookup extends DataService implements RegionLookup {

	private Context mContext;
	private Map dataCache;
	Map indexMap;
	Map supMap;
	DataDecoder fileLoader;
	private DataLoader updater;
	private CityCodes codeTable;

	public LocalRegionLookup(Context context) {
		dataCache = new HashMap<String, byte[]>();
		indexMap = new HashMap();
		fileLoader = new FileDecoder(new FileLoader());
		codeTable = new CityCodes();
		mContext = context;
		updater = new DataLoader(new SupLoaderListener(this), this);
	}

	private synchronized byte[] loadDataBytes(String suffix) {
		byte[] data = (byte[]) dataCache.get(suffix);
		if (data == null) {
			data = fileLoader.decode(openDataStream(suffix));
			if (data != null) {
				dataCache.put(suffix, data);
			}
		}
		return data;
	}

	// each record is a 3-byte code, indexed by the number's next four digits
	private static String readRecord(byte[] data, String str) {
		int offset;
		try {
			offset = Integer.parseInt(str) * 3;
		} catch (NumberFormatException e) {
			return null;
		}
		String code = null;
		if (offset >= 0 && offset < data.length) {
			try {
				code = new String(data, offset, 3, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return code;
	}

	final InputStream openDataStream(String dbSuffix) {
		String dbName = String.format("%s_%s.data", new Object[] { "region/mob_region", dbSuffix });
		return AssetHelper.open(mContext, dbName);
	}
	
	@Override
	public final RegionEntry findRegionByNumber(String number) {
		if(number == null || number.length()<7) {
			return null;
		}
		RegionEntry entry = null;
		synchronized(this) {
			if(isLoaded()) {
				String prefix = number.substring(0,3);
				String recsNum = number.substring(3,7);
				byte[] data = loadDataBytes(prefix);
				if(data != null) {
					String code = readRecord(data,recsNum);
					Pair pair = (Pair) indexMap.get(code);
					if(pair==null) {
						return null;
					}
					entry = new RegionEntry((String)pair.first,(String)pair.second);
				}
			}
		}
		return entry;
	}

	@Override
	public final RegionEntry findRegionByPrefix(String number) {
		if(number==null || number.length()<4) {
			return null;
		}
		RegionEntry entry=null;
		int length = 4;
		if(number.length()>3) {
			synchronized(this){			
				if(isLoaded()) {
					String code = number.substring(0, length);
					String name = codeTable.cityForCode(code);
					if(name == null && code.length()>3) {
							code = code.substring(0, 3);
							name = codeTable.cityForCode(code.substring(0, 3));
					} 
					
					if(!TextUtils.isEmpty(name)) {
						entry = new RegionEntry(code,name);
					}
				}
			}
		}
		
		return entry;
	}

	@Override
	public final String getRegionName(String prefix) {
		String name = null;
		
		if(CityCodes.isCityCode(prefix)) {
			name = codeTable.cityForCode(prefix);
		}
		
		return name;
	}

	@Override
	public final void loadExtra() {
		supMap = new HashMap();
		new TableReader(2).read(openDataStream("sup"), fileLoader, new SupRowCollector(this));
	}

	@Override
	public final void onLoad() {
		new TableReader(3).read(openDataStream("index"), fileLoader, new IndexRowHandler(this));
	}

	@Override
	public final void onUnload() {
	}

}
