package com.evrovan.sledog.framework.service;

import java.io.IOException;

public interface IInitializable {
	/**
	 * Initialization may throw IOException, which the caller has to handle.
	 */
	void onInitialize() throws IOException;
}
