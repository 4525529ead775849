package com.evrovan.sledog.service.net;

import com.evrovan.sledog.framework.network.URIBuilder;

/** A URIBuilder on a server host and path. */
public class UrlBuilder extends URIBuilder {

	public UrlBuilder(String host, String path) {
		super(host, api(path));
	}

	public UrlBuilder(String host, String path, ParamEncoder encoder) {
		super(host, api(path), encoder);
	}

	private static String api(String path) {
		// One leading slash is dropped: "/api/x" becomes "api/x". Null passes through.
		return path != null && path.startsWith("/") ? path.substring(1) : path;
	}
}
