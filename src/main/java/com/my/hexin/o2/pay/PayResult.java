/*
 * Splits the SDK's raw answer at ';' and keeps the resultStatus and result values, ignoring memo
 * and any other part.
 */
package com.my.hexin.o2.pay;

/**
 * The payment SDK's answer: resultStatus={...};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// A null answer leaves both fields null.
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested first because "resultStatus" also starts with "result" and
			// would otherwise be read as the result part.
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	private static String valueOf(String part, String key) {
		// Skips the key and its '=', then drops one pair of braces, e.g. "result={abc}" gives
		// "abc".
		String value = part.substring(key.length() + 1);
		return value.startsWith("{") && value.endsWith("}") ? value.substring(1, value.length() - 1) : value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
