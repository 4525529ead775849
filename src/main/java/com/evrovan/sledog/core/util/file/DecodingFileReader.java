package com.evrovan.sledog.core.util.file;

import com.evrovan.sledog.core.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A FileReader that decodes what the reader it wraps read; the stream is closed after reading. */
public abstract class DecodingFileReader implements FileReader {

	private final FileReader mInner;

	protected DecodingFileReader(FileReader inner) {
		mInner = inner;
	}

	/** Decodes the bytes; throws on data that isn't in this coding. */
	protected abstract byte[] decode(byte[] data) throws Exception;

	@Override
	public byte[] readBytes(InputStream in) {
		// A null stream, as rawInputStreamForFile gives for a missing file, gives null.
		if (in == null) return null;
		byte[] data;
		// The innermost reader reads and closes the stream; outer readers take the inner reader's
		// bytes and only decode them.
		if (mInner == null) {
			try {
				data = in.readAllBytes();
			} catch (IOException e) {
				return null;
			} finally {
				StreamUtil.close(in);
			}
		} else {
			data = mInner.readBytes(in);
		}
		if (data == null) return null;
		try {
			return decode(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public byte[] readBytes(String path) {
		try {
			// readBytes(InputStream) closes this stream after reading it.
			return readBytes(new FileInputStream(path));
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public String readUTF8String(InputStream in) {
		byte[] data = readBytes(in);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public String readUTF8String(String path) {
		byte[] data = readBytes(path);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public InputStream readAsInputStream(InputStream in) {
		byte[] data = readBytes(in);
		return data == null ? null : new ByteArrayInputStream(data);
	}
}
