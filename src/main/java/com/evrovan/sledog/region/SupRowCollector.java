package com.evrovan.sledog.region;

import com.evrovan.sledog.core.util.zip.RowHandler;

final class SupRowCollector implements RowHandler
{	
	final LocalRegionLookup lookup;

	SupRowCollector(LocalRegionLookup region)
	{		
		lookup = region;
	}

	@Override
	public final void onRow(String as[])
	{		
		// Sup rows are a key and then a value; a repeated key keeps the last value.
		lookup.supMap.put(as[0], as[1]);
	}
}
