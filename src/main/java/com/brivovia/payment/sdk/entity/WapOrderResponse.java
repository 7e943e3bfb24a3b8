package com.brivovia.payment.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment server's answer to an order paid on a web page.
 */
public class WapOrderResponse {

	private String status;

	private String error_code;

	private ResponseBody rsp_data;

	/**
	 * The order's body, present only when the status is ok.
	 */
	public static class ResponseBody {

		private String trade_id;

		private String order_time;

		private String pay_url;

		public String getTrade_id() {
			return trade_id;
		}

		public String getOrder_time() {
			return order_time;
		}

		/**
		 * The page where the user pays.
		 */
		public String getPay_url() {
			return pay_url;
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
	public static WapOrderResponse parse(String text) throws JSONException {
		JSONObject root = new JSONObject(text);
		WapOrderResponse response = new WapOrderResponse();
		response.status = root.getString("status");
		response.error_code = root.optString("error_code");
		if (response.status.equalsIgnoreCase("ok")) {
			JSONObject body = root.getJSONObject("rsp_data");
			response.rsp_data = new ResponseBody();
			response.rsp_data.trade_id = body.getString("trade_id");
			response.rsp_data.order_time = body.getString("order_time");
			response.rsp_data.pay_url = body.getString("pay_url");
		}
		return response;
	}
}
