/*
 * Turns the amount page's JSON config into ten widget settings, one for each top-level key, each
 * read by BaseWidgetCtrl.parse. A key that is absent or isn't an object yields BaseWidgetCtrl's
 * defaults, so every field is non-null after parse; json itself must not be null.
 */
package com.brivovia.payment.ui.config;

import org.json.JSONObject;

/**
 * The layout of the amount page.
 */
public class PaymentWallPayPageConfig {

	public BaseWidgetCtrl pageRoot;
	public BaseWidgetCtrl withPriceHeader;
	public BaseWidgetCtrl withoutPriceHeader;
	public BaseWidgetCtrl bottom;
	public BaseWidgetCtrl exitBtn;
	public BaseWidgetCtrl btnSectionContainer;
	public BaseWidgetCtrl textTitle;
	public BaseWidgetCtrl textRate;
	public BaseWidgetCtrl sectionContainer;
	public BaseWidgetCtrl contentRoot;

	/**
	 * Keys are read flat, with none nested as in PayMainPageConfig, so a new widget needs a field
	 * and a line here with its exact key.
	 */
	public static PaymentWallPayPageConfig parse(JSONObject json) {
		PaymentWallPayPageConfig config = new PaymentWallPayPageConfig();
		config.pageRoot = BaseWidgetCtrl.parse(json.optJSONObject("pageRoot"));
		config.withPriceHeader = BaseWidgetCtrl.parse(json.optJSONObject("withPriceHeader"));
		config.withoutPriceHeader = BaseWidgetCtrl.parse(json.optJSONObject("withoutPriceHeader"));
		config.bottom = BaseWidgetCtrl.parse(json.optJSONObject("bottom"));
		config.exitBtn = BaseWidgetCtrl.parse(json.optJSONObject("exitBtn"));
		config.btnSectionContainer = BaseWidgetCtrl.parse(json.optJSONObject("btnSectionContainer"));
		config.textTitle = BaseWidgetCtrl.parse(json.optJSONObject("textTitle"));
		config.textRate = BaseWidgetCtrl.parse(json.optJSONObject("textRate"));
		config.sectionContainer = BaseWidgetCtrl.parse(json.optJSONObject("sectionContainer"));
		config.contentRoot = BaseWidgetCtrl.parse(json.optJSONObject("contentRoot"));
		return config;
	}
}
