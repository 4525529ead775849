package com.evrovan.sledog.framework.service.updatable;

/** One update of a service: its current info, the new info and the downloaded file. */
public class SvcUpdateContext {

	private final SvcInfo mCurrent;

	private final SvcInfo mNew;

	private final String mURI;

	/**
	 * All three are kept as given; getNew returns the same object it was handed.
	 */
	public SvcUpdateContext(SvcInfo current, SvcInfo newInfo, String uri) {
		mCurrent = current;
		mNew = newInfo;
		mURI = uri;
	}

	public SvcInfo getCurrent() {
		return mCurrent;
	}

	public SvcInfo getNew() {
		return mNew;
	}

	public String getURI() {
		return mURI;
	}

	/** Removes what the update left behind; nothing here. */
	public void clearContext() {
	}
}
