package com.brivovia.payment.sdk.a;

import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.sdk.entity.OperatorOrderResponse;
import com.brivovia.payment.sdk.entity.ProductType;

import org.json.JSONException;

/**
 * Creates SMS orders.
 */
public class d {

	private static final String TAG = "SmsOrder";

	/**
	 * Creates an SMS order (pay type 101). Null when the server can't be reached or its answer
	 * can't be read.
	 */
	public static OperatorOrderResponse a(String name, String id, ProductType type, String price, String rate, String cpOrderId,
			String notifyUrl, String backUrl, String currencyId, String attachInfo) {
		String text = a.b("101", name, id, type, price, rate, cpOrderId, notifyUrl, backUrl, currencyId, attachInfo);
		if (text == null) {
			return null;
		}
		try {
			return OperatorOrderResponse.parse(text);
		} catch (JSONException ex) {
			e.b(TAG, "Unreadable order answer: " + ex);
			return null;
		}
	}
}
