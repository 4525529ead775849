package com.evrovan.sledog.service.framework;

/** Holds the listener that loads a data service's extra data. */
public class DataLoader {

	private final LoadListener mListener;

	private final DataService mService;

	public DataLoader(LoadListener listener, DataService service) {
		mListener = listener;
		mService = service;
	}
}
