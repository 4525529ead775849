/*
 * Loads two keyword lists from packaged asset files when the service initializes, and hands them
 * out read-only. onInitialize reads each asset through the layered reader built in the
 * constructor, splits the text on CRLF and keeps the non-empty lines. getKeys and getBlackKeys
 * then return views of those lists, guarded by checkInit and synchronized on the service instance.
 */
package com.evrovan.sledog.framework.message.block.keyword;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.ServiceBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SmsKeyService extends ServiceBase implements ISmsKey {

	private static final String 	SMS_KEY_FILE = "smskey.data";
	private static final String 	SMS_BLACK_FILE = "smsblackkey.data";
	
	private ArrayList<String>		keySet = new ArrayList<String>();
	private ArrayList<String>		blackKeyList = new ArrayList<String>();
	
	private FileReader	mFileReader;
	
	public SmsKeyService() {
		// The readers are nested, so each asset stream passes through the zip, crypto and plain
		// layers in this wrapping order.
		mFileReader = new ZipFileReader( new CryptoFileReader(new PlainFileReader()));
	}
	
	@Override
	public Collection<String> getBlackKeys() {
		Collection<String> results;
		
		synchronized(this){
			if (!checkInit()){
				results = new ArrayList<String>();
			}
			else{
				// The result is a read-only view of the live list, not a copy, so callers can read
				// the keys but cannot add any.
				results = Collections.unmodifiableCollection(blackKeyList == null ? new ArrayList<String>() : blackKeyList);
			}
		}
		
		return results;
	}

	@Override
	public Collection<String> getKeys() {
		Collection<String> results;
		
		synchronized(this){
			if (!checkInit()){
				results = new ArrayList<String>();
			}
			else{
				results = Collections.unmodifiableCollection(keySet == null ? new ArrayList<String>() : keySet);
			}
		}
		
		return results;
	}

	@Override
	public void onClearInitedState() {
	}

	@Override
	public void onInitialize() {
		try {
			InputStream is = SledogSystem.getCurrent().getAppContext().getAssets().open(SMS_KEY_FILE);

			
			// Lines must end in CRLF, or the whole file comes through as one entry. Empty pieces,
			// such as the one after a trailing CRLF, are dropped.
			for (String key : mFileReader.readUTF8String(is).split("\r\n"))
			{
				if (!TextUtils.isEmpty(key))
				{
					keySet.add(key);
				}
			}
			
			is = SledogSystem.getCurrent().getAppContext().getAssets().open(SMS_BLACK_FILE);

			
			for (String key : mFileReader.readUTF8String(is).split("\r\n"))
			{
				if (!TextUtils.isEmpty(key))
				{
					blackKeyList.add(key);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
