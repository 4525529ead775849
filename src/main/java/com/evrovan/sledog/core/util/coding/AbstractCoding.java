package com.evrovan.sledog.core.util.coding;

import java.nio.charset.StandardCharsets;

/** A reversible byte coding, with helpers for UTF-8 text. */
public abstract class AbstractCoding {

	public abstract byte[] encode(byte[] in);

	public abstract byte[] decode(byte[] in);

	public String encodeUTF8ToUTF8(String in) {
		return encodeBytesToUTF8(in.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Only meaningful when the encoded bytes are text; invalid UTF-8 becomes U+FFFD.
	 */
	public String encodeBytesToUTF8(byte[] in) {
		return new String(encode(in), StandardCharsets.UTF_8);
	}

	/**
	 * The input's UTF-8 bytes are decoded, so it must be text such as Base64 output.
	 */
	public String decodeUTF8ToUTF8(String in) {
		return decodeBytesToUTF8(in.getBytes(StandardCharsets.UTF_8));
	}

	public String decodeBytesToUTF8(byte[] in) {
		return new String(decode(in), StandardCharsets.UTF_8);
	}
}
