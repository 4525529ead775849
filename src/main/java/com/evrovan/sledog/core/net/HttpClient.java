package com.evrovan.sledog.core.net;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.util.coding.AbstractCoding;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;

import java.io.IOException;
import java.net.URI;

/** GET requests whose replies come Base64CryptoCoding encoded. */
public class HttpClient extends HttpService {

	/**
	 * Every reply, from fetch and send alike, is decoded with this coding.
	 */
	private final AbstractCoding mCoding = new Base64CryptoCoding();

	@Override
	protected AbstractCoding defaultCoding() {
		return mCoding;
	}

	public String fetch(URI uri) throws IOException {
		// The decoded reply as UTF-8 text; IOException on any status but 200.
		return fetchStringByGet(uri);
	}

	/** Sends the request; the reply isn't used. */
	public void send(URI uri) throws IOException {
		fetchBytesByGet(uri);
	}
}
