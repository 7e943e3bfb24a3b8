/*
 * Maps product kinds to the codes "1", "2" and "0"; toString gives the code and stringToValue
 * reads it back, turning null into OTHER.
 */
package com.brivovia.payment.sdk.entity;

public enum ProductType {
	ITEMS("1"),

	COINS("2"),

	OTHER("0");

	private String code;

	ProductType(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}

	/**
	 * "1" gives ITEMS, "2" COINS and anything else OTHER.
	 */
	public static ProductType stringToValue(String value) {
		if ("1".equals(value)) {
			return ITEMS;
		}
		if ("2".equals(value)) {
			return COINS;
		}
		return OTHER;
	}
}
