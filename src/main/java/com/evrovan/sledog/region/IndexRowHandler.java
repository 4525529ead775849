package com.evrovan.sledog.region;

import android.util.Pair;

import com.evrovan.sledog.core.util.zip.RowHandler;

final class IndexRowHandler implements RowHandler
{	
	final LocalRegionLookup lookup;

	IndexRowHandler(LocalRegionLookup region)
	{
		lookup = region;
	}

	@Override
	public final void onRow(String as[])
	{
		// Each row is a code followed by the code and name stored as a pair. A repeated code keeps
		// the last row.
		lookup.indexMap.put(as[0], new Pair(as[1], as[2]));
	}
}
