package com.evrovan.sledog.service.framework;

import java.net.URI;

/** A server a task calls (host and path), and how often (period) and how soon (delay) it runs. */
public class ServiceConfig {

	private final URI mServer;

	private final long mPeriod;

	private final long mDelay;

	public ServiceConfig(URI server, long period, long delay) {
		mServer = server;
		mPeriod = period;
		mDelay = delay;
	}

	public URI getServer() {
		return mServer;
	}

	public long getPeriod() {
		return mPeriod;
	}

	public long getDelay() {
		return mDelay;
	}
}
