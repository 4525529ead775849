package com.evrovan.sledog.core.util.file;

/** Reads a file as it is. */
public class PlainFileReader extends DecodingFileReader {

	public PlainFileReader() {
		// With no inner reader, this reads the stream itself, as the innermost reader of a chain.
		super(null);
	}

	@Override
	protected byte[] decode(byte[] data) {
		return data;
	}
}
