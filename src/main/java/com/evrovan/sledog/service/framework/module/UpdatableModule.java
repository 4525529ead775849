package com.evrovan.sledog.service.framework.module;

/** A module whose data can be updated: its current item, and the step that installs an update. */
public interface UpdatableModule {
	UpdateItem getUpdateItem();

	boolean applyUpdate(UpdateEntry entry);
}
