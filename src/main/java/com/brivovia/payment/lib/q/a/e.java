package com.brivovia.payment.lib.q.a;

/**
 * The result of a Google Play billing call: 0 is success, 1 the user's cancel, others failures.
 */
public class e {

	private final int code;

	private final String message;

	public e(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * The result code.
	 */
	public int a() {
		return code;
	}

	/**
	 * The result message.
	 */
	public String b() {
		return message;
	}
}
