package com.brivovia.payment.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment server's answer to an order paid on a web page.
 */
public class WapOrderResponse extends OrderResponse<WapOrderResponse.ResponseBody> {

	/**
	 * The order's body, with the page where the user pays.
	 */
	public static class ResponseBody extends OrderResponse.Body {

		private String pay_url;

		/**
		 * The page where the user pays.
		 */
		public String getPay_url() {
			return pay_url;
		}

		@Override
		protected void read(JSONObject body) throws JSONException {
			super.read(body);
			pay_url = body.getString("pay_url");
		}
	}

	@Override
	protected ResponseBody newBody() {
		return new ResponseBody();
	}
}
