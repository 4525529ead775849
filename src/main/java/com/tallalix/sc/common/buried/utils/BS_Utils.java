package com.tallalix.sc.common.buried.utils;

/** Where the security centre's usage points are written: its business code's folder (xm 001002), which StatisticalDataService uploads. */
public class BS_Utils {
	/**
	 * Starts and ends with a slash: put the storage root before it and the file name directly
	 * after it.
	 */
	public static final String saveFile = "/.security/User_improvement/001002/";
}
