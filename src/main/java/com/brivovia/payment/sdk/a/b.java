package com.brivovia.payment.sdk.a;

import com.brivovia.payment.sdk.entity.GoogleWalletOrderResponse;
import com.brivovia.payment.sdk.entity.ProductType;

/**
 * Creates Google Play orders.
 */
public class b {

	/**
	 * Creates a Google Play order (pay type 201). Null when the server can't be reached or its
	 * answer can't be read.
	 */
	public static GoogleWalletOrderResponse a(String name, String id, ProductType type, String price, String rate, String cpOrderId,
			String notifyUrl, String backUrl, String currencyId, String attachInfo) {
		return a.b(new GoogleWalletOrderResponse(), "201", name, id, type, price, rate, cpOrderId,
				notifyUrl, backUrl, currencyId, attachInfo);
	}
}
