package com.brivovia.payment.lib.t;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the text that a signature covers.
 */
public class c {

	/**
	 * The entries sorted by key, as "key=value" joined with "&".
	 */
	public static String a(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
