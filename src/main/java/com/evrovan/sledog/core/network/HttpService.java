package com.evrovan.sledog.core.network;

import com.evrovan.sledog.core.util.coding.AbstractCoding;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP GET and POST; a reply is decoded with the given coding, or the service's default coding,
 * and JSON replies are parsed from the decoded text.
 */
public abstract class HttpService {

	/**
	 * Milliseconds; used for both the connect and the read timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 15000;

	protected abstract AbstractCoding defaultCoding();

	public byte[] fetchBytesByGet(URI uri) throws IOException {
		return fetchBytesByGet(uri, DEFAULT_TIMEOUT, defaultCoding());
	}

	public byte[] fetchBytesByGet(URI uri, AbstractCoding coding) throws IOException {
		return fetchBytesByGet(uri, DEFAULT_TIMEOUT, coding);
	}

	public byte[] fetchBytesByGet(URI uri, int timeout, AbstractCoding coding) throws IOException {
		return coding.decode(request(uri, timeout, null, null));
	}

	public String fetchStringByGet(URI uri) throws IOException {
		return fetchStringByGet(uri, defaultCoding());
	}

	public String fetchStringByGet(URI uri, AbstractCoding coding) throws IOException {
		return new String(fetchBytesByGet(uri, coding), StandardCharsets.UTF_8);
	}

	public JSONObject fetchJsonByGet(URI uri) throws IOException {
		return toJson(fetchStringByGet(uri));
	}

	/** Tries the GET up to the given number of times; null when every try failed. */
	public JSONObject repeatfetchJsonByGet(URI uri, int times) {
		// Zero or fewer tries give null without any request. Only IOException is retried; toJson
		// wraps a parse failure in one, so a reply that isn't JSON is tried again too.
		for (int i = 0; i < times; i++) {
			try {
				return fetchJsonByGet(uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public JSONObject fetchJsonByPost(URI uri, Map<String, String> params) throws IOException {
		byte[] body = form(params).getBytes(StandardCharsets.UTF_8);
		return toJson(decode(defaultCoding(), request(uri, DEFAULT_TIMEOUT, "application/x-www-form-urlencoded", body)));
	}

	public JSONObject fetchJsonByPost(URI uri, HttpEntity entity, AbstractCoding coding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);
		// An entity with no content type sends no Content-Type header.
		String type = entity.getContentType() == null ? null : entity.getContentType().getValue();
		return toJson(decode(coding, request(uri, DEFAULT_TIMEOUT, type, out.toByteArray())));
	}

	/** Posts the fields as a form; null when the request failed. */
	public String fetchStringByPost(URI uri, Map<String, String> params, AbstractCoding coding) {
		try {
			byte[] body = form(params).getBytes(StandardCharsets.UTF_8);
			return decode(coding, request(uri, DEFAULT_TIMEOUT, "application/x-www-form-urlencoded", body));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decode(AbstractCoding coding, byte[] data) {
		return new String(coding.decode(data), StandardCharsets.UTF_8);
	}

	private static JSONObject toJson(String text) throws IOException {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String form(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Example: a=1 and b="x y" give "a=1&b=x+y", in the map's iteration order. A null
			// value is sent as an empty one.
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] request(URI uri, int timeout, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			// A body turns the request into a POST; without one it stays a GET.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (contentType != null) conn.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			int code = conn.getResponseCode();
			// Any status but 200, other 2xx codes included, becomes an IOException and its body is
			// not read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + uri);
			}
			try (InputStream in = conn.getInputStream()) {
				return in.readAllBytes();
			}
		} finally {
			// Runs on every path, after the body has been read in full.
			conn.disconnect();
		}
	}
}
