/*
 * Talks to the payment server over HTTP. a(path, params) form-encodes the map, POSTs it to the
 * configured base address plus path, and returns the body text or null. b builds the order
 * parameters, posts them to "/order" and reads the answer into the typed response object the
 * caller passes in. Failures in either step are logged as warnings and turn into null, so callers
 * only see null and not the cause.
 */
package com.brivovia.payment.sdk.a;

import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.sdk.entity.OrderResponse;
import com.brivovia.payment.sdk.entity.ProductType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The HTTP client of the payment server.
 */
public class a {

	private static final String TAG = "Http";

	/**
	 * POSTs params form-encoded to the server's path. The body text on HTTP 200, null when the
	 * server can't be reached or answers otherwise.
	 */
	static String a(String path, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Each key and value is URL-encoded as UTF-8, for example "prd_name=Gold coins"
			// becomes "prd_name=Gold+coins"; a null value throws here and ends in null, which is
			// why b drops null values.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
			}
			byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
			conn = (HttpURLConnection) new URL(IShareVarsOperater.getSERVER_URL() + path).openConnection();
			// Allows 10 s each for connecting and reading, so this should run off the main thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			// Any status other than 200 counts as failure, even another 2xx.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				e.b(TAG, path + " answered HTTP " + conn.getResponseCode());
				return null;
			}
			// The whole body is collected before one UTF-8 decode, so a multi-byte character split
			// across two 4 KB reads stays intact.
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					text.write(buf, 0, n);
				}
			}
			return new String(text.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			e.b(TAG, "Unable to reach " + path + ": " + ex);
			return null;
		} finally {
			// Runs on every path, including the early returns and exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Creates an order of payType on the server; null values are left out. The answer read into
	 * response, or null when the server can't be reached or its answer can't be read.
	 */
	static <R extends OrderResponse<?>> R b(R response, String payType, String name, String id, ProductType type, String price,
			String rate, String cpOrderId, String notifyUrl, String backUrl, String currencyId, String attachInfo) {
		Map<String, String> params = new HashMap<String, String>();
		// Names and values alternate, and stepping by 2 keeps i on a name; a null type gives a
		// null value, which is then left out.
		String[] fields = { "pay_type", payType, "prd_name", name, "prd_id", id, "prd_type", type == null ? null : type.toString(),
				"price", price, "rate", rate, "cp_order_id", cpOrderId, "notify_url", notifyUrl, "back_url", backUrl,
				"currency_id", currencyId, "attach_info", attachInfo };
		for (int i = 0; i < fields.length; i += 2) {
			if (fields[i + 1] != null) {
				params.put(fields[i], fields[i + 1]);
			}
		}
		String text = a("/order", params);
		if (text == null) {
			return null;
		}
		try {
			// Fills the passed object in place and returns that same object.
			response.read(text);
			return response;
		} catch (JSONException ex) {
			e.b(TAG, "Unreadable order answer: " + ex);
			return null;
		}
	}
}
