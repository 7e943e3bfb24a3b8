package com.brivovia.payment.sdk.d.a;

import android.content.ContentValues;
import android.content.Context;

/**
 * Records of Google Play orders.
 */
public class a {

	/**
	 * Records a Google Play order.
	 */
	public static void a(Context ctx, String tradeId, String extInfo) {
		ContentValues values = new ContentValues();
		values.put("trade_id", tradeId);
		values.put("ext_info", extInfo);
		b.a(ctx, "google_order", values);
	}
}
