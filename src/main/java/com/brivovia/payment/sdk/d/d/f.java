package com.brivovia.payment.sdk.d.d;

import com.brivovia.payment.sdk.entity.AuthResponse;

/**
 * Answers the SDK keeps in memory.
 */
public class f {

	/**
	 * The loaded auth answer, set by AuthResponse.parse.
	 */
	public static AuthResponse e_2;
}
