package com.evrovan.sledog.core.util;

import com.evrovan.sledog.core.util.crypto.CryptoCoding;

import java.nio.charset.StandardCharsets;

/**
 * The request/reply coding of the number SDK's protocol (a native library in the SDK), done with
 * the app's CryptoCoding.
 */
public final class Native {

	private Native() {
	}

	public static byte[] encryptCommon(String text) {
		// The text is encoded as UTF-8 bytes; a null text throws NullPointerException.
		return new CryptoCoding().encode(text.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] decryptCommon(byte[] data) {
		return new CryptoCoding().decode(data);
	}
}
