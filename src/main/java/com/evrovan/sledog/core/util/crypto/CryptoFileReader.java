package com.evrovan.sledog.core.util.crypto;

import com.evrovan.sledog.core.util.file.DecodingFileReader;
import com.evrovan.sledog.core.util.file.FileReader;

/** Decodes (CryptoCoding) what the wrapped reader read. */
public class CryptoFileReader extends DecodingFileReader {

	public CryptoFileReader(FileReader inner) {
		super(inner);
	}

	@Override
	protected byte[] decode(byte[] data) {
		// A fresh coding per call; a decode failure becomes null in readBytes.
		return new CryptoCoding().decode(data);
	}
}
