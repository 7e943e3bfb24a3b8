package com.brivovia.payment.sdk.a;

import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.sdk.entity.GoogleWalletOrderResponse;
import com.brivovia.payment.sdk.entity.ProductType;

import org.json.JSONException;

/**
 * Creates Google Play orders.
 */
public class b {

	private static final String TAG = "GoogleOrder";

	/**
	 * Creates a Google Play order (pay type 201). Null when the server can't be reached or its
	 * answer can't be read.
	 */
	public static GoogleWalletOrderResponse a(String name, String id, ProductType type, String price, String rate, String cpOrderId,
			String notifyUrl, String backUrl, String currencyId, String attachInfo) {
		String text = a.b("201", name, id, type, price, rate, cpOrderId, notifyUrl, backUrl, currencyId, attachInfo);
		if (text == null) {
			return null;
		}
		try {
			return GoogleWalletOrderResponse.parse(text);
		} catch (JSONException ex) {
			e.b(TAG, "Unreadable order answer: " + ex);
			return null;
		}
	}
}
