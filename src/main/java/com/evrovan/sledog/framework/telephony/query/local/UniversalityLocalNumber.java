/*
 * Looks up numbers in a default number data set, which is either the built-in data or a downloaded
 * update. At initialization the updated data is loaded only when its version is newer than the
 * built-in version; otherwise the built-in data is used. On an upgrade, an update that is missing
 * or not newer has its folder and its recorded info deleted. Lookups go through the base class's
 * locked lookup, and the result is tagged with source flags 8 and 0x10.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

public class UniversalityLocalNumber extends LocalNumberBase implements ILocalNumber
{
	/**
	 * Static; the two-argument constructor overwrites both folders for all later instances.
	 */
	private static String defaultNumberFolder = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "deflocalNumber");
	private static String defaultNumberUpdateFolder = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "deflocalNumberUpdate");
	
	private static final String NUMBERINFODEF = "kNumberInfoDef";
	
	public UniversalityLocalNumber(SvcInfo info) {
		super(info);
		
		updateKey = UniversalityLocalNumber.NUMBERINFODEF;
		infoFolder = defaultNumberFolder;
		infoUpdateFolder = defaultNumberUpdateFolder;
		
		mUpdatePingbackKey = "up_NumDef_C";
	}
	
	public UniversalityLocalNumber(String rootDirectory , SvcInfo info) {
		super(info);
		
		defaultNumberFolder = Path.appendedString(rootDirectory, "deflocalNumber");
		defaultNumberUpdateFolder = Path.appendedString(rootDirectory, "deflocalNumberUpdate");
		
		updateKey = UniversalityLocalNumber.NUMBERINFODEF;
		infoFolder = defaultNumberFolder;
		infoUpdateFolder = defaultNumberUpdateFolder;
		
		mUpdatePingbackKey = "up_NumDef_C";
	}
	
	@Override
	public Pair<UserMarkedNumber, Integer> findFromLocal(PhoneNumber number) {
		Pair<UserMarkedNumber, Integer> baseLocalData = super.findFromLocalDataLocked(number);
		UserMarkedNumber um = null;
		// Bit 8 is always set, and 0x10 is added when a number is found. For example, a base
		// result of (um, 4) gives 8|4|0x10 = 28, and a null base result gives (null, 8).
		int source = 8;
		if(baseLocalData != null)
		{
			um = baseLocalData.first;
			source |= baseLocalData.second;
		}
		if(um != null) {
			source |= 0x10;
		}
		return new Pair<UserMarkedNumber, Integer>(um, source);
	}

	@Override
	public void onInitialize() {
		SvcInfo update = getUpdatedInfo();
		// If the versions are equal, the built-in data wins. For example, update 5 against default
		// 5 calls initDefaultInfo.
		if(update != null && update.getVersionNumber() > getDefaultInfo().getVersionNumber())
		{
			//如果增量数据是高版本，则以增量数据为准
			initLocalInfo();
		}
		else
		{
			//否则以内置的为准
			initDefaultInfo();
		}
	}
	
	@Override
	public void onSvcUpgrade(int currentVersionCode, int lastVersionCode) {
		SvcInfo updatedInfo = getUpdatedInfo();
		// This is the exact complement of the initialization test, so update data that
		// initialization would ignore is removed here.
		if(updatedInfo == null || updatedInfo.getVersionNumber() <= getDefaultInfo().getVersionNumber())
		{
			//不需要更新
			deleteUpdatedFolder();
			// The recorded update info is deleted only when one exists.
			if(updatedInfo != null) {
				deleteUpdatedInfo();
			}
		}
	}
}
