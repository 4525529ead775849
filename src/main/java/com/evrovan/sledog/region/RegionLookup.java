package com.evrovan.sledog.region;

/**
 * Finds a region by full number, by leading digits, or by code.
 */
public interface RegionLookup {
	String getRegionName(String code);
	RegionEntry findRegionByNumber(String number);
	RegionEntry findRegionByPrefix(String prefix);
}
