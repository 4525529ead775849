package com.evrovan.sledog.framework.network;

import com.evrovan.sledog.core.util.coding.AbstractCoding;
import com.evrovan.sledog.core.util.coding.Base64Coding;
import com.evrovan.sledog.core.util.crypto.CryptoCoding;

/** CryptoCoding, then Base64, so the result travels as text. */
public class Base64CryptoCoding extends AbstractCoding {

	/**
	 * One coder of each kind per instance, used in both directions.
	 */
	private final CryptoCoding mCrypto = new CryptoCoding();

	private final Base64Coding mBase64 = new Base64Coding();

	@Override
	public byte[] encode(byte[] in) {
		return mBase64.encode(mCrypto.encode(in));
	}

	@Override
	public byte[] decode(byte[] in) {
		// Undone in reverse order: Base64 first, then the cipher.
		return mCrypto.decode(mBase64.decode(in));
	}
}
