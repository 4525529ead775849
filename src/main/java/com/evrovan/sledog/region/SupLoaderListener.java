package com.evrovan.sledog.region;

import com.evrovan.sledog.core.util.zip.TableReader;
import com.evrovan.sledog.service.framework.LoadListener;

import java.util.HashMap;

/**
 * When its DataLoader fires, reloads the two-column sup table through the lookup's decoder.
 */
final class SupLoaderListener implements LoadListener
{	
	final LocalRegionLookup lookup;

	SupLoaderListener(LocalRegionLookup region)
	{
		lookup = region;
	}

	@Override
	public final void onLoad()
	{
		// A fresh map on each load, so stale rows do not survive.
		lookup.supMap = new HashMap();
		(new TableReader(2)).read(lookup.openDataStream("sup"), lookup.fileLoader, new SupRowHandler(this));
	}

	@Override
	public final void onUnload()
	{
	}
}
