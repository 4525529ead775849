package com.evrovan.sledog.core.util.coding;

import android.util.Base64;

/** Base64 without line breaks. */
public class Base64Coding extends AbstractCoding {

	@Override
	public byte[] encode(byte[] in) {
		return Base64.encode(in, Base64.NO_WRAP);
	}

	@Override
	public byte[] decode(byte[] in) {
		// DEFAULT also accepts line breaks, so wrapped input decodes too; input that isn't Base64
		// throws IllegalArgumentException.
		return Base64.decode(in, Base64.DEFAULT);
	}
}
