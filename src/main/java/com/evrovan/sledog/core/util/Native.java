package com.evrovan.sledog.core.util;

<<<<<<< HEAD
import java.nio.charset.StandardCharsets;

/**
 * The caller-ID SDK's native calls that the HMT number SDK uses. The native library with the
 * SDK's request cipher is not available, so requests and answers travel as plain UTF-8 bytes (the
 * HMT classes still base64 them for the URL), which the stand-in server reads as they are.
 */
public class Native {
    /** The request parameters as bytes to send. */
    public static byte[] encryptCommon(String params) {
        return params == null ? null : params.getBytes(StandardCharsets.UTF_8);
    }

    /** An answer's bytes as received. */
    public static byte[] decryptCommon(byte[] data) {
        return data;
    }
=======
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
		return new CryptoCoding().encode(text.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] decryptCommon(byte[] data) {
		return new CryptoCoding().decode(data);
	}
>>>>>>> callerid
}
