package com.brivovia.payment.sdk;

import java.io.Serializable;

/**
 * The product that the game hands in as the page data's "productInfo".
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * 1: an item at a fixed price, 2: coins bought by amount.
	 */
	private int type;

	/**
	 * The price as text, read with Double.valueOf.
	 */
	private String price;

	/**
	 * Coins per currency unit.
	 */
	private String rate;

	private String currencyId;

	private String extInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
}
