/*
 * Contract for collecting pingback content and per-key counters, registering content producers,
 * and triggering one-way or immediate sending of pingbacks.
 */
package com.evrovan.sledog.framework.pingback;

public interface IPingbackService {

	void addPingBackContent(String key, String pingBack, boolean subkey);

	void oneWaySendPingBack(String... waitPb);

	void tryPingbackNow();

	void registerPingbackContentProducer(IPingbackContentProducer pp);

	/**
	 * 按key加次数
	 */
	void increamentPingBackCount(String key);
	void addPingBackCount(String key, int delta);

}
