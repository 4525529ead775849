/*
 * Region lookup contract: provinces, cities per province, fixed-line and mobile number regions,
 * and conversion between codes and names.
 */
package com.evrovan.sledog.framework.telephony.region;

import java.util.ArrayList;

public interface IRegionService {

	public String[] getProvinceList();
	
	public RegionInfo getFixedPhoneRegion(String phoneNumber);
	public RegionInfo getMobileRegion(String phoneNumber);
	
	public String getRegionNameForCode(String code);
	public String getRegionCodeForName(String name);
	
	public ArrayList<RegionInfo> getCityList(String province);
}
