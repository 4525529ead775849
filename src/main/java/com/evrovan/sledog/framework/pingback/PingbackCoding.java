/*
 * Reversible byte scrambling for pingback data. Encode reverses the bytes, then puts the first
 * half into even positions and the rest into odd ones; an odd-length array keeps its last byte
 * last. Decode undoes both steps.
 */
package com.evrovan.sledog.framework.pingback;

import com.evrovan.sledog.core.util.coding.AbstractCoding;

public class PingbackCoding extends AbstractCoding {
	
	/**
	 * Rebuilds the pre-interleave order and then reverses it, so [d,b,c,a] becomes [d,c,b,a] and
	 * then [a,b,c,d]; empty and one-byte arrays come back unchanged.
	 */
	@Override
	public byte[] decode(byte[] in) {
		int num = in.length;
		byte[] out = new byte[num];
		int delta = num / 2 - 1;
		if (num % 2 == 0) {
			for (int i = 0; i < num - delta - 1; ++i) {
				out[delta + 1 + i] = in[i * 2 + 1];
			}
		}else {
			out[num - 1] = in[num - 1];
			for (int i = 0; i < num - delta - 2; ++i) {
				out[delta + 1 + i] = in[i * 2 + 1];
			}
		}
		
		for (int i = 0; i <= delta; ++i) {
			out[i] = in[i * 2];
		}
		
		for (int i = 0, j = num - 1; i < j; ++i, --j) {
			byte t = out[i];
			out[i] = out[j];
			out[j] = t;
		}
		return out;
	}
	
	/**
	 * Reverses the caller's array in place before interleaving, so the input is left reversed;
	 * [a,b,c,d] encodes to [d,b,c,a].
	 */
	@Override
	public byte[] encode(byte[] in) {
		int num = in.length;
		for (int i = 0, j = num - 1; i < j; ++i, --j) {
			byte t = in[i];
			in[i] = in[j];
			in[j] = t;
		}
		byte[] out = new byte[num];
		int delt = num / 2 - 1;
		for (int i = 0; i <= delt; ++i) {
			out[i * 2] = in[i];
		}
		if (num % 2 == 0) {
			for (int i = 0; i < num - delt - 1; ++i) {
				out[i * 2 + 1] = in[delt + 1 + i];
			}
		}else {
			for (int i = 0; i < num - delt - 2; ++i) {
				out[i * 2 + 1] = in[delt + 1 + i];
			}
			out[num - 1] = in[num - 1];
		}
		return out;
	}
}
