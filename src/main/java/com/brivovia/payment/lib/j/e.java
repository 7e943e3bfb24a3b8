package com.brivovia.payment.lib.j;

import android.util.Log;

/**
 * The SDK's log: events of the pay flow and plain messages, all to the Android log.
 */
public class e {

	private static final String PREFIX = "BrivoviaPay.";

	/**
	 * An event of the pay flow, such as "Select Type".
	 */
	public static void a(String tag, String event) {
		Log.i(PREFIX + tag, event);
	}

	/**
	 * An event of the pay flow with its description, such as "pt=301&rs=Succ".
	 */
	public static void a(String tag, String event, String desc) {
		Log.i(PREFIX + tag, event + ": " + desc);
	}

	public static void b(String tag, String msg) {
		Log.w(PREFIX + tag, msg);
	}

	public static void c(String tag, String msg) {
		Log.d(PREFIX + tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.i(PREFIX + tag, msg);
	}
}
