package com.brivovia.payment.sdk;

/**
 * An SDK failure with its numeric code.
 */
public class SDKError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public SDKError(String message, int code) {
		super(message);
		this.code = code;
	}

	/**
	 * The error code.
	 */
	public int getCode() {
		return code;
	}
}
