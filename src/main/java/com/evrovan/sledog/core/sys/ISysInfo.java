package com.evrovan.sledog.core.sys;

/** Device facts the services ask the system for. */
public interface ISysInfo {
	String getIMSI();

	boolean isDualCard();

	boolean higherThanKirKat();
}
