/*
 * Updatable service that builds partner brand details for a number from a partner id, and stores
 * brand numbers while supplying their logos.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.BrandNumber;

public interface IPartnerNumberService extends IUpdatableSvc {
	public BrandNumber getPartnerById( PhoneNumber phoneNum, int partnerId, boolean needLogo );
	public BrandNumber fillPicAndAddItem(BrandNumber num);
}
