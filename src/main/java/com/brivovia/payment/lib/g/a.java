package com.brivovia.payment.lib.g;

import android.os.Build;

/**
 * Facts about the device.
 */
public class a {

	/**
	 * The OS version text, such as "2.3.5".
	 */
	public static String r = Build.VERSION.RELEASE;
}
