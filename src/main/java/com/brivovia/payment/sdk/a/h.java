package com.brivovia.payment.sdk.a;

import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.entity.WapOrderResponse;

/**
 * Creates orders paid on a web page.
 */
public class h {

	/**
	 * Creates an order of paymentType's code. Null when the server can't be reached or its answer
	 * can't be read.
	 */
	public static WapOrderResponse a(PaymentType paymentType, String name, String id, ProductType type, String price, String rate,
			String cpOrderId, String notifyUrl, String backUrl, String currencyId, String attachInfo) {
		return a.b(new WapOrderResponse(), paymentType.toString(), name, id, type, price, rate, cpOrderId,
				notifyUrl, backUrl, currencyId, attachInfo);
	}
}
