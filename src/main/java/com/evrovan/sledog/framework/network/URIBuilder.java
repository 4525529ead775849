package com.evrovan.sledog.framework.network;

import com.evrovan.sledog.core.util.coding.AbstractCoding;
import com.evrovan.sledog.core.util.coding.PlainCoding;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a request URI on a host and API: the params travel as one query string encoded with the
 * coding (as they are with PlainCoding, else in the "q" parameter), the additional params as
 * they are. The server base is "http://" + host unless the "freemelite.server" system property
 * names another.
 */
public class URIBuilder {

	private final String mHost;

	private final String mApi;

	private final AbstractCoding mCoding;

	/**
	 * Linked maps keep the order the params were added in; a repeated key replaces its value in
	 * place.
	 */
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	private final Map<String, String> mAdditionalParams = new LinkedHashMap<String, String>();

	public URIBuilder(String host, String api, AbstractCoding coding) {
		mHost = host;
		mApi = api;
		mCoding = coding;
	}

	public URIBuilder(String host, String api) {
		this(host, api, new PlainCoding());
	}

	public URIBuilder(HostApiInfo hostApi) {
		this(hostApi.getHost(), hostApi.getAPI());
	}

	public URIBuilder addParam(String key, String value) {
		mParams.put(key, value);
		return this;
	}

	public URIBuilder addAdditionalParam(String key, String value) {
		mAdditionalParams.put(key, value);
		return this;
	}

	public URI toURI() {
		// A set system property replaces both the scheme and the host.
		String base = System.getProperty("freemelite.server", "http://" + mHost);
		// A slash is added only when the API lacks one, so "api/x" and "/api/x" give the same URL.
		StringBuilder url = new StringBuilder(base).append(mApi.startsWith("/") ? "" : "/").append(mApi);
		String params = query(mParams);
		StringBuilder q = new StringBuilder();
		if (params.length() > 0) {
			if (mCoding instanceof PlainCoding) {
				q.append(params);
			} else {
				// Example: the params "a=1&b=2" are coded as a whole, then URL-encoded into a
				// single q value.
				q.append("q=").append(encode(mCoding.encodeUTF8ToUTF8(params)));
			}
		}
		String extra = query(mAdditionalParams);
		if (extra.length() > 0) {
			if (q.length() > 0) q.append('&');
			q.append(extra);
		}
		// An API that already has a query string gets "&"; otherwise it gets "?".
		if (q.length() > 0) url.append(mApi.contains("?") ? '&' : '?').append(q);
		return URI.create(url.toString());
	}

	/** The URI for the update SDK's requests, built the same way. */
	public URI toURI_SDK() {
		return toURI();
	}

	private static String query(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			// A null value is sent as an empty one, for example "k=".
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue() == null ? "" : e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
