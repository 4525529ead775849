package com.tallalix.sc.common.buried.utils;

/** Where the security centre's usage points are written (under the external storage root). */
public class BS_Utils {
	public static final String saveFile = "/.security/User_improvement/security/";
}
