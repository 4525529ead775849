package com.evrovan.sledog.core.sys;

import java.io.IOException;

/** Device facts the services ask the system for. */
public interface ISysInfo {
	/** The SIM's subscriber id; IOException when it can't be read. */
	String getIMSI() throws IOException;

	boolean isDualCard();

	boolean higherThanKirKat();
}
