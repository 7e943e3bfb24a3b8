package com.brivovia.payment.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment server's answer to an SMS order.
 */
public class OperatorOrderResponse extends OrderResponse<OperatorOrderResponse.ResponseBody> {

	/**
	 * The order's body, with the SMS to send.
	 */
	public static class ResponseBody extends OrderResponse.Body {

		private String sms_port;

		private String sms_cmd;

		/**
		 * The number the SMS goes to.
		 */
		public String getSms_port() {
			return sms_port;
		}

		/**
		 * The SMS text.
		 */
		public String getSms_cmd() {
			return sms_cmd;
		}

		@Override
		protected void read(JSONObject body) throws JSONException {
			super.read(body);
			sms_port = body.getString("sms_port");
			sms_cmd = body.getString("sms_cmd");
		}
	}

	@Override
	protected ResponseBody newBody() {
		return new ResponseBody();
	}
}
