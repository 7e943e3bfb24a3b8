package com.brivovia.payment.sdk.entity;

/**
 * Helpers for the server's answers.
 */
public class EntityUtils {

	/**
	 * The server's error_code text as an int: the number it holds, or -1 when it is null, empty
	 * or not a number.
	 */
	public static int translateCode(String code) {
		if (code == null || code.length() == 0) {
			return -1;
		}
		try {
			return Integer.parseInt(code);
		} catch (NumberFormatException ex) {
			return -1;
		}
	}
}
