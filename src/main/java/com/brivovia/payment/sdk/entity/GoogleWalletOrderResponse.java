package com.brivovia.payment.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment server's answer to a Google Play order.
 */
public class GoogleWalletOrderResponse {

	private String status;

	private String error_code;

	private ResponseBody rsp_data;

	/**
	 * The order's body, present only when the status is ok.
	 */
	public static class ResponseBody {

		private String trade_id;

		private String order_time;

		public String getTrade_id() {
			return trade_id;
		}

		public String getOrder_time() {
			return order_time;
		}
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The server's error code, "" when it sent none.
	 */
	public String getErrorCode() {
		return error_code;
	}

	public ResponseBody getRsp_data() {
		return rsp_data;
	}

	/**
	 * Reads the server's JSON text.
	 */
	public static GoogleWalletOrderResponse parse(String text) throws JSONException {
		JSONObject root = new JSONObject(text);
		GoogleWalletOrderResponse response = new GoogleWalletOrderResponse();
		response.status = root.getString("status");
		response.error_code = root.optString("error_code");
		if (response.status.equalsIgnoreCase("ok")) {
			JSONObject body = root.getJSONObject("rsp_data");
			response.rsp_data = new ResponseBody();
			response.rsp_data.trade_id = body.getString("trade_id");
			response.rsp_data.order_time = body.getString("order_time");
		}
		return response;
	}
}
