package com.brivovia.payment.lib.q.a;

/**
 * A Google Play purchase: its JSON text and its state.
 */
public class h {

	private final String json;

	private final int state;

	public h(String json, int state) {
		this.json = json;
		this.state = state;
	}

	/**
	 * The purchase's JSON text.
	 */
	public String b() {
		return json;
	}

	/**
	 * The purchase state: 0 purchased, 1 cancelled, 2 refunded.
	 */
	public int f() {
		return state;
	}
}
