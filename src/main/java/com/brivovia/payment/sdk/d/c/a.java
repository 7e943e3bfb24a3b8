/*
 * Writes one google_purchase row for each Google Play billing outcome through the shared insert
 * helper. The row holds the product id, the result code and message, the optional purchase, the
 * request code and data's cp_order_id.
 */
package com.brivovia.payment.sdk.d.c;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.d.a.b;

/**
 * Records of Google Play purchase outcomes.
 */
public class a {

	/**
	 * Records the outcome of a Google Play purchase; purchase may be null.
	 */
	public static void a(Context ctx, Product product, String tradeId, com.brivovia.payment.lib.q.a.e result,
			com.brivovia.payment.lib.q.a.h purchase, Integer requestCode, Bundle data) {
		ContentValues values = new ContentValues();
		values.put("trade_id", tradeId);
		values.put("prd_id", product.getId());
		values.put("result_code", result.a());
		values.put("result_msg", result.b());
		// Without a purchase, for example after a cancel, purchase and purchase_state stay NULL in
		// the row.
		if (purchase != null) {
			values.put("purchase", purchase.b());
			values.put("purchase_state", purchase.f());
		}
		values.put("request_code", requestCode);
		// data must not be null; a missing key stores NULL.
		values.put("cp_order_id", data.getString("cp_order_id"));
		b.a(ctx, "google_purchase", values);
	}
}
