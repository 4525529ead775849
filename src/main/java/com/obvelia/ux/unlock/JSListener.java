/*
 * A single-method listener that is notified with an engine id and a string payload.
 */
package com.obvelia.ux.unlock;

public interface JSListener {
	public void onReceivedJS(int EngineID, String What);
}
