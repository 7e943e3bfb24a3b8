package com.brivovia.payment.lib.s;

import android.app.PendingIntent;
import android.telephony.SmsManager;

/**
 * Sends the payment SMS.
 */
public class t {

	/**
	 * Sends cmd as a text message to port. sentPI and deliverPI come back with the send result and
	 * the delivery report.
	 */
	public static void a(String port, String cmd, PendingIntent sentPI, PendingIntent deliverPI) {
		SmsManager.getDefault().sendTextMessage(port, null, cmd, sentPI, deliverPI);
	}
}
