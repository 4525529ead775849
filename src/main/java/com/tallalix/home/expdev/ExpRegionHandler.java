/*
 * Holds fixed region and carrier constants and hands out the default launcher layout XML
 * resources. The region check returns true unconditionally, and each layout getter returns one
 * fixed resource id without reading its Context.
 */
package com.tallalix.home.expdev;

import android.content.Context;

import com.tallalix.freemelite.R;

/**
 * Separate handler for default configurations such as the default layout xml.
 */
public class ExpRegionHandler {
    public static final String CLASS_GOOLE_MAPS_DRIVEABOUT = "com.google.android.maps.driveabout.app.DestinationActivity";
    public static final int COUNTRY_CN = 0;
    public static final int COUNTRY_TH = 1;
    public static final int COUNTRY_RU = 2;
    public static final int COUNTRY_US = 3;
    public static final int COUNTRY_ID = 4;
    public static final int COUNTRY_VN = 5;

    /**
     * The carrier flags are public and non-final, so any caller can change them; they start false.
     */
    public static String IS_CMCC_VERSION_STRING = "tallalix.cmcc.optr";
    public static boolean IS_CMCC_VERSION = false;

    public static String IS_CU_VERSION_STRING = "tallalix.cu.test";
    public static boolean IS_CU_VERSION = false;

    public static final int REGION_AS = 1;
    public static final int REGION_US = 2;

    /**
     * 512 MiB in bytes: 512 * 1024 * 1024 = 536,870,912, which still fits in an int.
     */
    private static final int MEMORY_SIZE_512 = 512 * 1024 * 1024;

    private static final String TAG = "ExpRegionHandler";

    public static boolean isExportRegion() {
        return true;
    }

    public static int getAllappsXml(Context context) {
        return R.xml.default_allapps;
    }

    public static int getWorkspaceXml(Context context) {
        return R.xml.default_workspace;
    }

    /**
     * An alternative workspace layout to getWorkspaceXml; the Context is ignored here too.
     */
    public static int getWorkspaceXml2(Context context) {
        return R.xml.workspace_business;
    }
}
