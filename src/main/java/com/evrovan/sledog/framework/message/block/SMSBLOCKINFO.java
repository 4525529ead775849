package com.evrovan.sledog.framework.message.block;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.blocked.preset.IBlockPresetService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

/**
 * The preset sender rules for SMS (the block preset data, IBlockPresetService): a sender whose
 * preset value is "1" is blocked, "0" let through.
 */
final class SMSBLOCKINFO {

	private SMSBLOCKINFO() {
	}

	private static String preset(String number) {
		IBlockPresetService preset = SledogSystem.getCurrent().getService(IBlockPresetService.class);
		IPhoneNumberParser parser = SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
		// A missing service or number gives null, so the sender is neither blocked nor permitted.
		if (preset == null || parser == null || number == null) return null;
		// The preset is looked up by the parsed number, not the raw one.
		return preset.query(parser.parse(number));
	}

	static boolean isBlock2(String number) {
		return "1".equals(preset(number));
	}

	static boolean isPermit2(String number) {
		return "0".equals(preset(number));
	}
}
