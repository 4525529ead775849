package com.evrovan.sledog.service.framework.module;

import com.evrovan.sledog.framework.service.updatable.SvcInfo;

import java.util.Date;

/** A data module's key, version and date (a SvcInfo), with the file its update names. */
public class UpdateItem extends SvcInfo {

	public UpdateItem(String key) {
		super(key);
	}

	public UpdateItem(String key, String version, Date date) {
		super(key, version, date);
	}

	public void setFile(String file) {
		// The file is kept as the extra info, so getExtraInfo returns it.
		setExtraInfo(file);
	}
}
