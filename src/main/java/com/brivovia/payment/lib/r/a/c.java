package com.brivovia.payment.lib.r.a;

/**
 * Screen dependent spacing.
 */
public class c {

	/**
	 * The first pay row's top margin in design units: smaller on small screens.
	 */
	public static int a(int screenWidth) {
		return screenWidth < 480 ? 10 : 20;
	}
}
