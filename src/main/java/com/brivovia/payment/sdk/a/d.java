package com.brivovia.payment.sdk.a;

import com.brivovia.payment.sdk.entity.OperatorOrderResponse;
import com.brivovia.payment.sdk.entity.ProductType;

/**
 * Creates SMS orders.
 */
public class d {

	/**
	 * Creates an SMS order (pay type 101). Null when the server can't be reached or its answer
	 * can't be read.
	 */
	public static OperatorOrderResponse a(String name, String id, ProductType type, String price, String rate, String cpOrderId,
			String notifyUrl, String backUrl, String currencyId, String attachInfo) {
		return a.b(new OperatorOrderResponse(), "101", name, id, type, price, rate, cpOrderId,
				notifyUrl, backUrl, currencyId, attachInfo);
	}
}
