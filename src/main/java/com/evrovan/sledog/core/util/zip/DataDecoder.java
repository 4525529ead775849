package com.evrovan.sledog.core.util.zip;

import com.evrovan.sledog.core.util.file.FileReader;

import java.io.InputStream;

/** A reader of data files that gives back their decoded bytes (null when they can't be read). */
public interface DataDecoder extends FileReader {
	/**
	 * Callers must check for null, since an unreadable stream gives no bytes.
	 */
	byte[] decode(InputStream in);
}
