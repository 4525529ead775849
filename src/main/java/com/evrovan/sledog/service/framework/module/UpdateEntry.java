package com.evrovan.sledog.service.framework.module;

import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

/** One update of a module (a SvcUpdateContext): the new item and the downloaded file. */
public abstract class UpdateEntry extends SvcUpdateContext {

	public UpdateEntry(UpdateItem current, UpdateItem newItem, String uri) {
		super(current, newItem, uri);
	}

	public UpdateItem getItem() {
		// The constructor takes only UpdateItems, so this cast holds.
		return (UpdateItem) getNew();
	}

	/** Removes the files the update left behind. */
	public abstract void cleanUp();
}
