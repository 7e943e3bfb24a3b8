/*
 * Stores one SMS order in sms_order through the shared insert helper.
 */
package com.brivovia.payment.sdk.d.a;

import android.content.ContentValues;
import android.content.Context;

/**
 * Records of SMS orders.
 */
public class c {

	/**
	 * Records an SMS order.
	 */
	public static void a(Context ctx, String tradeId, String orderTime, String extInfo) {
		ContentValues values = new ContentValues();
		values.put("trade_id", tradeId);
		// This is the server's order time text, while SQLite fills created_time itself.
		values.put("order_time", orderTime);
		values.put("ext_info", extInfo);
		b.a(ctx, "sms_order", values);
	}
}
