/*
 * Looks up a phone number in locally stored number data. The lookup checks an incremental data set
 * first, and only when that has no entry does it fall back to the base data handled by
 * LocalNumberBase. Each result is paired with an integer of source flags. An update whose extra
 * info marks it as incremental is merged and saved, then the instance is marked uninitialized. Any
 * other update goes to the base class, and a successful data update result deletes the incremental
 * file. Initialization loads the base data before the incremental data, and clearing the
 * initialized state also deinitializes the incremental set.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.pingback.IPingbackService;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

public class PersonalityLocalNumber extends LocalNumberBase implements ILocalNumber
{
	/**
	 * Built here with default paths, but replaced by the two-argument constructor so that it uses
	 * the given root.
	 */
	IncreamentLocalNumber increamentLocalNumber = new IncreamentLocalNumber();
	
	/**
	 * Static and computed at class load from the current system data root; the two-argument
	 * constructor overwrites both folders, so instances created afterwards also use that root.
	 */
	private static String numberFolder = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "localNumber");
	private static String numberUpdateFolder = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "localNumberUpdate");
	private static final String SUFFIX = "_inc";
	private static final String NUMBERINFO = "kNumberInfo";
	private static final String PING_BACK_KEY = "up_Num_C";
	
	/**
	 * True only for non-empty text that contains "_inc" anywhere. For example, "v3_inc" gives
	 * true, while null or "" gives false.
	 */
	private boolean isInc(String extra)
	{
		return !TextUtils.isEmpty(extra) && extra.contains(SUFFIX);
	}
	
	public PersonalityLocalNumber(SvcInfo info)
	{
		super(info);
		
		// These inherited fields point the base class at this data set's update key, folders and
		// pingback counter.
		updateKey = PersonalityLocalNumber.NUMBERINFO;
		infoFolder = numberFolder;
		infoUpdateFolder = numberUpdateFolder;
		mUpdatePingbackKey = PersonalityLocalNumber.PING_BACK_KEY;
	}
	
	public PersonalityLocalNumber(String rootDirectory , SvcInfo info)
	{
		super(info);
		
		increamentLocalNumber = new IncreamentLocalNumber(rootDirectory);
		numberFolder = Path.appendedString(rootDirectory, "localNumber");
		numberUpdateFolder = Path.appendedString(rootDirectory, "localNumberUpdate");
		
		updateKey = PersonalityLocalNumber.NUMBERINFO;
		infoFolder = numberFolder;
		infoUpdateFolder = numberUpdateFolder;
		
		mUpdatePingbackKey = PersonalityLocalNumber.PING_BACK_KEY;
	}
	
	@Override
	public Pair<UserMarkedNumber, Integer> findFromLocal(PhoneNumber number) {
		return findFromLocalDataLocked(number);
	}
	
	@Override
	protected Pair<UserMarkedNumber, Integer> findFromLocalDataNonLocked(
			PhoneNumber number, String normalizedNumber)
	{
		Pair<UserMarkedNumber, Integer> localData = null;
		// An item here, even one marked deleted, stops the fallback to the base data.
		IncreamentLocalNumber.InCreamentResultItem item = increamentLocalNumber.findFromLocal(number, normalizedNumber);
		if (null != item)
		{
			UserMarkedNumber ret = null;
			// A deleted item still returns a pair, (null, 5), so the number reads as absent
			// instead of falling through to the base data.
			if (!item.isDeleted)
			{
				ret = item.localNumber;
				if(null != ret)
				{
					// A hit is stamped with the version number of the currently loaded data.
					ret.setMtime(getCurrentInfo().getVersionNumber());
				}
			}
			localData = new Pair<UserMarkedNumber, Integer>(ret, 5);
		}
		else
		{
			//查找默认数据
			Pair<UserMarkedNumber, Integer> baseLocalData = super.findFromLocalDataNonLocked(number, number.getNomalizedNumber());
			// The source starts at bit 1, ORs in the base source, and adds bit 2 when a number is
			// found. For example, a base result of (um, 4) gives 1|4|2 = 7, and a null base result
			// gives (null, 1).
			UserMarkedNumber um = null;
			int source = 1;
			if(baseLocalData != null)
			{
				um = baseLocalData.first;
				source |= baseLocalData.second;
			}
			if(um != null) {
				source |= 2;
			}
			localData = new Pair<UserMarkedNumber, Integer>(um, source);
		}
		return localData;
	}

	@Override
	public void onClearInitedState() {
		super.onClearInitedState();
		// The base state is cleared first, then the incremental set, so that both are reloaded on
		// the next initialization.
		increamentLocalNumber.deInit();
		return;
	}
	
	@Override
	protected boolean onDataUpdateResult(boolean result)
	{
		//更新的数据是普通数据/完全更新，则增量数据无效，需要被删除
		if(result)
		{
			increamentLocalNumber.delIncreamentFile();
		}
		// The result is passed back unchanged; only a success removes the incremental file.
		return result;
	}
	
	@Override
	public void onInitialize() {
		// The base data is loaded before the incremental set, which overrides it at lookup time.
		this.initLocalInfo();
		increamentLocalNumber.init();
		return;
	}
	
	@Override
	public void onSvcUpgrade(int currentVersionCode, int lastVersionCode) {
		SvcInfo updatedInfo = getUpdatedInfo();
		// The update folder is removed only when no updated info is recorded.
		if(updatedInfo == null)
		{
			deleteUpdatedFolder();
		}
	}
	
	@Override
	public boolean onUpdate( SvcUpdateContext context ) {
		boolean result = false;
		if(isInc(context.getNew().getExtraInfo()))
		{
			// A null result means the merge produced nothing, so the update fails without touching
			// stored data.
			byte[] data = increamentLocalNumber.getMergedBytes(context.getURI());
			if(data == null)
			{
				result = false;
			}
			else
			{
				// The save and the switch to the uninitialized state happen together under this
				// instance's lock.
				synchronized(this)
				{
					result = increamentLocalNumber.saveMergedData(data);
					if (result)
					{
						//增量数据更新的时候，需要重新初始化
						setUnInited();
					}
				}
				if(result)
				{
					//数据更新完毕之后紧接着一次成功的ping back
					IPingbackService service = SledogSystem.getCurrent().getService(IPingbackService.class);
					// The pingback count is raised only after a successful save, outside the lock.
					service.increamentPingBackCount(mUpdatePingbackKey);
				}
			}
		}
		else
		{
			// Non-incremental updates are handled in full by the base class.
			result = super.onUpdate(context);
		}
		return result;
	}
}
