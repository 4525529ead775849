package com.evrovan.sledog.region;

import com.evrovan.sledog.core.util.zip.RowHandler;

final class SupRowHandler implements RowHandler
{	
	final SupLoaderListener parent;

	SupRowHandler(SupLoaderListener supParent)
	{
		this.parent = supParent;
	}

	@Override
	public final void onRow(String as[])
	{
		// Same two-column put as SupRowCollector, reached through the listener.
		parent.lookup.supMap.put(as[0], as[1]);
	}
}
