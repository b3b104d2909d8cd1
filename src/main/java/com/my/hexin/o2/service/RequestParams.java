/*
 * Collects query pairs in insertion order and writes them after a URL. parseIsLogin adds a
 * timestamp, a random number and an MD5 token to the same map, then builds the URL the way
 * parseIsLogout does.
 */
package com.my.hexin.o2.service;

import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query of a request: keys and values paired by position, turned into the request's full URL.
 */
public class RequestParams {
	/**
	 * LinkedHashMap keeps the pairs in the order first put; putting a key again changes its value
	 * but not its place.
	 */
	private final Map<String, String> params = new LinkedHashMap<>();

	public void put(String[] keys, String[] values) {
		for (int i = 0; i < keys.length; i++) {
			// Missing or null values become "", e.g. keys {a, b} with values {x} give a=x&b=.
			params.put(keys[i], i < values.length && values[i] != null ? values[i] : "");
		}
	}

	/**
	 * The URL with the query and the signed token of the logged-in user.
	 */
	public String parseIsLogin(String url) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		// A number from 0 to 9999.
		String random = String.valueOf(new SecureRandom().nextInt(10000));
		params.put("timestamp", timestamp);
		params.put("random", random);
		// The token is the MD5 hex of timestamp, random number and the stored user token written
		// one after another. These three puts change the map, so a second call replaces the
		// earlier values.
		params.put("user_token", Utils.md5HexDigest(timestamp + random + URLInfo.user_token));
		return parseIsLogout(url);
	}

	/**
	 * The URL with the query alone, for the requests made before login.
	 */
	public String parseIsLogout(String url) {
		StringBuilder sb = new StringBuilder(url);
		// The first pair always starts with '?', so url is expected to carry no query of its own.
		char sep = '?';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			sep = '&';
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			// Form encoding: a space becomes '+', and '&' or '=' inside a value is escaped so the
			// value cannot break the query. UTF-8 is always supported, so the catch does not run
			// in practice.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
