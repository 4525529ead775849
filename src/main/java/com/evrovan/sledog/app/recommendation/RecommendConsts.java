package com.evrovan.sledog.app.recommendation;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.file.Path;

public class RecommendConsts {

	/**
	the dir name that save the pic file
	*/
	private static final String DOWN_PIC_DIR = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(),"recommendDL");
	
	/**
	calculate the url's md5 code, and take it for file's name.
	@param url
	@return
	*/
	public static String getFilePathForUrl(String url){
		// An empty or null url yields an empty path rather than a file under the download
		// directory, so callers must check for "" before using it.
		if(TextUtils.isEmpty(url)){
			return "";
		}
		// The file name is the MD5 of the url bytes, so the same url always maps to the same
		// cached file.
		return Path.appendedString(DOWN_PIC_DIR, MD5Util.md5Encoding(url.getBytes()));
	}
	
	
}
