package com.evrovan.sledog.core.util.coding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/** zlib deflate/inflate. */
public class ZipCoding extends AbstractCoding {

	@Override
	public byte[] encode(byte[] in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the stream finishes the deflate, so the bytes are taken only after the try.
		try (DeflaterOutputStream zip = new DeflaterOutputStream(out, new Deflater(Deflater.BEST_COMPRESSION))) {
			zip.write(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	@Override
	public byte[] decode(byte[] in) {
		try (InflaterInputStream zip = new InflaterInputStream(new ByteArrayInputStream(in))) {
			return zip.readAllBytes();
		} catch (IOException e) {
			// Data that isn't zlib-deflated fails as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}
}
