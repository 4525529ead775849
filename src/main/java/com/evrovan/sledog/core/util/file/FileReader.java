package com.evrovan.sledog.core.util.file;

import java.io.InputStream;

/**
 * Reads a data file or stream and gives back its plain content; readers wrap each other, the
 * outer one decoding what the inner one read (e.g. zip over crypto over plain). Failures give null.
 */
public interface FileReader {
	byte[] readBytes(InputStream in);

	byte[] readBytes(String path);

	String readUTF8String(InputStream in);

	String readUTF8String(String path);

	/**
	 * The whole content is read and decoded into memory first.
	 */
	InputStream readAsInputStream(InputStream in);
}
