package com.brivovia.payment.sdk.entity;

/**
 * The payment server's answer to a Google Play order.
 */
public class GoogleWalletOrderResponse extends OrderResponse<OrderResponse.Body> {

	@Override
	protected Body newBody() {
		return new Body();
	}
}
