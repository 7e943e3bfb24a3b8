package com.brivovia.payment.lib.r.a;

/**
 * The SDK's colours.
 */
public class a {

	/**
	 * White, the fill of buttons and inputs.
	 */
	public static int e = 0xFFFFFFFF;

	/**
	 * Dark text.
	 */
	public static int f = 0xFF333333;

	/**
	 * The confirm button's orange.
	 */
	public static int g = 0xFFFFA412;

	/**
	 * Grey for input text, hints and strokes.
	 */
	public static int l = 0xFF999999;
}
