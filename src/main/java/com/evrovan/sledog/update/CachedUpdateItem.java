package com.evrovan.sledog.update;

import com.evrovan.sledog.core.util.zip.Preconditions;
import com.evrovan.sledog.service.framework.module.UpdateEntry;
import com.evrovan.sledog.service.framework.module.UpdateItem;

/**
 * Update entry that also holds a second file path. cleanUp deletes that path and the URI.
 */
public final class CachedUpdateItem extends UpdateEntry {
	
	private String dataPath;

	public CachedUpdateItem(UpdateItem localItem, UpdateItem remoteItem,
			String uri, String path) {
		super(localItem, remoteItem, uri);
		dataPath = path;
	}

	@Override
	public final void cleanUp() {
		Preconditions.deleteFile(dataPath);
		Preconditions.deleteFile(getURI());
	}
}
