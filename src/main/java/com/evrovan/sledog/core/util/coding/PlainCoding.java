package com.evrovan.sledog.core.util.coding;

/** Leaves the bytes as they are. */
public class PlainCoding extends AbstractCoding {

	@Override
	public byte[] encode(byte[] in) {
		// The same array comes back, not a copy, so a later change to it shows in both.
		return in;
	}

	@Override
	public byte[] decode(byte[] in) {
		return in;
	}
}
