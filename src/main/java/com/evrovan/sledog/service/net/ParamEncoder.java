package com.evrovan.sledog.service.net;

import com.evrovan.sledog.framework.network.Base64CryptoCoding;

/** Encodes request parameters as text (Base64CryptoCoding). */
public class ParamEncoder extends Base64CryptoCoding {

	public String encode(String text) {
		return encodeUTF8ToUTF8(text);
	}
}
