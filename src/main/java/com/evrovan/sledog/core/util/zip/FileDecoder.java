package com.evrovan.sledog.core.util.zip;

import com.evrovan.sledog.core.util.file.ZipFileReader;

import java.io.InputStream;

/** Inflates (zlib) what the loader read. */
public class FileDecoder extends ZipFileReader implements DataDecoder {

	/**
	 * The loader reads the raw file, and this class adds only the inflate step.
	 */
	public FileDecoder(FileLoader loader) {
		super(loader);
	}

	@Override
	public byte[] decode(InputStream in) {
		return readBytes(in);
	}
}
