package com.brivovia.payment.sdk.entity;

public enum ProductType {
	ITEMS("1"),

	COINS("2"),

	OTHER("0");

	/**
	 * Holds the code, which toString returns.
	 */
	private String name;

	ProductType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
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
