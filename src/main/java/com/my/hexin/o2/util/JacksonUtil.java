/*
 * Wraps one shared ObjectMapper, reporting failures as null rather than throwing.
 */
package com.my.hexin.o2.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON of pushes, shared links and scans, and of the JSON sent as request values.
 */
public class JacksonUtil {
	/**
	 * Unknown JSON fields are skipped instead of failing the read, so extra server fields do not
	 * turn results into null. A configured ObjectMapper may be shared across threads.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * The object the JSON holds, or null when the text is no such JSON.
	 */
	public static <T> T readValue(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static String toJSon(Object obj) {
		try {
			// Returns null when the object cannot be serialized.
			return MAPPER.writeValueAsString(obj);
		} catch (Exception e) {
			return null;
		}
	}
}
