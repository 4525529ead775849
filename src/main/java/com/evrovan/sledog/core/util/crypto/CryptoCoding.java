package com.evrovan.sledog.core.util.crypto;

import com.evrovan.sledog.framework.pingback.PingbackCoding;

/**
 * The scrambling that the data files and request parameters are written with: the project's own
 * reversible byte coding (the one PingbackCoding holds), applied to a copy of the input.
 */
public class CryptoCoding extends PingbackCoding {

	@Override
	public byte[] encode(byte[] in) {
		// The clone leaves the caller's array untouched, whatever the coding does to its input.
		return super.encode(in.clone());
	}
}
