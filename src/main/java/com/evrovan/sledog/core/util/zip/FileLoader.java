package com.evrovan.sledog.core.util.zip;

import com.evrovan.sledog.core.util.file.PlainFileReader;

/** Reads files as they are. */
public class FileLoader extends PlainFileReader {

	public String readText(String path) {
		// The whole file as UTF-8 text, with no decoding step.
		return readUTF8String(path);
	}
}
