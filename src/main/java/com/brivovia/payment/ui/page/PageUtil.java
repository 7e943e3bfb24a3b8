package com.brivovia.payment.ui.page;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Helpers shared by the pages.
 */
public class PageUtil {

	/**
	 * A size on the 720-px-wide design, scaled to this screen's width and rounded.
	 */
	public static int countIntByScreen(int size, int screenWidth) {
		return Math.round(size * screenWidth / 720f);
	}

	/**
	 * Whether a SIM is ready, so an SMS can be sent.
	 */
	public static boolean isSimWorking(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Records when an SMS payment is being sent, in millis.
	 */
	public static void writeSMSSendingLog(Context ctx) {
		ctx.getSharedPreferences("brivovia_pay", Context.MODE_PRIVATE).edit()
				.putLong("sms_sending_time", System.currentTimeMillis()).apply();
	}
}
