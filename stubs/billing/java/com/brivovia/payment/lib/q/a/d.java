package com.brivovia.payment.lib.q.a;

import com.brivovia.payment.imp.ABSCallBack;

/**
 * Stand-in for Google Play billing, which can't be had here. Play is present and billing ready;
 * every purchase answers unpaid (result code 1, no purchase). Only a test's own call to c, a or b
 * makes it answer paid, another code, not ready or busy. A local failure (a negative code other
 * than -1005) answers without a request code.
 */
public class d {

	private static final d instance = new d();

	private boolean ready = true;

	private boolean busy = false;

	private int answer = 1;

	public static d a() {
		return instance;
	}

	/**
	 * Google Play is present.
	 */
	public boolean e() {
		return true;
	}

	/**
	 * Billing is ready.
	 */
	public boolean d() {
		return ready;
	}

	/**
	 * A purchase is under way.
	 */
	public boolean f() {
		return busy;
	}

	/**
	 * Buys sku for the order payload and answers cb with (result, purchase or null, requestCode).
	 */
	public void a(String sku, String payload, int requestCode, ABSCallBack cb) {
		busy = true;
		h purchase = null;
		if (answer == 0) {
			purchase = new h("{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload
					+ "\",\"purchaseState\":0,\"purchaseTime\":" + System.currentTimeMillis() + "}", 0);
		}
		e result = new e(answer, answer == 0 ? "OK" : answer == 1 ? "User canceled" : "Error");
		busy = false;
		if (answer < 0 && answer != -1005) {
			// a local failure, before the purchase screen, has no request code
			cb.call(result, purchase);
			return;
		}
		cb.call(result, purchase, requestCode);
	}

	/**
	 * For tests: the result code that purchases answer (0 paid, 1 unpaid, others failures).
	 */
	public void c(int resultCode) {
		answer = resultCode;
	}

	/**
	 * For tests: whether a purchase is under way.
	 */
	public void b(boolean isBusy) {
		busy = isBusy;
	}

	/**
	 * For tests: whether billing is ready.
	 */
	public void a(boolean isReady) {
		ready = isReady;
	}
}
