package com.evrovan.sledog.core.util.file;

import com.evrovan.sledog.core.util.coding.ZipCoding;

/** Inflates (zlib, as ZipCoding writes) what the wrapped reader read. */
public class ZipFileReader extends DecodingFileReader {

	public ZipFileReader(FileReader inner) {
		super(inner);
	}

	@Override
	protected byte[] decode(byte[] data) {
		// A fresh ZipCoding for each call, so nothing is kept between reads.
		return new ZipCoding().decode(data);
	}
}
