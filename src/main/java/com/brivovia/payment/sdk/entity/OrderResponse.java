package com.brivovia.payment.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment server's answer to an order: its status, its error code and, when the status is
 * ok, a body of kind B.
 */
public abstract class OrderResponse<B extends OrderResponse.Body> {

	private String status;

	private String error_code;

	private B rsp_data;

	/**
	 * The fields that every order's body holds.
	 */
	public static class Body {

		private String trade_id;

		private String order_time;

		public String getTrade_id() {
			return trade_id;
		}

		public String getOrder_time() {
			return order_time;
		}

		/**
		 * Reads the body's fields from the answer's rsp_data.
		 */
		protected void read(JSONObject body) throws JSONException {
			trade_id = body.getString("trade_id");
			order_time = body.getString("order_time");
		}
	}

	/**
	 * A new, empty body of this answer's kind.
	 */
	protected abstract B newBody();

	public String getStatus() {
		return status;
	}

	/**
	 * The server's error code, "" when it sent none.
	 */
	public String getErrorCode() {
		return error_code;
	}

	public B getRsp_data() {
		return rsp_data;
	}

	/**
	 * Reads the server's JSON text into this answer.
	 */
	public void read(String text) throws JSONException {
		JSONObject root = new JSONObject(text);
		status = root.getString("status");
		error_code = root.optString("error_code");
		if (status.equalsIgnoreCase("ok")) {
			rsp_data = newBody();
			rsp_data.read(root.getJSONObject("rsp_data"));
		}
	}
}
