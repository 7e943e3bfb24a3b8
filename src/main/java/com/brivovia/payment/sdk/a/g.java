package com.brivovia.payment.sdk.a;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.lib.s.x;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.sdk.entity.AuthResponse;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Loads the signed pay types from the auth server.
 */
public class g {

	private static final String TAG = "Auth";

	/**
	 * The callback waiting for the answer to be stored.
	 */
	private static ABSCallBack pending;

	/**
	 * Asks /auth off the main thread. done gets true once the answer is stored, or false and the
	 * reason text.
	 */
	public static void a(final ABSCallBack done) {
		x.a(new Runnable() {
			@Override
			public void run() {
				pending = done;
				String text = a.a("/auth", new HashMap<String, String>());
				String reason;
				if (text == null) {
					reason = "Unable to reach the auth server.";
				} else {
					try {
						AuthResponse.parse(text);
						return;
					} catch (JSONException | SDKError ex) {
						reason = ex.getMessage() == null ? ex.toString() : ex.getMessage();
					}
				}
				pending = null;
				e.b(TAG, reason);
				done.call(false, reason);
			}
		});
	}

	/**
	 * Called by AuthResponse.parse once the answer is stored: hands true to the pending callback.
	 */
	public static void c() {
		ABSCallBack done = pending;
		pending = null;
		if (done != null) {
			done.call(true);
		}
	}
}
